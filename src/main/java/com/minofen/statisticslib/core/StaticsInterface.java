/*
 * Lifecycle contract for the statistics engine: initialization, app start and end, page and
 * session boundaries, resume and pause, custom events, release and sending collected logs.
 * StaticsManager implements it.
 */
package com.minofen.statisticslib.core;

import android.content.Context;

import java.util.Map;

public interface StaticsInterface {
    public boolean onInit(int appId, String appSecret, String path);

    public void onRecordAppStart();

    public void onRecordAppEnd();

    public void onPageStart(String pageName);

    public void onInitEvent(String uuid, Map map);

    public void onPageEnd();

    public void onResume(Context activity);

    public void onPause();

    public void onInitSession(Context context);

    public void onInitPage(String... value);

    public void onRelease();

    public void onSend();
}
