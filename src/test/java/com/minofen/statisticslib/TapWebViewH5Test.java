/*
 * Drives three paths end to end. Taps are dispatched to a ZAStatisticsActivity subclass, which is
 * expected to record events for the button and the label but not for plain or the layout. A
 * WebView load goes through StatisticsWebviewClient, which should save a network record and inject
 * the H5 script. A JSON string passed to H5StatisticJSInterface should become an H5 event in the
 * session.
 */
package com.minofen.statisticslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minofen.statisticslib.core.H5StatisticJSInterface;
import com.minofen.statisticslib.core.StatisticsWebviewClient;
import com.minofen.statisticslib.core.ZAStatisticsActivity;
import com.minofen.statisticslib.core.ZAagentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TapWebViewH5Test extends SdkTestBase {

    /**
     * Stacks three 200 by 100 children vertically: a button with an id and a click listener, a
     * label with an id and only a touch listener, and a plain view with a click listener but no
     * id.
     */
    public static class TrackedActivity extends ZAStatisticsActivity {
        LinearLayout layout;
        Button button;
        TextView label;
        View plain;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            button = new Button(this);
            button.setId(android.R.id.button1);
            button.setOnClickListener(view -> { });
            label = new TextView(this);
            label.setId(android.R.id.text1);
            label.setOnTouchListener((view, event) -> false);
            layout.addView(button, new LinearLayout.LayoutParams(200, 100));
            plain = new View(this);
            plain.setOnClickListener(view -> { });
            layout.addView(label, new LinearLayout.LayoutParams(200, 100));
            layout.addView(plain, new LinearLayout.LayoutParams(200, 100));
            setContentView(layout);
        }
    }

    /** A tap at the point (x, y) within the view. */
    private static void tap(Activity activity, View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at screen coordinates, matching the raw-coordinate hit test in ViewUtil.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, location[0] + x, location[1] + y, 0));
    }

    /** The events of the session record saved on pause. */
    private static JsonArray sessionEvents() {
        for (JsonObject record : records("action")) {
            // The first eventType 0 record found, or null when pause saved none.
            if (record.get("eventType").getAsString().equals("0")) {
                return record.getAsJsonArray("eventActions");
            }
        }
        return null;
    }

    @Test
    public void tapOnViewWithListenerRecordsItsIdName() {
        ActivityController<TrackedActivity> controller = Robolectric.buildActivity(TrackedActivity.class).setup();
        TrackedActivity activity = controller.get();
        // Each tap hits the middle of a 200 by 100 child, at x 100 and y 50.
        tap(activity, activity.button, 100, 50);
        tap(activity, activity.label, 100, 50);
        tap(activity, activity.plain, 100, 50);
        // Taps the layout's bottom row at x 100 and y height minus 1. Depending on how tall the
        // layout is, this finds the layout itself or plain, and neither adds an event.
        tap(activity, activity.layout, 100, activity.layout.getHeight() - 1);
        // Pausing the activity saves the session with the taps.
        controller.pause();

        JsonArray events = sessionEvents();
        assertEquals(2, events.size());
        // Events keep tap order and are named by the resource name of the view's id, here
        // android:id/button1.
        assertEquals("android:id/button1", events.get(0).getAsJsonObject().get("actionName").getAsString());
        assertEquals("android:id/text1", events.get(1).getAsJsonObject().get("actionName").getAsString());
    }

    @Test
    public void webViewLoadSavesRequestRecordAndInjectsScript() {
        WebView webView = new WebView(context);
        StatisticsWebviewClient client = new StatisticsWebviewClient(context);
        webView.setWebViewClient(client);
        client.onPageStarted(webView, "https://example.com/shop", null);
        // Error code -2 and its description go into errorInfo, with the code stored as a string.
        client.onReceivedError(webView, -2, "host lookup", "https://example.com/shop");
        client.onPageFinished(webView, "https://example.com/shop");

        JsonObject record = records("network").get(0);
        // A WebView load is saved with urlType 1.
        assertEquals(1, record.get("urlType").getAsInt());
        assertEquals("https://example.com/shop", record.get("requestUrl").getAsString());
        assertTrue(record.get("urlDidFinishLoadTime").getAsLong() >= record.get("urlStartRequestTime").getAsLong());
        assertEquals("-2", record.getAsJsonObject("errorInfo").get("errorCode").getAsString());
        assertEquals("host lookup", record.getAsJsonObject("errorInfo").get("errorDesc").getAsString());
        // The finished page also had the H5 script evaluated in it.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("ZAStatistics.zaCoreH5Statistics("));

        client.onPageStarted(webView, "https://example.com/cart", null);
        client.onPageFinished(webView, "https://example.com/cart");
        for (JsonObject next : records("network")) {
            // The error belongs to the shop load only: its record has errorInfo, and the cart
            // record has none.
            assertEquals(next.get("requestUrl").getAsString().endsWith("/cart"), !next.has("errorInfo"));
        }
    }

    @Test
    public void h5JsonBecomesH5Event() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.onResume(activity);
        // Calls the interface method directly with the JSON a page would send.
        new H5StatisticJSInterface(context).zaCoreH5Statistics("{\"url\":\"https://example.com/shop\",\"title\":\"Shop\"}");
        ZAagentManager.onPause(activity);

        JsonObject event = sessionEvents().get(0).getAsJsonObject();
        // The call is recorded under the fixed action name H5, with the JSON's keys copied into
        // data.
        assertEquals("H5", event.get("actionName").getAsString());
        assertEquals("Shop", event.getAsJsonObject("data").get("title").getAsString());
        assertEquals("https://example.com/shop", event.getAsJsonObject("data").get("url").getAsString());
    }
}
