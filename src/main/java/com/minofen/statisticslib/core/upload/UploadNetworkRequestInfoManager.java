/*
 * Sends stored network-request records in batches. report takes a list of file paths, reads each
 * one and keeps the non-empty contents, then posts them as a single JSON array string to the
 * request-info endpoint. Because the post carries an empty path, the list is kept in filePaths,
 * and onSuccess deletes every file in it. filePaths is shared between report and the callback, so
 * a second report before the first succeeds replaces the list that will be deleted.
 */
package com.minofen.statisticslib.core.upload;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.minofen.statisticslib.http.HttpClient;
import com.minofen.statisticslib.model.HttpResponse;
import com.minofen.statisticslib.util.Constant;
import com.minofen.statisticslib.util.FileUtil;
import com.minofen.statisticslib.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼装网络请求数据上传管理
 */
public class UploadNetworkRequestInfoManager extends BaseUploadManager {

    protected static UploadNetworkRequestInfoManager sInstance;

    /**
     * After report returns, this holds only the contents of the last file read.
     */
    protected String dataString;

    /**
     * Holds the batch last reported; onSuccess deletes these files because the post carries an
     * empty path.
     */
    private List<String> filePaths = new ArrayList<String> ();

    public UploadNetworkRequestInfoManager(Context context) {
        super(context);
    }

    public static synchronized UploadNetworkRequestInfoManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new UploadNetworkRequestInfoManager(context);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void report(T data) {

        synchronized (this) {
            // Reset before the network check, so with no network no earlier batch is left for
            // deletion.
            filePaths = new ArrayList<String>();
            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                // is not Network
                return;
            }
            // The data must be a List<String>. The caller's list object itself is stored, so later
            // changes to it change what onSuccess deletes.
            filePaths = (List<String>) data;
            if (null == filePaths || filePaths.isEmpty()) {
                return;
            }
            List<String> jsonParams = new ArrayList<String>();
            for (String str : filePaths) {
                // Files that read as null or empty are left out of the body but stay in filePaths.
                // For example, for paths a and b where b is empty, the body holds only a's
                // contents, yet onSuccess deletes both a and b.
                dataString = FileUtil.readFile(str);
                if(null != dataString && !dataString.isEmpty()){
                    jsonParams.add(dataString);
                }
            }

            if (null != jsonParams && !jsonParams.isEmpty()) {
                // Gson writes each file's text as an escaped JSON string, so two files give an
                // array of two strings, not nested objects.
                HttpClient.post(Constant.getUploadRequestInfo(), new Gson().toJson(jsonParams), "", this);
            }
        }
    }

    @Override
    public void onFailure(HttpResponse httpResponse, String filePath) {
        super.onFailure(httpResponse, filePath);
    }

    @Override
    public void onSuccess(HttpResponse httpResponse, String filePath) {
        super.onSuccess(httpResponse, filePath);
        // This loops over whatever report stored last, not over the filePath argument, which is
        // empty here.
        for (String str : filePaths) {
            FileUtil.deleteFile(str);
            Log.d("delete", str);
        }
    }

}
