package com.qz.trader.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.activity.OPenAccountTwoActivity;
import com.jallerio.activity.Routes;
import com.jallerio.zxinglib.CaptureActivity;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.home.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.qz.trader.ui.home.MainActivityTest.fail;
import static com.qz.trader.ui.home.MainActivityTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset password, the QR scan, and the user centre's screens of the trading module. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class UserJobsTest {
    private final Routes routes = new Routes();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        routes.on("GET /v2/user/info", ok("{\"profile\":{\"user_id\":\"7\",\"nickname\":\"老王\",\"avatarUrl\":\"\"}}")).start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String token() {
        return UserInfoManager.getInstance().getToken();
    }

    @Test
    public void loginShowsServerErrorThenOpensMain() throws Exception {
        routes.on("POST /v2/user/authorizations", fail("2001", "密码错误"));
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.user_phone, "13800000000");
        type(a, R.id.user_password, "bad");
        a.findViewById(R.id.btn_user_login).performClick();
        assertFalse(a.findViewById(R.id.btn_user_login).isEnabled());
        TestSupport.until(() -> a.findViewById(R.id.btn_user_login).isEnabled());
        assertEquals("密码错误", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        routes.on("POST /v2/user/authorizations", ok("{\"token\":\"t2\"}"));
        type(a, R.id.user_password, "secret1");
        a.findViewById(R.id.btn_user_login).performClick();
        TestSupport.until(a::isFinishing);
        assertTrue(routes.seen.stream().anyMatch(r -> r.startsWith("POST /v2/user/authorizations")
                && r.contains("password=secret1") && r.contains("username=13800000000")));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("t2", token());
        assertEquals("13800000000", UserInfoManager.getInstance().getUsername());
    }

    @Test
    public void savedTokenLogsInWithoutPassword() throws Exception {
        Routes.login(app);
        routes.on("GET /v2/user/auth_by_token", ok("{\"token\":\"t3\"}"));
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.until(a::isFinishing);
        assertTrue(routes.request("GET /v2/user/auth_by_token?access-token=tok") != null);
        assertEquals("t3", token());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() throws Exception {
        routes.on("GET /v2/user/mobilecode", ok("null")).on("POST /v2/user/signup", ok("null"))
                .on("POST /v2/user/authorizations", ok("{\"token\":\"t4\"}"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_to_register).performClick();
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(0, open.getIntExtra("type", -1));
        Activity a = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        type(a, R.id.phone, "12345");
        a.findViewById(R.id.btn_smscode).performClick();
        assertEquals(a.getString(R.string.error_register_mobile), toast());
        type(a, R.id.phone, "13800000001");
        a.findViewById(R.id.btn_smscode).performClick();
        TestSupport.until(() -> a.findViewById(R.id.smscode_countdown).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.btn_smscode).getVisibility());
        assertTrue(routes.request("GET /v2/user/mobilecode").contains("mobile=13800000001"));
        a.findViewById(R.id.agreement).performClick();
        assertEquals(UrlConstant.URL_REGISTER_AGREEMENT, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        type(a, R.id.sms_code, "6666");
        type(a, R.id.password1, "secret1");
        type(a, R.id.password2, "secret2");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.error_password_notequals), toast());
        type(a, R.id.password2, "secret1");
        a.findViewById(R.id.btn_register).performClick();
        TestSupport.until(a::isFinishing);
        String body = routes.request("POST /v2/user/signup");
        assertTrue(body, body.contains("code=6666") && body.contains("channelid="));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // the login screen signs in with what was registered
        shadowOf(login).receiveResult(open, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        TestSupport.until(login::isFinishing);
        assertTrue(routes.request("POST /v2/user/authorizations").contains("password=secret1"));
        assertEquals("t4", token());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        routes.on("POST /v2/user/lostpassword", fail("3", "验证码错误"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        Activity a = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.layout_agreement).getVisibility());
        assertEquals(a.getString(R.string.sure_modify_password), ((TextView) a.findViewById(R.id.btn_register)).getText().toString());
        type(a, R.id.phone, "13800000001");
        type(a, R.id.sms_code, "1234");
        type(a, R.id.password1, "newpass");
        type(a, R.id.password2, "newpass");
        a.findViewById(R.id.btn_register).performClick();
        TestSupport.until(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        routes.on("POST /v2/user/lostpassword", ok("null"));
        a.findViewById(R.id.btn_register).performClick();
        TestSupport.until(a::isFinishing);
        assertEquals("13800000001", shadowOf(a).getResultIntent().getStringExtra("mobile"));
        assertNull(routes.request("POST /v2/user/signup"));
    }

    @Test
    public void registerScanReturnsTheScannedText() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.btn_toolbar_right).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(3, scan.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) a.findViewById(R.id.sv_capture);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(a);
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(UrlConstant.SERVER_URL + "/invite/ABC123", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
        a.onPreviewFrame(nv21, camera);
        TestSupport.until(a::isFinishing);
        assertEquals(CaptureActivity.RESULT_SCAN, shadowOf(a).getResultCode());
        assertEquals(UrlConstant.SERVER_URL + "/invite/ABC123", shadowOf(a).getResultIntent().getStringExtra("ScanResult"));
        shadowOf(reg).receiveResult(scan.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertFalse(reg.isFinishing());
    }

    private MainActivity drawer() throws Exception {
        Routes.login(app);
        routes.on("GET /v2/user/app_focus", ok("[]")).on("GET /v2/user/futures_focus", ok("{\"page\":1,\"focus\":[]}"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.showLeftPage();
        Routes.shown(a.findViewById(R.id.nav_view), "老王");
        return a;
    }

    private Intent tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void userCentreOpensItsScreens() throws Exception {
        MainActivity a = drawer();
        Intent about = tap(a, R.id.aboutus);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").startsWith(UrlConstant.URL_ABOUTUS));
        assertEquals(UrlConstant.URL_SHARE_RECORD + "tok", tap(a, R.id.share_record).getStringExtra("url"));
        assertEquals(FeedbackActivity.class.getName(), tap(a, R.id.feedback).getComponent().getClassName());
        assertEquals(ModifyPasswordActivity.class.getName(), tap(a, R.id.modify_password).getComponent().getClassName());
        assertEquals(EditUserInfoActivity.class.getName(), tap(a, R.id.nickname).getComponent().getClassName());
        a.findViewById(R.id.share_app).performClick(); // shares to WeChat, which is not installed here
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        Intent list = tap(a, R.id.actual_open_account);
        assertEquals(AllOpenAccountListActivity.class.getName(), list.getComponent().getClassName());
        // the account-opening companies list opens a company's page
        routes.on("GET /v2/open/setting", ok("[{\"name\":\"中财期货\",\"icon\":\"\",\"url\":\"" + UrlConstant.SERVER_URL + "/open/zc\"}]"));
        Activity companies = Robolectric.buildActivity(AllOpenAccountListActivity.class, list).setup().get();
        Routes.row(Routes.shown(companies.getWindow().getDecorView(), "中财期货")).performClick();
        Intent page = shadowOf(companies).getNextStartedActivity();
        assertEquals(UrlConstant.SERVER_URL + "/open/zc", page.getStringExtra("url"));
        assertEquals("中财期货", page.getStringExtra("title"));
    }

    @Test
    public void modifyPasswordStoresTheNewToken() throws Exception {
        Routes.login(app);
        routes.on("POST /v2/user/resetpassword", fail("1", "旧密码错误"));
        Activity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(a, R.id.org_password, "old");
        type(a, R.id.new_password1, "new1");
        type(a, R.id.new_password2, "new2");
        a.findViewById(R.id.modify).performClick();
        assertEquals(a.getString(R.string.error_password_notequals), toast());
        type(a, R.id.new_password2, "new1");
        a.findViewById(R.id.modify).performClick();
        TestSupport.until(() -> "旧密码错误".equals(toast()));
        assertEquals("tok", token());
        routes.on("POST /v2/user/resetpassword", ok("\"tok2\""));
        a.findViewById(R.id.modify).performClick();
        TestSupport.until(a::isFinishing);
        assertTrue(routes.request("POST /v2/user/resetpassword?access-token=tok").contains("oldpassword=old"));
        assertEquals("tok2", token());
    }

    @Test
    public void feedbackAndProfileArePosted() throws Exception {
        Routes.login(app);
        app.getSharedPreferences("config", 0).edit().putString("USER_NAME", "13800000000").commit();
        routes.on("POST /v2/user/feedback", ok("null")).on("POST /v2/user/profile", ok("null"));
        Activity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fb.findViewById(R.id.commit).performClick();
        assertEquals("请描述您的问题", toast());
        type(fb, R.id.fb_title, "行情");
        type(fb, R.id.fb_description, "刷新慢");
        fb.findViewById(R.id.commit).performClick();
        TestSupport.until(fb::isFinishing);
        String sent = java.net.URLDecoder.decode(routes.request("POST /v2/user/feedback"), "UTF-8");
        assertTrue(sent, sent.contains("content=刷新慢") && sent.contains("mobile=13800000000") && sent.contains("title=行情"));
        Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        type(edit, R.id.nickname, "小李");
        type(edit, R.id.city, "上海");
        edit.findViewById(R.id.btn_toolbar_right).performClick();
        TestSupport.until(edit::isFinishing);
        sent = java.net.URLDecoder.decode(routes.request("POST /v2/user/profile"), "UTF-8");
        assertTrue(sent, sent.contains("nickname=小李") && sent.contains("address=上海"));
        // the fields the form never loaded and the user left empty keep their stored values
        assertFalse(sent, sent.contains("birthday=") || sent.contains("company=") || sent.contains("sign="));
        assertEquals("保存成功", toast());
    }

    @Test
    public void updateCheckOffersNewVersionOrSaysLatest() throws Exception {
        MainActivity a = drawer();
        routes.on("GET /v2/user/version", ok("{\"update_flag\":0}"));
        a.findViewById(R.id.app_update).performClick();
        TestSupport.until(() -> a.getString(R.string.update_latest_version).equals(toast()));
        routes.on("GET /v2/user/version", ok("{\"update_flag\":1,\"version\":\"2.1.0\",\"content\":\"修复问题\",\"download_url\":\""
                + UrlConstant.SERVER_URL + "/app.apk\"}"));
        a.findViewById(R.id.app_update).performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.1.0", ((TextView) d.findViewById(R.id.update_title)).getText().toString());
        assertEquals("修复问题", ((TextView) d.findViewById(R.id.update_content)).getText().toString());
        // a download that is not this app's signed package is not installed
        routes.on("GET /app.apk", "not an apk");
        d.findViewById(R.id.update_sure).performClick();
        TestSupport.until(() -> !d.isShowing());
        assertNotNull(routes.request("GET /app.apk"));
        TestSupport.until(() -> a.getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() throws Exception {
        MainActivity a = drawer();
        a.findViewById(R.id.loginout).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Routes.settle();
        assertEquals("", token());
        assertNull(UserInfoManager.getInstance().getUserInfoBean());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void openAccountGoesToTheServersStep() throws Exception {
        MainActivity a = drawer();
        routes.on("GET /v1/open/step", "{\"success\":true,\"data\":{\"step\":1,\"profile\":{\"name\":\"张三\",\"card_type\":\"身份证\","
                + "\"card_id\":\"110\",\"sign_base_url\":\"b\",\"sign_path\":\"p\"},\"info\":[]}}");
        a.findViewById(R.id.open_account).performClick();
        TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(OPenAccountTwoActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("张三", step.getStringExtra("name"));
        assertEquals("110", step.getStringExtra("document_number"));
        assertNotNull(routes.request("GET /v1/open/step?access-token=tok"));
        // a login that the server no longer accepts sends the user back to log in
        routes.on("GET /v1/open/step", "{\"success\":false,\"data\":{\"status\":401}}");
        a.findViewById(R.id.open_account).performClick();
        TestSupport.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", token());
    }
}
