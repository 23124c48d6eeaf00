/*
 * Sends a JSON string as a POST body through HttpURLConnection and reports the parsed reply to an
 * upload listener. The caller's file name is passed unchanged to both onSuccess and onFailure. The
 * call blocks on the calling thread, so on Android it must not run on the main thread. get takes
 * the same kind of arguments but has an empty body.
 */
package com.minofen.statisticslib.http;

import android.util.Log;

import com.google.gson.Gson;
import com.minofen.statisticslib.core.upload.IUpLoadlistener;
import com.minofen.statisticslib.model.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    public static void get(String url, String params, IUpLoadlistener upLoadlistener) {

    }

    /**
     * Blocks until the reply is read or a timeout fires. Whether the listener gets onSuccess or
     * onFailure depends on the server's own success flag, not on the HTTP status alone.
     */
    public static void post(String urlString, String params, String jsonFileName, IUpLoadlistener upLoadlistener) {
        Log.d("request URL:", urlString);
        Log.d("request params", params);
        InputStream inptStream = null;
        ByteArrayOutputStream outptStream = null;

        try {

            String encode = "UTF-8";
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Connect and read each have their own 5000 ms limit, so a slow server can take up to
            // about ten seconds before the catch block reports failure.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // The charset here must match the encoding used at the next write, or the server may
            // decode the body wrongly.
            conn.setRequestProperty("Content-Type","application/Json; charset="+encode);
            OutputStream os = conn.getOutputStream();
            os.write(params.getBytes(encode));
            os.flush();
            // getResponseCode sends the request and waits for the status. Only a 200 reply enters
            // this branch. Any other status ends the method without calling the listener.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inptStream = conn.getInputStream();
                outptStream = new ByteArrayOutputStream();
                int len = 0;
                byte buffer[] = new byte[1024];
                // Copies the body in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte body is read as 1024, 1024 and then 452 bytes.
                while ((len = inptStream.read(buffer)) != -1) {
                    outptStream.write(buffer, 0, len);
                }
                inptStream.close();
                outptStream.close();
                String responsStr = new String(outptStream.toByteArray());
                Log.d("response:",responsStr);
                // An empty body makes Gson return null, and the next line then throws
                // NullPointerException. Malformed JSON throws a syntax exception instead. The
                // catch block turns both cases into onFailure(null, file).
                HttpResponse response = new Gson().fromJson(responsStr, HttpResponse.class);//TODO catch exception of json
                if (response.isSuccess()){
                    upLoadlistener.onSuccess(response,jsonFileName);
                }else {
                    upLoadlistener.onFailure(response,jsonFileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null response tells the listener that the failure came from the transport or from
            // parsing, not from the server's reply, so onFailure must accept a null first
            // argument.
            upLoadlistener.onFailure(null,jsonFileName);
        } finally {
            // Both streams are non-null only once the 200 branch has created them. This closes
            // them again in case an exception stopped the copy loop partway through.
            if (inptStream != null && outptStream != null) {
                try {
                    inptStream.close();
                    outptStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
