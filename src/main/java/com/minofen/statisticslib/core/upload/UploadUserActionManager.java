/*
 * Uploads stored user-action records. A list of file paths is read and the non-empty contents are
 * serialized with Gson into one JSON array of strings, which is posted to the user-action
 * endpoint. Files are removed only in onSuccess, which walks the list saved by the last report.
 * Without network, with a null or empty list, or when every file reads empty, nothing is posted
 * and the files stay on disk.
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
 * 用户操作数据上传管理
 */
public class UploadUserActionManager extends BaseUploadManager {
    /**
     * Private, so getInstance is the only shared instance; a context passed after the first call
     * is ignored.
     */
    private static UploadUserActionManager sInstance;

    /**
     * This keeps the contents of the last file read in the loop and nothing else.
     */
    protected String dataString;

    /**
     * Batch from the last report; onSuccess deletes from here because the request carries no path.
     */
    private List<String> filePaths = new ArrayList<String> ();

    protected UploadUserActionManager(Context context) {
        super(context);
    }

    public static synchronized UploadUserActionManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new UploadUserActionManager(context);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>void report(T data) {

        synchronized (this) {
            // Reset first, so an early return leaves no earlier batch to delete.
            filePaths = new ArrayList<String>();
            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                // is not Network
                return;
            }
            // An unchecked cast: data must be a List of String paths. The caller's list is kept by
            // reference until the next report.
            filePaths = (List<String>) data;
            if (null == filePaths || filePaths.isEmpty()) {
                return;
            }
            List<String> jsonParams = new ArrayList<String>();
            for (String str : filePaths) {
               // An empty or unreadable file is skipped in the body but is still deleted on
               // success, because it remains in filePaths.
               dataString = FileUtil.readFile(str);
               if(null != dataString && !dataString.isEmpty()){
                   jsonParams.add(dataString);
               }
            }

            if (null != jsonParams && !jsonParams.isEmpty()) {
                // For three paths that read as x, y and z, the body is one JSON array of three
                // strings.
                HttpClient.post(Constant.getUploadUserAction(), new Gson().toJson(jsonParams), "", this);
            }
        }
    }

    @Override
    public void onSuccess(HttpResponse httpResponse, String filePath) {
        super.onSuccess(httpResponse, filePath);
        for (String str : filePaths) {
            FileUtil.deleteFile(str);
            Log.d("delete", str);
        }
    }

    @Override
    public void onFailure(HttpResponse httpResponse, String filePath) {
        // Only the running flag is reset, so after a failure the files stay and can be sent by a
        // later report.
        super.onFailure(httpResponse, filePath);
    }

}
