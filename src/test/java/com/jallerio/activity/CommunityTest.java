package com.jallerio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.fragment.CircleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle: feed, pay-to-view, details (comment, delete), posting, a user's posts, my comments, follows and fans. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommunityTest {
    private static final String PROFILE = "\"avatar_base_url\":\"\",\"avatar_path\":\"a.png\",\"background_base_url\":\"\",\"background_path\":\"b.png\"";
    private static final String MINE = "{\"share\":{\"id\":1,\"user_id\":7,\"message\":\"我的动态\",\"introduce\":\"\",\"created_at\":1700000000,"
            + "\"pay_type\":0,\"price\":0},\"userprofile\":{\"user_id\":7,\"nickname\":\"我\"," + PROFILE + "},"
            + "\"image_attachments\":[{\"base_url\":\"http://img\",\"path\":\"p1.jpg\",\"name\":\"p1.jpg\"}],"
            + "\"attachments\":[],\"supports\":[],\"comments\":[{\"nickname\":\"乙\",\"content\":\"沙发\"}],\"allow\":1}";
    private static String paid(int allow) {
        return "{\"share\":{\"id\":2,\"user_id\":20,\"message\":\"付费全文\",\"introduce\":\"简介\",\"created_at\":1700000000,"
                + "\"pay_type\":1,\"price\":5},\"userprofile\":{\"user_id\":20,\"nickname\":\"甲\"," + PROFILE + "},\"image_attachments\":[],"
                + "\"attachments\":[],\"supports\":[],\"comments\":[],\"allow\":" + allow + "}";
    }
    private static final String OK = "{\"success\":true,\"data\":true}";
    private final Routes routes = new Routes();

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        routes.on("GET /v1/shares", "{\"success\":true,\"data\":{\"share\":[" + MINE + "," + paid(0) + "]}}").start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    private FragmentActivity host;

    private View feed() throws Exception {
        return feed("我的动态");
    }

    private View feed(String shown) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CircleFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        Routes.shown(root, shown);
        return root;
    }

    @Test
    public void feedHidesPaidTextUntilPaidThenReloads() throws Exception {
        View root = feed();
        assertTrue(Routes.texts(root, "付费全文").isEmpty());
        Routes.row(Routes.shown(root, "简介")).findViewById(R.id.lin_friendes).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要支付5吉豆才能查看", shadowOf(ask).getMessage().toString());
        routes.on("POST /v1/share/payment", OK).on("GET /v1/shares", "{\"success\":true,\"data\":{\"share\":[" + paid(1) + "]}}");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        routes.until("POST /v1/share/payment");
        String body = routes.request("POST /v1/share/payment");
        assertTrue(body, body.contains("\"share_id\":\"2\"") && body.contains("\"price\":\"5\""));
        Routes.shown(root, "付费全文");
        assertEquals("95", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("Money", ""));
    }

    @Test
    public void reportChargesBeansAndHonoursDailyLimit() throws Exception {
        View root = feed();
        routes.on("POST /v1/share/2/report", "{\"success\":false,\"data\":{\"code\":5009,\"status\":422}}");
        Routes.row(Routes.shown(root, "简介")).findViewById(R.id.show_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_qd).performClick();
        routes.until("POST /v1/share/2/report");
        assertTrue(routes.request("POST /v1/share/2/report").contains("name=\"image\""));
        TestSupport.until(() -> "今日举报已达上限".equals(ShadowToast.getTextOfLatestToast()));
        routes.seen.clear();
        routes.on("POST /v1/share/2/report", OK);
        Routes.row(Routes.shown(root, "简介")).findViewById(R.id.show_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_qd).performClick();
        TestSupport.until(() -> Routes.texts(root, "简介").isEmpty());
        assertEquals("95", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("Money", ""));
    }

    @Test
    public void likeInFeedThenOwnPostDetailsCommentAndDelete() throws Exception {
        View root = feed();
        View row = Routes.row(Routes.shown(root, "我的动态"));
        routes.on("POST /v1/share/1/support", OK).on("POST /v1/share/1/comment", OK).on("DELETE /v1/share/1", OK);
        row.findViewById(R.id.one_image).performClick();
        Intent pager = shadowOf(host).getNextStartedActivity();
        assertEquals("http://img/p1.jpg", pager.getStringArrayListExtra("image_urls").get(0));
        assertEquals(ImagePagerActivity.class, Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get().getClass());
        row.findViewById(R.id.show_dianzan).performClick();
        routes.until("POST /v1/share/1/support");
        TestSupport.until(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()));

        Routes.row(Routes.shown(root, "我的动态")).findViewById(R.id.lin_friendes).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(CircleDetailsActivity.class, open).setup().get();
        View droot = details.getWindow().getDecorView();
        Routes.shown(droot, "乙：沙发");
        ((EditText) details.findViewById(R.id.comment_Edit)).setText("好文");
        details.findViewById(R.id.commentButton).performClick();
        routes.until("POST /v1/share/1/comment");
        assertTrue(routes.request("POST /v1/share/1/comment").endsWith("{\"content\":\"好文\"}"));
        TestSupport.until(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        Routes.shown(droot, "我：好文");
        Routes.shown(root, "我：好文");

        details.findViewById(R.id.tv_register).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        routes.until("DELETE /v1/share/1");
        TestSupport.until(details::isFinishing);
        TestSupport.until(() -> Routes.texts(root, "我的动态").isEmpty());
    }

    @Test
    public void paidAttachmentIsPaidForThenDownloaded() throws Exception {
        routes.on("GET /v1/shares", "{\"success\":true,\"data\":{\"share\":[{\"share\":{\"id\":3,\"user_id\":20,\"message\":\"附件付费\","
                + "\"introduce\":\"\",\"created_at\":1700000000,\"pay_type\":2,\"price\":3},\"userprofile\":{\"user_id\":20,\"nickname\":\"甲\","
                + PROFILE + "},\"image_attachments\":[],\"attachments\":[{\"base_url\":\"http://files\",\"path\":\"s/r.pdf\",\"size\":2048,"
                + "\"name\":\"r.pdf\",\"type\":\"pdf\"}],\"supports\":[],\"comments\":[],\"allow\":0}]}}")
                .on("POST /v1/share/payment", OK);
        View root = feed("附件付费");
        Routes.row(Routes.shown(root, "附件付费")).findViewById(R.id.lin_friendes).performClick();
        Activity details = Robolectric.buildActivity(CircleDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Routes.tapRow(Routes.shown(details.getWindow().getDecorView(), "r.pdf"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要支付3吉豆才能查看", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        routes.until("POST /v1/share/payment");
        assertTrue(routes.request("POST /v1/share/payment").contains("\"share_id\":\"3\""));
        android.app.DownloadManager dm = (android.app.DownloadManager) details.getSystemService(Activity.DOWNLOAD_SERVICE);
        TestSupport.until(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals("97", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("Money", ""));
    }

    @Test
    public void postTextMomentUploadsAndCloses() throws Exception {
        routes.on("POST /v1/share", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentAddActivity.class).putExtra("types", 1);
        Activity a = Robolectric.buildActivity(MomentAddActivity.class, intent).setup().get();
        a.findViewById(R.id.tv_register).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_moment_add_content)).setText("今天行情不错");
        a.findViewById(R.id.tv_register).performClick();
        routes.until("POST /v1/share?");
        String body = routes.request("POST /v1/share?");
        assertTrue(body, body.contains("name=\"message\"") && body.contains("今天行情不错"));
        TestSupport.until(a::isFinishing);
        assertTrue(ShadowToast.showedToast("动态发表成功"));
    }

    @Test
    public void rejectedMomentIsNotReportedUploaded() throws Exception {
        routes.on("POST /v1/share", "{\"success\":false,\"data\":{\"name\":\"Unprocessable entity\",\"status\":422,\"code\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentAddActivity.class).putExtra("types", 1);
        Activity a = Robolectric.buildActivity(MomentAddActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_moment_add_content)).setText("今天行情不错");
        a.findViewById(R.id.tv_register).performClick();
        routes.until("POST /v1/share?");
        TestSupport.until(() -> ShadowToast.showedToast("上传失败!"));
        assertFalse(ShadowToast.showedToast("上传成功!"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void postWithAttachmentPickedFromFiles() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "report.pdf");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "%PDF".getBytes());
        routes.on("POST /v1/share/upload", "{\"success\":true,\"data\":{\"id\":0,\"files\":[{\"name\":\"report.pdf\",\"type\":\"pdf\","
                + "\"size\":4,\"base_url\":\"http://files\",\"path\":\"s/report.pdf\",\"delete_url\":\"/v1/share/attach-delete?path=s\"}]}}")
                .on("POST /v1/share?", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentAddActivity.class).putExtra("types", 2);
        Activity a = Robolectric.buildActivity(MomentAddActivity.class, intent).setup().get();
        a.findViewById(R.id.lin_add_enclosure).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(FileChooserActivity.class, choose).setup().get();
        Routes.tapRow(Routes.shown(chooser.getWindow().getDecorView(), "report.pdf"));
        assertTrue(chooser.isFinishing());
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        routes.until("POST /v1/share/upload");
        assertTrue(routes.request("POST /v1/share/upload").contains("report.pdf"));
        Routes.shown(a.getWindow().getDecorView(), "report.pdf");
        ((EditText) a.findViewById(R.id.et_moment_add_content)).setText("附件在此");
        a.findViewById(R.id.tv_register).performClick();
        routes.until("POST /v1/share?");
        String body = routes.request("POST /v1/share?");
        assertTrue(body, body.contains("attachments[0][path]") && body.contains("s/report.pdf"));
    }

    @Test
    public void usersPostsOpenDetailsOfOwnPost() throws Exception {
        routes.on("GET /v1/user/7/share", "{\"success\":true,\"data\":{\"share\":[" + MINE + "]}}")
                .on("GET /v1/share/1", "{\"success\":true,\"data\":" + MINE + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyZhuTieActivity.class)
                .putExtra("user_id", 7).putExtra("nick_name", "我").putExtra("head", "/a.png").putExtra("background", "/b.png");
        Activity a = Robolectric.buildActivity(MyZhuTieActivity.class, intent).setup().get();
        Routes.row(Routes.shown(a.getWindow().getDecorView(), "我的动态")).findViewById(R.id.cardview).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("share_id", 0));
        Activity details = Robolectric.buildActivity(MyCommentDetailsActivity.class, open).setup().get();
        routes.until("GET /v1/share/1");
        Routes.shown(details.getWindow().getDecorView(), "乙：沙发");
    }

    @Test
    public void othersPaidPostAsksPaymentThenOpensDetails() throws Exception {
        routes.on("GET /v1/user/20/share", "{\"success\":true,\"data\":{\"share\":[" + paid(0) + "]}}")
                .on("GET /v1/share/2", "{\"success\":true,\"data\":" + paid(0) + "}").on("POST /v1/share/payment", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyZhuTieActivity.class)
                .putExtra("user_id", 20).putExtra("nick_name", "甲").putExtra("head", "/a.png").putExtra("background", "/b.png");
        Activity a = Robolectric.buildActivity(MyZhuTieActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(Routes.texts(root, "付费全文").isEmpty());
        Routes.row(Routes.shown(root, "简介")).findViewById(R.id.cardview).performClick();
        routes.until("GET /v1/share/2");
        TestSupport.until(() -> "您需要支付5吉豆才能查看".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        routes.until("POST /v1/share/payment");
        TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("share_id", 0));
    }

    @Test
    public void myCommentsListAndOpenTheirPost() throws Exception {
        routes.on("GET /v1/user/share-comment", "{\"success\":true,\"data\":{\"comment\":[{\"comment\":{\"content\":\"说得对\",\"share_id\":2},"
                + "\"share\":{\"message\":\"原帖\",\"created_at\":1700000000},\"share_profile\":{\"user_id\":20,\"nickname\":\"甲\"," + PROFILE
                + "},\"image_attachments\":[]},{\"comment\":{\"content\":\"已删\",\"share_id\":3},\"share\":{\"message\":null},"
                + "\"share_profile\":{\"user_id\":20,\"nickname\":\"甲\"},\"image_attachments\":[]}]}}");
        Activity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "说得对");
        assertTrue("a comment on a deleted post is dropped", Routes.texts(root, "已删").isEmpty());
        Routes.row(Routes.shown(root, "说得对")).findViewById(R.id.cardview).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("share_id", 0));
    }

    private static String people(String key, String relation) {
        return "{\"success\":true,\"data\":{\"" + key + "\":[{\"profile\":{\"user_id\":20,\"nickname\":\"甲\"," + PROFILE + "},"
                + "\"property\":{\"level_id\":3,\"net_value\":\"1.2345\"},\"share\":{\"relation\":\"" + relation + "\"}}]}}";
    }

    @Test
    public void unfollowFromFollowsAndFollowBackFromFans() throws Exception {
        routes.on("GET /v1/user/7/follows", people("follows", "1")).on("GET /v1/user/7/fans", people("fans", "0"))
                .on("DELETE /v1/user/follow/20", OK).on("POST /v1/user/follow", OK);
        Activity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        View root = follows.getWindow().getDecorView();
        Routes.shown(root, "23.45%");
        Routes.shown(root, "略有小成");
        Routes.row(Routes.shown(root, "甲")).findViewById(R.id.bt_relation).performClick();
        routes.until("DELETE /v1/user/follow/20");

        Activity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        View froot = fans.getWindow().getDecorView();
        Routes.shown(froot, "添加关注").performClick();
        routes.until("POST /v1/user/follow");
        assertTrue(routes.request("POST /v1/user/follow?").endsWith("{\"follow_uid\":\"20\"}"));
        Routes.shown(froot, "取消关注");
        assertNull(routes.request("POST /v1/user/follow/"));
        assertNotNull(routes.request("GET /v1/user/7/fans"));
    }
}
