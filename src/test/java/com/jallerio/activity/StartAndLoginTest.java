package com.jallerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5: start (Welcome, guide, login), log in, fingerprint login, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    static final String LOGIN = "{\"success\":true,\"data\":{\"token\":\"tok1\",\"share\":{\"fans_count\":3,\"follows_count\":4},"
            + "\"setting\":{\"a_version\":\"%s\",\"a_download\":\"http://" + Constant.HOST + ":8080/app.apk\"},\"trader\":[],"
            + "\"trader_apply\":[],\"trader_follow\":[],\"profile\":{\"user_id\":7,\"nickname\":\"小王\"},"
            + "\"user\":{\"username\":\"13800000000\",\"risk\":1,\"follow_type\":0,\"money\":\"100\",\"gala_money\":\"5\",\"integral\":\"9\"}}}";
    static final String OK = "{\"success\":true,\"data\":[]}";

    /** The v1 server: checks the signature of the signed calls as the server does, else answers by route. */
    static class Server extends Routes {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            String ts = url.queryParameter("timestamp"), nonce = url.queryParameter("nonce");
            if (ts != null) {
                String[] a = {Constant.HASH_ENCRYPT_KEY, ts, nonce};
                Arrays.sort(a);
                String plain = url.encodedPath().endsWith("lostpassword") ? ts + Constant.HASH_ENCRYPT_KEY + nonce : a[0] + a[1] + a[2];
                if (!sha1(plain).equals(url.queryParameter("signature")))
                    return new MockResponse().setBody("{\"success\":false,\"data\":{\"code\":401,\"status\":401}}");
            }
            return super.dispatch(request);
        }
    }

    Server server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.server.shutdown();
    }

    static String sha1(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Server server() throws Exception {
        Server s = new Server();
        s.on("GET /v1/quote/exchange-variety", "{\"success\":true,\"data\":[{\"variety\":\"cu\",\"alias\":\"沪铜\",\"unit\":\"吨\",\"unit_count\":5}]}");
        s.start();
        return s;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the activity the screen starts next and returns its class name. */
    static String next(Activity a) throws Exception {
        TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String pref(String key) {
        return PrefUtils.getString(key, "", RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsTheGuideOnceThenTheLoginScreen() throws Exception {
        Activity guide = Launch.launch("");   // Welcome, then the guide, which waits for its user
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        View go = guide.findViewById(R.id.bt_guide_start);
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {   // the user swipes page by page
            assertFalse(go.isShown());
            pages.setCurrentItem(page);
        }
        assertTrue(go.isShown());   // the start button on the last page
        go.performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertEquals("false", RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .getString("guide_activity", ""));
        assertEquals(LoginActivity.class, Launch.launch("").getClass());   // no guide on the next start
    }

    @Test
    public void loginSignsTheRequestStoresTheSessionAndOpensMain() throws Exception {
        server = server();
        server.on("POST /v1/user/authorizations", String.format(LOGIN, "0.1"));
        TradingUnitBean.getInstance().setData(new java.util.ArrayList<>());
        LoginActivity login = start(LoginActivity.class);
        TestSupport.until(() -> !TradingUnitBean.getInstance().getData().isEmpty());
        assertEquals("CU", TradingUnitBean.getInstance().getData().get(0).getVariety());
        type(login, R.id.usernameEditText, "13800000000");
        type(login, R.id.passwordEditText, "secret1");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
        assertTrue(server.request("POST /v1/user/authorizations").contains("\"password\":\"secret1\""));
        assertEquals("tok1", pref("Token"));
        assertEquals("13800000000", pref("USER_NAME"));
    }

    @Test
    public void loginStaysOnEmptyFieldsWrongPasswordAndWhenAnUpdateIsDue() throws Exception {
        server = server();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.usernameEditText, "13800000000");
        type(login, R.id.passwordEditText, "bad");
        server.on("POST /v1/user/authorizations", "{\"success\":false,\"data\":{\"code\":2001,\"status\":422}}");
        login.findViewById(R.id.bt_login).performClick();
        Routes.shown(login.getWindow().getDecorView(), "用户名或密码错误！");
        server.on("POST /v1/user/authorizations", String.format(LOGIN, "99.0"));
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void fingerprintLoginSignsInWithTheSavedAccount() throws Exception {
        LoginActivity noSensor = start(LoginActivity.class);
        assertEquals(View.GONE, noSensor.findViewById(R.id.bt_finger_login).getVisibility());
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        server = server();
        server.on("POST /v1/user/authorizations", String.format(LOGIN, "0.1"));
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.bt_finger_login).performClick();
        Routes.tapRow(Routes.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "指纹登录"));
        assertEquals(FingerActivity.class.getName(), next(login));
        FingerActivity finger = start(FingerActivity.class);
        assertEquals("首次请使用账号密码登录", ((TextView) finger.findViewById(R.id.mTvTips)).getText().toString());
        finger.findViewById(R.id.tv_other_account).performClick();
        assertTrue(finger.isFinishing());
        PrefUtils.putString("USER_NAME", "13800000000", finger);
        PrefUtils.putString("PASSWORD", "secret1", finger);
        sensor.setDefaultFingerprints(1);
        FingerActivity finger2 = start(FingerActivity.class);
        sensor.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), next(finger2));
        assertTrue(server.request("POST /v1/user/authorizations").contains("\"password\":\"secret1\""));
        assertEquals("tok1", pref("Token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerSendsCodeSignsUpThenLogsIn() throws Exception {
        server = server();
        server.on("GET /v1/user/mobilecode", OK).on("POST /v1/user/authorizations", String.format(LOGIN, "0.1"))
                .on("POST /v1/user/signup", "{\"success\":true,\"data\":{\"username\":[\"This username has already been taken.\"]}}");
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.phone, "13800000000");
        reg.findViewById(R.id.bt_dynamic_code).performClick();
        server.until("GET /v1/user/mobilecode?mobile=13800000000");
        TestSupport.until(() -> ((TextView) reg.findViewById(R.id.bt_dynamic_code)).getText().toString().endsWith("s后可重发"));
        type(reg, R.id.code, "1234");
        type(reg, R.id.password, "secret1");
        type(reg, R.id.confirm_password, "secret1");
        reg.findViewById(R.id.bt_register).performClick();
        TestSupport.until(() -> "该手机号码已经注册过，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.request("POST /v1/user/authorizations"));
        server.on("POST /v1/user/signup", "{\"success\":true,\"data\":{\"username\":\"13800000000\"}}");
        reg.findViewById(R.id.bt_register).performClick();
        assertEquals(MainActivity.class.getName(), next(reg));
        assertTrue(server.request("POST /v1/user/signup").contains("\"code\":\"1234\""));
        assertEquals("tok1", pref("Token"));
    }

    @Test
    public void forgottenPasswordIsResetWithItsOwnSignature() throws Exception {
        server = server();
        server.on("POST /v1/user/lostpassword", OK);
        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.phone, "13800000000");
        type(forget, R.id.code, "1234");
        type(forget, R.id.password, "newpass1");
        type(forget, R.id.confirm_password, "newpass2");
        forget.findViewById(R.id.bt_register).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.confirm_password, "newpass1");
        forget.findViewById(R.id.bt_register).performClick();
        assertEquals(LoginActivity.class.getName(), next(forget));
        assertTrue(server.request("POST /v1/user/lostpassword").contains("\"password\":\"newpass1\""));
        assertEquals("newpass1", pref("PASSWORD"));
    }
}
