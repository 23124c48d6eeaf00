/*
 * Record of one page-level event, such as entering or leaving a screen, or the app starting, going
 * to the background or terminating. Event kinds are string codes held in eventType, with the
 * allowed codes given as constants. The record carries the device, app and lifecycle ids, three
 * appearance timestamps and the list of user events that happened while the page was shown. Unlike
 * NetworkRequestInfo, its setters return void, so calls cannot be chained.
 */
package com.minofen.statisticslib.model;

import java.util.List;

//进入离开和切换app事件
public class PageAction {
    private String deviceId;    //设备Id
    private String appID; 	//应用id
    /**
     * Starts as "android", so a record built on this platform carries the right value without a
     * setter call.
     */
    private String platform = "android";   //ios,android,other
    private String appLifeCycleID;  //在App的生命周期里面是唯一的
    private long eventViewWillAppearTime;   //页面将要出现的时间
    private long eventViewDidAppearTime;   //页面已经出现的时间,视图控制器将要跳转为前台的时间
    private long eventViewWillDisAppearTime;  //页面将要消失的时间，视图控制器将要前往后台的时间
    private String eventInClassName;    //发生事件时所在的页面，ios是视图控制器的名称，Android的话是Activity，或Fragment
    private String eventType;   //0 进入 1离开 2 点击 3 第一次打开（启动) 4进入后台 5 进入前台 6 Terminate 100 其他
    /**
     * The codes are strings, not ints, so comparisons must use equals, e.g.
     * Event_Type_Click.equals(getEventType()).
     */
    public static final String Event_Type_IntoView = "0";
    public static final String Event_Type_OutView = "1";
    public static final String Event_Type_Click = "2";
    public static final String Event_Type_StartApp = "3";
    public static final String Event_Type_EnterBackground = "4";
    public static final String Event_Type_EnterForeground = "5";
    public static final String Event_Type_WillTerminate = "6";
    public static final String Event_Type_Other = "100";

    /**
     * Null until setEventActions is called. The list is stored by reference, not copied.
     */
    private List<UserEvent> eventActions;   //视图控制器进入后记录从进入到离开可能产生的事件包括点击不同的button cell等


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getAppLifeCycleID() {
        return appLifeCycleID;
    }

    public void setAppLifeCycleID(String appLifeCycleID) {
        // Strips every hyphen before storing, so a UUID-style id "ab-12-cd" is stored as "ab12cd".
        // A null argument throws NullPointerException here.
        this.appLifeCycleID = appLifeCycleID.replace("-", "");
    }

    public long getEventViewWillAppearTime() {
        return eventViewWillAppearTime;
    }

    public void setEventViewWillAppearTime(long eventViewWillAppearTime) {
        this.eventViewWillAppearTime = eventViewWillAppearTime;
    }

    public long getEventViewDidAppearTime() {
        return eventViewDidAppearTime;
    }

    public void setEventViewDidAppearTime(long eventViewDidAppearTime) {
        this.eventViewDidAppearTime = eventViewDidAppearTime;
    }

    public long getEventViewWillDisAppearTime() {
        return eventViewWillDisAppearTime;
    }

    public void setEventViewWillDisAppearTime(long eventViewWillDisAppearTime) {
        this.eventViewWillDisAppearTime = eventViewWillDisAppearTime;
    }

    public String getEventInClassName() {
        return eventInClassName;
    }

    public void setEventInClassName(String eventInClassName) {
        this.eventInClassName = eventInClassName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public List<UserEvent> getEventActions() {
        return eventActions;
    }

    public void setEventActions(List<UserEvent> eventActions) {
        this.eventActions = eventActions;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }
}
