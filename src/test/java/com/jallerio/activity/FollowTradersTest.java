package com.jallerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jallerio.R;
import com.jallerio.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trader rankings, following a trader, applying to be one, follow settings. */
@RunWith(RobolectricTestRunner.class)
public class FollowTradersTest {
    private static final String TRADERS = "{\"success\":true,\"data\":{\"traders\":[{\"trader\":{\"id\":9,\"title\":\"牛人甲\","
            + "\"good_count\":12,\"total_close_profit\":\"35\",\"follow_count\":4,\"follow_volume\":5000,\"ranking\":1,\"level\":3,"
            + "\"info\":\"稳健\"},\"profile\":{\"user_id\":20,\"nickname\":\"甲\",\"avatar_base_url\":\"\",\"avatar_path\":\"a.png\"},"
            + "\"followed\":\"0\"}]}}";
    private static final String RISK = "{\"success\":true,\"data\":[{\"id\":1,\"name\":\"1:1跟单\"},{\"id\":2,\"name\":\"30%资金量\"}]}";
    private final Routes routes = new Routes();

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        routes.on("GET /v1/trader?", TRADERS).on("GET /v1/trader/risk", RISK)
                .on("GET /v1/trader/ship", "{\"success\":true,\"data\":[{\"id\":5,\"account_id\":\"8001\",\"active\":1,\"is_main\":1}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    @Test
    public void rankingTabsLoadEachOrderAndRowOpensDetails() throws Exception {
        Activity a = Robolectric.buildActivity(GenDanActivitys.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "牛人甲");
        TestSupport.until(() -> Routes.texts(root, "牛人甲").size() == 4);
        for (String order : new String[]{"good_count", "total_close_profit", "follow_trade_count", "follow_volume"}) {
            assertNotNull(order, routes.request("GET /v1/trader?access-token=tok&order=" + order));
        }
        assertFalse(Routes.texts(root, "12次").isEmpty());
        assertFalse(Routes.texts(root, "35%").isEmpty());
        assertEquals(5, a.getSharedPreferences("config", 0).getInt("account_ship_id", 0));
        a.getSharedPreferences("config", 0).edit().putInt("size", 1).putInt("Risk", 2).putInt("Follow_Type", 1).commit();
        routes.on("POST /v1/trader/follow/9", "{\"success\":true,\"data\":true}");
        View rowButton = Routes.row(Routes.texts(root, "牛人甲").get(0)).findViewById(R.id.bt_gendan);
        rowButton.performClick();
        routes.until("POST /v1/trader/follow/9");
        assertTrue(routes.request("POST /v1/trader/follow/9").endsWith("account_ship_id=5&follow_type=1&confirm=1&risk=2"));
        TestSupport.until(() -> !rowButton.isEnabled());
        Routes.tapRow(Routes.texts(root, "牛人甲").get(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GenDanDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("id", 0));
        assertEquals("0", next.getStringExtra("followed"));
    }

    private Activity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenDanDetailsActivity.class)
                .putExtra("nick", "牛人甲").putExtra("id", 9).putExtra("followed", "0").putExtra("type", 1)
                .putExtra("risk_list", new ArrayList<>(java.util.Arrays.asList(risk(1, "1:1跟单"), risk(2, "30%资金量"))));
        return Robolectric.buildActivity(GenDanDetailsActivity.class, intent).setup().get();
    }

    private static com.jallerio.bean.RiskBean risk(int id, String name) {
        com.jallerio.bean.RiskBean r = new com.jallerio.bean.RiskBean();
        r.setId(id);
        r.setName(name);
        return r;
    }

