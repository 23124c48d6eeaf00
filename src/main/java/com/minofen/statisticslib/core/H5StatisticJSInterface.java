/*
 * Bridge exposed to WebView JavaScript. zaCoreH5Statistics receives a JSON string, logs it, parses
 * it with Gson as a flat string-to-string map and forwards it to ZAagentManager.onEvent under the
 * event name H5 with the stored Context.
 */
package com.minofen.statisticslib.core;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class H5StatisticJSInterface {

    Context context;

    public H5StatisticJSInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void zaCoreH5Statistics(String json) {
        Log.d("h5 data:", json);
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> data = gson.fromJson(json, type);
        ZAagentManager.onEvent(context, "H5", data);
    }
}
