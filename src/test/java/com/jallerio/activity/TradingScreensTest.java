package com.jallerio.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeStandIn;
import com.jallerio.TradeUi;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.util.MD5;

import java.util.ArrayList;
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

/** The trading screens outside the trading tab: password change, broker binding, order lists and quick trade. */
@RunWith(RobolectricTestRunner.class)
public class TradingScreensTest {
    private static int run;
    private final List<String> calls = new ArrayList<>();
    private String shipReply = "{\"success\":true,\"data\":true}";
    private MockWebServer http;
    private TradeStandIn zmq;
    private Application app;
    private String sub;

    @Before
    public void setUp() throws Exception {
        http = TestSupport.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (calls) {
                    calls.add(request.getMethod() + " " + path.replaceAll("\\?.*", "") + " " + request.getBody().readUtf8());
                }
                if (path.startsWith("/v1/trader/ship?") && request.getMethod().equals("GET")) {
                    return new MockResponse().setBody("{\"success\":true,\"data\":[{\"id\":1,\"account_id\":\"888001\",\"active\":1,\"is_main\":1},"
                            + "{\"id\":2,\"account_id\":\"888002\",\"active\":1,\"is_main\":0},{\"id\":3,\"account_id\":\"888009\",\"active\":0,\"is_main\":0}]}");
                }
                if (path.startsWith("/v1/trader/ship?")) return new MockResponse().setBody(shipReply);
                return new MockResponse().setBody("{\"success\":true,\"data\":true}");
            }
        });
        app = RuntimeEnvironment.getApplication();
        PrefUtils.putString("Token", "tok", app);
        PrefUtils.putInt("User_id", 7, app);
        sub = "t" + (++run) + "x" + System.nanoTime();
        zmq = new TradeStandIn(sub);
    }

    @After
    public void tearDown() throws Exception {
        zmq.close();
        http.shutdown();
    }

    private boolean called(String prefix) {
        synchronized (calls) {
            for (String c : calls) if (c.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The state a SimNow trade login leaves: account, its key, the subscription key and the running push listener. */
    private void simLoggedIn(String account) {
        PrefUtils.putString("isshipan_or_fangzhen", "SimNow_CTP(仿真)", app);
        PrefUtils.putString("accounts", account, app);
        PrefUtils.putString(account, "key-" + sub, app);
        PrefUtils.putString("subkey", sub, app);
        new Subscribe(MyApp.getInstance().initFangZhengSubZMQ(), sub, new MessagePack(), app).getSubscribe();
    }

    private static Map<String, Object> pendingOrder(String status) {
        return map("status", status, "statusMsg", "未成交", "symbol", "rb2110", "exchange", "SHFE", "price", 3400.0,
                "direction", "short", "offset", "open", "totalVolume", 2, "tradedVolume", 0, "orderTime", "09:01:02",
                "localID", "L7", "orderID", "O7", "vtOrderID", "CTP.O7", "frontID", 1, "sessionID", 9);
    }

    @Test
    public void changesTheTradingPasswordOnlyWhenBothNewOnesMatch() throws Exception {
        simLoggedIn("10001");
        zmq.push("updateUserPassword", "eUpdate." + sub, map("result", "ok"));
        Activity a = Robolectric.buildActivity(TradingChangePwActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText_oldpassword)).setText("old1");
        ((EditText) a.findViewById(R.id.editText_newspassword)).setText("new2");
        ((EditText) a.findViewById(R.id.editText_determinepasswrod)).setText("new3");
        a.findViewById(R.id.iv_select).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        a.findViewById(R.id.button_save).performClick();
        assertTrue(TradeUi.toasted("两次新密码不一致"));

        ((EditText) a.findViewById(R.id.editText_determinepasswrod)).setText("new2");
        a.findViewById(R.id.button_save).performClick();
        TestSupport.until(() -> TradeUi.toasted("密码修改成功"));
        assertEquals(1, zmq.requests("updateUserPassword").size());
        assertEquals(TradeStandIn.SIM, zmq.requests("updateUserPassword").get(0).endpoint);
        assertEquals(Arrays.asList("CTP", "new2", "old1"), zmq.requests("updateUserPassword").get(0).args);
    }

    @Test
    public void listsBoundAccountsAndMakesOneTheMainAccount() throws Exception {
        Activity a = Robolectric.buildActivity(FirmBindingActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.lv_firm_bind);
        TestSupport.until(() -> list.getAdapter().getCount() == 3);
        View second = TradeUi.row(list, 1);
        assertEquals("888002", ((TextView) second.findViewById(R.id.tv_account_id)).getText().toString());
        second.findViewById(R.id.cardview).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> called("POST /v1/trader/main-setting/2"));
        TestSupport.until(() -> {
            synchronized (calls) {
                return Collections.frequency(calls, "GET /v1/trader/ship ") == 2;
            }
        });
    }

    @Test
    public void bindsALiveAccountAfterTheTradeServerAcceptsIt() throws Exception {
        ActivityController<AddAccountActivity> screen = Robolectric.buildActivity(AddAccountActivity.class).setup();
        Activity a = screen.get();
        a.findViewById(R.id.iv_broken_id).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        ((EditText) a.findViewById(R.id.et_account)).setText("888003");
        ((EditText) a.findViewById(R.id.et_password)).setText("pw");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.bt_firm_binding).performClick();
        TestSupport.until(() -> called("POST /v1/trader/account-check/888003"));
        TestSupport.until(() -> TradeUi.toasted("账号绑定成功"));
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("CTP", "888003", "pw", "0155", "tcp://203.0.113.3:41205", MD5.md5("tok7")),
                zmq.requests("tdConnect").get(0).args.subList(0, 6));
        assertEquals(TradeStandIn.LIVE, zmq.requests("tdConnect").get(0).endpoint);
        String form;
        synchronized (calls) {
            form = calls.get(0);
            for (String c : calls) if (c.startsWith("POST /v1/trader/ship ")) form = c;
        }
        assertTrue(form, form.contains("broken_id=0155") && form.contains("account_id=888003") && form.contains("is_main=1"));
        // once the screen is gone, its account subscription ends at the next push
        Thread subscription = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "subscribe"), "subscribeThread");
        screen.pause().stop().destroy();
        TestSupport.until(() -> {
            zmq.publish(TradeStandIn.LIVE, "eAccount." + sub, map("balance", 1.0));
            return !subscription.isAlive();
        });
    }

    @Test
    public void anAccountBoundBeforeIsRefused() throws Exception {
        shipReply = "{\"success\":false,\"data\":{\"name\":\"Bad\",\"message\":\"This account is exist.\",\"code\":0,\"status\":422}}";
        Activity a = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        a.findViewById(R.id.iv_broken_id).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        ((EditText) a.findViewById(R.id.et_account)).setText("888001");
        ((EditText) a.findViewById(R.id.et_password)).setText("pw");
        a.findViewById(R.id.bt_firm_binding).performClick();
        TestSupport.until(() -> TradeUi.toasted("该账号已被绑定"));
        assertTrue(!called("POST /v1/trader/account-check"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void orderListCancelsTheCheckedOrders() throws Exception {
        PrefUtils.putString("isshipan_or_fangzhen", "中财期货—华东区(仿真盘)", app);
        PrefUtils.putString("accounts", sub, app);
        PrefUtils.putString(sub, "key-" + sub, app);
        zmq.push("qryOrder", "eOrder." + sub, pendingOrder("pending"));
        Activity a = Robolectric.buildActivity(AgentActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.lv_agent);
        TestSupport.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.root_layout).getVisibility());
        a.findViewById(R.id.tv_cancellations).performClick();
        a.findViewById(R.id.tv_select).performClick();
        a.findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> !zmq.requests("cancelOrder").isEmpty());
        JSONObject c = zmq.requests("cancelOrder").get(0).args.getJSONObject(0);
        assertEquals("O7", c.getString("orderid"));
        assertEquals("key-" + sub, c.getString("authkey"));
        assertEquals(9, c.getIntValue("sessionid"));
    }

    @Test
    public void workingOrdersScreenCancelsAnOrder() throws Exception {
        simLoggedIn("10002");
        zmq.push("qryOrder", "eOrder." + sub, pendingOrder("pending"));
        Map<String, Object> cancelled = pendingOrder("cancelled");
        cancelled.put("statusMsg", "已撤单");
        zmq.push("cancelOrder", "eOrder." + sub, cancelled);
        Activity a = Robolectric.buildActivity(AgentActivitys.class).setup().get();
        final ListView list = a.findViewById(R.id.lv_agent);
        TestSupport.until(() -> list.getAdapter().getCount() == 2);
        View row = TradeUi.row(list, 1);
        assertEquals("卖开", ((TextView) row.findViewById(R.id.tv_dynamic)).getText().toString());
        row.findViewById(R.id.lin_agent_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> list.getAdapter().getCount() == 1);
        assertTrue(TradeUi.toasted("撤单成功 (rb2110,卖开仓,3400.0,2手"));
        assertEquals("O7", zmq.requests("cancelOrder").get(0).args.getJSONObject(0).getString("orderid"));
        boolean refreshed = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) refreshed |= "refresh_data".equals(i.getAction());
        assertTrue(refreshed);
    }

    @Test
    public void quickTradeShowsHoldingsAndBuysThePickedContract() throws Exception {
        TradingUnitBean.Data rb = new TradingUnitBean.Data();
        rb.setVariety("RB");
        rb.setUnit_count(10);
        TradingUnitBean.getInstance().setData(Collections.singletonList(rb));
        AddOptionalBean ag = new AddOptionalBean();
        ag.setInstrumentID("ag2112");
        ag.setExchangeID("SHFE");
        ag.setPriceTick(1.0);
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(Collections.singletonList(ag)));
        simLoggedIn("10003");
        zmq.push("qryPosition", "ePosition." + sub, map("symbol", "rb2110", "direction", "short", "position", 2, "ydPosition", 0,
                "frozen", 1, "price", 35000.0, "openPrice", 35000.0, "positionProfit", -20.0));
        zmq.push("sendOrder", "eOrder." + sub, map("status", "filled", "statusMsg", "全部成交", "symbol", "ag2112", "price", 4100.0,
                "direction", "long", "totalVolume", 2, "orderTime", DateUtils.getTime(), "offset", "open"));
        Activity a = Robolectric.buildActivity(FastTradingActivitys.class).setup().get();
        final ListView list = a.findViewById(R.id.rv_futures);
        TestSupport.until(() -> list.getAdapter().getCount() == 2);
        View row = TradeUi.row(list, 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_available_futures)).getText().toString());
        assertEquals("3500.00", ((TextView) row.findViewById(R.id.tv_avg_price)).getText().toString());

        app.sendBroadcast(new Intent("FastTrading").putExtra("inst_code", "ag2112").putExtra("inst_name", "白银2112").putExtra("exchange_id", "SHFE"));
        TestSupport.until(() -> "ag2112".equals(((TextView) a.findViewById(R.id.tv_inst_code)).getText().toString()));
        ((EditText) a.findViewById(R.id.et_price)).setText("");   // an emptied price is refused, not a crash
        a.findViewById(R.id.lin_fast_buy).performClick();
        ((EditText) a.findViewById(R.id.et_price)).setText("4100");
        ((EditText) a.findViewById(R.id.et_num)).setText("2");
        a.findViewById(R.id.lin_fast_buy).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> !zmq.requests("sendOrder").isEmpty());
        JSONObject o = zmq.requests("sendOrder").get(0).args.getJSONObject(0);
        assertEquals("ag2112", o.getString("instrumentid"));
        assertEquals("SHFE", o.getString("exchangeid"));
        assertEquals("long", o.getString("direction"));
        assertEquals(4100.0, o.getDoubleValue("price"), 0);
        assertEquals(2, o.getIntValue("volume"));
        assertEquals("10003", o.getString("account"));
        TestSupport.until(() -> TradeUi.toasted("交易成功 (ag2112,买开仓,4100.0,2手"));
        TestSupport.until(() -> zmq.requests("qryPosition").size() == 2);
    }
}
