/*
 * Runs an app that embeds the SDK from start to end. A ZAStatisticsActivity subclass is tapped,
 * loads one page through StatisticsWebviewClient, calls the JavaScript bridge and sends a custom
 * event. It is then paused, stopped and destroyed while the process reports cached importance.
 * Mode and upload policy are set before the activity is built, so the SDK starts with them. The
 * run polls until the record files are uploaded, or gives up after ten seconds, then prints the
 * files left and the request and response log lines.
 */
package com.minofen.statisticslib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.minofen.statisticslib.core.H5StatisticJSInterface;
import com.minofen.statisticslib.core.StatisticsWebviewClient;
import com.minofen.statisticslib.core.ZAStatisticsActivity;
import com.minofen.statisticslib.core.ZAagentManager;
import com.minofen.statisticslib.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An app that embeds the SDK, run by Robolectric as its host. Start the stand-in server first:
 * python3 stubs/statistics_server.py 8099 target/server, then
 * mvn -q test -Dtest=StatisticsExample -Dza.host=http://127.0.0.1:8099
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsExample {

    /**
     * The same URL feeds the page-load callbacks and the bridge JSON, so both records name one
     * page.
     */
    private static final String PAGE = "https://shop.example/item/7";

    /** The app's screen: a button and a WebView, tracked by the SDK. */
    public static class ShopActivity extends ZAStatisticsActivity {
        /**
         * Package-private, so the test reaches the views and client directly.
         */
        Button button;
        WebView webView;
        StatisticsWebviewClient client;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            button = new Button(this);
            // A fixed id means the tapped view has a real identifier rather than View.NO_ID.
            button.setId(android.R.id.button1);
            button.setText("Buy");
            // Disabling the button on click makes the tap's effect visible.
            button.setOnClickListener(view -> view.setEnabled(false));
            webView = new WebView(this);
            client = new StatisticsWebviewClient(this);
            webView.setWebViewClient(client);
            // The shadow lookup below finds the interface by this name, "ZAStatistics".
            webView.addJavascriptInterface(new H5StatisticJSInterface(this), "ZAStatistics");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Fixed pixel sizes give the button real bounds, so a touch 10 px in from its corner
            // lands inside its 300×100 area.
            layout.addView(button, new LinearLayout.LayoutParams(300, 100));
            layout.addView(webView, new LinearLayout.LayoutParams(300, 300));
            setContentView(layout);
        }
    }

    @Test
    public void run() throws Exception {
        // The za.host system property, when set, replaces the default port 8099.
        ZAagentManager.setMode(3, System.getProperty("za.host", "http://127.0.0.1:8099"));
        // REALTIME uploads records on short ticks, so the polling loop below does not wait long.
        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_REALTIME, 0);

        // setup() runs create, start and resume, so the SDK's resume handling has run before the
        // tap.
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        ShopActivity activity = controller.get();

        // The user taps the button.
        int[] location = new int[2];
        activity.button.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share downTime `now`, and UP comes 50 ms later, which makes one tap at the
        // same point.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, location[0] + 10, location[1] + 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, location[0] + 10, location[1] + 10, 0));

        // The WebView engine's part: one page loads, and statistics.js calls the bridge.
        activity.client.onPageStarted(activity.webView, PAGE, null);
        // onPageStarted comes before onPageFinished, the order a WebView engine uses.
        activity.client.onPageFinished(activity.webView, PAGE);
        ((H5StatisticJSInterface) shadowOf(activity.webView).getJavascriptInterface("ZAStatistics"))
                .zaCoreH5Statistics("{\"url\":\"" + PAGE + "\",\"title\":\"Item 7\"}");

        Map<String, Object> cart = new HashMap<>();
        cart.put("sku", "7");
        ZAagentManager.onEvent(activity, "add_to_cart", cart);

        // The user leaves: the activity pauses, the app goes to the background, the activity ends.
        controller.pause().stop();
        // The process entry is installed before destroy(), so a process query made then sees the
        // app as cached, not foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.destroy();

        // At most 100 × 100 ms = 10 s of polling, and it stops early once no record files remain.
        for (int i = 0; i < 100 && !FileUtil.getAllLog().isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("record files left: " + FileUtil.getAllLog());
        // ShadowLog holds what android.util.Log wrote. Only tags starting with "request" or
        // "response" are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("request") || item.tag.startsWith("response")) {
                System.out.println(item.tag + " " + item.msg);
            }
        }
    }
}
