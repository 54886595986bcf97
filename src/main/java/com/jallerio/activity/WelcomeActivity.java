/*
 * Runs the full-screen splash: after a 3000 ms delay it opens GuideActivity on first entry or the
 * login flow otherwise, then closes itself. First entry is decided by the "guide_activity" value
 * in the "my_pref" preferences. The delay travels as a message on mHandler, and onDestroy clears
 * pending messages so that no navigation fires after the screen is gone.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.jallerio.R;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    private static final int SWITCH_LOGINACTIVITY = 1000;
    private static final int SWITCH_GUIDACTIVITY = 1001;
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private Intent mIntent;
    private int status;
    private String random;
    private String timeStamp;
    private String signature;
    JSONObject jsonObject;
    Context mContext;
    String[] welcomeStrings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(R.layout.activity_welcome);
        Log.e("status", "" + status);

        boolean mFirst = isFirstEnter(WelcomeActivity.this, this.getClass().getName());
        // First entry opens the guide; otherwise the login path runs after the same delay.
        if (mFirst)// 第一次登录，显示引导页面
        {
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 3000);
        } else {
            mHandler.sendEmptyMessageDelayed(SWITCH_LOGINACTIVITY, 3000);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message, so backing out within the 3000 ms does not start
        // another screen from a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns false for a null context or an empty or null class name; otherwise it is true unless
     * the stored value equals "false", ignoring case.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null || "".equalsIgnoreCase(className)) {
            return false;
        }

        // An unset key reads as "", which is not "false", so a fresh install counts as first
        // entry.
        String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case SWITCH_LOGINACTIVITY:
                    // status equal to 1 goes to getLogin; any other value opens LoginActivity and
                    // finishes the splash.
                    if (status == 1) {
                        WelcomeActivity.this.getLogin();
                    } else {
                        mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();
                    }

                    break;

                case SWITCH_GUIDACTIVITY:
                    mIntent = new Intent();
                    mIntent.setClass(WelcomeActivity.this, GuideActivity.class);
                    startActivity(mIntent);
                    WelcomeActivity.this.finish();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void getLogin() {
    }

}
