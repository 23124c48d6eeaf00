/*
 * Checks the records the SDK writes through ZAagentManager and StatisticSdk by reading the saved
 * JSON files back. It covers the device and app-start records from initialize and the session
 * record saved on pause with its events. It also covers a page record that splits events from the
 * session, the error DataManager raises before init, the app-end path that stops the schedule and
 * uploads, and a network request record built from shadowed system services.
 */
package com.minofen.statisticslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.minofen.statisticslib.builder.NetWorkRequestInfoBuilder;
import com.minofen.statisticslib.core.DataManager;
import com.minofen.statisticslib.core.StaticsManager;
import com.minofen.statisticslib.core.StatisticSdk;
import com.minofen.statisticslib.core.ZAagentManager;
import com.minofen.statisticslib.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingTest extends SdkTestBase {

    /**
     * Builds a one-entry map, used as event data and as request error and extra info.
     */
    private static Map<String, String> data(String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        return data;
    }

    @Test
    public void initializeSavesDeviceInfoAndAppStartWithAndroidId() {
        // The shadowed ANDROID_ID becomes deviceId in both the device record and the action
        // record.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "id-42");
        ZAagentManager.initialize(context, 1);

        JsonObject device = records("device").get(0);
        assertEquals("id-42", device.get("deviceId").getAsString());
        assertEquals(context.getPackageName(), device.get("appId").getAsString());
        assertEquals(Constant.SDK_ID, device.get("sdkId").getAsString());
        JsonObject start = records("action").get(0);
        // eventType is a string; 3 is the value the app-start record carries.
        assertEquals("3", start.get("eventType").getAsString());
        assertEquals("id-42", start.get("deviceId").getAsString());
        // The action record carries the life cycle UUID with its dashes removed, so a UUID a-b-c
        // appears as abc.
        assertEquals(StaticsManager.getAppStartLifeCycleUuid().replace("-", ""),
                start.get("appLifeCycleID").getAsString());
    }

    @Test
    public void pauseSavesSessionWithItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.onResume(activity);
        ZAagentManager.onEvent(context, "buy", data("sku", "7"));
        ZAagentManager.onPause(activity);

        // The last action record with eventType 0 is taken as the session that onPause saved.
        JsonObject session = null;
        for (JsonObject record : records("action")) {
            if (record.get("eventType").getAsString().equals("0")) {
                session = record;
            }
        }
        // The session names the paused activity's class and gives the package as appID; it carries
        // the event with its data and a positive timestamp.
        assertEquals(Activity.class.getName(), session.get("eventInClassName").getAsString());
        assertEquals(context.getPackageName(), session.get("appID").getAsString());
        JsonObject event = session.getAsJsonArray("eventActions").get(0).getAsJsonObject();
        assertEquals("buy", event.get("actionName").getAsString());
        assertEquals("7", event.getAsJsonObject("data").get("sku").getAsString());
        assertTrue(event.get("actionTimeStamp").getAsLong() > 0);
    }

    @Test
    public void pageRecordTakesEventsUntilItEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.onResume(activity);
        // Logged before the page starts, yet the asserts below expect it in the page record, not
        // in the session.
        ZAagentManager.onEvent(context, "search", null);
        StatisticSdk.getInstance(context).recordPageStart("HomePage");
        StatisticSdk.getInstance(context).recordPageEnd();
        ZAagentManager.onEvent(context, "buy", null);
        ZAagentManager.onPause(activity);

        JsonObject page = null;
        JsonObject session = null;
        for (JsonObject record : records("action")) {
            if (record.has("eventInClassName") && record.get("eventInClassName").getAsString().equals("HomePage")) {
                page = record;
            } else if (record.get("eventType").getAsString().equals("0")) {
                session = record;
            }
        }
        // The page record also has eventType 0 and is told apart by its eventInClassName of
        // HomePage; events logged after recordPageEnd go to the session.
        assertEquals("0", page.get("eventType").getAsString());
        assertEquals(1, page.getAsJsonArray("eventActions").size());
        assertEquals("search", page.getAsJsonArray("eventActions").get(0).getAsJsonObject().get("actionName").getAsString());
        assertEquals(1, session.getAsJsonArray("eventActions").size());
        assertEquals("buy", session.getAsJsonArray("eventActions").get(0).getAsJsonObject().get("actionName").getAsString());
    }

    @Test
    public void storingBeforeInitThrows() {
        // A DataManager that was never initialized must refuse to store a page or a session.
        DataManager dataManager = new DataManager();
        assertThrows(RuntimeException.class, dataManager::storePage);
        assertThrows(RuntimeException.class, dataManager::storeSession);
    }

    @Test
    public void appEndInBackgroundRecordsStopsAndSendsAll() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.onResume(activity);
        // While the app is still in the foreground, recordAppEnd adds no action record beyond the
        // start and leaves the schedule running.
        ZAagentManager.recordAppEnd(context);
        assertEquals(1, records("action").size());
        assertTrue(nextTickIn() > 0);

        // Marks the process as cached, so the next recordAppEnd sees the app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        ZAagentManager.recordAppEnd(context);

        // -1 means no task is left on the main looper, so the schedule was stopped.
        assertEquals(-1, nextTickIn());
        // Sending finishes after recordAppEnd returns, so the test waits for it; the folder is
        // empty once every record file has been removed.
        await(() -> records("").isEmpty());
        List<JsonObject> actions = sent("/cust/behaviors/collect");
        // Two action records reach the server: the app start and one with eventType 6.
        assertEquals(2, actions.size());
        assertTrue(actions.stream().anyMatch(action -> action.get("eventType").getAsString().equals("6")));
    }

    @Test
    public void requestRecordSavesBuilderFacts() {
        // Shadowed services decide the carrier, the Wi-Fi type and the RSSI that the request
        // record copies.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CarrierA");
        setActiveNetwork(connected(ConnectivityManager.TYPE_WIFI));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(new WifiInfo.Builder().setRssi(-55).build());

        NetWorkRequestInfoBuilder builder = new NetWorkRequestInfoBuilder(context)
                .setRequestUrl("https://example.com/api").setUrlType(2)
                .setUrlStartRequestTime(1200).setUrlDidFinishLoadTime(1500)
                .setErrorInfo(data("errorCode", "500")).setExtraInfo(data("retry", "1"));
        ZAagentManager.OnNetworkRequestEvent(context, builder);

        JsonObject record = records("network").get(0);
        assertEquals("android", record.get("osType").getAsString());
        assertEquals(context.getPackageName(), record.get("appId").getAsString());
        assertEquals("CarrierA", record.get("carrier").getAsString());
        assertEquals(-55, record.get("wifiSignalStrength").getAsInt());
        // No cell signal is set, so the strength is null; Gson leaves the key out, and
        // JsonObject.get reports a missing key as null.
        assertNull(record.get("CellularSignalStrength"));
        assertEquals("https://example.com/api", record.get("requestUrl").getAsString());
        assertEquals(2, record.get("urlType").getAsInt());
        // Both times are stored as given: 1500 minus 1200 gives 300.
        assertEquals(300, record.get("urlDidFinishLoadTime").getAsLong() - record.get("urlStartRequestTime").getAsLong());
        assertEquals("500", record.getAsJsonObject("errorInfo").get("errorCode").getAsString());
        assertEquals("1", record.getAsJsonObject("extraInfo").get("retry").getAsString());
    }
}
