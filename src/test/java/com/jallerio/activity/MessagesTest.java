package com.jallerio.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.fragment.HomeFragment;
import com.jallerio.fragment.MyFragment;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.jallerio.activity.OpenAccountTest.click;
import static com.jallerio.activity.OpenAccountTest.dialogText;
import static com.jallerio.activity.OpenAccountTest.next;
import static com.jallerio.activity.OpenAccountTest.replies;
import static com.jallerio.activity.OpenAccountTest.request;
import static com.jallerio.activity.OpenAccountTest.start;
import static com.jallerio.activity.OpenAccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre and unread badge (WebSocket), review-result messages, daily check-in, level, share/invite. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    MockWebServer server;
    final List<String> socketIn = new CopyOnWriteArrayList<>();
    final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        final Dispatcher rest = OpenAccountTest.startServerDispatcher();
        server = TestSupport.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                if (!r.getPath().equals("/ws")) return rest.dispatch(r);
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket ws, Response response) {
                        sockets.add(ws);
                    }

                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        socketIn.add(text);
                        ws.send("{\"open\":1}");
                    }
                });
            }
        });
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefUtils.putString("Token", "tk", c);
        PrefUtils.putString("Money", "100", c);
        PrefUtils.putString("Integral", "100", c);
        PrefUtils.putString("trader", "[]", c);
        PrefUtils.putString("names", "张三", c);
    }

    @After
    public void tearDown() throws Exception {
        for (WebSocket ws : sockets) ws.close(1000, null);
        server.shutdown();
    }

    static <T extends Fragment> T tab(MainActivity main, int tab, Class<T> cls) {
        click(main, tab);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName());
    }

    @Test
    public void socketCountLightsBadgesAndMessageCentreMarksThemRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = tab(main, R.id.home_layout, HomeFragment.class);
        TestSupport.until(() -> home.getView().findViewById(R.id.tv_message_red).getVisibility() == View.VISIBLE);
        assertTrue(socketIn.get(0).contains("\"token\": \"tk\""));

        MyFragment my = tab(main, R.id.my_layout, MyFragment.class);
        View myDot = my.getView().findViewById(R.id.tv_message_red);
        assertEquals(View.GONE, myDot.getVisibility());
        sockets.get(0).send("{\"open\":1}");
        TestSupport.until(() -> myDot.getVisibility() == View.VISIBLE);

        replies.put("POST /v1/user/sign/open", "{\"success\":true,\"data\":[]}");
        my.getView().findViewById(R.id.iv_message_center).performClick();
        assertEquals(View.GONE, myDot.getVisibility());
        Intent centre = next(main);
        assertEquals(1, centre.getIntExtra("open", 0));
        request("POST /v1/user/sign/open");

        MessageCenterAcvtivity mc = start(MessageCenterAcvtivity.class, centre);
        assertEquals(View.VISIBLE, mc.findViewById(R.id.tv_message_red).getVisibility());
        click(mc, R.id.lin_xitong_message);
        assertEquals(View.GONE, mc.findViewById(R.id.tv_message_red).getVisibility());
        assertEquals(OpenMessageActivity.class.getName(), next(mc).getComponent().getClassName());
    }

    @Test
    public void reviewMessagesListNewestFirstAndOpenTheirDetails() throws Exception {
        replies.put("GET /v1/user/notice", "{\"success\":true,\"data\":[{\"created_at\":1500000000,\"content\":\"照片不清\",\"type\":\"open_back\"},"
                + "{\"created_at\":1600000000,\"content\":\"\",\"type\":\"open_pass\"}]}");
        OpenMessageActivity list = start(OpenMessageActivity.class, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_system_message);
        TestSupport.until(() -> rv.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.root_layout).getVisibility());
        assertEquals("通过通知", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        rv.getChildAt(1).performClick();
        Intent dismiss = next(list);
        assertEquals(DismissDetailsActivity.class.getName(), dismiss.getComponent().getClassName());
        assertEquals("照片不清", dismiss.getStringExtra("content"));

        rv.getChildAt(0).performClick();
        Intent pass = next(list);
        assertEquals(ThrougnSuccessfulActivity.class.getName(), pass.getComponent().getClassName());
        ThrougnSuccessfulActivity ok = start(ThrougnSuccessfulActivity.class, pass);
        assertEquals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_date)).getText().toString(),
                ((TextView) ok.findViewById(R.id.tv_through_time)).getText().toString());
        assertTrue(((TextView) ok.findViewById(R.id.tv_success)).getText().toString().startsWith("亲爱的张三"));
        click(ok, R.id.bt_open);
        assertTrue(next(ok).getDataString().endsWith(".apk"));

        replies.put("GET /v1/user/notice", "{\"success\":false,\"data\":{\"status\":401}}");
        start(OpenMessageActivity.class, null);
        TestSupport.until(() -> dialogText().contains("该账号已在其他设备上登录"));
    }

    @Test
    public void dailyCheckInPostsTheTaskAndAddsItsPoints() throws Exception {
        replies.put("GET /v1/user/integral", "{\"success\":true,\"data\":{\"day_integral\":10,\"integral\":["
                + "{\"integral\":{\"id\":7,\"action\":\"checkin\",\"integral\":25,\"note\":\"签到\"},\"state\":true},"
                + "{\"integral\":{\"id\":8,\"action\":\"devote\",\"integral\":5,\"note\":\"邀请\"},\"state\":false}]}}");
        replies.put("POST /v1/user/integral/7", "{\"success\":true,\"data\":true}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = tab(main, R.id.home_layout, HomeFragment.class);
        request("GET /v1/user/integral");
        TestSupport.until(() -> PrefUtils.getInt("integral_sign", 0, main) == 25);
        home.getView().findViewById(R.id.lin_qiandao).performClick();
        request("POST /v1/user/integral/7");
        TextView label = (TextView) home.getView().findViewById(R.id.tv_sign_task);
        TestSupport.until(() -> label.getText().toString().equals("任务"));
        assertEquals("125", PrefUtils.getString("Integral", "", main));
        assertEquals(35, PrefUtils.getInt("day_integral", 0, main));
        assertTrue(dialogText().contains("今日签到成功"));

        home.getView().findViewById(R.id.lin_qiandao).performClick();
        assertEquals(MyIntegralAcvtivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void levelIsTheFirstThresholdAboveThePoints() throws Exception {
        PrefUtils.putInt("level_id", 3, RuntimeEnvironment.getApplication());
        replies.put("GET /v1/user/exp", "{\"success\":true,\"data\":[{\"condition_integral\":0},{\"condition_integral\":50},{\"condition_integral\":500}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragment my = tab(main, R.id.my_layout, MyFragment.class);
        assertEquals("略有小成", ((TextView) my.getView().findViewById(R.id.tv_title_my)).getText().toString());
        TextView level = (TextView) my.getView().findViewById(R.id.tv_level_my);
        TestSupport.until(() -> level.getText().toString().equals("Lv.2"));
    }

    @Test
    public void inviteFriendsReportsWeChatMissing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragment my = tab(main, R.id.my_layout, MyFragment.class);
        my.getView().findViewById(R.id.lin_my_yaoqing).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wechat).performClick();
        assertEquals("请先安装微信", toast());
        assertTrue(share.isShowing());
    }

    @Test
    public void traderEvaluationScoresAndWordsTheRecord() throws Exception {
        String[] kv = {"settlements_count", "100", "profit_count", "60", "loss_count", "30", "success_rate", "60%", "nianhua", "20",
                "withdrawal_rate", "4", "total_rate", "85", "total_property", "1500000", "max_yield_rate", "30", "max_net_value", "1.5",
                "yingkuibi", "NaN", "avg_net_value", "1.05", "operate_count", "10", "total_position_cycle", "30"};
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ComprehensiveEvaluationActivity.class);
        for (int i = 0; i < kv.length; i += 2) in.putExtra(kv[i], kv[i + 1]);
        ComprehensiveEvaluationActivity e = start(ComprehensiveEvaluationActivity.class, in);
        assertEquals("10", ((TextView) e.findViewById(R.id.tv_ling_count)).getText().toString());
        assertEquals("0.0%", ((TextView) e.findViewById(R.id.tv_yingkuibi)).getText().toString());
        assertEquals("5.00%", ((TextView) e.findViewById(R.id.tv_feng_rate)).getText().toString());
        assertEquals("6.50", ((TextView) e.findViewById(R.id.tv_zonghe)).getText().toString());
        assertEquals("您的交易能力一般，盈利高，交易不稳定，风控把握很好，您善于做长线投资，资金规模宜做大，总体来看，您还需努力！加油哦~",
                ((TextView) e.findViewById(R.id.tv_pingyu)).getText().toString());
    }
}
