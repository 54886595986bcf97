package com.jallerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.bean.OHLCEntity;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.ShangQiBean;
import com.jallerio.bean.ZhongShangBean;
import com.jallerio.fragment.HomeFragment;
import com.jallerio.fragment.MyFragment;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PublicParameters;
import com.jallerio.utlis.SHA;
import com.jallerio.wight.KChartsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start against the stand-in backend, with input made up on the spot: log in (and the login form's
 * messages), register, change and reset the password, log out, fingerprint login, the forced logout, the contract
 * lists, the quote list's index line, a contract's minute chart and K-lines, the home news, the message badge and a
 * new user's follow of a trader from its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FromStartAccountsTest {
    StandIn backend;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    PrintStream out;
    final Random random = new Random();
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {   // the console, where the stand-in prints its SMS codes
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        System.setOut(out);
        TimeZone.setDefault(zone);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The SMS code the stand-in printed for the phone number. */
    String smsCode(String phone) throws Exception {
        Pattern p = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        TestSupport.until(() -> {
            synchronized (console) {
                return p.matcher(console.toString("UTF-8")).find();
            }
        });
        synchronized (console) {
            Matcher m = p.matcher(console.toString("UTF-8"));
            String code = null;
            while (m.find()) code = m.group(1);
            return code;
        }
    }

    String phone() {
        return "13" + (5 + random.nextInt(5)) + String.format("%08d", random.nextInt(100000000));
    }

    static MainActivity login(LoginActivity login, String user, String password) throws Exception {
        type(login, R.id.usernameEditText, user);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.bt_login).performClick();
        return (MainActivity) TestSupport.next(login);
    }

    /** Me tab → settings. */
    static SettingActivity settings(MainActivity main) throws Exception {
        MyFragment my = MessagesTest.tab(main, R.id.my_layout, MyFragment.class);
        my.getView().findViewById(R.id.lin_my_setting).performClick();
        return (SettingActivity) TestSupport.next(main);
    }

    @Test
    public void loginShowsTheFormMessagesThenMainWithContractsAndHomeNews() throws Exception {
        LoginActivity login = TestSupport.toLogin();
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.usernameEditText, TestSupport.USER);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passwordEditText, "x" + random.nextInt(100000));
        login.findViewById(R.id.bt_login).performClick();
        Routes.shown(login.getWindow().getDecorView(), "用户名或密码错误！");

        MainActivity main = login(login, TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.until(() -> ShangQiBean.getInstance().getDataBeanList() != null
                && ZhongShangBean.getInstance().getDataBeanList() != null);
        assertEquals(Arrays.asList("au2706", "cu2702", "rb2705"), ids(ShangQiBean.getInstance().getDataBeanList()));
        assertEquals(Arrays.asList("IC2701", "IF2701"), ids(ZhongShangBean.getInstance().getDataBeanList()));
        // the home tab's news preview: the newest of type 1, opened
        View home = main.getWindow().getDecorView();
        Routes.tapRow(Routes.shown(home, "铜价震荡走高 库存连续下降"));
        NewsDetalisActivity detail = (NewsDetalisActivity) TestSupport.next(main);
        Routes.shown(detail.getWindow().getDecorView(), "沪铜主力合约今日震荡走高，交易所库存本周继续下降，下游逢低采购增加。");
        // more news: the news, daily and weekly lists, each of its own type
        main.findViewById(R.id.bt_more).performClick();
        View more = TestSupport.next(main).getWindow().getDecorView();
        Routes.shown(more, "螺纹钢期货夜盘小幅回落");
        Routes.shown(more, "期货日报：黑色系走强");
        Routes.shown(more, "期货周报：有色金属回顾");
        assertTrue(Routes.texts(more, "期货入门：保证金与杠杆").isEmpty());
    }

    static List<String> ids(List<com.jallerio.bean.DataBean> rows) {
        List<String> out = new ArrayList<>();
        for (com.jallerio.bean.DataBean r : rows) out.add(r.getInstrumentID());
        return out;
    }

    /** Login screen → register: signs the phone up with the SMS code the stand-in prints; returns the register screen. */
    RegisterActivity signUp(LoginActivity login, String phone, String password) throws Exception {
        login.findViewById(R.id.bt_register).performClick();
        RegisterActivity reg = (RegisterActivity) TestSupport.next(login);
        type(reg, R.id.phone, phone);
        reg.findViewById(R.id.bt_dynamic_code).performClick();
        String code = smsCode(phone);
        TestSupport.until(() -> ((TextView) reg.findViewById(R.id.bt_dynamic_code)).getText().toString().endsWith("s后可重发"));
        type(reg, R.id.code, code);
        type(reg, R.id.password, password);
        type(reg, R.id.confirm_password, password);
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.bt_register).performClick();
        return reg;
    }

    @Test
    public void registerThenChangeThePasswordAndLogInWithTheNewOne() throws Exception {
        String phone = phone(), password = "pw" + random.nextInt(1000000), newPassword = "np" + random.nextInt(1000000);
        RegisterActivity reg = signUp(TestSupport.toLogin(), phone, password);
        MainActivity main = (MainActivity) TestSupport.next(reg);
        // the new user's quote list: a starting watchlist and each exchange, live; a tap on a row opens its detail
        open(quoteList(main, backend), "IF2701", R.id.tv_price).finish();
        // the same number a second time
        reg.findViewById(R.id.bt_register).performClick();
        TestSupport.until(() -> "该手机号码已经注册过，请直接登录".equals(ShadowToast.getTextOfLatestToast()));

        SettingActivity setting = settings(main);
        assertEquals(View.GONE, setting.findViewById(R.id.bt_new).getVisibility());   // the update check: none due
        setting.findViewById(R.id.lin_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.lin_change).performClick();
        ChangePwActivity change = (ChangePwActivity) TestSupport.next(setting);
        type(change, R.id.editText_oldpassword, password + "9");
        type(change, R.id.editText_newspassword, newPassword);
        type(change, R.id.editText_determinepasswrod, newPassword);
        change.findViewById(R.id.button_save).performClick();
        TestSupport.until(() -> "旧密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.editText_oldpassword, password);
        change.findViewById(R.id.button_save).performClick();
        LoginActivity again = (LoginActivity) TestSupport.next(change);
        type(again, R.id.usernameEditText, phone);
        type(again, R.id.passwordEditText, password);
        again.findViewById(R.id.bt_login).performClick();
        Routes.shown(again.getWindow().getDecorView(), "用户名或密码错误！");
        MainActivity main2 = login(again, phone, newPassword);
        MyFragment my = MessagesTest.tab(main2, R.id.my_layout, MyFragment.class);
        Routes.shown(my.getView(), "用户" + phone.substring(7));
    }

    @Test
    public void aNewUserBindsTheLiveAccountAndFollowsATraderFromItsDetailsOnALaterVisit() throws Exception {
        String phone = phone(), password = "pw" + random.nextInt(1000000);
        TestSupport.next(signUp(TestSupport.toLogin(), phone, password));
        MainActivity main = login((LoginActivity) Launch.launch(""), phone, password);   // the app started again
        FromStartOpeningTest.bind(main, "100002", "123456");
        TestSupport.until(() -> TradeUi.toasted("账号绑定成功"));
        // the first visit: a trader's details and the list's 跟单 each list the risk options (left with 取消)
        GenDanActivitys rankings = rankings(main);
        TestSupport.until(() -> PrefUtils.getInt("size", 0, rankings) == 1 && !PrefUtils.getString("risk_result", "", rankings).isEmpty());
        Routes.tapRow(Routes.shown(rankings.getWindow().getDecorView(), "日内短线"));
        Activity first = TestSupport.next(rankings);
        riskPicker(first.findViewById(R.id.bt_gendan)).findViewById(R.id.bt_cancel).performClick();
        first.finish();
        riskPicker(FromStartOpeningTest.followButton(rankings, "日内短线")).findViewById(R.id.bt_cancel).performClick();
        rankings.finish();
        // a later visit: the follow from the details goes through
        GenDanActivitys again = rankings(main);
        Routes.tapRow(Routes.shown(again.getWindow().getDecorView(), "日内短线"));
        Activity details = TestSupport.next(again);
        Dialog picker = riskPicker(details.findViewById(R.id.bt_gendan));
        Routes.shown(picker.getWindow().getDecorView(), "30%资金量").performClick();
        Routes.settle();
        picker.findViewById(R.id.bt_ok).performClick();
        TestSupport.until(() -> TradeUi.toasted("跟单成功"));
        assertFalse(details.findViewById(R.id.bt_gendan).isEnabled());
    }

    /** Home → 跟单: the rankings. */
    static GenDanActivitys rankings(MainActivity main) throws Exception {
        MessagesTest.tab(main, R.id.home_layout, HomeFragment.class).getView().findViewById(R.id.lin_gendan).performClick();
        return (GenDanActivitys) TestSupport.next(main);
    }

    /** Taps 跟单 and accepts the notice (its 关闭 shown, a tap on its 确定): the risk picker, once it lists the risk options. */
    static Dialog riskPicker(View follow) throws Exception {
        follow.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        Routes.shown(notice.getWindow().getDecorView(), "关闭");
        ((CheckBox) notice.findViewById(R.id.checkbox)).setChecked(true);
        Routes.settle();
        tap(Routes.shown(notice.getWindow().getDecorView(), "确定"));
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != notice);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf((ListView) picker.findViewById(R.id.lv_gendan)).populateItems();
        Routes.shown(picker.getWindow().getDecorView(), "30%资金量");
        return picker;
    }

    @Test
    public void forgottenPasswordLogoutAndFingerprintLogin() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LoginActivity login = TestSupport.toLogin();
        login.findViewById(R.id.bt_forget_password).performClick();
        ForgetPassWordActivity forget = (ForgetPassWordActivity) TestSupport.next(login);
        String password = "fp" + random.nextInt(1000000);
        type(forget, R.id.phone, TestSupport.USER);
        forget.findViewById(R.id.bt_dynamic_code).performClick();
        String code = smsCode(TestSupport.USER);
        type(forget, R.id.code, code);
        type(forget, R.id.password, password);
        type(forget, R.id.confirm_password, password);
        forget.findViewById(R.id.bt_register).performClick();
        LoginActivity login2 = (LoginActivity) TestSupport.next(forget);
        MainActivity main = login(login2, TestSupport.USER, password);

        SettingActivity setting = settings(main);
        setting.findViewById(R.id.lin_loginoff).performClick();
        AccountSettingsTest.tapDialogButton("确定");
        LoginActivity login3 = (LoginActivity) TestSupport.next(setting);
        TestSupport.until(main::isFinishing);
        login3.findViewById(R.id.bt_finger_login).performClick();
        Routes.tapRow(Routes.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "指纹登录"));
        FingerActivity finger = (FingerActivity) TestSupport.next(login3);
        sensor.authenticationSucceeds();
        MainActivity main2 = (MainActivity) TestSupport.next(finger);
        MyFragment my = MessagesTest.tab(main2, R.id.my_layout, MyFragment.class);
        Routes.shown(my.getView(), "小明");
    }

    @Test
    public void quoteListsWatchlistAndExchangesThenEachDetailDrawsItsChartsAndTypesAPrice() throws Exception {
        // 00:40 here, when none of rb, SR and IF trades, whatever the hour the test runs at
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = (40 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) + 1440 * 2) % 1440;
        TimeZone.setDefault(new SimpleTimeZone((minutes > 720 ? minutes - 1440 : minutes) * 60000, "00:40"));
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        QuotationsActivitys quotes = quoteList(main, backend);
        TextView index = quotes.findViewById(R.id.tv_hu_price);
        TestSupport.until(() -> index.getText().toString().matches("\\d+\\.\\d+"));
        assertTrue(Math.abs(Double.parseDouble(index.getText().toString()) - 3950) < 400);
        // rb2705 from the SHFE tab, SR705 and IF2701 from the watchlists of the two older quote screens started by name
        // (QuotationsActivity's row opens on its code: its price cells take their own taps)
        quotes.findViewById(R.id.rb_shanghai).performClick();
        Activity[] lists = {quotes, Launch.start(new Intent(main, HangQingActivity.class)), Launch.start(new Intent(main, QuotationsActivity.class))};
        String[] ids = {"rb2705", "SR705", "IF2701"};
        int[] taps = {R.id.tv_price, R.id.tv_price, R.id.tv_id};
        QuotationsDetailsActivity detail = null;
        for (int i = 0; i < 3; i++) {
            String id = ids[i];
            detail = open(lists[i], id, taps[i]);
            View root = detail.getWindow().getDecorView();
            TestSupport.until(() -> ((List<?>) ReflectionHelpers.getField(root.findViewById(R.id.fenshi_view), "times")).size() > 1);
            // each K-line period, newest bar first (as the app draws it), ends at the live price
            TestSupport.until(() -> charts(root, new ArrayList<>()).stream().allMatch(k -> ((List<?>) ReflectionHelpers.getField(k, "mOHLCData")).size() > 10));
            assertEquals(5, charts(root, new ArrayList<>()).size());
            for (KChartsView k : charts(root, new ArrayList<>())) {
                List<OHLCEntity> bars = ReflectionHelpers.getField(k, "mOHLCData");
                assertTrue(bars.get(0).getDate().compareTo(bars.get(1).getDate()) > 0);
                assertEquals(backend.market.last(id), bars.get(0).getClose(), backend.market.last(id) * 0.01);
            }
        }
        // the keypad, hidden until the lot or price field is touched (the price row only for the price), types a price
        EditText price = detail.findViewById(R.id.et_price);
        assertFalse(detail.findViewById(R.id.bt0).isShown());
        detail.findViewById(R.id.et_num).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(detail.findViewById(R.id.bt0).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.lin_key_price).getVisibility());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            price.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_key_price).getVisibility());
        price.setText("");
        for (char key : "3950".toCharArray()) {
            Routes.texts(detail.getWindow().getDecorView(), String.valueOf(key)).stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        }
        assertEquals("3950", price.getText().toString());
        Rect field = new Rect(), keys = new Rect(), scroll = new Rect();   // the keys under the scroll, the field on screen
        Routes.settle();
        assertTrue(price.getGlobalVisibleRect(field) && detail.findViewById(R.id.linearLayout).getGlobalVisibleRect(keys)
                && detail.findViewById(R.id.scrollView).getGlobalVisibleRect(scroll) && keys.top >= scroll.bottom);
        // + and − on the price move it a tick at a time, IF's 0.2
        View plus = detail.findViewById(R.id.bt_add_price);
        plus.requestRectangleOnScreen(new Rect(0, 0, plus.getWidth(), plus.getHeight()), true);
        for (String stepped : new String[]{"3950.2", "3950.4", "3950.6"}) {
            tap(plus);
            TestSupport.until(() -> stepped.equals(price.getText().toString()));
        }
        tap(detail.findViewById(R.id.bt_reduce_price));
        TestSupport.until(() -> "3950.4".equals(price.getText().toString()));
        // a tap on the +/— row's sign takes the contract off the watchlist
        TextView sign = detail.findViewById(R.id.bt_jia_jian);
        TestSupport.until(() -> "—".equals(sign.getText().toString()));
        sign.requestRectangleOnScreen(new Rect(0, 0, sign.getWidth(), sign.getHeight()), true);
        tap(sign);
        TestSupport.until(() -> TradeUi.toasted("取消自选合约成功!") && "+".equals(sign.getText().toString()));
    }

    /** Home 行情: the user's watchlist and each exchange's tab list contracts with their live prices. */
    static QuotationsActivitys quoteList(MainActivity main, StandIn backend) throws Exception {
        QuotationsActivitys quotes = quotes(main);
        int[] tabs = {R.id.rb_zixuan, R.id.rb_shanghai, R.id.rb_dalian, R.id.rb_zhengzhou, R.id.rb_zhongjin};
        String[] ids = {"i2705", "cu2702", "m2705", "SR705", "IF2701"};
        for (int i = 0; i < tabs.length; i++) {
            quotes.findViewById(tabs[i]).performClick();
            View row = Routes.row(Routes.shown(quotes.getWindow().getDecorView(), ids[i]));
            String id = ids[i];
            TestSupport.until(() -> ((TextView) row.findViewById(R.id.tv_price)).getText().toString().matches("[1-9][0-9.]*"));
            double price = Double.parseDouble(((TextView) row.findViewById(R.id.tv_price)).getText().toString());
            assertEquals(backend.market.last(id), price, price * 0.01);
        }
        return quotes;
    }

    /** Home 行情, once the contracts are loaded. */
    static QuotationsActivitys quotes(MainActivity main) throws Exception {
        TestSupport.until(() -> ZhongShangBean.getInstance().getDataBeanList() != null);
        main.findViewById(R.id.lin_hangqing).performClick();
        return (QuotationsActivitys) TestSupport.next(main);
    }

    /** Searches the contract on the add screen and taps its add button. */
    static void addContract(AddOptionaslActivity add, String id) throws Exception {
        type(add, R.id.filter_edit, id);
        Routes.settle();
        ListView list = add.findViewById(R.id.list_add_optional);
        TestSupport.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.bt_add_optional).performClick();
    }

    /** Taps a view of the contract's row, once priced; the detail it opens. */
    static QuotationsDetailsActivity open(Activity list, String id, int tap) throws Exception {
        View row = Routes.row(Routes.shown(list.getWindow().getDecorView(), id));
        TestSupport.until(() -> ((TextView) row.findViewById(R.id.tv_price)).getText().toString().matches("[1-9][0-9.]*"));
        tap(row.findViewById(tap));
        return (QuotationsDetailsActivity) TestSupport.next(list);
    }

    /** Taps the middle of the view as a finger would, through its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    private static List<KChartsView> charts(View v, List<KChartsView> out) {
        if (v instanceof KChartsView) out.add((KChartsView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) charts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void watchlistAddThenALoginElsewhereForcesTheLogout() throws Exception {
        QuotationsActivitys quotes = quotes(TestSupport.login(TestSupport.USER, TestSupport.PASSWORD));
        quotes.findViewById(R.id.iv_search).performClick();
        AddOptionaslActivity add = (AddOptionaslActivity) TestSupport.next(quotes);
        addContract(add, "m2705");
        TestSupport.until(() -> "添加自选合约成功!".equals(ShadowToast.getTextOfLatestToast()));

        loginElsewhere(TestSupport.USER, TestSupport.PASSWORD);
        addContract(add, "TA705");
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && !Routes.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该账号已在其他设备上登录").isEmpty());
        AccountSettingsTest.tapDialogButton("确认");
        assertEquals(LoginActivity.class, TestSupport.next(add).getClass());
    }

    @Test
    public void anEmptiedWatchlistShowsTheAddButtonAtTheStartAndInTheSameRun() throws Exception {
        synchronized (backend.store) {   // the user emptied his watchlist before this start
            backend.store.table("portfolio").clear();
        }
        QuotationsActivitys quotes = quotes(TestSupport.login(TestSupport.USER, TestSupport.PASSWORD));
        addButtonAfterShanghai(quotes);
        // one contract added, then deleted in the same run
        quotes.findViewById(R.id.iv_search).performClick();
        AddOptionaslActivity add = (AddOptionaslActivity) TestSupport.next(quotes);
        addContract(add, "m2705");
        TestSupport.until(() -> SearchBean.getInstance().getDataBeanList() != null && SearchBean.getInstance().getDataBeanList().size() == 1);
        add.finish();
        quotes.findViewById(R.id.iv_search).performClick();
        add = (AddOptionaslActivity) TestSupport.next(quotes);
        TestSupport.under(quotes);
        ImageView delete = ((ViewGroup) add.findViewById(R.id.tag_layout_add)).getChildAt(0).findViewById(R.id.delete_icon);
        assertEquals(View.GONE, delete.getVisibility());   // the chip's delete, with its picture, shows after the bin
        add.findViewById(R.id.iv_add_del).performClick();
        assertTrue(delete.isShown() && delete.getDrawable() != null);
        delete.performClick();
        TestSupport.until(() -> TradeUi.toasted("取消自选合约成功!"));
        add.finish();
        TestSupport.back(quotes);
        addButtonAfterShanghai(quotes);
    }

    /** 上海, whose ticks keep coming a moment after the turn, then 自选: only the add button shows. */
    static void addButtonAfterShanghai(QuotationsActivitys quotes) throws Exception {
        quotes.findViewById(R.id.rb_shanghai).performClick();
        View row = Routes.row(Routes.shown(quotes.getWindow().getDecorView(), "cu2702"));
        TestSupport.until(() -> ((TextView) row.findViewById(R.id.tv_price)).getText().toString().matches("[1-9][0-9.]*"));
        quotes.findViewById(R.id.rb_zixuan).performClick();
        long tapped = System.currentTimeMillis();
        TestSupport.until(() -> System.currentTimeMillis() > tapped + 1500);
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.iv_add_zixuan).getVisibility());
        assertEquals(View.GONE, quotes.findViewById(R.id.rv_zixuan).getVisibility());
        assertEquals(View.GONE, quotes.findViewById(R.id.rv_data).getVisibility());
    }

    /** Another device logs in to the account (a signed login, as the app signs it). */
    static void loginElsewhere(String user, String password) throws Exception {
        String ts = PublicParameters.getTimestamp(), nonce = PublicParameters.randomCharNum();
        String[] sorted = {Constant.HASH_ENCRYPT_KEY, ts, nonce};
        Arrays.sort(sorted);
        JSONObject body = new JSONObject();
        body.put("username", user);
        body.put("password", password);
        Request request = new Request.Builder()
                .url(Constant.SERVER_URL + "/v1/user/authorizations?timestamp=" + ts + "&nonce=" + nonce + "&signature="
                        + SHA.SHA(sorted[0] + sorted[1] + sorted[2]))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        }
    }

    @Test
    public void twoReviewNoticesLightTheBadgeOnHomeAndMyUntilTheMessageCentreIsOpened() throws Exception {
        List<Integer> counts = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counts.add(intent.getIntExtra("open", -1));
            }
        }, new IntentFilter("Open"));
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        View myDot = MessagesTest.tab(main, R.id.my_layout, MyFragment.class).getView().findViewById(R.id.tv_message_red);
        HomeFragment home = MessagesTest.tab(main, R.id.home_layout, HomeFragment.class);
        TestSupport.until(() -> counts.equals(Arrays.asList(0)));
        // what two account-opening reviews leave for the user: two unread notices, then the socket's report
        for (String type : new String[]{"open_back", "open_pass"}) {
            JSONObject notice = new JSONObject();
            notice.put("user_id", 1);
            notice.put("type", type);
            notice.put("content", "身份证照片不清晰");
            notice.put("read", false);
            synchronized (backend.store) {
                backend.store.insert("notices", notice);
            }
        }
        ReflectionHelpers.callStaticMethod(Class.forName("standin.Accounts"), "notifyOpen",
                ReflectionHelpers.ClassParameter.from(StandIn.class, backend), ReflectionHelpers.ClassParameter.from(int.class, 1));
        View dot = home.getView().findViewById(R.id.tv_message_red);
        TestSupport.until(() -> dot.getVisibility() == View.VISIBLE && myDot.getVisibility() == View.VISIBLE);
        home.getView().findViewById(R.id.iv_message_center).performClick();
        MessageCenterAcvtivity centre = (MessageCenterAcvtivity) TestSupport.next(main);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_message_red).getVisibility());
        TestSupport.until(() -> counts.equals(Arrays.asList(0, 1, 0)));   // the notices read: the socket says 0
    }
}
