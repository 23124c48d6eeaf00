/*
 * Reads connectivity, carrier and signal facts from ConnectivityManager, TelephonyManager and
 * WifiManager for the request records. Each method returns null or false, instead of throwing,
 * when the system service or the network it asks about is missing.
 */
package com.minofen.statisticslib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Network facts from the Android services; signal strengths are in dBm.
 */
public class NetWorkUtil {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network, which both callers treat
        // as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected network of type Wi-Fi counts, so a Wi-Fi network that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    /**
     * The RSSI of the Wi-Fi connection, null when the device is not on Wi-Fi.
     */
    public static Integer getWifiSignalStrength(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Checked before getConnectionInfo, so an RSSI is reported only while a Wi-Fi network is
        // connected.
        if (manager == null || !isWifi(context)) {
            return null;
        }
        return manager.getConnectionInfo().getRssi();
    }

    /**
     * The first cell signal's strength, null where the system reports none.
     */
    public static Integer getCellularSignalStrength(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getSignalStrength exists only from Android Q on, so older systems get
        // null without the call.
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        SignalStrength signalStrength = manager.getSignalStrength();
        if (signalStrength == null) {
            return null;
        }
        List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
        // An empty list also gives null; when there are several cells, only the first in the
        // system's order is used.
        return strengths.isEmpty() ? null : strengths.get(0).getDbm();
    }
}
