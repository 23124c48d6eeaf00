/*
 * Builds the upload endpoint URLs for the SDK from a host and fixed paths, and holds the SDK
 * version, id and local storage directory. A non-blank host set through setZaSdkHost takes
 * priority. Otherwise the mode number picks one of three built-in hosts.
 */
package com.minofen.statisticslib.util;

import android.os.Environment;

public class Constant {

    /**
     * Computed once when the class loads, from the external storage root.
     */
    public static final String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/za/statistic";
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_ID = "ZAStatisticSDK";
    private static int mode = 3;//1 debug  2 uat 3 release
    private static final String ZA_SDK_HOST_release = "https://mobile.statistics.example";
    private static final String ZA_SDK_HOST_uat = "https://mobile-uat.statistics.example";
    private static final String ZA_SDK_HOST_debug = "http://debug.statistics.example";
    private static String ZA_SDK_HOST = "";
    private static final String UPLOAD_DEVICE_INFO = "/cust/device/collect";// 上传设备信息
    private static final String UPLOAD_USER_ACTION = "/cust/behaviors/collect";// 上传用户行为
    private static final String UPLOAD_REQUEST_INFO = "/cust/netreq/collect";// 上传请求url

    public static int getMode() {
        return mode;
    }

    /**
     * 设置模式，1，Debug模式，2，uat测试模式，3，发布时模式
     */
    public static void setMode(int modeparams) {
        mode = modeparams;
    }

    /**
     * Example: with no override and setMode(2), the result is the uat host. Any mode other than 1,
     * 2 or 3 falls back to the release host.
     */
    private static String getHost() {
        // A null, empty or all-space override is ignored, so setZaSdkHost(" ") still leaves the
        // choice to the mode.
        if (ZA_SDK_HOST != null && ZA_SDK_HOST.trim().length() > 0) {
            return ZA_SDK_HOST;
        }
        String host;
        switch (getMode()) {
            case 1:
                host = ZA_SDK_HOST_debug;
                break;
            case 2:
                host = ZA_SDK_HOST_uat;
                break;
            case 3:
                host = ZA_SDK_HOST_release;
                break;
            default:
                host = ZA_SDK_HOST_release;
        }
        return host;
    }

    /**
     * The host is worked out on every call, so a later setMode or setZaSdkHost changes the URLs
     * that are returned afterwards.
     */
    public static String getUploadDeviceInfo() {
        return getHost() + UPLOAD_DEVICE_INFO;
    }

    public static String getUploadUserAction() {
        return getHost() + UPLOAD_USER_ACTION;
    }

    public static String getUploadRequestInfo() {
        return getHost() + UPLOAD_REQUEST_INFO;
    }

    public static void setZaSdkHost(String zaSdkHost) {
        ZA_SDK_HOST = zaSdkHost;
    }
}
