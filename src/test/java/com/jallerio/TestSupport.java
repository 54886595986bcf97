package com.jallerio;

import android.os.Looper;

import com.jallerio.utlis.Constant;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test support: the app's HTTP server stand-in on Constant.HOST:8080, and waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a server where the app's SERVER_URL points (Constant.HOST, port 8080), answering through the dispatcher. */
    public static MockWebServer server(Dispatcher dispatcher) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName(Constant.HOST), 8080);
        return server;
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 15 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
