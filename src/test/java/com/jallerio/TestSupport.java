package com.jallerio;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jallerio.activity.LoginActivity;
import com.jallerio.activity.MainActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.wight.Subscribe;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test support: the app's HTTP server stand-in on Constant.HOST:8080, waiting on the main looper, and the
 * program run from its start (against the stand-in backend of stubs/standin, which the test starts).
 */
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

    /** Runs the main looper (its clock no faster than the wall clock the servers keep) until the condition holds; fails after 15 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * A new process's event bus for the next test: Robolectric empties the main looper between tests, so a bus kept
     * from the last one can wait for ever on its main-thread message that is gone, and deliver no MAIN event again.
     */
    public static void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Ends the trading subscriptions of an earlier test's screens, as a new process has none: their threads would read
     * this test's pushes (their sockets reconnect to the new stand-in) and tell them again.
     */
    public static void endSubscriptions() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof Subscribe.SubscribeThread) ReflectionHelpers.setField(thread, "flag", false);
        }
    }

    /** The seeded user of the stand-in backend (stubs/standin/seed.json). */
    public static final String USER = "13800138000", PASSWORD = "123456";

    /** From the launcher as a new user: Welcome, the guide swiped to its last page and its start button; the login screen. */
    public static LoginActivity toLogin() throws Exception {
        Activity guide = Launch.launch("");
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.bt_guide_start).performClick();
        return (LoginActivity) Launch.follow(guide);
    }

    /** From the launcher: the guide, then the login screen filled in and its login button; the main screen. */
    public static MainActivity login(String user, String password) throws Exception {
        LoginActivity login = toLogin();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return (MainActivity) next(login);
    }

    /** The activity goes under the screen it started: paused and stopped, as the activity manager does. */
    public static void under(Activity activity) {
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
    }

    /** Back on the activity from the screen over it: restarted, started and resumed, as the activity manager does. */
    public static void back(Activity activity) {
        Instrumentation host = new Instrumentation();
        host.callActivityOnRestart(activity);
        host.callActivityOnStart(activity);
        host.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another, then starts that one as the activity manager would and returns it. */
    public static Activity next(Activity from) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Launch.start(shadowOf(from).getNextStartedActivity());
    }
}
