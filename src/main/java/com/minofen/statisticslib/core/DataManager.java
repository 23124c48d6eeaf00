/*
 * Collects analytics records and serializes them to JSON through FileUtil.saveLog. One instance
 * keeps an open page record from initPage, an open session record from initSession, and a shared
 * list of user events. onEvent appends to the list, and storeEvent attaches it to the open page if
 * one exists or else to the session. storePage or storeSession stamps the leave time, writes the
 * record, drops it and clears the list. storeAppAction is static and writes an app-level record at
 * once, independent of that state.
 */
package com.minofen.statisticslib.core;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.minofen.statisticslib.model.AppAction;
import com.minofen.statisticslib.model.PageAction;
import com.minofen.statisticslib.model.PageActionInFragment;
import com.minofen.statisticslib.model.UserEvent;
import com.minofen.statisticslib.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DataManager {


    private PageActionInFragment pageActionInFragment;
    private PageAction pageAction;
    /**
     * Shared between page and session and cleared by both storePage and storeSession, so storing
     * one empties the events for the other as well.
     */
    private List<UserEvent> userEvents = new ArrayList<>();


    public void onEvent(String actionName, Map data) {
        UserEvent userEvent = new UserEvent();
        userEvent.setActionName(actionName);
        userEvent.setActionTimeStamp(System.currentTimeMillis());
        userEvent.setData(data);
        userEvents.add(userEvent);
    }

    public void storeEvent() {
        if (pageActionInFragment != null) {
            // Meant to run before storePage or storeSession; those clear the list only after
            // serialization, which keeps the events in the written JSON.
            pageActionInFragment.setEventActions(userEvents);
        } else if (pageAction != null) {
            pageAction.setEventActions(userEvents);
        }
    }

    public void initPage(String eventInClassName) {
        // Replaces any page still open without writing it; a fresh random UUID becomes the
        // lifecycle id for this page.
        pageActionInFragment = new PageActionInFragment();
        pageActionInFragment.setAppLifeCycleID(UUID.randomUUID().toString());
        pageActionInFragment.setDeviceId(StaticsManager.deviceId);
        pageActionInFragment.setEventInClassName(eventInClassName);
        // Both times come from System.nanoTime on entry and storePage overwrites the disappear
        // time on exit, so the record spans entry to exit on the monotonic clock, not wall-clock
        // time.
        pageActionInFragment.setEventViewWillDisAppearTime(System.nanoTime());
        pageActionInFragment.setEventViewDidAppearTime(System.nanoTime());
        pageActionInFragment.setEventType(PageAction.Event_Type_IntoView);
    }

    public void storePage() {
        // Calling storePage without a prior initPage, or twice in a row, throws because the record
        // is set to null after writing.
        if (pageActionInFragment == null) throw new RuntimeException("you must init before storePage");
        pageActionInFragment.setEventViewWillDisAppearTime(System.nanoTime());
        FileUtil.saveLog(new Gson().toJson(pageActionInFragment));
        pageActionInFragment = null;
        userEvents.clear();
    }

    public void initSession(Context context) {
        pageAction = new PageAction();
        pageAction.setAppLifeCycleID(UUID.randomUUID().toString());
        pageAction.setDeviceId(StaticsManager.deviceId);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        pageAction.setEventInClassName(((Activity) context).getClass().getName());
        pageAction.setEventViewWillDisAppearTime(System.nanoTime());
        pageAction.setEventViewDidAppearTime(System.nanoTime());
        pageAction.setEventType(PageAction.Event_Type_IntoView);
        pageAction.setAppID(context.getPackageName());
    }

    public void storeSession() {
        if (pageAction == null) throw new RuntimeException("you must init before storePage");
        pageAction.setEventViewWillDisAppearTime(System.nanoTime());
        FileUtil.saveLog(new Gson().toJson(pageAction));
        pageAction = null;
        userEvents.clear();
    }


    /**
     * actionType must be non-null because equals is called on it; the context supplies both the
     * recorded class name and the package name.
     */
    public static void storeAppAction(String actionType, Context context) {
        AppAction userAction = new AppAction();


        // "3" marks the app start and reuses the lifecycle id created at init
        if (actionType.equals(PageAction.Event_Type_StartApp)) {
            userAction.setAppLifeCycleID(StaticsManager.getAppStartLifeCycleUuid());
        } else {
            // Any other action type gets a fresh id, so it shares no lifecycle id with the
            // app-start record.
            userAction.setAppLifeCycleID(UUID.randomUUID().toString());
        }
        userAction.setDeviceId(StaticsManager.deviceId);
        userAction.setEventInClassName(context.getClass().getName());


        // Out-of-view and start-app actions get both timestamps; every other type gets only the
        // appear time.
        if (actionType.equals(PageAction.Event_Type_OutView) || actionType.equals(PageAction.Event_Type_StartApp)) {
            userAction.setEventViewWillDisAppearTime(System.nanoTime());
            userAction.setEventViewDidAppearTime(System.nanoTime());
        } else {
            userAction.setEventViewDidAppearTime(System.nanoTime());

        }
        userAction.setEventType(actionType);
        userAction.setAppID(context.getPackageName());
        FileUtil.saveLog(new Gson().toJson(userAction));


    }


}
