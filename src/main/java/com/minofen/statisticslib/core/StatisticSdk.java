/*
 * Exposes the SDK's calls as one process-wide object. Each method forwards to the StaticsManager
 * made on first use, through the StaticsInterface type. Network request records are the exception:
 * they are turned into JSON here and written straight to a record file for the upload run to find.
 */
package com.minofen.statisticslib.core;

import android.content.Context;

import com.google.gson.Gson;
import com.minofen.statisticslib.builder.NetWorkRequestInfoBuilder;
import com.minofen.statisticslib.util.FileUtil;

import java.util.Map;

/**
 * Singleton behind ZAagentManager: it creates the one StaticsManager and hands each call on to it.
 * The context of the first getInstance call is kept for all later ones.
 */
public class StatisticSdk {

    private static StatisticSdk sInstance;

    private final StaticsInterface staticsManager;

    private StatisticSdk(Context context) {
        staticsManager = new StaticsManager(context);
    }

    public static synchronized StatisticSdk getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new StatisticSdk(context);
        }
        return sInstance;
    }

    /**
     * Only the id is passed on; the other two onInit arguments are always null from here.
     */
    public void init(int appId) {
        staticsManager.onInit(appId, null, null);
    }

    public void recordAppStart() {
        staticsManager.onRecordAppStart();
    }

    public void recordPageStart(String pageName) {
        staticsManager.onPageStart(pageName);
    }

    public void recordPageEnd() {
        staticsManager.onPageEnd();
    }

    public void onResume(Context context) {
        staticsManager.onResume(context);
    }

    public void onPause() {
        staticsManager.onPause();
    }

    /**
     * App end: records it, stops the observers and the schedule, and sends everything stored.
     */
    public void release() {
        staticsManager.onRecordAppEnd();
    }

    public void initEvent(String eventName, Map data) {
        staticsManager.onInitEvent(eventName, data);
    }

    public void onNetworkRequest(NetWorkRequestInfoBuilder builder) {
        // Skips StaticsManager: Gson serializes the builder's request info, and FileUtil stores it
        // under a network_ name, which routes it to the network upload.
        FileUtil.saveNetworkLog(new Gson().toJson(builder.getNetRequestInfo()));
    }
}
