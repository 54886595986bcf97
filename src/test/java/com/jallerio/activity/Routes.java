package com.jallerio.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jallerio.TestSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** v1 server stand-in for the community/mail/wallet/trader tests: answers by "METHOD /path" prefix, records requests. */
public class Routes extends Dispatcher {
    private final Map<String, String> replies = new LinkedHashMap<>();
    public final List<String> seen = new ArrayList<>();
    public MockWebServer server;

    public Routes on(String methodAndPath, String json) {
        synchronized (replies) {
            replies.put(methodAndPath, json);
        }
        return this;
    }

    public Routes start() throws Exception {
        server = TestSupport.server(this);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String line = request.getMethod() + " " + request.getPath();
        synchronized (seen) {
            seen.add(line + "\n" + request.getBody().readUtf8());
        }
        String body = "{\"success\":false,\"data\":{\"status\":404,\"message\":\"none\"}}";
        synchronized (replies) {
            for (Map.Entry<String, String> e : replies.entrySet()) {
                if (line.startsWith(e.getKey())) {
                    body = e.getValue();
                    break;
                }
            }
        }
        return new MockResponse().setBody(body).setHeader("Content-Type", "application/json");
    }

    /** The first recorded request (line + body) starting with the prefix, or null. */
    public String request(String prefix) {
        synchronized (seen) {
            for (String s : seen) if (s.startsWith(prefix)) return s;
        }
        return null;
    }

    public void until(String prefix) throws Exception {
        TestSupport.until(() -> request(prefix) != null);
    }

    /** Lets the main looper run layout passes and posted work for a moment. */
    public static void settle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Stores what login stores for a signed-in user. */
    public static void login(Context c) {
        c.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("Token", "tok").putInt("User_id", 7)
                .putString("trader", "[]").putString("Money", "100").putString("Nickname", "我").commit();
    }

    /** The visible TextViews under root whose text equals text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** Waits until a visible TextView shows text and returns it. */
    public static TextView shown(View root, String text) throws Exception {
        try {
            TestSupport.until(() -> !texts(root, text).isEmpty());
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder("not shown: " + text);
            dump(root, "\n", b);
            throw new AssertionError(b.toString());
        }
        return texts(root, text).get(0);
    }

    private static void dump(View v, String indent, StringBuilder b) {
        b.append(indent).append(v.getClass().getSimpleName()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden")
                .append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append("'");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", b);
        }
    }

    /** The list row (direct child of a ListView/RecyclerView) holding the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof AbsListView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a list row the way the list does: item click listener for ListViews, the row's own listener otherwise. */
    public static void tapRow(View v) {
        View row = row(v);
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int pos = list.getPositionForView(row);
            if (list.getOnItemClickListener() != null) {
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        row.performClick();
    }
}
