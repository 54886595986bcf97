/*
 * Stand-in backend (not the app's code): com.qz.trader's minute-chart WebSocket (ws://HOST:8080/t/md/front/mobile,
 * the DIFF messages of MinuteMDWebSocket). set_chart names the instrument ("EXCHANGE.instrument"); each peek_message
 * is answered with an rtn_data diff of today's minute bars from the price generator (klines.{ins}.60000000000.data.
 * {bar id}: datetime in ns, open, close, volume, close_oi) as soon as something differs from what the client already
 * has (the current minute moves about every second), or with an empty rtn_data after a while.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class MinuteChart {
    static final String PATH = "/t/md/front/mobile";
    static final String MINUTE = "60000000000";
    /** A peek with nothing new is answered (with no data) after this long. */
    static final long QUIET_MILLIS = 10000;

    private MinuteChart() {
    }

    static void register(StandIn s) {
        final List<Chart> charts = new CopyOnWriteArrayList<>();
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in minute chart");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(() -> {
            for (Chart c : charts) {
                try {
                    c.answer();
                } catch (RuntimeException e) {
                    // a failing chart must not stop the timer (a scheduled task that throws runs no more)
                    e.printStackTrace();
                }
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
        s.onStop(() -> {
            timer.shutdownNow();
            timer.awaitTermination(2, TimeUnit.SECONDS);
        });
        s.http.socket(PATH, req -> new Chart(s.market, charts));
    }

    /** One client connection: its chart and the bars it already has. */
    static final class Chart extends WebSocketListener {
        private final Market market;
        private final List<Chart> charts;
        private WebSocket socket;
        /** The chart's instrument as the client names it ("SHFE.rb2705") and the generator's id ("rb2705"). */
        private String ins, instrument;
        /** What the client has: bar id -> {datetime, open, close, volume, close_oi}. */
        private final Map<Long, JSONObject> sent = new HashMap<>();
        private boolean peeked;
        private long peekedAt;

        Chart(Market market, List<Chart> charts) {
            this.market = market;
            this.charts = charts;
        }

        @Override
        public synchronized void onOpen(WebSocket socket, Response response) {
            this.socket = socket;
            charts.add(this);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JSONObject message;
            try {
                message = JSON.parseObject(text);
            } catch (Exception e) {
                return;
            }
            String aid = message.getString("aid");
            synchronized (this) {
                if ("set_chart".equals(aid)) {
                    String list = message.getString("ins_list");
                    ins = list == null || list.isEmpty() ? null : list.split(",")[0];
                    instrument = ins == null ? null : ins.substring(ins.indexOf('.') + 1);
                    sent.clear();
                } else if ("peek_message".equals(aid)) {
                    peeked = true;
                    peekedAt = System.currentTimeMillis();
                }
            }
            answer();
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            charts.remove(this);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            charts.remove(this);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            charts.remove(this);
        }

        /** Answers a pending peek when the bars differ from what the client has, or when it has waited long enough. */
        synchronized void answer() {
            if (!peeked || socket == null) return;
            JSONObject bars = diff();
            boolean quiet = System.currentTimeMillis() - peekedAt >= QUIET_MILLIS;
            if (bars.isEmpty() && !quiet) return;
            JSONArray data = new JSONArray();
            if (!bars.isEmpty()) {
                JSONObject minute = new JSONObject(true);
                minute.put("data", bars);
                JSONObject durations = new JSONObject(true);
                durations.put(MINUTE, minute);
                JSONObject klines = new JSONObject(true);
                klines.put(ins, durations);
                JSONObject diff = new JSONObject(true);
                diff.put("klines", klines);
                data.add(diff);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("aid", "rtn_data");
            reply.put("data", data);
            peeked = false;
            // deleted bars are sent as null
            socket.send(JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue));
        }

        /** Today's bars that the client lacks or has with other values; bars of an earlier day are deleted (null). */
        private JSONObject diff() {
            JSONObject out = new JSONObject(true);
            if (instrument == null) return out;
            List<double[]> today;
            try {
                today = market.today(instrument);
            } catch (IllegalArgumentException unknown) {
                return out;
            }
            HashSet<Long> ids = new HashSet<>();
            for (double[] b : today) {
                long id = (long) b[0] / 60;
                ids.add(id);
                JSONObject bar = new JSONObject(true);
                bar.put("datetime", (long) b[0] * 1000000000L);
                bar.put("open", b[1]);
                bar.put("close", b[4]);
                bar.put("volume", (long) b[5]);
                bar.put("close_oi", (long) b[6]);
                if (!bar.equals(sent.get(id))) {
                    out.put(String.valueOf(id), bar);
                    sent.put(id, bar);
                }
            }
            for (Long id : new HashSet<>(sent.keySet())) {
                if (!ids.contains(id)) {
                    out.put(String.valueOf(id), null);
                    sent.remove(id);
                }
            }
            return out;
        }
    }
}
