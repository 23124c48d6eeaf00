/*
 * Assembles the DeviceInfo record from the package manager, the Build values, the carrier and the
 * SDK constants. It also runs a bundled JavaScript asset in a WebView.
 */
package com.minofen.statisticslib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.minofen.statisticslib.model.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;

public class Util {

    private static final String TAG = "Util";

    public static DeviceInfo getDeviceInfo(Context context, String deviceId) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setOsType("android");
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setAppId(context.getPackageName());
        try {
            deviceInfo.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "app version", e);
        }
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setCarrier(NetWorkUtil.getCarrier(context));
        // The SDK id and version come from Constant, not from the host app.
        deviceInfo.setSdkId(Constant.SDK_ID);
        deviceInfo.setSdkVersion(Constant.SDK_VERSION);
        return deviceInfo;
    }

    /**
     * Runs the script of the given asset in the WebView's page.
     */
    public static void webViewLoadLocalJs(WebView webView, String fileName) {
        try (InputStream is = webView.getContext().getAssets().open(fileName)) {
            // The whole asset is read into one string first. The null callback means the script's
            // result is discarded, and a missing asset is only logged, so nothing runs.
            webView.evaluateJavascript(FileUtil.readStream(is), null);
        } catch (IOException e) {
            Log.e(TAG, "load " + fileName, e);
        }
    }
}
