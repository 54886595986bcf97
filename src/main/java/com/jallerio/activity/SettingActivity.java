/*
 * Serves as the settings screen: it wires each row of the layout to an action such as opening
 * another screen, checking for updates, clearing the cache, rating the app or logging out.
 * onCreate sets mContext, then initView finds the views and flags a newer version, initToolbar
 * sets the title and back button, and initCacheSize shows the current cache size. Clearing the
 * cache and logging out both go through a two-button MaterialDialog whose right button does the
 * work. The displayed cache-size text doubles as the record of whether cache remains, and logout
 * clears the stored session values in PrefUtils.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.MaterialDialog;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.DataCleanManager;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.UpdateManager;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {
    // 退出登录
    private LinearLayout lin_loginoff;

    //修改交易密码
    private LinearLayout lin_change;

    //资金和提醒设置
    private LinearLayout lin_tixing;

    //重置
    private LinearLayout lin_resetting;
    //清除缓存
    private LinearLayout lin_clean;
    //关于我们
    private LinearLayout lin_about;
    private LinearLayout lin_update;
    // 给我评分
    private LinearLayout lin_give_us_grade;
    private LinearLayout layout_setting;

    /**
     * Shared by every navigation case in onClick; each case overwrites it before calling
     * startActivity, so no earlier value carries over.
     */
    private Intent intent;
    private TextView mTvCacheSize;
    /**
     * Keeps the string last read by initCacheSize; alertClearDialog decides by the TextView's
     * text, not by this field.
     */
    private String cacheSize;
    private Context mContext;
    private Button bt_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // mContext must be set before initView, because checkUpdateInfo reads preferences through
        // it.
        mContext = this;
        // initView has to run before initCacheSize, which writes into mTvCacheSize found here.
        initView();
        initToolbar();
        initCacheSize();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("设置");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

    }

    private void initView() {

        // 退出登录
        lin_loginoff = (LinearLayout) findViewById(R.id.lin_loginoff);
        lin_loginoff.setOnClickListener(this);
        // 清除缓存
        lin_clean = (LinearLayout) findViewById(R.id.lin_clean);
        lin_clean.setOnClickListener(this);
        // 关于我们
        lin_about = (LinearLayout) findViewById(R.id.lin_about);
        lin_about.setOnClickListener(this);

        lin_change = (LinearLayout) findViewById(R.id.lin_change);
        lin_change.setOnClickListener(this);

        lin_update = (LinearLayout) findViewById(R.id.lin_update);
        lin_update.setOnClickListener(this);

        lin_give_us_grade = (LinearLayout) findViewById(R.id.lin_give_us_grade);
        lin_give_us_grade.setOnClickListener(this);

        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        layout_setting = (LinearLayout) findViewById(R.id.layout_setting);


        lin_tixing = (LinearLayout) findViewById(R.id.lin_tixing);
        lin_tixing.setOnClickListener(this);
        lin_resetting = (LinearLayout) findViewById(R.id.lin_resetting);
        lin_resetting.setOnClickListener(this);
        bt_new = (Button) findViewById(R.id.bt_new);

        // Called only after bt_new has been looked up, since checkUpdateInfo changes its
        // visibility.
        checkUpdateInfo();

    }

    /**
     * Compares the version stored under "A_version" with the running app's version and shows
     * bt_new whenever they differ in any way.
     */
    public void checkUpdateInfo() {
        try {
            String android_appversion = PrefUtils.getString("A_version", "", mContext); // 最新版本号

            Log.e("android_appversion",android_appversion);
            String appVersion = CommonTools.getVersion(this); // 当前版本号

            Log.e("appVersion",appVersion);

            // Plain string inequality, not an ordering: a stored "" against a current "1.2" also
            // shows the marker, and bt_new is hidden only on an exact match.
            if (!android_appversion.equals(appVersion)) {
                bt_new.setVisibility(View.VISIBLE);

            } else {
                bt_new.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while reading the versions is only printed, which leaves bt_new with the
            // visibility set in the layout.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; a registered row with no case here falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.lin_loginoff:
                alertLoginOffDialog();
                break;
            case R.id.lin_change:
                intent = new Intent(this, ChangePwActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_clean:
                alertClearDialog();
                break;
            case R.id.lin_update:
                // A new UpdateManager is built on every tap, so no update state survives between
                // taps.
                UpdateManager mUpdateManager = new UpdateManager(this);
                mUpdateManager.checkUpdateInfo();
                break;
            case R.id.lin_about:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_give_us_grade:
                //帮我好评
                toScore();
                break;

            case R.id.lin_tixing:
                intent = new Intent(this, RemindSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Opens this app's own details page through a market: URI, so whichever installed app handles
     * that scheme shows it.
     */
    public void toScore() {
        try {
            //本机应用的包名
            if (!TextUtils.isEmpty(getPackageName())) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the store page open in its own task rather than stacking on this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } catch (Exception e) {
            // If no app can handle the market: URI, startActivity throws
            // ActivityNotFoundException; it is printed here and the tap has no visible effect.
            e.printStackTrace();
        }
    }

    private void initCacheSize() {
        try {
            // Any exception while measuring the cache is printed, which leaves the cache-size text
            // as it was.
            cacheSize = DataCleanManager.getTotalCacheSize(this);
            mTvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks before clearing; the left button only closes the dialog, and the right one clears the
     * cache and reports the result in a Snackbar on layout_setting.
     */
    private void alertClearDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.isTitleShow(false)
                .content("清除当前缓存")
                .contentTextSize(18).btnText("取消", "确定").show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {// left btn click listener
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              }, new OnBtnClickL() {// right btn click listener
                                  @Override
                                  public void onBtnClick() {
                                      // Uses the visible cache-size text as the sign that cache
                                      // remains: after a clear it is set to "", so a second
                                      // confirm shows the no-cache message instead of clearing
                                      // again.
                                      if (!mTvCacheSize.getText().toString().equals("")) {
                                          DataCleanManager.clearAllCache(SettingActivity.this);
                                          mTvCacheSize.setText("");
                                          Snackbar.make(layout_setting,"缓存已清除",Snackbar.LENGTH_SHORT).show();
                                      } else {
                                          Snackbar.make(layout_setting,"已没有缓存",Snackbar.LENGTH_SHORT).show();
                                      }
                                      dialog.dismiss();
                                  }
                              }

        );
    }

    /**
     * Asks before logging out; only the right button ends the session, and the left one just
     * closes the dialog.
     */
    private void alertLoginOffDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.isTitleShow(false)
                .content("退出当前账号")
                .contentTextSize(18).btnText("取消", "确定").show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              }, new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {

                                      //注销完成后发送广播
                                      Intent intent = new Intent();
                                      // Broadcasts action "Activity" with extra type 1 so that
                                      // receivers elsewhere can react to the logout.
                                      intent.setAction("Activity");
                                      int type = 1;
                                      intent.putExtra("type", type);
                                      sendBroadcast(intent);
                                      Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                      startActivity(loginIntent);
                                      // finish() only schedules this activity to close; the method
                                      // keeps running, so every preference reset below still takes
                                      // place.
                                      finish();
                                      // Session and profile values are reset to 0 or "" rather
                                      // than removed, so later reads get these empty values
                                      // instead of their callers' defaults.
                                      PrefUtils.putInt("isLogin", 0, mContext);
                                      PrefUtils.putString("Token", "", mContext);
                                      PrefUtils.putString("Fans_count", "", mContext);
                                      PrefUtils.putInt("Follows_count", 0, mContext);
                                      PrefUtils.putString("Birthday", "", mContext);
                                      PrefUtils.putString("Nickname", "", mContext);
                                      PrefUtils.putString("Address", "", mContext);
                                      PrefUtils.putInt("Sex", 0, mContext);
                                      PrefUtils.putString("Company", "", mContext);
                                      PrefUtils.putString("Sign", "", mContext);
                                      PrefUtils.putInt("User_id", 0, mContext);
                                      PrefUtils.putString("Background", "", mContext);
                                      PrefUtils.putString("UserName", "", mContext);
                                      PrefUtils.putString("Money", "", mContext);
                                      PrefUtils.putString("Integral", "", mContext);
                                      PrefUtils.putInt("login_status", 0, mContext);
                                      PrefUtils.putInt("login_gendan_state", 0, mContext);
                                      PrefUtils.putString("isshipan_or_fangzhen_hand", "", mContext);
                                      PrefUtils.putString("accounts_hand", "", mContext);
                                      // Dismissed last, after the broadcast, the switch to
                                      // LoginActivity and all the resets.
                                      dialog.dismiss();
                                  }
                              }

        );
    }
}
