/*
 * Stores each SDK record as a small UTF-8 JSON file in one folder and gives the upload code what
 * it needs to drain that folder. save writes a file, getAllLog lists every file path, readFile
 * returns a file's text, and deleteFile removes a file once it is sent. The kind of record is kept
 * only in the file-name prefix.
 */
package com.minofen.statisticslib.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One file per record under Constant.dirName. StaticsManager.onSend routes uploads by the words in
 * the file names: "device" for the device record, "network" for network requests.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static void saveLog(String json) {
        // A random UUID in the name keeps each action record in its own file, so no save
        // overwrites another.
        save("action_" + UUID.randomUUID() + ".json", json);
    }

    public static void saveNetworkLog(String json) {
        save("network_" + UUID.randomUUID() + ".json", json);
    }

    /**
     * One device record at a time: a later init replaces the one not yet sent.
     */
    public static void saveDeviceInfo(String json) {
        save("device_info.json", json);
    }

    private static void save(String fileName, String json) {
        File dir = new File(Constant.dirName);
        // Created on every save, as the folder may be removed while the app runs.
        dir.mkdirs();
        // FileOutputStream creates or truncates the file; if writing fails, the record is only
        // logged and dropped.
        try (OutputStream os = new FileOutputStream(new File(dir, fileName))) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "save " + fileName, e);
        }
    }

    public static List<String> getAllLog() {
        List<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing, which yields an empty list; subfolders
        // are skipped.
        File[] files = new File(Constant.dirName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * Returns null when the file can't be read.
     */
    public static String readFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            return readStream(is);
        } catch (IOException e) {
            Log.e(TAG, "read " + path, e);
            return null;
        }
    }

    static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bytes are gathered whole and decoded once at the end, so a multi-byte UTF-8
        // character split across two 1024-byte reads stays intact.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        return os.toString("UTF-8");
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
