package com.qz.trader.ui.quotation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.github.zaldavex.kchartlib.chart.KChartView;
import com.qz.trader.QzStandIn;
import com.qz.trader.ui.quotation.chart.KLineEntity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.ui.quotation.model.InstrumentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstrumentDetailTest {
    public static final String TICK = "{\"lastPrice\":\"3512\",\"settlementPrice\":\"3512\",\"preSettlementPrice\":\"3500\",\"highPrice\":\"3530\",\"lowPrice\":\"3490\","
            + "\"askPrice1\":\"3513\",\"bidPrice1\":\"3511\",\"askVolume1\":\"7\",\"bidVolume1\":\"9\",\"openInterest\":\"1200\","
            + "\"preOpenInterest\":\"1000\",\"volume\":\"50\",\"upperLimit\":\"3700\",\"lowerLimit\":\"3300\",\"openPrice\":\"3501\","
            + "\"tradingDay\":\"20240104\",\"date\":\"20240104 10:00:00\"}";
    /** Requests the HTTP stand-in received: path and body. */
    public static final List<String> HTTP = new java.util.concurrent.CopyOnWriteArrayList<>();
    private MockWebServer server;
    private QzStandIn quotes;
    private ActivityController<InstrumentDetailActivity> controller;

    static final String RB = "{\"instrumentID\":\"rb2501\",\"exchangeID\":\"SHFE\",\"exchangeName\":\"上期所\",\"displayName\":\"螺纹2501\","
            + "\"py\":\"lw\",\"pinyin\":\"luowen\",\"priceTick\":\"1\",\"tickType\":\"rb\",\"unitCount\":10}";

    public static InstrumentBean rb() {
        return JSON.parseObject(RB, InstrumentBean.class);
    }

    /** Quote REP/PUB stand-in and the v2 HTTP server (zmq-server, tick-time, K-line feed, CTA, minute WebSocket); extra: path prefix, data. */
    public static MockWebServer quoteServer(QzStandIn quotes, String... extra) throws Exception {
        return TestSupport.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                HTTP.add(path + " " + request.getBody().readUtf8());
                if (path.startsWith("/t/md/front/mobile")) return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        if (text.contains("set_chart") && text.contains("SHFE.rb2501")) {
                            ws.send("{\"aid\":\"rtn_data\",\"data\":[{\"klines\":{\"SHFE.rb2501\":{\"60000000000\":{\"data\":{"
                                    + "\"1\":{\"datetime\":1700000000000000000,\"open\":3500,\"close\":3505,\"volume\":10,\"close_oi\":1100},"
                                    + "\"2\":{\"datetime\":1700000060000000000,\"open\":3505,\"close\":3512,\"volume\":30,\"close_oi\":1200}}}}}}]}");
                        }
                    }
                });
                String data = "null";
                for (int i = 0; i < extra.length; i += 2) if (path.startsWith(extra[i])) data = extra[i + 1];
                if (path.startsWith("/v2/quote/instrument")) {
                    data = "{\"SHFE\":[" + RB + ",{\"instrumentID\":\"cu2502\",\"exchangeID\":\"SHFE\",\"exchangeName\":\"上期所\","
                            + "\"displayName\":\"沪铜2502\",\"py\":\"ht\",\"pinyin\":\"hutong\",\"priceTick\":\"10\",\"tickType\":\"cu\",\"unitCount\":5}]}";
                } else if (path.startsWith("/v2/property/portfolio")) {
                    data = "[]";
                } else if (path.startsWith("/v2/quote/zmq-server")) {
                    data = "{\"normal\":{\"hq\":{\"sub\":\"" + quotes.pub + "\",\"req\":\"" + quotes.req + "\"}}}";
                } else if (path.startsWith("/v2/quote/tick-time")) {
                    data = "{\"rb\":[[[\"x\"]],[[\"21:00\",\"23:00\"],[\"09:00\",\"10:15\"],[\"10:30\",\"11:30\"],[\"13:30\",\"15:00\"]]]}";
                } else if (path.startsWith("/futures/api/json.php/IndexService.getInnerFuturesDailyKLine?symbol=rb2501")) {
                    return new MockResponse().setBody("[[\"2024-01-02\",\"3500\",\"3530\",\"3490\",\"3512\",\"100\"],"
                            + "[\"2024-01-03\",\"3512\",\"3540\",\"3500\",\"3520\",\"120\"]]");
                } else if (path.startsWith("/futures/api/json.php/IndexService.getInnerFuturesMiniKLine5m?symbol=rb2501")) {
                    return new MockResponse().setBody("[[\"2024-01-02 08:05:00\",\"3512\",\"3540\",\"3500\",\"3520\",\"120\"],"
                            + "[\"2024-01-02 08:00:00\",\"3500\",\"3530\",\"3490\",\"3512\",\"100\"]]");   // newest first
                } else if (path.startsWith("/v2/quote/cta-strategy")) {
                    data = "[{\"strategy_name\":\"trend\"}]";
                } else if (path.startsWith("/v2/quote/cta-signal")) {
                    data = "[{\"time\":" + epoch("2024-01-02 08:01:00") + ",\"direction\":\"long\",\"offset\":\"open\",\"price\":3500}]";
                }
                return new MockResponse().setBody("{\"success\":true,\"code\":\"0\",\"message\":\"\",\"data\":" + data + "}");
            }
        });
    }

    static long epoch(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.newEventBus();
        QuoServerManager.getInstance().destroy();
        HTTP.clear();
        quotes = new QzStandIn(5701, 5702);
        quotes.handler = r -> {
            if (r.method.equals("subscribeLocal")) return QzStandIn.list(true, JSON.parseObject("{\"rb2501\":" + TICK + "}"));
            if (r.method.equals("subscribeDetailLocal"))
                return QzStandIn.list(true, QzStandIn.list("{\"time\":\"21:00:01.500\",\"tickType\":\"多开\",\"price\":3511,\"tickColor\":\"Red\",\"volumeDelta\":4,\"openInsterestDelta\":2}"));
            return QzStandIn.list(true);
        };
        server = quoteServer(quotes);
        QuoServerManager.getInstance().init(); // as the module's main screen does before the detail can be opened
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        QuoServerManager.getInstance().destroy();
        quotes.close();
        server.shutdown();
    }

    private InstrumentDetailActivity open(int tab) {
        InstrumentDetailActivity.startActivity(RuntimeEnvironment.getApplication(), rb(), tab);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(InstrumentDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** The detail page's own tab bar (the trade page has a "tabs" of its own). */
    public static TabLayout tabs(InstrumentDetailActivity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.content).getParent();
        for (int i = 0; ; i++) if (root.getChildAt(i).getId() == R.id.tabs) return (TabLayout) root.getChildAt(i);
    }

    /** Taps a tab of the detail page and returns the page shown. */
    public static Fragment tab(InstrumentDetailActivity activity, int index) {
        tabs(activity).getTabAt(index).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    /** A finger's tap at the middle of the view: whatever the window draws on top there gets it. */
    public static void tapAt(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void minuteTabShowsQuoteAndMinuteBars() throws Exception {
        InstrumentDetailActivity activity = open(0);
        Fragment minute = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        TestSupport.until(() -> "3512".equals(text(minute.getView(), R.id.cur_price)));
        assertEquals("3513", text(minute.getView(), R.id.sell_price));
        com.github.zaldavex.kchartlib.minute.MinuteChartView2 chart = minute.getView().findViewById(R.id.chartview);
        TestSupport.until(() -> chart.getPoints().size() == 2);
        assertEquals(3512f, chart.getLastItem().getPrice(), 0.01);
        // a pushed tick updates the page
        TestSupport.until(() -> {
            quotes.publish("eTick.rb2501", JSON.parseObject(TICK.replace("\"3512\"", "\"3520\"")));
            return "3520".equals(text(minute.getView(), R.id.cur_price));
        });
    }

    @Test
    public void klineTabLoadsBarsAddsTodayAndMarksCtaSignals() throws Exception {
        InstrumentDetailActivity activity = open(0);
        Fragment kline = tab(activity, 1);
        assertTrue(kline instanceof KlineFragment);
        KChartView chart = kline.getView().findViewById(R.id.chartview);
        // two daily bars from the feed, then today's bar (trading day 20240104) from the quote
        TestSupport.until(() -> chart.getAdapter().getCount() == 3);
        assertEquals(3512f, ((KLineEntity) chart.getAdapter().getItem(2)).Close, 0.01);
        // narrowed to today's bar, the volume scale still holds its volume averages, which take in the older bars
        KLineEntity today = (KLineEntity) chart.getAdapter().getItem(2);
        int width = (int) (float) ReflectionHelpers.callInstanceMethod(chart, "getPointWidth");
        chart.layout(0, 0, width, chart.getHeight());
        chart.draw(new Canvas(Bitmap.createBitmap(width, chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float top = ReflectionHelpers.callInstanceMethod(chart, "getVolumeY", ClassParameter.from(float.class, today.getMA5Volume()));
        assertTrue(today.getMA5Volume() > today.getVolume() && top >= ((Rect) ReflectionHelpers.getField(chart, "mVolumeRect")).top);
        // the CTA icon in the title row (the period row folds away behind it) offers the strategies
        TestSupport.until(() -> HTTP.stream().anyMatch(r -> r.startsWith("/v2/quote/cta-signal"))); // the strategies are in
        tapAt(kline.getView().findViewById(R.id.kline_cta));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // 5-minute period: the CTA signal at 08:00 marks the first bar ("多开")
        kline.getView().findViewById(R.id.kline_time).performClick();
        kline.getView().findViewById(R.id.time5min).performClick();
        TestSupport.until(() -> chart.getAdapter().getCount() >= 2
                && ((KLineEntity) chart.getAdapter().getItem(0)).getCtaSignal() != null);
        assertEquals("多开", ((KLineEntity) chart.getAdapter().getItem(0)).getCtaSignal().text);
        assertNull(((KLineEntity) chart.getAdapter().getItem(1)).getCtaSignal());
    }

    @Test
    public void pankouTabShowsOrderBookAndTickByTickTrades() throws Exception {
        InstrumentDetailActivity activity = open(0);
        Fragment pankou = tab(activity, 2);
        TestSupport.until(() -> TradeUi.texts(pankou.getView()).contains("3513"));
        pankou.getView().findViewById(R.id.btn_detailtrade).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = pankou.getView().findViewById(R.id.list);
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("subscribeDetailLocal", quotes.last("subscribeDetailLocal").method);
        assertEquals("rb2501", quotes.last("subscribeDetailLocal").args.getString(0));
        TestSupport.until(() -> TradeUi.texts(list).contains("21:00:01"));
        // a pushed tick-by-tick trade is appended
        TestSupport.until(() -> {
            quotes.publish("eDTick.rb2501", JSON.parseObject("{\"time\":\"21:00:02.000\",\"tickType\":\"空平\",\"price\":\"3510\",\"tickColor\":\"Green\",\"volumeDelta\":\"3\",\"openInsterestDelta\":\"-1\"}"));
            return list.getAdapter().getItemCount() >= 2;
        });
        TestSupport.until(() -> TradeUi.texts(list).contains("21:00:02"));
    }
}
