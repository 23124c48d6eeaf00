/*
 * Times each page load in a WebView and reports it as a network-request event. onPageStarted
 * records the URL and a start time on one shared builder and clears its error info. Either
 * onReceivedError overload then stores an error code and description there. onPageFinished injects
 * a local script, stamps the finish time and passes the builder to
 * ZAagentManager.OnNetworkRequestEvent. Both times come from System.nanoTime, so only their
 * difference has meaning.
 */
package com.minofen.statisticslib.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.ArrayMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minofen.statisticslib.builder.NetWorkRequestInfoBuilder;
import com.minofen.statisticslib.util.Util;

import java.util.HashMap;
import java.util.Map;

public class StatisticsWebviewClient extends WebViewClient {

    private static final String LOADJS = "statistics.js";
    Context context;
    /**
     * One builder serves every page this client loads; page start clears the error info, and other
     * values set for an earlier page stay until they are overwritten.
     */
    private NetWorkRequestInfoBuilder builder;

    public StatisticsWebviewClient(Context context) {
        // Kept so that each finished page can be reported through ZAagentManager with this
        // context.
        this.context = context;
        this.builder = new NetWorkRequestInfoBuilder(context);
        this.builder.setUrlType(1);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is injected on every finished page, including a page whose load reported an
        // error.
        Util.webViewLoadLocalJs(view, LOADJS);
        builder.setUrlDidFinishLoadTime(System.nanoTime());
        // The builder object itself is handed on and then reused for the next page, so later
        // setter calls change the same object.
        ZAagentManager.OnNetworkRequestEvent(context, builder);
    }

    /**
     * This overload takes request and error objects and is marked for API 23; the four-argument
     * overload below covers older devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        android.util.Log.e("err URL:", request.getUrl().toString());
        android.util.Log.e("err code:", String.valueOf(error.getErrorCode()));
        android.util.Log.e("err desc:", error.getDescription().toString());
        Map<String, String> errorInfo = new ArrayMap<>();
        errorInfo.put("errorCode", String.valueOf(error.getErrorCode()));
        errorInfo.put("errorDesc", error.getDescription().toString());
        // Each call replaces the stored map, so if several errors arrive before the page finishes,
        // only the last one is reported.
        builder.setErrorInfo(errorInfo);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        android.util.Log.e("err URL:", failingUrl);
        android.util.Log.e("err code:", String.valueOf(errorCode));
        android.util.Log.e("err desc:", description);
        Map<String, String> errorInfo = new HashMap<String, String>();
        errorInfo.put("errorCode", String.valueOf(errorCode));
        errorInfo.put("errorDesc", description);
        builder.setErrorInfo(errorInfo);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The setters chain on the builder. Nulling the error info here keeps an error from the
        // previous page out of this page's report.
        builder.setRequestUrl(url).setUrlStartRequestTime(System.nanoTime()).setErrorInfo(null);
    }

}
