package com.jallerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.fragment.HomeFragment;
import com.jallerio.fragment.MyFragment;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.StandIn;

import static com.jallerio.activity.OpenAccountTest.click;
import static com.jallerio.activity.OpenAccountTest.set;
import static com.jallerio.activity.OpenAccountTest.takePhoto;
import static com.jallerio.activity.OpenAccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start against the stand-in backend, logged in as the seeded user, with input made up on the spot: the
 * live-account opening from its first step to the review, the rejection in the message centre (with the badge), the
 * resubmission through the modify screens and the approval; binding a broker account, the trader rankings and
 * following a trader (too little money, then enough); the follow settings and the trader application.
 */
@RunWith(RobolectricTestRunner.class)
public class FromStartOpeningTest {
    StandIn backend;
    final Random random = new Random();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** Waits for the activity that a started, starts it and returns it. */
    static Activity open(Activity a) throws Exception {
        return Launch.start(OpenAccountTest.next(a));
    }

    /** A made-up mainland ID number with a valid check digit. */
    String idNumber() {
        String body = "110101" + (1960 + random.nextInt(40)) + String.format("%02d%02d", 1 + random.nextInt(12), 1 + random.nextInt(28))
                + String.format("%03d", random.nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    String name() {
        String[] family = {"王", "李", "张", "刘", "陈"}, given = {"伟", "芳", "娜", "敏", "静", "强", "磊"};
        return family[random.nextInt(family.length)] + given[random.nextInt(given.length)] + given[random.nextInt(given.length)];
    }

    /** The message centre from the home tab once its badge is lit; then the opening messages. */
    static OpenMessageActivity openingMessages(MainActivity main) throws Exception {
        HomeFragment home = MessagesTest.tab(main, R.id.home_layout, HomeFragment.class);
        View dot = home.getView().findViewById(R.id.tv_message_red);
        TestSupport.until(() -> dot.getVisibility() == View.VISIBLE);
        home.getView().findViewById(R.id.iv_message_center).performClick();
        MessageCenterAcvtivity centre = (MessageCenterAcvtivity) open(main);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_message_red).getVisibility());
        click(centre, R.id.lin_xitong_message);
        return (OpenMessageActivity) open(centre);
    }

    @Test
    public void openingGoesFromTheProfileToTheReviewAndAfterTheRejectionIsResubmittedAndPassed() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        String name = name(), id = idNumber(), tel = "13" + (5 + random.nextInt(5)) + String.format("%08d", random.nextInt(100000000));
        HomeFragment home = MessagesTest.tab(main, R.id.home_layout, HomeFragment.class);
        home.getView().findViewById(R.id.lin_kaihu).performClick();
        OpenActivity entry = (OpenActivity) open(main);
        click(entry, R.id.lin_account_activation);

