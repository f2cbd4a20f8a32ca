/*
 * Base class for the Robolectric tests. Before each test it resets the static fields of Main,
 * pyrc_Config and App, and after each test it closes any Server the test made. Its helpers launch
 * Main as a root or a sub-page, drain the main looper, and read started intents, loaded URLs and
 * drawable ids. They also send touches to views. Server is an HTTP server inside the JVM; the
 * http.proxyHost and http.proxyPort properties route the app's plain-HTTP requests to it while it
 * runs.
 */
package com.example.pyrc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts Main as the launcher does, with the app's static state as a new process has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PyrcTest {

    /**
     * A blank_list link with id=5: the tests expect getValueByName to read both values from it,
     * and share links to swap app. for m.
     */
    static final String SUB_PAGE = "http://app.jobsite.example/job.asp?id=5&target_id=blank_list";
    /**
     * Stays null unless a test creates one; stopServer only closes it when set.
     */
    Server server;

    @Before
    public void newProcess() {
        Main.fm_main = null;
        Main.fm_first = null;
        Main.fm_second = null;
        Main.fm_third = null;
        Main.fm_fourth = null;
        Main.Shuaxin_page = null;
        pyrc_Config.cengnum = 0;
        pyrc_Config.openactivity = 0;
        pyrc_Config.activity_String = null;
        pyrc_Config.login_zhuangtai = 0;
        pyrc_Config.caidan = 0;
        pyrc_Config.dingwei_start = 0;
        pyrc_Config.jingdu = 0;
        pyrc_Config.weidu = 0;
        pyrc_Config.user_temp_id = "";
        pyrc_Config.pic_fenlei = "";
        pyrc_Config.UPDATE_APKNAME = null;
        // activity_control is given a new ActivityControl rather than null, unlike most of the
        // reset fields.
        pyrc_Config.activity_control = new ActivityControl();
        App.clearActivity();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    static Main start() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), Main.class));
    }

    /** A sub-page, as a target_id=blank_list link opens it. */
    static Main open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Main main = launch(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("bundle", bundle));
        // Marks the sub-page as not the task root, since it is started on top of the root page.
        shadowOf(main).setIsTaskRoot(false);
        return main;
    }

    /** Starts Main; the storage permission request it makes at start is left unanswered. */
    static Main launch(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // Draining the looper runs work posted during setup. Clearing the started activities then
        // drops any intents from the launch, so nextStarted() only returns what the test itself
        // causes.
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's own threads, running what they post to the main thread. */
    static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Uses a wall-clock deadline because the awaited work runs on real threads. Each pass
        // sleeps 20 ms, then idles the main looper so what those threads posted runs before the
        // condition is checked again; with 8000 ms the wait fails after about 8 s.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    static Intent nextStarted() {
        // Idles first so activities started from posted work are recorded; returns null when
        // nothing was started.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Main.JsObject bridge(Main main) {
        // Fails with ClassCastException if the object registered under "login_jstojava" is not a
        // Main.JsObject.
        return (Main.JsObject) shadowOf(Main.mWebView).getJavascriptInterface("login_jstojava");
    }

    static SharedPreferences account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
    }

    static String url(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x 10 whose down time and event time are both now; idle() then
        // runs whatever the handlers posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        idle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        // Down then up at the same point, which is enough to fire click listeners.
        touch(view, MotionEvent.ACTION_UP, 10);
    }

    static int icon(ImageView view) {
        // Compares icons by the resource id the current drawable was created from, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The site's pages and replies, served on this machine: the JVM's HTTP proxy setting points there. */
    static class Server {
        final HttpServer http;
        final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
        final List<String> requests = new CopyOnWriteArrayList<String>();

        Server() throws IOException {
            // Port 0 lets the system choose a free port, which is then published as the proxy
            // port.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                String uri = exchange.getRequestURI().toString();
                requests.add(exchange.getRequestMethod() + " " + uri + " " + read(exchange.getRequestBody()));
                byte[] body = null;
                // Keys are matched as substrings of the URI; if several match, the last one
                // iterated wins, and ConcurrentHashMap fixes no order, so keys should not overlap.
                for (Map.Entry<String, byte[]> reply : replies.entrySet()) {
                    if (uri.contains(reply.getKey())) {
                        body = reply.getValue();
                    }
                }
                // No match gives a 404 with no body. An empty body gives 200 with length -1, which
                // HttpServer sends with no body. Otherwise the exact byte length is used.
                exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body == null || body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            });
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        }

        /**
         * Replaces any reply for the same path; returns this so replies can be chained.
         */
        Server reply(String path, String body) {
            replies.put(path, body.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        boolean asked(String part) {
            for (String request : requests) {
                if (request.contains(part)) {
                    return true;
                }
            }
            return false;
        }

        void close() {
            // The proxy properties are cleared so later code does not send requests to a stopped
            // port; stop(0) returns without waiting for exchanges to finish.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            http.stop(0);
        }

        static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
