/*
 * Single user action inside a page: its name, a timestamp, a free-form data map and a mark string.
 * The mark is built from the data as JSON.
 */
package com.minofen.statisticslib.model;

import com.google.gson.Gson;

import java.util.Map;

public class UserEvent {

    private String actionName;  //事件类型，比如切换city 或者最近访问页面的点击
    private long actionTimeStamp;   //发生事件的时间戳
    /**
     * Values are plain Objects, so Gson serializes each one by its runtime type.
     */
    private Map<String, Object> data; //数据集合 todo定义gson的解析
    private String actionMark; //TODO 这个地方是每个类型的事件所附带的信息，因为类型不同可能有不同的字段请求


    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public long getActionTimeStamp() {
        return actionTimeStamp;
    }

    public void setActionTimeStamp(long actionTimeStamp) {
        this.actionTimeStamp = actionTimeStamp;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getActionMark() {
        return actionMark;
    }

    // the mark is always derived from data; the argument is ignored
    public void setActionMark(String actionMark) {
        // Reads data at the moment of the call, so setData must come first. If data is still null,
        // Gson writes the text "null".
        this.actionMark = new Gson().toJson(data);
    }
}
