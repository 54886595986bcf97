package com.qz.trader.ui.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.activity.Routes;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.InstrumentDetailTest;
import com.qz.trader.ui.quotation.InstrumentSearchActivity;
import com.qz.trader.ui.widgets.TextLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * com.qz.trader's trading from its main screen against the stand-in backend: the quote list and an instrument's
 * detail, the trade login to the simulated broker, orders, positions and fills, funds, bank transfers, the bill,
 * the passwords and the trade logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FromStartTradeTest {
    private static final String MAIN = "com.qz.trader.ui.home.MainActivity", ACCOUNT = "100001", PASSWORD = "123456";
    private final Random random = new Random();
    private StandIn backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.newEventBus();
        QuoServerManager.getInstance().destroy();
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        TradeManager.getInstance().destroy();
        QuoServerManager.getInstance().destroy();
        backend.stop();
    }

    /** From the main screen: the quote tab, the search, the instrument found; its detail page. */
    private static InstrumentDetailActivity detail(String id, String name) throws Exception {
        Activity main = Launch.launch(MAIN);
        main.findViewById(R.id.follow_layout).performClick();
        Routes.settle();
        main.findViewById(R.id.ibtn_toolbar_right).performClick();
        InstrumentSearchActivity search = (InstrumentSearchActivity) TestSupport.next(main);
        ((EditText) search.findViewById(R.id.search)).setText(id);
        Routes.tapRow(Routes.shown(search.findViewById(R.id.list), name));
        return (InstrumentDetailActivity) TestSupport.next(search);
    }

    /** The loading dialog's text now, or null. */
    private static String loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TextLoadingDialog && d.isShowing()) return ((TextView) d.findViewById(com.cfmmc.sjkh.R.id.text)).getText().toString();
        }
        return null;
    }

    /** The detail page's 交易 tab while logged out: the trade login with the simulated broker picked and the account typed. */
    private static TradeLoginActivity loginScreen(InstrumentDetailActivity detail, String account) throws Exception {
        InstrumentDetailTest.tabs(detail).getTabAt(3).select();
        TradeLoginActivity login = (TradeLoginActivity) TestSupport.next(detail);
        login.findViewById(R.id.select_exchange).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity select = Launch.start(pick);
        Routes.tapRow(Routes.shown(select.findViewById(R.id.list), "模拟交易"));
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("模拟交易", ((TextView) login.findViewById(R.id.account_company)).getText().toString());
        ((EditText) login.findViewById(R.id.user_account)).setText(account);
        return login;
    }

    /**
     * The trade login of the seeded account: a wrong password is refused, the right one logs in (see loggedIn).
     * Returns the trade page (detail tab 4) that the login opens.
     */
    private InstrumentDetailActivity tradeLogin(InstrumentDetailActivity detail, String password, boolean firstOfDay) throws Exception {
        TradeLoginActivity login = loginScreen(detail, ACCOUNT);
        ((EditText) login.findViewById(R.id.passwrod)).setText("x" + random.nextInt(1000));
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.until(() -> {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            return shown.size() > toasts && TradeUi.texts(shown.get(shown.size() - 1).getView()).contains("不合法的登录");
        });
        Thread.sleep(500); // the user reads the message
        return loggedIn(login, ACCOUNT, password, firstOfDay);
    }

    /**
     * The login with this password: its progress messages and, on the trading day's first login, the bill to confirm.
     * Returns the trade page (detail tab 4) that the login opens.
     */
    private static InstrumentDetailActivity loggedIn(TradeLoginActivity login, String account, String password, boolean firstOfDay) throws Exception {
        ((EditText) login.findViewById(R.id.passwrod)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Set<String> progress = new LinkedHashSet<>();
        TestSupport.until(() -> {
            String text = loading();
            if (text != null) progress.add(text);
            return login.isFinishing() || bill() != null;
        });
        BillConfirmationDialog bill = bill();
        assertEquals(firstOfDay, bill != null);
        if (bill != null) {
            assertTrue(TradeUi.texts(bill.findViewById(R.id.text)).contains("交易结算单"));
            bill.findViewById(R.id.sure).performClick();
            TestSupport.until(() -> {
                String text = loading();
                if (text != null) progress.add(text);
                return login.isFinishing();
            });
        }
        assertTrue(progress.toString(), progress.size() >= 3 && progress.contains("持仓数据已更新"));
        InstrumentDetailActivity trade = (InstrumentDetailActivity) TestSupport.next(login);
        // the finished login screen goes, as the activity manager does (its presenter then leaves the session's logs)
        TestSupport.under(login);
        new Instrumentation().callActivityOnDestroy(login);
        Routes.shown(page(trade), "模拟交易(" + account + ")");
        // the page has loaded the day's orders (order pushes count from then on)
        TestSupport.until(() -> TradeManager.getInstance().getEntrustsData() != null);
        return trade;
    }

    private static View page(InstrumentDetailActivity trade) {
        return trade.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private static BillConfirmationDialog bill() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BillConfirmationDialog && d.isShowing()) return (BillConfirmationDialog) d;
        return null;
    }

    private static View popupKey(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.trade_dialog_positive).performClick();
    }

    /** The row of the trade page's list that shows this text, once it does. */
    private static View row(View page, String text) throws Exception {
        TestSupport.until(() -> rowOf(page, text) != null);
        return rowOf(page, text);
    }

    private static View rowOf(View page, String text) {
        RecyclerView list = TradeJobsTest.find(page.findViewById(R.id.tab_content), RecyclerView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (Routes.texts(list.getChildAt(i), text).size() > 0) return list.getChildAt(i);
        }
        return null;
    }

    private static void tab(View page, int index) {
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(index).select();
        Routes.settle();
    }

    /** Types a price on the price keypad. */
    private static void typePrice(View page, String price) {
        page.findViewById(R.id.btn_jiawei).performClick();
        int[] keys = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char c : price.toCharArray()) popupKey(c == '.' ? R.id.btn_dot : keys[c - '0']).performClick();
        popupKey(R.id.keyboard).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteListAndInstrumentDetail() throws Exception {
        // signed in through the user centre, an instrument added to the self-selected list from the search
        Activity main = Launch.launch(MAIN);
        main.findViewById(R.id.follow_layout).performClick();
        Routes.settle();
        main.findViewById(R.id.iv_title_bar_back).performClick();
        Routes.settle();
        main.findViewById(R.id.loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = TestSupport.next(main);
        ((EditText) login.findViewById(R.id.user_phone)).setText(TestSupport.USER);
        ((EditText) login.findViewById(R.id.user_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_user_login).performClick();
        main = TestSupport.next(login);
        main.findViewById(R.id.follow_layout).performClick();
        Routes.settle();
        main.findViewById(R.id.ibtn_toolbar_right).performClick();
        Activity search = TestSupport.next(main);
        ((EditText) search.findViewById(R.id.search)).setText("rb");
        Routes.row(Routes.shown(search.findViewById(R.id.list), "螺纹钢2705")).findViewById(R.id.collect).performClick();
        TestSupport.until(() -> TradeUi.toasted("添加自选成功"));
        search.finish();

        // its row in the quote list: a live price
        View row = Routes.row(Routes.shown(main.findViewById(R.id.content), "螺纹钢2705"));
        TestSupport.until(() -> text(row, R.id.price).matches("\\d+"));
        String first = text(row, R.id.price);
        TestSupport.until(() -> !text(row, R.id.price).equals(first));

        // its detail: the order book (one tick either side of the last price) and the tick-by-tick trades
        row.performClick();
        InstrumentDetailActivity detail = (InstrumentDetailActivity) TestSupport.next(main);
        View pankou = InstrumentDetailTest.tab(detail, 2).getView();
        View ask = (View) Routes.shown(pankou, detail.getString(R.string.selljia)).getParent();
        View bid = (View) Routes.shown(pankou, detail.getString(R.string.buyjia)).getParent();
        TestSupport.until(() -> text(ask, R.id.value1).matches("\\d+"));
        assertEquals(Integer.parseInt(text(bid, R.id.value1)) + 2, Integer.parseInt(text(ask, R.id.value1)));
        pankou.findViewById(R.id.btn_detailtrade).performClick();
        Routes.settle();
        RecyclerView ticks = pankou.findViewById(R.id.list);
        TestSupport.until(() -> ticks.getAdapter() != null && ticks.getAdapter().getItemCount() > 0);
        int count = ticks.getAdapter().getItemCount();
        TestSupport.until(() -> ticks.getAdapter().getItemCount() > count);
        assertTrue(TradeUi.texts(ticks).matches("(?s).*\\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void tradeLoginOrdersPositionsAndLogout() throws Exception {
        View page = page(tradeLogin(detail("rb2705", "螺纹钢2705"), PASSWORD, true));
        TestSupport.until(() -> text(page, R.id.my_buy_price).matches("\\d+"));

        // a buy at the market price fills at once: a long position of 2
        page.findViewById(R.id.btn_shoushu).performClick();
        popupKey(R.id.btn_2).performClick();
        page.findViewById(R.id.btn_jiawei).performClick();
        popupKey(R.id.price_shi).performClick();
        page.findViewById(R.id.btn_buy).performClick();
        confirm();
        View position = row(page, "螺纹钢2705");
        TestSupport.until(() -> text(row(page, "螺纹钢2705"), R.id.zongcang).equals("2"));
        assertEquals("多", text(position, R.id.duokong));

        // a buy far under the market stays working; its price changed, then cancelled
        String lower = text(page, R.id.my_sell_all);
        int far = Integer.parseInt(lower) + 5 + random.nextInt(20);
        typePrice(page, String.valueOf(far));
        assertEquals(String.valueOf(far), text(page, R.id.my_buy_price));
        page.findViewById(R.id.btn_buy).performClick();
        assertTrue(TradeUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(far + ".0"));
        confirm();
        TestSupport.until(() -> TradeUi.toasted("买入委托已提交，价格 " + far + ".0"));
        tab(page, 1);
        View working = row(page, far + ".0");
        working.findViewById(R.id.modify_price).performClick();
        Dialog modify = ShadowDialog.getLatestDialog();
        ((EditText) modify.findViewById(R.id.price)).setText(String.valueOf(far + 1));
        modify.findViewById(R.id.sure).performClick();
        TestSupport.until(() -> TradeUi.toasted("改价成功"));
        working = row(page, (far + 1) + ".0");
        TestSupport.until(() -> rowOf(page, far + ".0") == null);
        working.findViewById(R.id.cancel_order).performClick();
        working.findViewById(R.id.cancel_order_sure).performClick();
        TestSupport.until(() -> rowOf(page, (far + 1) + ".0") == null);

        // reversed: the long 2 closed, a short 2 opened
        tab(page, 0);
        row(page, "螺纹钢2705").findViewById(R.id.fanshou).performClick();
        confirm();
        TestSupport.until(() -> text(row(page, "螺纹钢2705"), R.id.duokong).equals("空"));
        assertEquals("2", text(row(page, "螺纹钢2705"), R.id.zongcang));

        // the orders and the fills
        tab(page, 2);
        row(page, "已撤单");
        tab(page, 3);
        row(page, "买开");
        row(page, "卖平今");
        row(page, "卖开");

        // trade logout from the menu
        TradeJobsTest.menu(page, 6);
        confirm();
        TestSupport.until(() -> !TradeManager.getInstance().isLogin());
    }

    @Test
    public void fundsBankTransferBillPasswordsAndLogout() throws Exception {
        InstrumentDetailActivity trade = tradeLogin(detail("rb2705", "螺纹钢2705"), PASSWORD, true);
        View page = page(trade);
        Routes.shown(page, "权益 1000000");

        // bank to futures with the funds password, then its record
        int amount = 1000 + random.nextInt(9000);
        TestSupport.until(() -> !TradeManager.getInstance().getBankAccounts().isEmpty()); // the account's bank is known
        TradeJobsTest.menu(page, 2);
        Activity bank = TestSupport.next(trade);
        assertTrue(text(bank.getWindow().getDecorView(), R.id.bank_account).startsWith("6222"));
        ((EditText) bank.findViewById(R.id.amount)).setText(String.valueOf(amount));
        bank.findViewById(R.id.transfer).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        ((EditText) transfer.findViewById(R.id.bank_password)).setText(String.valueOf(random.nextInt(999999)));
        ((EditText) transfer.findViewById(R.id.fund_password)).setText(PASSWORD);
        transfer.findViewById(R.id.sure).performClick();
        TestSupport.until(() -> TradeUi.toasted("转账成功"));
        ((TabLayout) bank.findViewById(R.id.tabs)).getTabAt(2).select();
        View record = bank.findViewById(R.id.record_content);
        // each heading over its column
        View type = Routes.shown(record, "银行转期货"), heading = Routes.shown(record, "类型");
        assertEquals(((ViewGroup) type.getParent()).getChildCount(), ((ViewGroup) heading.getParent()).getChildCount());
        assertEquals(column(type), column(heading));
        assertEquals(column(Routes.shown(record, amount + ".0")), column(Routes.shown(record, "金额")));
        bank.finish();

        // the funds: equity up by the amount
        Routes.shown(page, "权益 " + (1000000 + amount));
        page.findViewById(R.id.layout_account).performClick();
        Activity funds = TestSupport.next(trade);
        Routes.shown(funds.findViewById(R.id.list), (1000000 + amount) + ".00");
        funds.finish();

        // the bill of the day with the transfer
        TradeJobsTest.menu(page, 4);
        Activity bill = TestSupport.next(trade);
        TestSupport.until(() -> TradeUi.texts(bill.findViewById(R.id.webview)).contains(amount + ".00"));
        assertTrue(TradeUi.texts(bill.findViewById(R.id.webview)).contains("交易结算单"));
        bill.finish();

        // the margin monitoring centre logs in with the account's token: the account's statement
        TradeJobsTest.menu(page, 3);
        WebView centre = TestSupport.next(trade).findViewById(R.id.webview);
        TestSupport.until(() -> shadowOf(centre).getLastLoadDataWithBaseURL() != null);
        String statement = shadowOf(centre).getLastLoadDataWithBaseURL().data;
        assertTrue(statement, statement.contains("投资者 " + ACCOUNT) && statement.contains(amount + ".00"));

        // a new funds password: the bank balance is asked with it
        String funds2 = String.valueOf(100000 + random.nextInt(900000));
        password(trade, 1, PASSWORD, funds2);
        TestSupport.until(() -> TradeUi.toasted("修改成功"));
        TradeJobsTest.menu(page, 2);
        bank = TestSupport.next(trade);
        bank.findViewById(R.id.query_balance).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        ((EditText) balance.findViewById(R.id.bank_password)).setText(String.valueOf(random.nextInt(999999)));
        ((EditText) balance.findViewById(R.id.fund_password)).setText(funds2);
        balance.findViewById(R.id.sure).performClick();
        TestSupport.until(() -> text(balance.getWindow().getDecorView(), R.id.balance).contains("可取资金 " + (500000 - amount)));
        bank.finish();

        // a new login password logs out; the next login takes it
        String login2 = String.valueOf(100000 + random.nextInt(900000));
        Intent toPassword = password(trade, 0, PASSWORD, login2);
        shadowOf(trade).receiveResult(toPassword, Activity.RESULT_OK, null);
        TestSupport.until(() -> !TradeManager.getInstance().isLogin());
        tradeLogin(trade, login2, false);
    }

    @Test
    public void seededAccountChangesItsPasswordAtItsFirstLogin() throws Exception {
        TradeLoginActivity login = loginScreen(detail("rb2705", "螺纹钢2705"), "100003");
        ((EditText) login.findViewById(R.id.passwrod)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.until(() -> TradeUi.toasted("首次登录必须修改密码"));
        Intent toPassword = shadowOf(login).getNextStartedActivityForResult().intent;
        String password = String.valueOf(100000 + random.nextInt(900000));
        changePassword(toPassword, 0, PASSWORD, password);
        shadowOf(login).receiveResult(toPassword, Activity.RESULT_OK, null);
        Thread.sleep(500); // the user types the new password
        loggedIn(login, "100003", password, true);
    }

    private static int column(View v) {
        return ((ViewGroup) v.getParent()).indexOfChild(v);
    }

    /** The drawer's password entry: the login (tab 0) or funds (tab 1) password changed; returns the screen's intent. */
    private static Intent password(InstrumentDetailActivity trade, int tab, String old, String password) throws Exception {
        TradeJobsTest.menu(page(trade), 5);
        Intent intent = shadowOf(trade).getNextStartedActivityForResult().intent;
        changePassword(intent, tab, old, password);
        return intent;
    }

    /** The password screen of this intent: the login (tab 0) or funds (tab 1) password changed. */
    private static void changePassword(Intent intent, int tab, String old, String password) throws Exception {
        Activity screen = Launch.start(intent);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(tab).select();
        ((EditText) screen.findViewById(R.id.org_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.new_password2)).setText(password);
        screen.findViewById(R.id.modify).performClick();
        TestSupport.until(screen::isFinishing);
    }
}
