/*
 * Uploads one stored device-info file. report takes a path, reads the file and posts its contents
 * to the device-info endpoint with this manager as the listener; on success that file is deleted.
 * The file is left in place if there is no network, if the path is null or empty, or if the file
 * reads empty, so a later report can send it.
 */
package com.minofen.statisticslib.core.upload;

import android.content.Context;
import android.util.Log;

import com.minofen.statisticslib.http.HttpClient;
import com.minofen.statisticslib.model.HttpResponse;
import com.minofen.statisticslib.util.Constant;
import com.minofen.statisticslib.util.FileUtil;
import com.minofen.statisticslib.util.NetWorkUtil;

/**
 * 设备信息上传管理
 */
public class UploadDeviceInfoManager extends BaseUploadManager {

    /**
     * Created by the first getInstance call; the context passed in later calls is ignored.
     */
    protected static UploadDeviceInfoManager sInstance;

    public UploadDeviceInfoManager(Context context) {
        super(context);
    }

    public static synchronized UploadDeviceInfoManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new UploadDeviceInfoManager(context);
        }
        return sInstance;
    }

    @Override
    public <T> void report(T data) {

        // The lock makes the network check, the file read and the post start for one report
        // complete before another report on this instance begins.
        synchronized (this) {
            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                // is not Network
                return;
            }
            // The data must be a String path; any other type throws ClassCastException here.
            String filePath = (String) data;
            if (null == filePath || filePath.isEmpty()) {
                return;
            }
            String dataString = FileUtil.readFile(filePath);
            if (null != dataString && !dataString.isEmpty()) {
                // The path travels with the request so onSuccess can delete exactly that file.
                HttpClient.post(Constant.getUploadDeviceInfo(), dataString, filePath, this);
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
        // The file is deleted only on success, so after a failure it stays on disk for a retry.
        FileUtil.deleteFile(filePath);
        Log.d("delete", filePath);
    }

}
