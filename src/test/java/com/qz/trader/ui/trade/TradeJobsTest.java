package com.qz.trader.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.qz.trader.QzStandIn;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.InstrumentDetailTest;
import com.qz.trader.ui.quotation.InstrumentSearchActivity;
import com.sfit.ctp.info.DeviceInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class TradeJobsTest {
    static final String POSITION = "{\"symbol\":\"rb2501\",\"exchange\":\"SHFE\",\"direction\":\"long\",\"position\":3,\"ydPosition\":1,"
            + "\"frozen\":0,\"ydFrozen\":0,\"tdFrozen\":0,\"price\":3500,\"settlementPrice\":3512,\"openPrice\":3500,\"positionProfit\":360,\"closeProfit\":100,"
            + "\"margin\":10000,\"commission\":5}";
    static final String WORKING = "{\"orderID\":\"101\",\"status\":\"pending\",\"statusMsg\":\"未成交\",\"direction\":\"long\",\"offset\":\"open\","
            + "\"exchange\":\"SHFE\",\"symbol\":\"rb2501\",\"price\":3490,\"totalVolume\":2,\"tradedVolume\":0,\"orderTime\":\"21:01:00\","
            + "\"frontID\":1,\"sessionID\":2,\"frozenMargin\":700,\"frozenCommission\":2}";
    static final String FILLED = "{\"orderID\":\"100\",\"status\":\"filled\",\"statusMsg\":\"全部成交\",\"direction\":\"long\",\"offset\":\"open\","
            + "\"exchange\":\"SHFE\",\"symbol\":\"rb2501\",\"price\":3500,\"totalVolume\":3,\"tradedVolume\":3,\"orderTime\":\"21:00:00\","
            + "\"tradeTime\":\"21:00:00\",\"frontID\":1,\"sessionID\":2}";
    private MockWebServer server;
    private QzStandIn quotes, trade;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    volatile String subKey;
    volatile boolean billFirst;
    volatile String loginError;
    volatile String allOrders = WORKING + "," + FILLED, workingOrders = WORKING, refusedOffset;

    @Before
    public void setUp() throws Exception {
        TestSupport.newEventBus();
        QuoServerManager.getInstance().destroy();
        InstrumentDetailTest.HTTP.clear();
        quotes = new QzStandIn(5701, 5702);
        quotes.handler = r -> r.method.equals("subscribeLocal")
                ? QzStandIn.list(true, JSON.parseObject("{\"rb2501\":" + InstrumentDetailTest.TICK + "}")) : QzStandIn.list(true);
        trade = new QzStandIn(5711, 5712);
        trade.handler = r -> {
            switch (r.method) {
                case "tdConnect":
                    subKey = r.args.getString(4);
                    if (loginError != null) {
                        later(() -> trade.publish("eError." + subKey, JSON.parseObject(loginError)));
                        return QzStandIn.list(true, "AUTH1");
                    }
                    later(() -> {
                        for (int code : billFirst ? new int[]{10000, 10003, 10006, 10010} : new int[]{10000, 10003, 10006, 10009}) pubLog(code);
                        if (billFirst) trade.publish("eSettlementInfo." + subKey, JSON.parseObject("{\"content\":\"结算单 2024-01-03\"}"));
                    });
                    return QzStandIn.list(true, "AUTH1");
                case "qryPosition":
                case "settlementInfoConfirm":
                    later(() -> {
                        trade.publish("eLogin." + subKey, JSON.parseObject("{\"tradingDay\":20240104,\"subkey\":\"" + subKey + "\"}"));
                        pubLog(10007);
                        pubLog(10008);
                    });
                    return QzStandIn.list(true);
                case "qryAccountRegister":
                    later(() -> trade.publish("eBankAccount." + subKey, JSON.parseObject("{\"bankAccount\":\"6222001234\",\"currencyID\":\"CNY\","
                            + "\"bankID\":\"1\",\"bankBranchID\":\"0000\",\"brokerBranchID\":\"\",\"brokerID\":\"9999\",\"accountID\":\"880001\"}")));
                    return QzStandIn.list(true);
                case "bankToFuture":
                    later(() -> trade.publish("eBankToFuture." + subKey, JSON.parseObject("{\"errorID\":0,\"tradeAmount\":500}")));
                    return QzStandIn.list(true);
                case "qryCFMMCTradingAccountToken":
                    later(() -> trade.publish("eCFMMCToken." + subKey, JSON.parseObject("{\"companyID\":\"0001\",\"userid\":\"880001\",\"keyid\":\"5\",\"password\":\"tok\"}")));
                    return QzStandIn.list(true);
                case "qrySettlement":
                    later(() -> {
                        trade.publish("eSettlementInfo." + subKey, JSON.parseObject("{\"content\":\"交易结算单 \"}"));
                        trade.publish("eSettlementInfo." + subKey, JSON.parseObject("{\"content\":\"客户权益 105000\"}"));
                    });
                    return QzStandIn.list(true);
                case "updateUserPassword":
                    later(() -> pubLog(10012));
                    return QzStandIn.list(true);
                case "qryAccount":
                    later(() -> trade.publish("eAccount." + subKey, JSON.parseObject("{\"preBalance\":100000,\"deposit\":5000,\"balance\":105000,"
                            + "\"available\":90000,\"positionProfit\":360,\"margin\":10000,\"commission\":5}")));
                    return QzStandIn.list(true);
                case "getAllPositions":
                    return QzStandIn.list(true, JSON.parseArray("[" + POSITION + "]"));
                case "getAllOrders":
                    return QzStandIn.list(true, JSON.parseArray("[" + allOrders + "]"));
                case "getAllWorkingOrders":
                    return QzStandIn.list(true, JSON.parseArray("[" + workingOrders + "]"));
                case "sendOrder":
                    return QzStandIn.list(!r.args.getJSONObject(0).getString("offset").equals(refusedOffset), "order");
                default:
                    return QzStandIn.list(true);
            }
        };
        server = InstrumentDetailTest.quoteServer(quotes, "/v2/quote/broker",
                "[{\"id\":\"7\",\"name\":\"测试期货\",\"brokerID\":\"9999\",\"pubAddress\":\"" + trade.pub + "\",\"reqAddress\":\"" + trade.req + "\"}]");
        QuoServerManager.getInstance().init();
        InstrumentManager.getInstance().init(); // as the app's main screen does
        TestSupport.until(() -> InstrumentManager.getInstance().findInstrument("SHFE", "rb2501") != null);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        TradeManager.getInstance().destroy();
        QuoServerManager.getInstance().destroy();
        trade.close();
        quotes.close();
        server.shutdown();
    }

    private void later(Runnable r) {
        new Thread(() -> {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }).start();
    }

    private void pubLog(int code) {
        trade.publish("ePubLog." + subKey, JSON.parseObject("{\"logCode\":" + code + ",\"logContent\":\"step " + code + "\",\"subkey\":\"" + subKey + "\"}"));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        TestSupport.until(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Detail page tab 4 while logged out → trade login → company picked → account and password submitted. */
    private TradeLoginActivity submitLogin() throws Exception {
        InstrumentDetailActivity.startActivity(RuntimeEnvironment.getApplication(), InstrumentDetailTest.rb(), 4);
        InstrumentDetailActivity detail = start(InstrumentDetailActivity.class, next());
        Intent toLogin = shadowOf(detail).getNextStartedActivity();
        assertEquals(TradeLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        TradeLoginActivity login = start(TradeLoginActivity.class, toLogin);
        login.findViewById(R.id.select_exchange).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectExchangeActivity select = start(SelectExchangeActivity.class, pick);
        tapRow(select.findViewById(R.id.list), 0);
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("测试期货", ((TextView) login.findViewById(R.id.account_company)).getText().toString());
        ((EditText) login.findViewById(R.id.user_account)).setText("880001");
        ((EditText) login.findViewById(R.id.passwrod)).setText("pw123");
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the login to finish and opens the trade page (detail tab 4) it starts. */
    private InstrumentDetailActivity tradePage(TradeLoginActivity login) throws Exception {
        TestSupport.until(login::isFinishing);
        Intent toTrade = shadowOf(login).getNextStartedActivity();
        assertEquals(4, toTrade.getIntExtra("tab", 0));
        return start(InstrumentDetailActivity.class, toTrade);
    }

    private InstrumentDetailActivity login() throws Exception {
        return tradePage(submitLogin());
    }

    private View page(InstrumentDetailActivity detail) {
        return detail.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private static View popupKey(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void confirm(int positiveId) {
        ShadowDialog.getLatestDialog().findViewById(positiveId).performClick();
    }

    private List<JSONObject> orders(int count) throws Exception {
        TestSupport.until(() -> count(trade, "sendOrder") >= count);
        List<JSONObject> list = new ArrayList<>();
        for (QzStandIn.Request r : trade.requests) if (r.method.equals("sendOrder")) list.add(r.args.getJSONObject(0));
        return list;
    }

    private static int count(QzStandIn s, String method) {
        int n = 0;
        for (QzStandIn.Request r : s.requests) if (r.method.equals(method)) n++;
        return n;
    }

    private static String order(JSONObject o) {
        return o.getString("direction") + " " + o.getString("offset") + " " + o.getLong("volume") + "@" + o.getDouble("price");
    }

    /** The row of the list in the trade page's current tab that shows this text. */
    private static View row(View page, String text) throws Exception {
        TestSupport.until(() -> rowOf(page, text) != null);
        return rowOf(page, text);
    }

    private static View rowOf(View page, String text) {
        RecyclerView list = find(page.findViewById(R.id.tab_content), RecyclerView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) if (TradeUi.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the trade page's drawer and taps its menu entry at this position. */
    static void menu(View page, int position) throws Exception {
        page.findViewById(R.id.btn_open_menu).performClick();
        RecyclerView menus = page.findViewById(R.id.trade_menus);
        TestSupport.until(() -> menus.findViewHolderForAdapterPosition(position) != null);
        menus.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void ctpLoginSendsDeviceInfoAndOpensTradePage() throws Exception {
        InstrumentDetailActivity detail = login();
        QzStandIn.Request connect = trade.last("tdConnect");
        assertEquals("CTP", connect.args.getString(0));
        assertEquals("880001", connect.args.getString(1));
        assertEquals("pw123", connect.args.getString(2));
        byte[] info = DeviceInfoManager.getCollectInfo(RuntimeEnvironment.getApplication());
        assertTrue(connect.args.getString(3).endsWith("," + info[info.length - 1] + "|" + info.length));
        assertTrue(TradeManager.getInstance().isLogin());
        assertEquals("AUTH1", TradeManager.getInstance().getAuthKey());
        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof TradeFragment);
        TestSupport.until(() -> TradeUi.texts(page.getView()).contains("880001"));
    }

    @Test
    public void ctpLoginErrorShowsTheMessageAndStaysLoggedOut() throws Exception {
        loginError = "{\"errorID\":3,\"errorMsg\":\"CTP:不合法的登录\"}";
        TradeLoginActivity login = submitLogin();
        TestSupport.until(() -> TradeUi.toasted("不合法的登录"));
        assertFalse(TradeUi.toasted("CTP:"));
        assertFalse(login.isFinishing());
        assertFalse(TradeManager.getInstance().isLogin());
    }

    @Test
    public void ctpErrorAskingForANewPasswordOpensThePasswordScreen() throws Exception {
        loginError = "{\"errorID\":140,\"errorMsg\":\"CTP:首次登录必须修改密码\"}";
        TradeLoginActivity login = submitLogin();
        Intent[] toPassword = {null};
        TestSupport.until(() -> {
            for (Intent i = next(); i != null && toPassword[0] == null; i = next())
                if (i.getComponent().getClassName().equals(TradePasswordActivity.class.getName())) toPassword[0] = i;
            return toPassword[0] != null;
        });
        assertEquals("AUTH1", toPassword[0].getStringExtra("authKey"));
        assertEquals(trade.req, toPassword[0].getStringExtra("host"));
    }

    @Test
    public void settlementBillConfirmAndMarginMonitorCenter() throws Exception {
        billFirst = true;
        TradeLoginActivity login = submitLogin();
        // the bill waits for confirmation; the CFMMC token pushed meanwhile offers the margin monitor centre
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof MarginMonitorCenterDialog);
        Dialog bill = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BillConfirmationDialog) bill = d;
        assertTrue(TradeUi.texts(bill.getWindow().getDecorView()).contains("结算单 2024-01-03"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        start(MarginMonitorCenterActivity.class, next());
        TestSupport.until(() -> InstrumentDetailTest.HTTP.stream().anyMatch(r -> r.startsWith("/loginByKey.do")));
        assertTrue(InstrumentDetailTest.HTTP.stream().anyMatch(r -> r.equals("/loginByKey.do companyID=0001&userid=880001&keyid=5&passwd=tok")));
        bill.findViewById(R.id.sure).performClick();
        tradePage(login);
        assertEquals("AUTH1", trade.last("settlementInfoConfirm").args.getString(2));
    }

    @Test
    public void placeOrderWithPriceAndLotKeyboards() throws Exception {
        View page = page(login());
        TestSupport.until(() -> TradeUi.texts(page).contains("3513"));
        page.findViewById(R.id.btn_shoushu).performClick();
        popupKey(R.id.btn_2).performClick();
        assertEquals("2", ((TextView) page.findViewById(R.id.hand_count)).getText().toString());
        page.findViewById(R.id.btn_jiawei).performClick();
        popupKey(R.id.price_pd).performClick(); // queue price: buy at the bid
        page.findViewById(R.id.btn_buy).performClick();
        confirm(R.id.trade_dialog_positive);
        JSONObject o = orders(1).get(0);
        assertEquals("long open 2@3511.0", order(o));
        assertEquals("rb2501", o.getString("instrumentid"));
        assertEquals("SHFE", o.getString("exchangeid"));
        assertEquals("AUTH1", trade.last("sendOrder").args.getString(2));
    }

    @Test
    public void quickTradePanelOverTheChartSells() throws Exception {
        InstrumentDetailActivity detail = login();
        View chart = InstrumentDetailTest.tab(detail, 0).getView();
        chart.findViewById(R.id.makeorder).performClick();
        TestSupport.until(() -> detail.findViewById(R.id.layout_trade).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.layout_trade).findViewById(R.id.btn_sell).performClick();
        confirm(R.id.trade_dialog_positive);
        // the lots default to the usable position of the instrument
        assertEquals("short open 3@3511.0", order(orders(1).get(0)));
    }

    @Test
    public void closeSplitsTodayAndYesterdayOnShfeAndReportsARefusedPart() throws Exception {
        refusedOffset = "close yesterday";
        View page = page(login());
        row(page, "螺纹2501");
        page.findViewById(R.id.btn_shoushu).performClick();
        popupKey(R.id.btn_3).performClick();
        page.findViewById(R.id.btn_ping).performClick();
        confirm(R.id.trade_dialog_positive);
        List<JSONObject> sent = orders(2);
        assertEquals("short close today 2", order(sent.get(0)).split("@")[0]);
        assertEquals("short close yesterday 1", order(sent.get(1)).split("@")[0]);
        TestSupport.until(() -> TradeUi.toasted("下单失败"));
    }

    @Test
    public void reversePositionClosesAllAndOpensOpposite() throws Exception {
        View page = page(login());
        TestSupport.until(() -> TradeUi.texts(page).contains("3513"));
        row(page, "螺纹2501").findViewById(R.id.fanshou).performClick();
        confirm(R.id.trade_dialog_positive);
        List<JSONObject> sent = orders(3);
        assertEquals("short close today 2@3300.0", order(sent.get(0)));
        assertEquals("short close yesterday 1@3300.0", order(sent.get(1)));
        assertEquals("short open 3@3300.0", order(sent.get(2)));
    }

    @Test
    public void workingOrderCancelAndModifyPrice() throws Exception {
        View page = page(login());
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        View r = row(page, "3490");
        r.findViewById(R.id.cancel_order).performClick();
        r.findViewById(R.id.cancel_order_sure).performClick();
        TestSupport.until(() -> trade.last("cancelOrder") != null);
        JSONObject cancel = trade.last("cancelOrder").args.getJSONObject(0);
        assertEquals("101", cancel.getString("orderid"));
        assertEquals(1, cancel.getIntValue("frontid"));
        assertEquals(2, cancel.getIntValue("sessionid"));
        r.findViewById(R.id.modify_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.price)).setText("3495");
        dialog.findViewById(R.id.sure).performClick();
        TestSupport.until(() -> count(trade, "cancelOrder") == 2);
        assertEquals("long open 2@3495.0", order(orders(1).get(0)));
    }

    @Test
    public void modifyPartlyFilledOrderResendsTheRestAndReportsARefusal() throws Exception {
        workingOrders = WORKING.replace("\"tradedVolume\":0", "\"tradedVolume\":1");
        refusedOffset = "open";
        View page = page(login());
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        row(page, "3490").findViewById(R.id.modify_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.price)).setText("3495");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("long open 1@3495.0", order(orders(1).get(0)));
        TestSupport.until(() -> TradeUi.toasted("改价失败"));
    }

    @Test
    public void ordersTabListsAllAndFillsTabOnlyTradedOnes() throws Exception {
        View page = page(login());
        TabLayout tabs = page.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        row(page, "3490");
        row(page, "3500");
        tabs.getTabAt(3).select();
        row(page, "3500");
        assertNull(rowOf(page, "3490"));
    }

    @Test
    public void rejectedAndUnknownOrdersAreNotShownAsFilled() throws Exception {
        allOrders = WORKING.replace("pending", "rejected") + "," + FILLED.replace("\"filled\"", "\"unknown\"");
        View page = page(login());
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(2).select();
        assertTrue(TradeUi.texts(row(page, "3490")).contains("废单"));
        assertTrue(TradeUi.texts(row(page, "3500")).contains("未知"));
    }

    @Test
    public void nextTradeLoginOffersTheSavedAccount() throws Exception {
        login();
        TradeLoginActivity again = start(TradeLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), TradeLoginActivity.class));
        assertEquals("测试期货", ((TextView) again.findViewById(R.id.account_company)).getText().toString());
        assertEquals("880001", ((TextView) again.findViewById(R.id.user_account)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.passwrod)).getText().toString()); // password not saved
        again.findViewById(R.id.account_company).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.company_list);
        tapRow(list, 1); // history row first, then the companies
        assertEquals("880001", TradeUi.texts(list.getChildAt(0)).split("\\|")[1]);
        assertEquals("", ((TextView) again.findViewById(R.id.user_account)).getText().toString());
    }

    @Test
    public void fundsDetailShowsEquityAvailableAndUsage() throws Exception {
        View page = page(login());
        row(page, "螺纹2501");
        TestSupport.until(() -> TradeUi.texts(page.findViewById(R.id.layout_account)).contains("105455"));
        page.findViewById(R.id.layout_account).performClick();
        FundsDetailActivity funds = start(FundsDetailActivity.class, next());
        String shown = TradeUi.texts(funds.findViewById(R.id.list));
        // equity 100000 + 5000 deposit + 360 position profit + 100 close profit - 5 commission;
        // available: minus 10000 margin, 700 frozen margin, 2 frozen commission
        assertTrue(shown, shown.contains("105455.00") && shown.contains("94753.00") && shown.contains("10.15%"));
    }

    @Test
    public void bankToFutureTransfer() throws Exception {
        View page = page(login());
        TestSupport.until(() -> !TradeManager.getInstance().getBankAccounts().isEmpty());
        menu(page, 2);
        NewBankTransferActivity bank = start(NewBankTransferActivity.class, next());
        assertEquals("6222001234", ((TextView) bank.findViewById(R.id.bank_account)).getText().toString());
        ((EditText) bank.findViewById(R.id.amount)).setText("500");
        bank.findViewById(R.id.transfer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bank_password)).setText("111111");
        ((EditText) dialog.findViewById(R.id.fund_password)).setText("222222");
        dialog.findViewById(R.id.sure).performClick();
        TestSupport.until(() -> TradeUi.toasted("转账成功"));
        JSONObject sent = trade.last("bankToFuture").args.getJSONObject(0);
        assertEquals(500.0, sent.getDoubleValue("TradeAmount"), 0.001);
        assertEquals("6222001234", sent.getString("BankAccount"));
        assertEquals("111111", sent.getString("BankPassWord"));
        assertEquals("222222", sent.getString("Password"));
    }

    @Test
    public void historyBillShowsSettlementChunks() throws Exception {
        View page = page(login());
        menu(page, 4);
        TradeBillActivity bill = start(TradeBillActivity.class, next());
        TestSupport.until(() -> TradeUi.texts(bill.findViewById(R.id.webview)).contains("交易结算单 客户权益 105000"));
        assertEquals("", trade.last("qrySettlement").args.getString(1));
    }

    @Test
    public void passwordChangeThenLogout() throws Exception {
        InstrumentDetailActivity detail = login();
        View page = page(detail);
        menu(page, 5);
        Intent toPassword = shadowOf(detail).getNextStartedActivityForResult().intent;
        TradePasswordActivity pw = start(TradePasswordActivity.class, toPassword);
        ((EditText) pw.findViewById(R.id.org_password)).setText("pw123");
        ((EditText) pw.findViewById(R.id.new_password)).setText("pw456");
        ((EditText) pw.findViewById(R.id.new_password2)).setText("pw456");
        pw.findViewById(R.id.modify).performClick();
        TestSupport.until(pw::isFinishing);
        QzStandIn.Request update = trade.last("updateUserPassword");
        assertEquals("pw456", update.args.getString(1));
        assertEquals("pw123", update.args.getString(2));
        assertEquals("AUTH1", update.args.getString(4));
        // the trade page logs out after a changed password
        shadowOf(detail).receiveResult(toPassword, Activity.RESULT_OK, null);
        TestSupport.until(() -> !TradeManager.getInstance().isLogin());
        assertEquals("AUTH1", trade.last("tdExit").args.getString(1));
    }

    @Test
    public void logoutFromTheMenuLeavesTheTradePage() throws Exception {
        InstrumentDetailActivity detail = login();
        menu(page(detail), 6);
        confirm(R.id.trade_dialog_positive);
        TestSupport.until(() -> !TradeManager.getInstance().isLogin());
        assertEquals("AUTH1", trade.last("tdExit").args.getString(1));
        TestSupport.until(() -> !(detail.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TradeFragment));
        assertEquals(0, InstrumentDetailTest.tabs(detail).getSelectedTabPosition());
    }

    @Test
    public void pickAnotherContractThroughSearch() throws Exception {
        InstrumentDetailActivity detail = login();
        page(detail).findViewById(R.id.select_instrument).performClick();
        Intent toSearch = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertTrue(toSearch.getBooleanExtra("select", false));
        InstrumentSearchActivity search = start(InstrumentSearchActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.search)).setText("hut");
        tapRow(search.findViewById(R.id.list), 0);
        shadowOf(detail).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("cu2502", detail.getInstrumentId());
        assertEquals("沪铜2502", ((TextView) page(detail).findViewById(R.id.instrument_name)).getText().toString());
        TestSupport.until(() -> quotes.requests.stream().anyMatch(r -> r.method.equals("subscribeLocal") && r.args.contains("cu2502")));
        // the pick is kept as search history
        InstrumentSearchActivity again = start(InstrumentSearchActivity.class, toSearch);
        assertTrue(TradeUi.texts(again.findViewById(R.id.list)).contains("沪铜2502"));
    }
}
