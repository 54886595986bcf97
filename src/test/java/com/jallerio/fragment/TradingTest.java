package com.jallerio.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeStandIn;
import com.jallerio.TradeUi;
import com.jallerio.activity.MainActivity;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.MD5;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.jallerio.TradeStandIn.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trading tab (TradingFragments in MainActivity) against the ZMQ trade and quote stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {
    private static final String INSTRUMENTS = instruments("rb2110", "SHFE", "rb2001", "SHFE", "m1909", "DCE", "m2001", "DCE",
            "SR909", "CZCE", "SR001", "CZCE", "IF1909", "CFFEX", "IF1910", "CFFEX");
    private static int run;
    private MockWebServer http;
    private TradeStandIn zmq;
    private MainActivity main;
    private View root;
    private String sub;

    @Before
    public void setUp() throws Exception {
        http = TestSupport.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/v1/quote/instrument")) return ok(INSTRUMENTS);
                if (path.startsWith("/v1/quote/main-instrument")) return ok("{\"SHFE\":{},\"DCE\":{},\"CZCE\":{},\"CFFEX\":{}}");
                return ok("[]");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString("Token", "tok", app);
        PrefUtils.putInt("User_id", 7, app);
        TradingUnitBean.Data rb = new TradingUnitBean.Data();
        rb.setVariety("RB");
        rb.setAlias("螺纹");
        rb.setUnit_count(10);
        TradingUnitBean.getInstance().setData(Collections.singletonList(rb));
        sub = "s" + (++run) + "x" + System.nanoTime();
        zmq = new TradeStandIn(sub)
                .push("qryPosition", "ePosition." + sub, map("symbol", "rb2110", "direction", "long", "position", 3, "ydPosition", 2,
                        "frozen", 0, "price", 35000.0, "openPrice", 35000.0, "positionProfit", 0.0))
                .push("qryAccount", "eAccount." + sub, map("available", 80000.0, "balance", 100000.0, "preBalance", 100000.0,
                        "margin", 20000.0, "commission", 0.0, "closeProfit", 0.0));
    }

    @After
    public void tearDown() throws Exception {
        zmq.close();
        http.shutdown();
    }

    /** The instrument table as the quote server sends it: two contracts for each exchange. */
    private static String instruments(String... idExchange) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < idExchange.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(idExchange[i]).append("\":{\"InstrumentID\":\"").append(idExchange[i])
                    .append("\",\"ExchangeID\":\"").append(idExchange[i + 1]).append("\",\"PriceTick\":1.0,\"VolumeMultiple\":10,\"ExpireDate\":\"20211015\"}");
        }
        return sb.append('}').toString();
    }

    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"success\":true,\"data\":" + data + "}");
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    /** Opens the trading tab, whose login dialog shows by itself, and logs in (account type 0 live, 1 SimNow). */
    private Dialog openAndLogin(int type) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.trader_layout).performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof TradingFragments) root = f.getView();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.iv_select).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, type);
        ((EditText) login.findViewById(R.id.accountEditText)).setText("10001");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("pw");
        login.findViewById(R.id.bt_td_login).performClick();
        TestSupport.until(() -> !zmq.requests("getStatus").isEmpty());
        return login;
    }

    private Dialog loggedIn() throws Exception {
        Dialog login = openAndLogin(1);
        TestSupport.until(() -> "100000.00".equals(text(R.id.tv_quanyi).getText().toString())
                && ((ListView) root.findViewById(R.id.lv_futures)).getAdapter().getCount() == 1);
        return login;
    }

    /** Publishes a tick for rb2110 until the quick-trade prices follow it. */
    private void tick(final int viewId, final String shown) throws Exception {
        TestSupport.until(() -> {
            zmq.publish(TradeStandIn.MD, "eTick.rb2110", map("lastPrice", 3500.0, "bidPrice1", 3500.0, "askPrice1", 3501.0,
                    "bidVolume1", 5, "askVolume1", 6, "upperLimit", 3800.0, "lowerLimit", 3200.0));
            return shown.equals(text(viewId).getText().toString());
        });
    }

    private static JSONObject order(TradeStandIn.Request r) {
        return r.args.getJSONObject(0);
    }

    @Test
    public void logsInToTheSimAccountAndShowsAccountPositionsOrdersAndFills() throws Exception {
        zmq.push("qryOrder", "eOrder." + sub, map("status", "filled", "statusMsg", "全部成交", "symbol", "rb2110", "direction", "short", "totalVolume", 1,
                "price", "3480.0", "orderTime", "09:20:00", "offset", "close today"));
        zmq.push("qryTrade", "eTrade." + sub, map("symbol", "rb2110", "direction", "long", "volume", 1, "price", 3490.0,
                "tradeTime", "09:30:00", "offset", "open"));
        loggedIn();
        assertEquals(Arrays.asList("CTP", "10001", "pw", "9999", "tcp://180.168.146.187:10001", MD5.md5("tok7")),
                zmq.requests("tdConnect").get(0).args.subList(0, 6));
        assertEquals(TradeStandIn.SIM, zmq.requests("tdConnect").get(0).endpoint);
        assertEquals("10001(仿真)", text(R.id.tv_title).getText().toString());
        assertEquals("80000.00", text(R.id.tv_keyong).getText().toString());
        assertEquals(1, PrefUtils.getInt("login_state", 0, main));
        View row = TradeUi.row((ListView) root.findViewById(R.id.lv_futures), 0);
        assertEquals("rb2110", ((TextView) row.findViewById(R.id.tv_id_futures)).getText().toString());
        assertEquals("3500.00", ((TextView) row.findViewById(R.id.tv_avg_price)).getText().toString());

        TestSupport.until(() -> !zmq.requests("qryAccount").isEmpty());
        root.findViewById(R.id.rb_chengjiao).performClick();
        TestSupport.until(() -> ((ListView) root.findViewById(R.id.rv_ranking)).getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("CTP", "key-" + sub), zmq.requests("qryTrade").get(0).args);
        root.findViewById(R.id.rb_weituo).performClick();
        TestSupport.until(() -> ((ListView) root.findViewById(R.id.lv_weituo)).getAdapter().getCount() == 1);
    }

    @Test
    public void comingBackToTheTabReloadsTheOpenSession() throws Exception {
        loggedIn();
        main.findViewById(R.id.home_layout).performClick();
        TestSupport.until(() -> "--".equals(text(R.id.tv_quanyi).getText().toString())
                && ((ListView) root.findViewById(R.id.lv_futures)).getAdapter().getCount() == 0);
        main.findViewById(R.id.trader_layout).performClick();
        TestSupport.until(() -> "100000.00".equals(text(R.id.tv_quanyi).getText().toString())
                && ((ListView) root.findViewById(R.id.lv_futures)).getAdapter().getCount() == 1);
        assertEquals(2, zmq.requests("qryPosition").size());
        assertEquals(1, zmq.requests("tdConnect").size());
        assertEquals("10001(仿真)", text(R.id.tv_title).getText().toString());
    }

    @Test
    public void aRefusedLiveLoginSaysSoAndQueriesNothing() throws Exception {
        zmq.on("getStatus", Arrays.asList(true, map("loginStatus", false, "connectionStatus", true, "subkey", sub, "sessionID", "1")));
        openAndLogin(0);
        TestSupport.until(() -> TradeUi.toasted("登录失败"));
        assertEquals(TradeStandIn.LIVE, zmq.requests("tdConnect").get(0).endpoint);
        assertEquals("0155", zmq.requests("tdConnect").get(0).args.getString(3));
        assertEquals(0, PrefUtils.getInt("login_state", 0, main));
        assertTrue(zmq.requests("qryPosition").isEmpty());
    }

    @Test
    public void picksAContractAndBuysAtTheOverPrice() throws Exception {
        loggedIn();
        TestSupport.until(() -> !zmq.requests("qryAccount").isEmpty());
        root.findViewById(R.id.iv_search_instcode).performClick();
        TestSupport.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity contracts = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        TestSupport.under(main);
        ((EditText) contracts.findViewById(R.id.filter_edit)).setText("rb");
        RecyclerView list = contracts.findViewById(R.id.rv_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if ("rb2110".equals(((TextView) item.findViewById(R.id.tv_inst_code)).getText().toString())) item.performClick();
        }
        TestSupport.back(main);
        TestSupport.until(() -> "螺纹2110".equals(text(R.id.tv_inst_code).getText().toString()));
        tick(R.id.tv_fast_buy_price, "3502.0");

        String now = DateUtils.getTime();
        zmq.push("sendOrder", "eOrder." + sub, map("status", "filled", "statusMsg", "全部成交", "symbol", "rb2110", "price", 3502.0,
                "direction", "long", "totalVolume", 1, "orderTime", now, "offset", "open"));
        root.findViewById(R.id.lin_fast_buy).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> !zmq.requests("sendOrder").isEmpty());
        JSONObject o = order(zmq.requests("sendOrder").get(0));
        assertEquals("rb2110", o.getString("instrumentid"));
        assertEquals("SHFE", o.getString("exchangeid"));
        assertEquals("long", o.getString("direction"));
        assertEquals("open", o.getString("offset"));
        assertEquals(3502.0, o.getDoubleValue("price"), 0);
        assertEquals(1, o.getIntValue("volume"));
        assertEquals("key-" + sub, o.getString("authkey"));
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2110,买开仓,3502.0,1手"));
        TestSupport.until(() -> zmq.requests("qryAccount").size() >= 2);
        // the fill is handled once: one position query after the login's
        assertEquals(2, zmq.requests("qryPosition").size());
    }

    @Test
    public void closesAHoldingYesterdayLotsFirstButNoMoreThanHeld() throws Exception {
        loggedIn();
        TestSupport.until(() -> !zmq.requests("qryAccount").isEmpty());
        TradeUi.row((ListView) root.findViewById(R.id.lv_futures), 0).findViewById(R.id.lin_futures).performClick();
        assertEquals("3", ((EditText) root.findViewById(R.id.et_num)).getText().toString());
        tick(R.id.tv_pingcang, "3499.0");
        ((EditText) root.findViewById(R.id.et_num)).setText("4");
        root.findViewById(R.id.lin_fast_ping).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> TradeUi.toasted("仓位不足,无法进行平仓"));
        assertTrue(zmq.requests("sendOrder").isEmpty());
        ((EditText) root.findViewById(R.id.et_num)).setText("3");
        root.findViewById(R.id.lin_fast_ping).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> zmq.requests("sendOrder").size() == 2);
        List<TradeStandIn.Request> orders = zmq.requests("sendOrder");
        assertEquals("close yesterday", order(orders.get(0)).getString("offset"));
        assertEquals(2, order(orders.get(0)).getIntValue("volume"));
        assertEquals("close today", order(orders.get(1)).getString("offset"));
        assertEquals(1, order(orders.get(1)).getIntValue("volume"));
        for (TradeStandIn.Request r : orders) {
            assertEquals("short", order(r).getString("direction"));
            assertEquals(3499.0, order(r).getDoubleValue("price"), 0);
            assertEquals("10001", order(r).getString("account"));
        }
    }

    @Test
    public void listsWorkingOrdersAndCancelsOne() throws Exception {
        Map<String, Object> pending = map("status", "pending", "statusMsg", "未成交", "symbol", "rb2110", "exchange", "SHFE",
                "price", 3400.0, "direction", "long", "offset", "open", "totalVolume", 2, "tradedVolume", 0, "orderTime", "09:01:02",
                "localID", "L1", "orderID", "O1", "vtOrderID", "CTP.O1", "frontID", 1, "sessionID", 9);
        zmq.push("qryOrder", "eOrder." + sub, pending);
        Map<String, Object> cancelled = map();
        cancelled.putAll(pending);
        cancelled.put("status", "cancelled");
        cancelled.put("statusMsg", "已撤单");
        zmq.push("cancelOrder", "eOrder." + sub, cancelled);
        loggedIn();
        TestSupport.until(() -> !zmq.requests("qryAccount").isEmpty());
        root.findViewById(R.id.rb_guadan).performClick();
        final ListView agents = (ListView) root.findViewById(R.id.lv_agent);
        TestSupport.until(() -> agents.getAdapter().getCount() == 1);
        View row = TradeUi.row(agents, 0);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.findViewById(R.id.lin_agent_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> agents.getAdapter().getCount() == 0);
        JSONObject c = order(zmq.requests("cancelOrder").get(0));
        assertEquals("O1", c.getString("orderid"));
        assertEquals(9, c.getIntValue("sessionid"));
        assertEquals(1, c.getIntValue("frontid"));
        assertTrue(TradeUi.toasted("撤单成功 (rb2110,买开仓,3400.0,2手"));
    }

    @Test
    public void logsOutAndAsksToLogInAgain() throws Exception {
        final Dialog first = loggedIn();
        root.findViewById(R.id.lin_loginout).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        assertEquals(Arrays.asList("CTP", "key-" + sub), zmq.requests("tdExit").get(0).args);
        assertEquals("--", text(R.id.tv_quanyi).getText().toString());
        assertEquals(0, ((ListView) root.findViewById(R.id.lv_futures)).getAdapter().getCount());
    }
}
