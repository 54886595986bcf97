package com.jallerio.activity;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.jallerio.activity.StartAndLoginTest.next;
import static com.jallerio.activity.StartAndLoginTest.pref;
import static com.jallerio.activity.StartAndLoginTest.start;
import static com.jallerio.activity.StartAndLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-8: change the login password, log out, settings (clear cache, update check, reminders, about). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    final Application app = RuntimeEnvironment.getApplication();
    Routes server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.server.shutdown();
    }

    static void tapDialogButton(String text) {
        Routes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).get(0).performClick();
        Routes.settle();
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPassword() throws Exception {
        Routes.login(app);
        server = new Routes().on("POST /v1/user/resetpassword", "{\"success\":false,\"data\":{}}").start();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.lin_change).performClick();
        assertEquals(ChangePwActivity.class.getName(), next(setting));
        ChangePwActivity change = start(ChangePwActivity.class);
        type(change, R.id.editText_oldpassword, "secret1");
        type(change, R.id.editText_newspassword, "newpass1");
        type(change, R.id.editText_determinepasswrod, "newpass2");
        change.findViewById(R.id.button_save).performClick();
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.editText_determinepasswrod, "newpass1");
        change.findViewById(R.id.button_save).performClick();
        TestSupport.until(() -> "旧密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.request("POST /v1/user/resetpassword?access-token=tok");
        assertTrue(sent.contains("\"oldpassword\":\"secret1\"") && sent.contains("\"password\":\"newpass1\""));
        assertNull(shadowOf(change).getNextStartedActivity());
        server.on("POST /v1/user/resetpassword", "{\"success\":true,\"data\":[]}");
        change.findViewById(R.id.button_save).performClick();
        assertEquals(LoginActivity.class.getName(), next(change));
        assertEquals("newpass1", pref("PASSWORD"));
    }

    @Test
    public void logoutClosesMainAndOpenLoginScreensAndClearsTheSession() throws Exception {
        Routes.login(app);
        PrefUtils.putInt("login_status", 1, app);
        MainActivity main = start(MainActivity.class);
        LoginActivity oldLogin = start(LoginActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.lin_loginoff).performClick();
        tapDialogButton("取消");
        assertFalse(main.isFinishing());
        setting.findViewById(R.id.lin_loginoff).performClick();
        tapDialogButton("确定");
        assertEquals(LoginActivity.class.getName(), next(setting));
        assertTrue(main.isFinishing() && oldLogin.isFinishing() && setting.isFinishing());
        assertEquals("", pref("Token"));
        assertEquals(0, PrefUtils.getInt("login_status", 1, app));
    }

    @Test
    public void settingsClearCacheCheckUpdateKeepRemindersAndShowAbout() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        PrefUtils.putString("A_version", "1.0", app);
        SettingActivity setting = start(SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_cache_size);
        assertEquals("4.00KB", size.getText().toString());
        assertEquals(View.GONE, setting.findViewById(R.id.bt_new).getVisibility());
        setting.findViewById(R.id.lin_clean).performClick();
        tapDialogButton("确定");
        assertFalse(new File(app.getCacheDir(), "img.cache").exists());
        assertEquals("", size.getText().toString());
        Routes.shown(setting.getWindow().getDecorView(), "缓存已清除");

        setting.findViewById(R.id.lin_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        PrefUtils.putString("A_version", "2.0", app);
        PrefUtils.putString("A_download", "http://127.0.0.1/app.apk", app);
        setting.findViewById(R.id.lin_update).performClick();
        assertEquals("版本更新", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        setting.findViewById(R.id.lin_tixing).performClick();
        assertEquals(RemindSettingActivity.class.getName(), next(setting));
        RemindSettingActivity remind = start(RemindSettingActivity.class);
        View emails = remind.findViewById(R.id.emails_Switch);
        emails.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        emails.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(2, PrefUtils.getInt("emails_type", 1, app));
        assertEquals(1, PrefUtils.getInt("vibration_type", 1, app));

        setting.findViewById(R.id.lin_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(setting));
        AboutUsActivity about = start(AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_page_content)).getText().toString().contains("1.0"));
    }
}
