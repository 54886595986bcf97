package com.jallerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeStandIn;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.wight.KChartsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contract detail screen: minute chart, K-line periods, previous-day tick and the live ZMQ quote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuotationDetailsTest {
    private static final String BARS = "[[\"2019-08-01 09:05:00\",\"3000\",\"3010\",\"2995\",\"3005\",\"120\"],"
            + "[\"2019-08-01 09:10:00\",\"3005\",\"3020\",\"3001\",\"3018\",\"90\"]]";
    private final Routes routes = new Routes();
    private TradeStandIn md;
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("jsonStrToMap",
                "{\"rb1910\":{\"ExpireDate\":\"20191015\"},\"SR909\":{\"ExpireDate\":\"20190915\"},\"IF1909\":{\"ExpireDate\":\"20190920\"}}").commit();
        TradingUnitBean.Data rb = new TradingUnitBean.Data();
        rb.setVariety("RB");
        rb.setAlias("螺纹");
        rb.setUnit("吨");
        TradingUnitBean.getInstance().setData(new ArrayList<>(Arrays.asList(rb)));
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(
                QuotesTest.contract("rb1910", "螺纹1910", "SHFE", 1), QuotesTest.contract("SR909", "白糖909", "CZCE", 1))));
        SearchBean.getInstance().setDataBeanList(new ArrayList<DataBean>());
        routes.on("GET /v1/quote/minute/", "{\"success\":true,\"data\":[]}")
                .on("GET /futures/api/json.php/", BARS)
                .on("GET /v1/quote/last-day-tick/", "{\"success\":true,\"data\":{\"openInterest\":\"11500\",\"volume\":\"700\"}}")
                .on("GET /v1/property/portfolio", "{\"success\":true,\"data\":[]}")
                .on("GET /v1/trader/ship", "{\"success\":true,\"data\":[]}").start();
        md = new TradeStandIn("s1");
        // a new process has no earlier test's screens among the network listeners
        NetBroadcastReceiver.mListeners.clear();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
        md.close();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private Activity open(String id, String name, String exchange) {
        return Robolectric.buildActivity(QuotationsDetailsActivity.class, intent(id, name, exchange)).setup().get();
    }

    private static Intent intent(String id, String name, String exchange) {
        DataBean row = QuotesTest.bean(id, name, exchange, 0);
        row.setPreSettlementPrice(3000f);
        return new Intent(RuntimeEnvironment.getApplication(), QuotationsDetailsActivity.class)
                .putExtra("InstrumentID", id).putExtra("InstrumentName", name).putExtra("ExchangeId", exchange)
                .putExtra("PreSettlementPrice", 3000f).putExtra("SettlementPrice", 0.0).putExtra("DataBean", row);
    }

    @Test
    public void detailShowsChartsPreviousDayAndLiveQuote() throws Exception {
        ActivityController<QuotationsDetailsActivity> screen = Robolectric.buildActivity(QuotationsDetailsActivity.class,
                intent("rb1910", "螺纹1910", "SHFE")).setup();
        Activity a = screen.get();
        View root = a.getWindow().getDecorView();
        routes.until("GET /v1/quote/minute/SHFE/rb1910?access-token=tok");
        for (String period : new String[]{"5m", "15m", "30m", "60m"}) {
            routes.until("GET /futures/api/json.php/IndexService.getInnerFuturesMiniKLine" + period + "?symbol=rb1910");
        }
        routes.until("GET /futures/api/json.php/IndexService.getInnerFuturesDailyKLine?symbol=rb1910");
        // RB trades at night until 23:00: its minute axis is the one with that session
        TestSupport.until(() -> root.findViewById(R.id.lin_ttf).getVisibility() == View.VISIBLE);
        TestSupport.until(() -> {
            for (KChartsView k : charts(root, new ArrayList<>())) {
                if (((List<?>) ReflectionHelpers.getField(k, "mOHLCData")).size() != 2) return false;
            }
            return true;
        });
        TestSupport.until(() -> md.requests("subscribeLocal").size() == 1);
        assertEquals("rb1910", md.requests("subscribeLocal").get(0).args.getString(0));
        TextView last = QuotesTest.feed(md, root, "eTick.rb1910", 3050.0, "3050.0");
        assertNotNull(last);
        assertEquals("500", ((TextView) a.findViewById(R.id.tv_yes_openInterest)).getText().toString());
        // a price step after a price mode is picked starts from the quote, also the second time
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.lin_pd_price).performClick();
            a.findViewById(R.id.bt_reduce_price).performClick();
            assertTrue(((TextView) a.findViewById(R.id.et_price)).getText().toString().matches("[1-9][0-9.]*"));
        }
        // leaving the screen ends its receive thread, with no more ticks coming
        Thread receive = ReflectionHelpers.getField(a, "mdThread");
        screen.pause().stop().destroy();
        receive.join(5000);
        assertFalse(receive.isAlive());
    }

    @Test
    public void kLinesUseTheExchangeSymbolAndService() throws Exception {
        open("SR909", "白糖909", "CZCE");
        routes.until("GET /futures/api/json.php/IndexService.getInnerFuturesMiniKLine5m?symbol=SR2909");
        routes.until("GET /futures/api/json.php/IndexService.getInnerFuturesDailyKLine?symbol=SR2909");
        routes.until("GET /v1/quote/minute/CZCE/SR909");
        open("IF1909", "IF1909", "CFFEX");
        routes.until("GET /futures/api/json.php/CffexFuturesService.getCffexFuturesMiniKLine15m?symbol=IF1909");
        routes.until("GET /futures/api/json.php/CffexFuturesService.getCffexFuturesDailyKLine?symbol=IF1909");
    }

    @Test
    public void addAndRemoveWatchlistFromDetail() throws Exception {
        routes.on("POST /v1/property/portfolio", "{\"success\":true,\"data\":8}").on("DELETE /v1/property/portfolio/8", "{\"success\":true,\"data\":0}");
        Activity a = open("rb1910", "螺纹1910", "SHFE");
        TextView toggle = a.findViewById(R.id.bt_jia_jian);
        a.findViewById(R.id.lin_add).performClick();
        TestSupport.until(() -> "—".equals(toggle.getText().toString()));
        String post = routes.request("POST /v1/property/portfolio?access-token=tok");
        assertTrue(post, post.contains("\"instrument_id\":\"rb1910\"") && post.contains("\"expire_date\":\"20191015\""));
        assertEquals(8, AddOptionalListBean.getInstance().getDataBeanList().get(0).getId());
        SearchBean.getInstance().getDataBeanList().add(QuotesTest.bean("rb1910", "螺纹1910", "SHFE", 8));
        a.findViewById(R.id.lin_add).performClick();
        TestSupport.until(() -> "+".equals(toggle.getText().toString()));
        assertNotNull(routes.request("DELETE /v1/property/portfolio/8?access-token=tok"));
        assertEquals(1, AddOptionalListBean.getInstance().getDataBeanList().get(0).getIsAdd());
    }

    @Test
    public void networkChangeResubscribesAndOffersTradingLogin() throws Exception {
        Activity a = open("rb1910", "螺纹1910", "SHFE");
        TestSupport.until(() -> subscribes("rb1910") == 1);
        new NetBroadcastReceiver().onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the chart pages' progress dialogs came first
        TestSupport.until(() -> !uncaught.isEmpty() || ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        assertEquals("[]", uncaught.toString());
        assertEquals(2, subscribes("rb1910"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineDetailSaysSo() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // created only: shown, the offline chart pages fail on their snackbar
        Robolectric.buildActivity(QuotationsDetailsActivity.class, intent("rb1910", "螺纹1910", "SHFE")).create();
        TestSupport.until(() -> subscribes("rb1910") == 1);
        TestSupport.until(() -> ShadowToast.shownToastCount() == 2 || !uncaught.isEmpty());
        assertEquals("[]", uncaught.toString());
        assertEquals("网络错误,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** Subscriptions of the contract; an earlier test's screens may still subscribe theirs. */
    private long subscribes(String id) {
        return md.requests("subscribeLocal").stream().filter(r -> id.equals(r.args.getString(0))).count();
    }

    private static List<KChartsView> charts(View v, List<KChartsView> out) {
        if (v instanceof KChartsView) out.add((KChartsView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) charts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