        // step 1: the profile, signed on the pad, without the optional e-mail
        OPenAccountActivity one = (OPenAccountActivity) open(entry);
        click(one, R.id.tv_sign);
        Intent sign = OpenAccountTest.next(one);
        HandWriteActivity pad = (HandWriteActivity) Launch.start(sign);
        View signView = ((FrameLayout) pad.findViewById(R.id.fl_sign)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20 + random.nextInt(60), 40, 0));
        click(pad, R.id.bt_sign_save);
        shadowOf(one).receiveResult(sign, 121212, shadowOf(pad).getResultIntent());
        set(one, R.id.et_name, name);
        set(one, R.id.et_country, "中国");
        set(one, R.id.et_document_number, id);
        set(one, R.id.et_valid_term, "20" + (30 + random.nextInt(10)) + "0101");
        set(one, R.id.et_telphone, tel);
        set(one, R.id.et_zip_code, String.format("%06d", 100000 + random.nextInt(800000)));
        set(one, R.id.et_address, "北京市朝阳区" + (1 + random.nextInt(200)) + "号");
        ((ViewGroup) one.findViewById(R.id.tfl_professional)).getChildAt(5).performClick();
        click(one, R.id.rb_five);
        click(one, R.id.rb_qihuo);
        click(one, R.id.rb_wenjian);
        click(one, R.id.bt_next_one);

        // step 2: the questionnaire, answered at random, and a photographed signature
        OPenAccountTwoActivity two = (OPenAccountTwoActivity) open(one);
        String[] q = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen"};
        for (String question : q) {
            List<View> options = new ArrayList<>();
            for (char c = 'a'; c <= 'e'; c++) {
                try {
                    View option = two.findViewById(R.id.class.getField("rb_" + question + "_" + c).getInt(null));
                    if (option != null) options.add(option);
                } catch (NoSuchFieldException e) {
                    // this question has fewer answers
                }
            }
            options.get(random.nextInt(options.size())).performClick();
        }
        click(two, R.id.tv_qianzi);
        takePhoto(two, "picPath");
        click(two, R.id.bt_next_two);

        // step 3: the suitability, with the risk profile the stand-in worked out from the score
        OPenAccountThreeActivity three = (OPenAccountThreeActivity) open(two);
        String aptness = ((TextView) three.findViewById(R.id.tv_aptness)).getText().toString();
        assertTrue(aptness, aptness.matches("√您是(保守型|稳健型|积极型|激进型)"));
        click(three, R.id.bt_next_three);

        // step 4: the risk statement and the notice
        OPenAccountFourActivity four = (OPenAccountFourActivity) open(three);
        click(four, R.id.checkbox_fx);
        click(four, R.id.checkbox_xz);
        click(four, R.id.bt_next_four);

        // step 5: the ID card's sides and the face photo, the two videos, then complete
        OPenAccountFiveActivity five = (OPenAccountFiveActivity) open(four);
        for (String[] u : new String[][]{{"bt_image_zheng", "iv_xg_zheng"}, {"bt_image_fan", "iv_xg_fan"}, {"bt_image_mian", "iv_xg_mian"}}) {
            int button = R.id.class.getField(u[0]).getInt(null);
            click(five, button);
            takePhoto(five, "picPath");
            TestSupport.until(() -> five.findViewById(button).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, five.findViewById(R.id.class.getField(u[1]).getInt(null)).getVisibility());
        }
        for (String[] v : new String[][]{{"bt_image_gaozhi", "121212", "bt_xg_gaozhi"}, {"bt_image_fengxian", "131313", "bt_xg_fengxian"}}) {
            click(five, R.id.class.getField(v[0]).getInt(null));
            Intent rec = OpenAccountTest.next(five);
            File video = File.createTempFile("open_", ".mp4");
            shadowOf(five).receiveResult(rec, Integer.parseInt(v[1]), new Intent().putExtra("file", video.getPath()).putExtra("name", ""));
            int done = R.id.class.getField(v[2]).getInt(null);
            TestSupport.until(() -> five.findViewById(done).getVisibility() == View.VISIBLE);   // shown only after the upload's answer
        }
        click(five, R.id.bt_complete);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_save) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        Intent contact = OpenAccountTest.next(five);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());   // the service number to the contacts
        assertEquals("400-000-0000", contact.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
        assertTrue(five.isFinishing());

        // the application is at its last step: submitted (waiting, or reviewed already)
        click(entry, R.id.lin_account_activation);
        TestSupport.until(() -> OpenAccountTest.dialogText().matches(".*您的实盘开户功能(已完成,正在等待审核|未通过审核).*"));

        // the review's notice: the badge, then the message centre; the rejection names the missing e-mail
        OpenMessageActivity messages = openingMessages(main);
        RecyclerView rows = (RecyclerView) messages.findViewById(R.id.rv_system_message);
        TestSupport.until(() -> rows.getChildCount() == 1);
        assertEquals("驳回通知", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).performClick();
        DismissDetailsActivity rejection = (DismissDetailsActivity) open(messages);
        String reason = ((TextView) rejection.findViewById(R.id.tv_dismiss_info)).getText().toString();
        assertTrue(reason, reason.startsWith("亲爱的" + name) && reason.contains("电子邮箱"));

        // the resubmission: the modify screens come with the stored answers; the e-mail is added
        click(rejection, R.id.bt_modify);
        OPenModifyAccountActivity modify = (OPenModifyAccountActivity) open(rejection);
        assertEquals(tel, ((TextView) modify.findViewById(R.id.et_telphone)).getText().toString());
        set(modify, R.id.et_email, "u" + random.nextInt(100000) + "@example.com");
        click(modify, R.id.bt_next_one);
        OPenModifyAccountTwoActivity modifyTwo = (OPenModifyAccountTwoActivity) open(modify);
        click(modifyTwo, R.id.bt_next_two);
        OPenModifyAccountThreeActivity modifyThree = (OPenModifyAccountThreeActivity) open(modifyTwo);
        click(modifyThree, R.id.bt_next_three);
        OPenModifyAccountFourActivity modifyFour = (OPenModifyAccountFourActivity) open(modifyThree);
        ((CheckBox) modifyFour.findViewById(R.id.checkbox_fx)).setChecked(true);
        ((CheckBox) modifyFour.findViewById(R.id.checkbox_xz)).setChecked(true);
        click(modifyFour, R.id.bt_next_four);
        OPenModifyAccountFiveActivity modifyFive = (OPenModifyAccountFiveActivity) open(modifyFour);
        assertEquals(View.VISIBLE, modifyFive.findViewById(R.id.iv_xg_mian).getVisibility());
        click(modifyFive, R.id.bt_complete);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_qd) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_qd).performClick();

        // the second review passes: a new notice, newest first, and its page
        OpenMessageActivity again = openingMessages(main);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.rv_system_message);
        TestSupport.until(() -> list.getChildCount() == 2);
        assertEquals("通过通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        ThrougnSuccessfulActivity passed = (ThrougnSuccessfulActivity) open(again);
        assertTrue(((TextView) passed.findViewById(R.id.tv_success)).getText().toString().startsWith("亲爱的" + name + ",恭喜您"));
        click(entry, R.id.lin_new_business_expansion);
        TestSupport.until(() -> OpenAccountTest.dialogText().contains("已通过审核"));
    }

    /** My tab → 实盘绑定 → add: binds the account with the password; returns the toast's activity. */
    static AddAccountActivity bind(MainActivity main, String account, String password) throws Exception {
        MyFragment my = MessagesTest.tab(main, R.id.my_layout, MyFragment.class);
        my.getView().findViewById(R.id.lin_firm_bind).performClick();
        FirmBindingActivity bound = (FirmBindingActivity) open(main);
        View add = org.robolectric.util.ReflectionHelpers.getField(bound, "bt_add_accounts");   // the list's add button
        add.performClick();
        AddAccountActivity a = (AddAccountActivity) open(bound);
        a.findViewById(R.id.iv_broken_id).performClick();
        TradeUi.pickInPopup(R.id.lv_qihuo, 0);
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.bt_firm_binding).performClick();
        return a;
    }

    /** The follow button of the trader's row on the shown ranking tab. */
    static View followButton(Activity rankings, String title) throws Exception {
        Routes.shown(rankings.getWindow().getDecorView(), title);
        return Routes.row(Routes.texts(rankings.getWindow().getDecorView(), title).get(0)).findViewById(R.id.bt_gendan);
    }

    @Test
    public void aBoundAccountShowsInTheListAndFollowingATraderCostsBeans() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        // the seeded user's live account (broker 0155) is bound after the trading front accepts its password
        AddAccountActivity add = bind(main, "100002", "123456");
        TestSupport.until(() -> TradeUi.toasted("账号绑定成功"));
        assertTrue(add.isFinishing());
        MyFragment my = MessagesTest.tab(main, R.id.my_layout, MyFragment.class);
        my.getView().findViewById(R.id.lin_firm_bind).performClick();
        FirmBindingActivity bound = (FirmBindingActivity) open(main);
        ListView accounts = bound.findViewById(R.id.lv_firm_bind);
        TestSupport.until(() -> accounts.getAdapter().getCount() == 2);   // the account and the list's add footer
        assertEquals("100002", ((TextView) TradeUi.row(accounts, 0).findViewById(R.id.tv_account_id)).getText().toString());
        // binding it again is refused
        AddAccountActivity repeat = bind(main, "100002", "123456");
        TestSupport.until(() -> TradeUi.toasted("该账号已被绑定"));
        assertFalse(repeat.isFinishing());

        // the rankings; a trader's page; following costs 30 beans per level: 100 beans are too few for level 4
        HomeFragment home = MessagesTest.tab(main, R.id.home_layout, HomeFragment.class);
        home.getView().findViewById(R.id.lin_gendan).performClick();
        GenDanActivitys rankings = (GenDanActivitys) open(main);
        TestSupport.until(() -> PrefUtils.getInt("size", 0, rankings) == 1);
        Routes.shown(rankings.getWindow().getDecorView(), "86次");
        Routes.tapRow(Routes.shown(rankings.getWindow().getDecorView(), "跨期套利"));
        GenDanDetailsActivity detail = (GenDanDetailsActivity) open(rankings);
        assertEquals("Lv.4", ((TextView) detail.findViewById(R.id.tv_level)).getText().toString());
        detail.findViewById(R.id.bt_gendan).performClick();
        TestSupport.until(() -> "您没有足够的吉豆".equals(toast()));
        assertTrue(detail.findViewById(R.id.bt_gendan).isEnabled());

        View follow = followButton(rankings, "日内短线");
        follow.performClick();
        TestSupport.until(() -> "跟单成功".equals(toast()));
        assertFalse(follow.isEnabled());

        // the rankings again: the trader is followed, and has one follower more
        home.getView().findViewById(R.id.lin_gendan).performClick();
        GenDanActivitys again = (GenDanActivitys) open(main);
        assertFalse(followButton(again, "日内短线").isEnabled());
        assertTrue(followButton(again, "稳健趋势").isEnabled());
        List<TextView> counts = Routes.texts(again.getWindow().getDecorView(), "53人");
        assertEquals(1, counts.size());
        // a second account, unbound on the add screen by its number; a number that isn't bound changes nothing
        AddAccountActivity second = bind(main, "200004", "123456");
        TestSupport.until(second::isFinishing);
        my.getView().findViewById(R.id.lin_firm_bind).performClick();
        FirmBindingActivity list = (FirmBindingActivity) open(main);
        ListView rows = list.findViewById(R.id.lv_firm_bind);
        TestSupport.until(() -> rows.getAdapter().getCount() == 3);
        for (String number : new String[]{"300001", "200004"}) {
            TradeUi.row(rows, 0);
            rows.findViewById(R.id.bt_add_account).performClick();
            AddAccountActivity unbind = (AddAccountActivity) open(list);
            TestSupport.under(list);
            ((EditText) unbind.findViewById(R.id.et_account)).setText(number);
            unbind.findViewById(R.id.bt_del).performClick();
            if (number.equals("200004")) TestSupport.until(() -> backend.store.where("ships", "account_id", number).isEmpty());
            unbind.finish();
            TestSupport.back(list);
            TestSupport.until(() -> rows.getAdapter().getCount() == (number.equals("200004") ? 2 : 3));   // back on the list, loaded
        }
        assertEquals("100002", ((TextView) TradeUi.row(rows, 0).findViewById(R.id.tv_account_id)).getText().toString());
    }

    @Test
    public void followSettingsAreKeptAndTheTraderApplicationIsMadeOnce() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        MyFragment my = MessagesTest.tab(main, R.id.my_layout, MyFragment.class);
        my.getView().findViewById(R.id.lin_gendan_setting).performClick();
        GenDanSettingActivity settings = (GenDanSettingActivity) open(main);
        String[] risks = {"1:1跟单", "30%资金量", "50%仓位量"};
        int risk = 1 + random.nextInt(risks.length);
        Routes.shown(settings.getWindow().getDecorView(), risks[risk - 1]).performClick();
        TestSupport.until(() -> PrefUtils.getInt("Risk", 0, settings) == risk);
        Routes.shown(settings.getWindow().getDecorView(), "手动跟单").performClick();
        TestSupport.until(() -> PrefUtils.getInt("Follow_Type", 0, settings) == 2);

        HomeFragment home = MessagesTest.tab(main, R.id.home_layout, HomeFragment.class);
        home.getView().findViewById(R.id.lin_gendan).performClick();
        GenDanActivitys rankings = (GenDanActivitys) open(main);
        View apply = rankings.findViewById(R.id.lin_apply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        TestSupport.until(() -> apply.getVisibility() == View.GONE);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.iv_ok_apply) != null));

        // logged in again, the settings and the application come back with the login
        LoginActivity login = (LoginActivity) Launch.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        MainActivity next = FromStartAccountsTest.login(login, TestSupport.USER, TestSupport.PASSWORD);
        assertEquals(risk, PrefUtils.getInt("Risk", 0, next));
        assertEquals(2, PrefUtils.getInt("Follow_Type", 0, next));
        assertFalse("[]".equals(PrefUtils.getString("trader_apply", "[]", next)));
    }
}