    @Test
    public void followThroughNoticeAndRiskPickerPostsChoiceAndRefreshesRanking() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("size", 1).putInt("account_ship_id", 5).commit();
        routes.on("POST /v1/trader/follow/9", "{\"success\":true,\"data\":true}");
        Activity a = details();
        View button = a.findViewById(R.id.bt_gendan);
        assertTrue(button.isEnabled());
        button.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tv_protocol).performClick();
        Intent protocol = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(GenDanProtocolActivity.class, protocol).setup();
        ((CheckBox) notice.findViewById(R.id.checkbox_gendan)).setChecked(true);
        notice.findViewById(R.id.iv_ok).performClick();
        assertTrue("notice needs the agreement ticked", notice.isShowing());
        ((CheckBox) notice.findViewById(R.id.checkbox)).setChecked(true);
        notice.findViewById(R.id.iv_ok).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.cancel();   // backing out of the risk picker and following again shows it again
        button.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        again.findViewById(R.id.iv_ok).performClick();
        assertTrue(picker.isShowing());
        ListView risks = picker.findViewById(R.id.lv_gendan);
        shadowOf(risks).populateItems();
        Routes.texts(picker.getWindow().getDecorView(), "30%资金量").get(0).performClick();
        Routes.settle();
        picker.findViewById(R.id.bt_ok).performClick();
        routes.until("POST /v1/trader/follow/9");
        String body = routes.request("POST /v1/trader/follow/9");
        assertTrue(body, body.contains("account_ship_id=5") && body.contains("follow_type=2") && body.contains("risk=2"));
        TestSupport.until(() -> !button.isEnabled());
        assertEquals("跟单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("the chosen risk is kept for the next follow", 2, a.getSharedPreferences("config", 0).getInt("Risk", 0));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "Refresh_GenDan".equals(i.getAction())).findFirst().get();
        assertEquals(1, refresh.getIntExtra("Refresh_GenDan", 0));
    }

    @Test
    public void followWithoutEnoughBeansSaysSoAndStaysEnabled() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("size", 1).putInt("Risk", 1).commit();
        routes.on("POST /v1/trader/follow/9", "{\"success\":false,\"data\":{\"message\":\"money is not enough.\",\"status\":422}}");
        Activity a = details();
        a.findViewById(R.id.bt_gendan).performClick();
        routes.until("POST /v1/trader/follow/9");
        assertTrue(routes.request("POST").contains("risk=1"));
        TestSupport.until(() -> "您没有足够的吉豆".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.bt_gendan).isEnabled());
    }

    @Test
    public void followWithoutBoundAccountSendsNothing() throws Exception {
        Activity a = details();
        a.findViewById(R.id.bt_gendan).performClick();
        assertEquals("您还没有绑定实盘账号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, routes.request("POST"));
    }

    @Test
    public void applyToBecomeTraderStoresApplication() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("trader_apply", "[]").commit();
        routes.on("POST /v1/trader/trader-apply", "{\"success\":true,\"data\":{\"id\":33,\"status\":0}}");
        Activity a = Robolectric.buildActivity(GenDanActivitys.class).setup().get();
        View apply = a.findViewById(R.id.lin_apply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        routes.until("POST /v1/trader/trader-apply");
        assertTrue(routes.request("POST /v1/trader/trader-apply").endsWith("user_id=7"));
        TestSupport.until(() -> apply.getVisibility() == View.GONE);
        assertEquals(33, a.getSharedPreferences("config", 0).getInt("trader_id", 0));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.iv_ok_apply) != null));
    }

    @Test
    public void followSettingsSaveRiskAndMode() throws Exception {
        routes.on("POST /v1/trader/risk", "{\"success\":true,\"data\":true}")
                .on("POST /v1/trader/follow-setting", "{\"success\":true,\"data\":true}");
        Activity a = Robolectric.buildActivity(GenDanSettingActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "30%资金量").performClick();
        routes.until("POST /v1/trader/risk");
        assertTrue(routes.request("POST /v1/trader/risk").endsWith("id=2"));
        TestSupport.until(() -> a.getSharedPreferences("config", 0).getInt("Risk", 0) == 2);
        Routes.shown(root, "手动跟单").performClick();
        routes.until("POST /v1/trader/follow-setting");
        assertTrue(routes.request("POST /v1/trader/follow-setting").endsWith("follow_type=2"));
        TestSupport.until(() -> a.getSharedPreferences("config", 0).getInt("Follow_Type", 0) == 2);
    }

    private static final String PROFILE = "\"avatar_base_url\":\"\",\"avatar_path\":\"a.png\"";

    @Test
    public void traderSeesHisOrdersWithFollowersAndHisFans() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("trader", "{\"id\":9}").commit();
        com.jallerio.bean.AddOptionalBean rb = new com.jallerio.bean.AddOptionalBean();   // contract list MainActivity loads at start
        rb.setInstrumentID("rb1805");
        rb.setInstrumentName("螺纹钢1805");
        com.jallerio.bean.AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(java.util.Arrays.asList(rb)));
        routes.on("GET /v1/trader/my-trader", "{\"success\":true,\"data\":{\"trader_profile\":{\"nickname\":\"牛人甲\"," + PROFILE + "},"
                + "\"orders\":[{\"order\":{\"id\":31,\"symbol\":\"rb1805\",\"price\":\"3800\",\"volume\":2,\"direction\":\"long\","
                + "\"offset\":\"open\",\"created_at\":1700000000},\"follow_count\":\"6\"}]}}")
                .on("GET /v1/trader/follow", "{\"success\":true,\"data\":{\"orders\":[{\"follow\":{\"created_at\":1700000000},"
                        + "\"profile\":{\"user_id\":21,\"nickname\":\"粉丝乙\"," + PROFILE + "}}]}}")
                .on("GET /v1/trader/order/31", "{\"success\":true,\"data\":{\"orders\":[{\"order\":{\"created_at\":1700000000,"
                        + "\"direction\":\"long\",\"offset\":\"open\",\"price\":\"3800\",\"symbol\":\"rb1805\",\"volume\":1},"
                        + "\"profile\":{\"user_id\":22,\"nickname\":\"跟单丙\"," + PROFILE + "}}]}}");
        Activity a = Robolectric.buildActivity(GeniusActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "粉丝乙");
        Routes.row(Routes.shown(root, "6人")).findViewById(R.id.lin_more).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(31, open.getIntExtra("Order_Id", 0));
        Activity details = Robolectric.buildActivity(GenDansDetailsActivity.class, open).setup().get();
        Routes.shown(details.getWindow().getDecorView(), "跟单丙");
    }

    @Test
    public void followerSeesAutoFollowOrders() throws Exception {
        routes.on("GET /v1/trader/auto_order", "{\"success\":true,\"data\":{\"orders\":[{\"order\":{\"status\":1,\"symbol\":\"rb1805\"},"
                + "\"trader_order\":{\"id\":41,\"price\":\"3800\",\"volume\":1,\"direction\":\"long\",\"offset\":\"open\","
                + "\"created_at\":1700000000},\"trader_profile\":{\"nickname\":\"牛人甲\"," + PROFILE + "}}]}}")
                .on("GET /v1/trader/order?", "{\"success\":true,\"data\":{\"auth_key\":\"k\",\"orders\":[]}}");
        Activity a = Robolectric.buildActivity(GeniusActivity.class).setup().get();
        Routes.shown(a.getWindow().getDecorView(), "牛人甲");
        routes.until("GET /v1/trader/order?");
    }
}
