/*
 * Gives every test a fresh SDK and a local HTTP server. Before each test it nulls the SDK
 * singletons, deletes all record files and points the SDK at the new server, which logs each
 * request's path and body and answers with reply. Helpers read saved records back, decode uploaded
 * batches, set the shadowed network and wait for background uploads.
 */
package com.minofen.statisticslib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minofen.statisticslib.core.StatisticSdk;
import com.minofen.statisticslib.core.ZAagentManager;
import com.minofen.statisticslib.core.upload.UploadDeviceInfoManager;
import com.minofen.statisticslib.core.upload.UploadNetworkRequestInfoManager;
import com.minofen.statisticslib.core.upload.UploadUserActionManager;
import com.minofen.statisticslib.presenter.ObserverPresenter;
import com.minofen.statisticslib.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Each test starts from a fresh SDK pointed at a statistics server of its own on 127.0.0.1, with
 * no record files. The singletons are cleared, since Robolectric keeps static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Application context;
    protected HttpServer server;
    /** Requests the server got, as {path, body}. */
    protected final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * A test may change the reply the server sends next; volatile makes the change visible to the
     * server's thread.
     */
    protected volatile String reply = "{\"success\":true}";

    @Before
    public void startFresh() throws Exception {
        for (Class<?> singleton : new Class<?>[]{StatisticSdk.class, UploadDeviceInfoManager.class,
                UploadNetworkRequestInfoManager.class, UploadUserActionManager.class, ObserverPresenter.class}) {
            // Every class listed must keep its instance in a static field named sInstance, or
            // getDeclaredField throws and every test fails.
            Field field = singleton.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Removes the records left by earlier tests, so a test sees only the files it produced.
        for (String path : FileUtil.getAllLog()) {
            FileUtil.deleteFile(path);
        }
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back below to build the SDK's
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String[]{exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the body must be exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ZAagentManager.setMode(3, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Stops the server at once, with no wait for open exchanges.
        server.stop(0);
    }

    protected void setActiveNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    protected static NetworkInfo connected(int type) {
        // A connected, available network of the given ConnectivityManager type, built without a
        // real connection.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /** The saved records whose file names start with the prefix: action, device or network. */
    protected static List<JsonObject> records(String prefix) {
        List<JsonObject> records = new ArrayList<>();
        for (String path : FileUtil.getAllLog()) {
            // Matches the prefix against the file name after the last slash; an empty prefix
            // matches every file.
            if (path.substring(path.lastIndexOf('/') + 1).startsWith(prefix)) {
                records.add(JsonParser.parseString(FileUtil.readFile(path)).getAsJsonObject());
            }
        }
        return records;
    }

    /** The records sent to the path in a JSON array of record texts. */
    protected List<JsonObject> sent(String path) {
        List<JsonObject> records = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                // Each batch body is a JSON array of strings, and each string is a record's own
                // JSON text, so the body is parsed twice.
                JsonArray texts = JsonParser.parseString(request[1]).getAsJsonArray();
                for (JsonElement text : texts) {
                    records.add(JsonParser.parseString(text.getAsString()).getAsJsonObject());
                }
            }
        }
        return records;
    }

    /** Milliseconds to the next task on the main looper, the upload schedule's tick; -1 with none. */
    protected static long nextTickIn() {
        // Running the tasks due now first keeps an already expired tick from counting as the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Robolectric reports zero when no task is queued; otherwise the result is the next task's
        // uptime minus now, so 70000 minus 10000 gives 60000.
        return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 checks 50 ms apart, about 5 s in all.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in 5 s");
    }
}
