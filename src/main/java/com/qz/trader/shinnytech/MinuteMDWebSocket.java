package com.qz.trader.shinnytech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarovo.lib.util.L;
import com.qz.trader.shinnytech.data.DataManager;
import com.qz.trader.shinnytech.event.EventMDMinuteUpdate;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Minute-data client of the market-data WebSocket (DIFF messages): set_chart asks for the minute
 * bars of one trading day of an instrument, each rtn_data reply is merged into DataManager,
 * announced with EventMDMinuteUpdate and answered with peek_message for the next one. A closed
 * socket is opened again by the next sendSetChart.
 */
public class MinuteMDWebSocket {
    private static final String TAG = "MinuteMDWebSocket";
    private static final String CHART_ID = "qz_minute_chart";
    private static final long MINUTE_NS = 60000000000L;
    private static final long DAY_NS = 86400000000000L;

    private final String mUrl;
    private WebSocketClient mClient;
    private boolean mOpen = false;
    private String mChartInstrument;

    public MinuteMDWebSocket(String url) {
        mUrl = url;
    }

    public synchronized void sendSetChart(String id) {
        if (mChartInstrument != null && !mChartInstrument.equals(id)) {
            DataManager.getInstance().clearMinuteData(mChartInstrument);
        }
        mChartInstrument = id;
        if (mOpen) {
            sendChart();
        } else {
            connect();
        }
    }

    private void connect() {
        if (mClient != null) {
            return;
        }
        try {
            mClient = new WebSocketClient(new URI(mUrl), new Draft_17()) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    synchronized (MinuteMDWebSocket.this) {
                        mOpen = true;
                        if (mChartInstrument != null) {
                            sendChart();
                        }
                    }
                }

                @Override
                public void onMessage(String message) {
                    handleMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    onDisconnected();
                }

                @Override
                public void onError(Exception ex) {
                    L.e(TAG, "socket error", ex);
                }
            };
            mClient.connect();
        } catch (Exception e) {
            L.e(TAG, "connect " + mUrl, e);
            mClient = null;
        }
    }

    private synchronized void onDisconnected() {
        mOpen = false;
        mClient = null;
    }

    private void sendChart() {
        JSONObject chart = new JSONObject();
        chart.put("aid", "set_chart");
        chart.put("chart_id", CHART_ID);
        chart.put("ins_list", mChartInstrument);
        chart.put("duration", MINUTE_NS);
        chart.put("trading_day_start", 0);
        chart.put("trading_day_count", DAY_NS);
        send(chart.toJSONString());
        sendPeek();
    }

    private void sendPeek() {
        send("{\"aid\":\"peek_message\"}");
    }

    private synchronized void send(String text) {
        if (mClient != null && mOpen) {
            try {
                mClient.send(text);
            } catch (Exception e) {
                L.e(TAG, "send", e);
            }
        }
    }

    private void handleMessage(String message) {
        try {
            JSONObject object = JSON.parseObject(message);
            if (!"rtn_data".equals(object.getString("aid"))) {
                return;
            }
            JSONArray diffs = object.getJSONArray("data");
            if (diffs != null) {
                for (int i = 0; i < diffs.size(); i++) {
                    JSONObject diff = diffs.getJSONObject(i);
                    if (diff != null) {
                        DataManager.getInstance().mergeData(diff);
                    }
                }
            }
            EventBus.getDefault().post(new EventMDMinuteUpdate());
        } catch (Exception e) {
            L.e(TAG, "bad message", e);
        }
        sendPeek();
    }
}
