/*
 * Tests the SDK's upload scheduling and reporting against a local HTTP server from the base class.
 * Each test drives ZAagentManager (initialize, setUploadPolicy, setMode, onResume/onPause) or an
 * upload manager directly. It then checks three things: the requests the server recorded, the
 * record files left on disk, and the delay returned by nextTickIn(). The `reply` field sets what
 * the server answers. Policy and network changes only show in nextTickIn() after the next onResume
 * or broadcast, so each test makes that call after the change.
 */
package com.minofen.statisticslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minofen.statisticslib.builder.NetWorkRequestInfoBuilder;
import com.minofen.statisticslib.core.ZAagentManager;
import com.minofen.statisticslib.core.upload.UploadNetworkRequestInfoManager;
import com.minofen.statisticslib.core.upload.UploadUserActionManager;
import com.minofen.statisticslib.util.Constant;
import com.minofen.statisticslib.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

public class UploadTest extends SdkTestBase {

    @Test
    public void scheduleTickUploadsEachKindToItsPath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.OnNetworkRequestEvent(context, new NetWorkRequestInfoBuilder(context).setRequestUrl("https://example.com/a"));
        // REALTIME with 0 is set before onResume, so the schedule started on resume ticks every
        // 1000 ms.
        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_REALTIME, 0);
        ZAagentManager.onResume(activity);

        // Idling the paused main looper for one second lets the first scheduled tick fire and
        // start the uploads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> requests.size() == 3 && records("").isEmpty());
        // After a tick the same 1000 ms period is scheduled again.
        assertEquals(1000, nextTickIn());
        for (String[] request : requests) {
            // Only the device-collect body carries appId, which must equal the host package name.
            if (request[0].equals("/cust/device/collect")) {
                assertEquals(context.getPackageName(), JsonParser.parseString(request[1]).getAsJsonObject().get("appId").getAsString());
            }
        }
        assertEquals("https://example.com/a", sent("/cust/netreq/collect").get(0).get("requestUrl").getAsString());
        assertEquals("3", sent("/cust/behaviors/collect").get(0).get("eventType").getAsString());
    }

    @Test
    public void uploadKeepsFilesUnlessServerSucceeds() throws Exception {
        FileUtil.saveLog("{\"eventType\":\"100\"}");
        UploadUserActionManager manager = UploadUserActionManager.getInstance(context);

        // With no active network, report sends nothing and keeps the file.
        setActiveNetwork(null);
        manager.report(FileUtil.getAllLog());
        assertEquals(0, requests.size());
        setActiveNetwork(connected(ConnectivityManager.TYPE_MOBILE));
        // Null and empty lists must send nothing: the count below is 1, from the failing reply
        // alone.
        manager.report(null);
        UploadNetworkRequestInfoManager.getInstance(context).report(null);
        UploadNetworkRequestInfoManager.getInstance(context).report(new ArrayList<String>());

        // The server answers, but without success the record file is kept.
        reply = "{\"success\":false}";
        manager.report(FileUtil.getAllLog());
        assertEquals(1, requests.size());
        assertEquals(1, records("action").size());

        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Binding port 0 takes a free port, and try-with-resources closes it before use, so
        // nothing listens there and the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            ZAagentManager.setMode(3, "http://127.0.0.1:" + closed.getLocalPort());
        }
        manager.report(FileUtil.getAllLog());
        // A failed connection also keeps the file, and it adds no request: the count only reaches
        // 2 below.
        assertEquals(1, records("action").size());

        ZAagentManager.setMode(3, host);
        reply = "{\"success\":true}";
        manager.report(FileUtil.getAllLog());
        assertEquals(2, requests.size());
        assertEquals(0, records("action").size());
    }

    @Test
    public void modeAndHostChooseServer() {
        // A null or blank host leaves the mode to pick the base URL: 1 picks debug, 2 picks uat, 3
        // picks production.
        ZAagentManager.setMode(1, null);
        assertEquals("http://debug.statistics.example/cust/device/collect", Constant.getUploadDeviceInfo());
        ZAagentManager.setMode(2, " ");
        assertEquals("https://mobile-uat.statistics.example/cust/behaviors/collect", Constant.getUploadUserAction());
        ZAagentManager.setMode(3, "");
        assertEquals("https://mobile.statistics.example/cust/netreq/collect", Constant.getUploadRequestInfo());
        ZAagentManager.setMode(1, "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/cust/netreq/collect", Constant.getUploadRequestInfo());
    }

    @Test
    public void schedulePeriodFollowsPolicy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);

        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT, 0);
        ZAagentManager.onResume(activity);
        assertEquals(1000, nextTickIn());

        // Neither a null policy with 6 nor INTERVA with 90 moves the period off 60000 ms.
        ZAagentManager.setUploadPolicy(null, 6);
        ZAagentManager.onResume(activity);
        assertEquals(60000, nextTickIn());
        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_INTERVA, 90);
        ZAagentManager.onResume(activity);
        assertEquals(60000, nextTickIn());

        // BATCH waits 5 × 60000 = 300000 ms on mobile and 60000 ms on Wi-Fi.
        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_BATCH, 0);
        setActiveNetwork(connected(ConnectivityManager.TYPE_MOBILE));
        ZAagentManager.onResume(activity);
        assertEquals(5 * 60000, nextTickIn());
        setActiveNetwork(connected(ConnectivityManager.TYPE_WIFI));
        ZAagentManager.onResume(activity);
        assertEquals(60000, nextTickIn());

        // After onPause no tick is pending, so nextTickIn() reports -1.
        ZAagentManager.onPause(activity);
        assertEquals(-1, nextTickIn());
    }

    @Test
    public void screenAndConnectivityDriveSchedule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZAagentManager.initialize(context, 1);
        ZAagentManager.setUploadPolicy(ZAagentManager.UploadPolicy.UPLOAD_POLICY_WIFI_ONLY, 0);
        setActiveNetwork(connected(ConnectivityManager.TYPE_MOBILE));
        ZAagentManager.onResume(activity);

        // Screen off cancels the tick. Screen on reschedules it at the mobile period of WIFI_ONLY,
        // 300000 ms.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(-1, nextTickIn());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(5 * 60000, nextTickIn());
        setActiveNetwork(connected(ConnectivityManager.TYPE_WIFI));
        // A connectivity broadcast rereads the network type, and Wi-Fi drops the period to 60000
        // ms.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(60000, nextTickIn());
    }
}
