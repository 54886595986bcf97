package com.jallerio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.activity.MainActivity;
import com.jallerio.activity.Routes;
import com.jallerio.bean.SearchBean;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trading from the program's start against the stand-in backend: quotes, the trading tab and the trading screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FromStartTradingTest {
    private StandIn backend;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestSupport.endSubscriptions();
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    /** The trading tab's login dialog, which shows by itself when no trading account is logged in. */
    private Dialog loginDialog() throws Exception {
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof TradingFragments) root = f.getView();
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in to the simulated account with this password. */
    private void tradeLogin(Dialog login, String password) {
        login.findViewById(R.id.iv_select).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 1);
        ((EditText) login.findViewById(R.id.accountEditText)).setText("100001");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.bt_td_login).performClick();
    }

    /** Starts a screen by name, as the activity manager would. */
    private static Activity byName(String name) throws Exception {
        return Launch.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.jallerio.activity." + name));
    }

    /** Another user logs in on the login screen (where logging out leads). */
    private static MainActivity loginAs(String user) throws Exception {
        Activity login = byName("LoginActivity");
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        return (MainActivity) TestSupport.next(login);
    }

    private ListView list(int id) {
        return (ListView) root.findViewById(id);
    }

    /** Logged in from the start, on the trading tab, logged in to the simulated account 100001. */
    private void tradingTab() throws Exception {
        main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        main.findViewById(R.id.trader_layout).performClick();
        tradeLogin(loginDialog(), "123456");
        TestSupport.until(() -> "100001(仿真)".equals(text(R.id.tv_title).getText().toString()));
    }

    /** Picks the contract on the contract screen that the trading tab opens, back on the tab; waits for its live prices. */
    private void pick(String id) throws Exception {
        root.findViewById(R.id.iv_search_instcode).performClick();
        Activity contracts = TestSupport.next(main);
        TestSupport.under(main);
        pickOn(contracts, id);
        TestSupport.back(main);
        TestSupport.until(() -> text(R.id.tv_inst_code).getText().toString().endsWith(id.replaceAll("[^0-9]", ""))
                && text(R.id.tv_fast_buy_price).getText().toString().matches("[1-9][0-9.]*"));
    }

    /** Taps the contract among the contract screen's search results (searching its letters). */
    private static void pickOn(Activity contracts, String id) throws Exception {
        ((EditText) contracts.findViewById(R.id.filter_edit)).setText(id.replaceAll("[0-9]", ""));
        // the results come after the exchange pages, whose lists have the same id
        ViewGroup screen = (ViewGroup) contracts.findViewById(R.id.game_pager).getParent();
        RecyclerView rows = (RecyclerView) screen.getChildAt(screen.indexOfChild(contracts.findViewById(R.id.game_pager)) + 1);
        TestSupport.until(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View item = rows.getChildAt(i);
                if (id.equals(((TextView) item.findViewById(R.id.tv_inst_code)).getText().toString())) return item.performClick();
            }
            return false;
        });
    }

    /** The price shown for the contract in the list of a quote screen, once live. */
    private static double listedPrice(Activity quotes, String id) throws Exception {
        View row = Routes.row(Routes.shown(quotes.getWindow().getDecorView(), id));
        TestSupport.until(() -> ((TextView) row.findViewById(R.id.tv_price)).getText().toString().matches("[1-9][0-9.]*"));
        return Double.parseDouble(((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    /** A whole price this share away from the contract's last price, kept inside its price limits. */
    private int away(String id, double share) {
        com.alibaba.fastjson.JSONObject tick = backend.market.tick(id);
        double price = tick.getDoubleValue("lastPrice") * (1 + share);
        return (int) Math.max(Math.ceil(tick.getDoubleValue("lowerLimit")), Math.min(Math.floor(tick.getDoubleValue("upperLimit")), price));
    }

    /**
     * Taps the button and confirms the order dialog, in the clock's next second: a person's orders come seconds apart,
     * and the order lists tell orders apart by their time, which is to the second.
     */
    private void order(int button) throws Exception {
        long second = System.currentTimeMillis() / 1000;
        TestSupport.until(() -> System.currentTimeMillis() / 1000 > second);
        root.findViewById(button).performClick();
        TradeUi.inDialog("确定").performClick();
    }

    /** The state that 委托 shows in the row of the order with this text (its price or lots). */
    private String orderState(String text) {
        TradeUi.row(list(R.id.lv_weituo), 0);
        View shown = TradeUi.find(list(R.id.lv_weituo), text);
        return shown == null ? "" : ((TextView) Routes.row(shown).findViewById(R.id.tv_baodan_state)).getText().toString();
    }

    @Test
    public void tradesOnTheTradingTab() throws Exception {
        tradingTab();
        pick("rb2705");
        // a buy at the market (the over price) fills at once, told once, and shows in the positions
        ((EditText) root.findViewById(R.id.et_num)).setText("1");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,") && list(R.id.lv_futures).getAdapter().getCount() == 1);
        assertEquals(1, TradeUi.toasts("交易成功 (rb2705,买开仓,"));
        // m2705, picked next: a buy at the market, and a buy limit far under it that stays working
        pick("m2705");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易成功 (m2705,买开仓,"));
        String far = String.valueOf(away("m2705", -0.02));
        ((EditText) root.findViewById(R.id.et_price)).setText(far);
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("委托成功 (m2705,买开仓," + far + ".0,1手"));
        // the working order under 挂单, then all three orders under 委托
        root.findViewById(R.id.rb_guadan).performClick();
        TestSupport.until(() -> list(R.id.lv_agent).getAdapter().getCount() == 1);
        root.findViewById(R.id.rb_weituo).performClick();
        TestSupport.until(() -> list(R.id.lv_weituo).getAdapter().getCount() == 3);
        // cancelling it
        root.findViewById(R.id.rb_guadan).performClick();
        TradeUi.row(list(R.id.lv_agent), 0).findViewById(R.id.lin_agent_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> list(R.id.lv_agent).getAdapter().getCount() == 0 && TradeUi.toasted("撤单成功 (m2705,买开仓," + far));
        root.findViewById(R.id.rb_weituo).performClick();
        TestSupport.until(() -> "已撤单".equals(orderState(far + ".0")));
        // an order the broker refuses (more than the funds allow): told with its reason, and cancelled under 委托
        ((EditText) root.findViewById(R.id.et_num)).setText("1000");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易失败 (m2705,买开仓,") && TradeUi.toasted("1000手,原因:可用资金不足)"));
        TestSupport.until(() -> "已撤单".equals(orderState("1000")));
        // closing the rb2705 position at the market
        root.findViewById(R.id.rb_chicang).performClick();
        TestSupport.until(() -> list(R.id.lv_futures).getAdapter().getCount() == 2);
        TradeUi.row(list(R.id.lv_futures), 0);
        Routes.row(TradeUi.find(list(R.id.lv_futures), "rb2705")).findViewById(R.id.lin_futures).performClick();
        assertEquals("1", ((EditText) root.findViewById(R.id.et_num)).getText().toString());
        ((EditText) root.findViewById(R.id.et_price)).setText(String.valueOf(away("rb2705", -0.01)));
        order(R.id.lin_fast_ping);
        TestSupport.until(() -> TradeUi.toasted("平仓成功 (rb2705,卖平仓,"));
        // the fills and the account
        root.findViewById(R.id.rb_chengjiao).performClick();
        TestSupport.until(() -> ((ListView) root.findViewById(R.id.rv_ranking)).getAdapter().getCount() == 3);
        TestSupport.until(() -> !"1000000.00".equals(text(R.id.tv_quanyi).getText().toString()));
    }

    @Test
    public void refusesAWrongPasswordChangesItLogsOutThenTellsAFillOnce() throws Exception {
        main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        main.findViewById(R.id.trader_layout).performClick();
        Dialog login = loginDialog();
        tradeLogin(login, "wrong" + System.nanoTime() % 1000);
        TestSupport.until(() -> TradeUi.toasted("登录失败"));
        tradeLogin(login, "123456");
        TestSupport.until(() -> "100001(仿真)".equals(text(R.id.tv_title).getText().toString())
                && "1000000.00".equals(text(R.id.tv_quanyi).getText().toString()));
        // a new trading password on the simulated server
        String password = String.valueOf(100000 + System.nanoTime() % 900000);
        root.findViewById(R.id.lin_change_ps).performClick();
        Activity change = TestSupport.next(main);
        ((EditText) change.findViewById(R.id.editText_oldpassword)).setText("123456");
        ((EditText) change.findViewById(R.id.editText_newspassword)).setText(password);
        ((EditText) change.findViewById(R.id.editText_determinepasswrod)).setText(password);
        change.findViewById(R.id.iv_select).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        // a wrong old password gets only the refusal
        ((EditText) change.findViewById(R.id.editText_oldpassword)).setText("654321");
        change.findViewById(R.id.button_save).performClick();
        TestSupport.until(() -> TradeUi.toasted("原口令不匹配"));
        Routes.settle();
        assertFalse(TradeUi.toasted("密码修改成功"));
        ((EditText) change.findViewById(R.id.editText_oldpassword)).setText("123456");
        change.findViewById(R.id.button_save).performClick();
        TestSupport.until(() -> TradeUi.toasted("密码修改成功"));
        change.finish();
        // logging out asks for a login again, where only the new password works
        root.findViewById(R.id.lin_loginout).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        assertEquals("--", text(R.id.tv_quanyi).getText().toString());
        Dialog again = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        tradeLogin(again, "123456");
        TestSupport.until(() -> TradeUi.toasted("登录失败"));
        tradeLogin(again, password);
        TestSupport.until(() -> "1000000.00".equals(text(R.id.tv_quanyi).getText().toString()));
        // after those logins, a fill is told once, queried once, and held at its price with a small floating profit
        pick("rb2705");
        ((EditText) root.findViewById(R.id.et_num)).setText("2");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,") && list(R.id.lv_futures).getAdapter().getCount() == 1
                && !"1000000.00".equals(text(R.id.tv_quanyi).getText().toString()));
        assertEquals(1, TradeUi.toasts("交易成功 (rb2705,买开仓,"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "jiaoyi_success".equals(i.getStringExtra("Subscribe"))).count());
        View held = TradeUi.row(list(R.id.lv_futures), 0);
        double open = Double.parseDouble(((TextView) held.findViewById(R.id.tv_open_price)).getText().toString());
        assertEquals(backend.market.last("rb2705"), open, open * 0.01);
        double profit = Double.parseDouble(((TextView) held.findViewById(R.id.tv_profit_loss_futures)).getText().toString());
        assertTrue(Math.abs(profit) < open * 10 * 2 * 0.01);
    }

    /** Home → 行情 → 上海: the quote list, turned to the SHFE page once its watchlist (loaded a moment later) is there. */
    private Activity shanghaiQuotes() throws Exception {
        main.findViewById(R.id.home_layout).performClick();
        Routes.settle();
        main.getWindow().getDecorView().findViewById(R.id.lin_hangqing).performClick();
        Activity quotes = TestSupport.next(main);
        RecyclerView watchlist = quotes.findViewById(R.id.rv_zixuan);
        TestSupport.until(() -> watchlist.getAdapter() != null || quotes.findViewById(R.id.rv_data).getVisibility() == View.GONE);
        quotes.findViewById(R.id.rb_shanghai).performClick();
        return quotes;
    }

    /** The contract's detail, opened from its row in the quote list once the row shows. */
    private static Activity detail(Activity quotes, String id) throws Exception {
        Routes.row(Routes.shown(quotes.getWindow().getDecorView(), id)).findViewById(R.id.lin_item).performClick();
        return TestSupport.next(quotes);
    }

    @Test
    public void logsInOnAContractDetailAfterAWrongPasswordAndTellsAFillOnce() throws Exception {
        main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        Activity detail = detail(shanghaiQuotes(), "rb2705");
        detail.findViewById(R.id.lin_buy).performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_td_login) != null);
        Dialog login = ShadowDialog.getLatestDialog();
        tradeLogin(login, "wrong" + System.nanoTime() % 1000);
        TestSupport.until(() -> TradeUi.toasted("登录失败"));
        tradeLogin(login, "123456");
        TestSupport.until(() -> TradeUi.toasted("交易服务器登录成功")
                && ((TextView) detail.findViewById(R.id.tv_sell_price)).getText().toString().matches("[1-9][0-9.]*"));
        detail.findViewById(R.id.lin_buy).performClick();
        TestSupport.until(() -> "买多".equals(((TextView) detail.findViewById(R.id.tv_buy_or_sell)).getText().toString()));
        ((EditText) detail.findViewById(R.id.et_num)).setText("1");
        detail.findViewById(R.id.lin_shijia).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,"));
        Thread.sleep(500);   // time for a second handling of the push
        Routes.settle();
        assertEquals(1, TradeUi.toasts("交易成功 (rb2705,买开仓,"));
    }

    @Test
    public void showsLivePricesAndOrdersFromAContractDetail() throws Exception {
        tradingTab();
        // the quote list (home, 行情): the SHFE main contracts with their live prices
        Activity quotes = shanghaiQuotes();
        double listed = listedPrice(quotes, "rb2705");
        assertEquals(backend.market.last("rb2705"), listed, listed * 0.01);
        // its detail, where a buy at the over price fills
        Activity detail = detail(quotes, "rb2705");
        TestSupport.until(() -> "100001(仿真)".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())
                && ((TextView) detail.findViewById(R.id.tv_sell_price)).getText().toString().matches("[1-9][0-9.]*")
                && ((TextView) detail.findViewById(R.id.tv_last_price)).getText().toString().matches("[1-9][0-9.]*"));
        double last = Double.parseDouble(((TextView) detail.findViewById(R.id.tv_last_price)).getText().toString());
        assertEquals(backend.market.last("rb2705"), last, last * 0.01);
        detail.findViewById(R.id.lin_buy).performClick();
        TestSupport.until(() -> "买多".equals(((TextView) detail.findViewById(R.id.tv_buy_or_sell)).getText().toString()));
        String lots = String.valueOf(1 + System.nanoTime() % 3);
        ((EditText) detail.findViewById(R.id.et_num)).setText(lots);
        detail.findViewById(R.id.lin_shijia).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,") && TradeUi.toasted(lots + "手"));
        // added to the watchlist there, it shows with its live price in the watchlists of the two older quote screens,
        // started by name
        detail.findViewById(R.id.lin_add).performClick();
        TestSupport.until(() -> "—".equals(((TextView) detail.findViewById(R.id.bt_jia_jian)).getText().toString())
                && SearchBean.getInstance().getDataBeanList().stream().anyMatch(b -> "rb2705".equals(b.getInstrumentID())));
        detail.finish();
        for (String name : new String[]{"HangQingActivity", "QuotationsActivity"}) {
            Activity older = byName(name);
            double price = listedPrice(older, "rb2705");
            assertEquals(backend.market.last("rb2705"), price, price * 0.01);
            older.finish();
        }
    }

    @Test
    public void runsTheScreensStartedByName() throws Exception {
        tradingTab();
        pick("rb2705");
        ((EditText) root.findViewById(R.id.et_num)).setText("1");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,"));
        int far = away("rb2705", -0.02);
        ((EditText) root.findViewById(R.id.et_price)).setText(String.valueOf(far));
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("委托成功 (rb2705,买开仓," + far + ".0,1手"));
        // the order list (its own names for the account types): the working order, cancelled
        PrefUtils.putString("isshipan_or_fangzhen", "中财期货—华东区(仿真盘)", main);
        Activity agent = byName("AgentActivity");
        ListView agentRows = agent.findViewById(R.id.lv_agent);
        TestSupport.until(() -> agentRows.getAdapter().getCount() == 2);
        agent.findViewById(R.id.tv_cancellations).performClick();
        agent.findViewById(R.id.tv_select).performClick();
        agent.findViewById(R.id.bt_ok).performClick();
        agent.finish();
        PrefUtils.putString("isshipan_or_fangzhen", "SimNow_CTP(仿真)", main);
        // another working order: the working orders screen lists only it (the first one is cancelled), and cancels it
        int second = away("rb2705", -0.025);
        ((EditText) root.findViewById(R.id.et_price)).setText(String.valueOf(second));
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("委托成功 (rb2705,买开仓," + second + ".0,1手"));
        Activity agents = byName("AgentActivitys");
        ListView rows = agents.findViewById(R.id.lv_agent);
        TestSupport.until(() -> rows.getAdapter().getCount() == 2);
        View working = TradeUi.row(rows, 1);
        assertEquals("买开", ((TextView) working.findViewById(R.id.tv_dynamic)).getText().toString());
        working.findViewById(R.id.lin_agent_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> rows.getAdapter().getCount() == 1 && TradeUi.toasted("撤单成功 (rb2705,买开仓," + second));
        agents.finish();
        // quick trading: the holding, and a buy of a picked contract
        Activity fast = byName("FastTradingActivitys");
        ListView held = fast.findViewById(R.id.rv_futures);
        TestSupport.until(() -> held.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) TradeUi.row(held, 1).findViewById(R.id.tv_available_futures)).getText().toString());
        fast.findViewById(R.id.lin_heyue).performClick();
        pickOn(TestSupport.next(fast), "cu2702");
        TestSupport.until(() -> "cu2702".equals(((TextView) fast.findViewById(R.id.tv_inst_code)).getText().toString()));
        String over = String.valueOf(away("cu2702", 0.01) / 10 * 10);
        ((EditText) fast.findViewById(R.id.et_price)).setText(over);
        ((EditText) fast.findViewById(R.id.et_num)).setText("1");
        fast.findViewById(R.id.lin_fast_buy).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> TradeUi.toasted("交易成功 (cu2702,买开仓," + over + ".0,1手"));
        fast.finish();
    }

    @Test
    public void bindsALiveAccountAndFollowsATradersOrder() throws Exception {
        // the user binds his live account (the broker checks it over the binding sockets)
        main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        main.findViewById(R.id.my_layout).performClick();
        Routes.settle();
        main.getWindow().getDecorView().findViewById(R.id.lin_firm_bind).performClick();
        Activity firms = TestSupport.next(main);
        Routes.settle();
        firms.findViewById(R.id.bt_add_account).performClick();
        Activity binding = TestSupport.next(firms);
        binding.findViewById(R.id.iv_broken_id).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        ((EditText) binding.findViewById(R.id.et_account)).setText("100002");
        // each wrong password is told once, by the subscription of its login
        for (int i = 1; i <= 2; i++) {
            ((EditText) binding.findViewById(R.id.et_password)).setText("x" + i);
            binding.findViewById(R.id.bt_firm_binding).performClick();
            int told = i;
            TestSupport.until(() -> TradeUi.toasts("账号验证失败") == told);
        }
        TestSupport.until(() -> TradeUi.toasts("不合法的登录") >= 2);
        Thread.sleep(500);   // time for a second handling of the push
        Routes.settle();
        assertEquals(2, TradeUi.toasts("不合法的登录"));
        ((EditText) binding.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) binding.findViewById(R.id.checkbox)).setChecked(true);
        binding.findViewById(R.id.bt_firm_binding).performClick();
        TestSupport.until(() -> TradeUi.toasted("账号绑定成功"));
        firms.finish();
        // following by hand, 1:1, the trader 日内短线
        main.getWindow().getDecorView().findViewById(R.id.lin_gendan_setting).performClick();
        Activity settings = TestSupport.next(main);
        Routes.shown(settings.getWindow().getDecorView(), "1:1跟单").performClick();
        Routes.shown(settings.getWindow().getDecorView(), "手动跟单").performClick();
        TestSupport.until(() -> PrefUtils.getInt("Follow_Type", 0, main) == 2 && PrefUtils.getInt("Risk", 0, main) == 1);
        settings.finish();
        main.findViewById(R.id.home_layout).performClick();
        Routes.settle();
        main.getWindow().getDecorView().findViewById(R.id.lin_gendan).performClick();
        Activity ranking = TestSupport.next(main);
        View trader = Routes.row(Routes.shown(ranking.getWindow().getDecorView(), "日内短线"));
        TestSupport.until(() -> PrefUtils.getInt("size", 0, main) == 1);
        trader.findViewById(R.id.bt_gendan).performClick();
        TestSupport.until(() -> !trader.findViewById(R.id.bt_gendan).isEnabled());
        ranking.finish();
        // the trader buys on his live account
        main = loginAs("13900000002");
        main.findViewById(R.id.trader_layout).performClick();
        Dialog login = loginDialog();
        login.findViewById(R.id.iv_select).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        ((EditText) login.findViewById(R.id.accountEditText)).setText("200003");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("123456");
        login.findViewById(R.id.bt_td_login).performClick();
        TestSupport.until(() -> "200003".equals(text(R.id.tv_title).getText().toString()));
        pick("rb2705");
        ((EditText) root.findViewById(R.id.et_num)).setText("2");
        order(R.id.lin_fast_buy);
        TestSupport.until(() -> TradeUi.toasted("交易成功 (rb2705,买开仓,"));
        // the user sees the trader's order among his manual follows and follows it on his bound account
        main = loginAs(TestSupport.USER);
        main.getWindow().getDecorView().findViewById(R.id.iv_message_center).performClick();
        Activity messages = TestSupport.next(main);
        messages.findViewById(R.id.lin_niuren_gendan).performClick();
        Activity genius = TestSupport.next(messages);
        ((TabLayout) genius.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Button follow = (Button) Routes.shown(genius.getWindow().getDecorView(), "未跟");
        follow.performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_buy_how_much) != null);
        Dialog copy = ShadowDialog.getLatestDialog();
        assertEquals("2", ((EditText) copy.findViewById(R.id.ed_buy_how_much)).getText().toString());
        copy.findViewById(R.id.bt_ok).performClick();
        TradeUi.inDialog("确定").performClick();
        TestSupport.until(() -> "已跟".equals(follow.getText().toString()) || "已委托".equals(follow.getText().toString()));
    }
}
