package com.jallerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.fragment.JiaoDianFragment;
import com.jallerio.fragment.PaiHangFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, beans ledger, tasks, ranking, profile, news (home preview, more news, global finance). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WalletAndNewsTest {
    private static final String NEWS = "{\"code\":10000,\"data\":[{\"id\":\"n1\",\"title\":\"美联储加息\",\"preTitle\":\"导语\","
            + "\"headImg\":\"\",\"newsTime\":\"1700000000\",\"detail\":\"<p>加息25基点</p>\"}]}";
    private final Routes routes = new Routes();

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("Gala_Money", "30").commit();
        routes.on("POST /news", NEWS).start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void walletOpensBeansLedgerAndEntryDetails() throws Exception {
        routes.on("GET /v1/user/all_money_logs", "{\"success\":true,\"data\":[{\"_id\":{\"$id\":\"5a1b\"},\"type\":\"money\","
                + "\"event\":\"trader_follow\",\"note\":\"跟单牛人甲\",\"created_at\":1700000000,\"amount\":-20}]}");
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Routes.shown(wallet.getWindow().getDecorView(), "30");
        Routes.shown(wallet.getWindow().getDecorView(), "100");
        wallet.findViewById(R.id.lin_wallet_jidou).performClick();
        Activity cash = start(shadowOf(wallet).getNextStartedActivity());
        Routes.shown(cash.getWindow().getDecorView(), "100");
        cash.findViewById(R.id.tv_register).performClick();
        Activity ledger = start(shadowOf(cash).getNextStartedActivity());
        View root = ledger.getWindow().getDecorView();
        Routes.shown(root, "跟单牛人甲");
        Routes.shown(root, "吉豆");
        Routes.row(Routes.shown(root, "跟单")).findViewById(R.id.lin_detalis).performClick();
        Activity detail = start(shadowOf(ledger).getNextStartedActivity());
        Routes.shown(detail.getWindow().getDecorView(), "跟单");
        Routes.shown(detail.getWindow().getDecorView(), "5a1b");
        wallet.findViewById(R.id.bt_wallet_recharge).performClick();
        Activity recharge = start(shadowOf(wallet).getNextStartedActivity());
        recharge.findViewById(R.id.tv_20).performClick();
        recharge.findViewById(R.id.lin_weixin).performClick();
        assertEquals("20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tasksShowDoneStateAndOpenTheirScreens() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("comment_status", 2)
                .putInt("mail_integral", 5).putString("note_mail", "每天一封").commit();
        Activity a = Robolectric.buildActivity(MyIntegralAcvtivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "已完成");
        assertFalse(a.findViewById(R.id.lin_huitie).isEnabled());
        Routes.shown(root, "每天一封+5");
        a.findViewById(R.id.lin_youjian).performClick();
        assertEquals(SendDraftsEmailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lin_ziliao).performClick();
        assertEquals(PersonalInformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileSavePostsAndStoresIt() throws Exception {
        routes.on("POST /v1/user/profile", "{\"success\":true,\"data\":true}");
        Activity a = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("我", ((EditText) a.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) a.findViewById(R.id.et_nickname)).setText("新名字");
        a.findViewById(R.id.rb_female).performClick();
        a.findViewById(R.id.bt_save_info).performClick();
        routes.until("POST /v1/user/profile");
        String body = routes.request("POST /v1/user/profile");
        assertTrue(body, body.contains("\"nickname\":\"新名字\"") && body.contains("\"sex\":\"2\""));
        TestSupport.until(a::isFinishing);
        assertEquals("新名字", a.getSharedPreferences("config", 0).getString("Nickname", ""));
    }

    @Test
    public void rankingShowsTopUsers() throws Exception {
        routes.on("GET /v1/property/top", "{\"success\":true,\"data\":{\"top\":[{\"userprofile\":{\"user_id\":20,\"nickname\":\"榜首\","
                + "\"avatar_base_url\":\"\",\"avatar_path\":\"a.png\"},\"property\":{\"level_id\":\"2\",\"ranking\":1}}]}}");
        View root = host(new PaiHangFragment()).getWindow().getDecorView();
        Routes.shown(root, "榜首");
        Routes.shown(root, "厚积薄发");
    }

    @Test
    public void homeNewsPreviewOpensDetailAndMoreNews() throws Exception {
        Activity home = host(new JiaoDianFragment());
        View root = home.getWindow().getDecorView();
        Routes.tapRow(Routes.shown(root, "美联储加息"));
        assertTrue(routes.request("POST /news").endsWith("rows=2&page=1&type=1"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("n1", open.getStringExtra("id"));
        Activity detail = start(open);
        TestSupport.until(() -> text(detail, R.id.tv_news_detail).equals("加息25基点"));
        assertNotNull(routes.request("POST /news\nid=n1"));

        root.findViewById(R.id.bt_more).performClick();
        Activity more = start(shadowOf(home).getNextStartedActivity());
        routes.until("POST /news\nrows=10&page=1&type=10");
        assertNotNull(routes.request("POST /news\nrows=10&page=1&type=9"));
        TestSupport.until(() -> Routes.texts(more.getWindow().getDecorView(), "美联储加息").size() == 3);
        Intent weekly = null;
        for (View row : Routes.texts(more.getWindow().getDecorView(), "美联储加息")) {
            Routes.tapRow(row);
            Intent next = shadowOf(more).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(NewsDetalisActivitys.class.getName())) weekly = next;
        }
        assertEquals("加息25基点", text(start(weekly), R.id.tv_page_content));
    }

    @Test
    public void globalFinanceLoadsEveryRegionTab() throws Exception {
        Activity a = Robolectric.buildActivity(GlobalFinanceActivity.class).setup().get();
        Routes.shown(a.getWindow().getDecorView(), "美联储加息");
        routes.until("POST /news\nrows=10&page=1&type=2");
    }

    @Test
    public void homeTileScreensStart() throws Exception {
        for (Class<? extends Activity> c : java.util.Arrays.asList(GameActivity.class, SchoolActivity.class, HuoDongActivity.class, InOutGoldActivity.class)) {
            Routes.shown(Robolectric.buildActivity(c).setup().get().getWindow().getDecorView(), "暂未开放，敬请期待");
        }
    }
}
