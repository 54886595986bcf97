/*
 * Shows eight notification toggles and keeps each one in PrefUtils as an integer: 1 for on and 2
 * for off. onCreate reads every key with a default of 1, sets the matching SwitchView, and then
 * adds a listener that writes the new value whenever the user flips it. The on-screen state and
 * the preference stay in step only through these listeners.
 */
package com.jallerio.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SwitchView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提醒设置
 */
@ContentView(R.layout.activity_remind_setting)
public class RemindSettingActivity extends SwipeBackActivity {
    private  Context mContext;
    @ViewInject(R.id.activity_Switch)
    private SwitchView activity_Switch;
    @ViewInject(R.id.emails_Switch)
    private SwitchView emails_Switch;
    @ViewInject(R.id.contest_Switch)
    private SwitchView contest_Switch;
    @ViewInject(R.id.fans_Switch)
    private SwitchView fans_Switch;
    @ViewInject(R.id.futures_Switch)
    private SwitchView futures_Switch;
    @ViewInject(R.id.circle_Switch)
    private SwitchView circle_Switch;
    @ViewInject(R.id.vioce_Switch)
    private SwitchView vioce_Switch;
    @ViewInject(R.id.vibration_Switch)
    private SwitchView vibration_Switch;

    //声音，震动,圈子，邮件，活动，大赛，粉丝，关注
    int voice_type=0;
    int vibration_type=0;
    int circle_type=0;
    int emails_type=0;
    int activity_type=0;
    int contest_type=0;
    int fans_type=0;
    int guanzhu_type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is set up before mContext is assigned; that works because initToolbar does
        // not use mContext.
        initToolbar();
        mContext=this;
        // A missing key reads as 1, so every reminder starts on for a new install.
        int emails_types= PrefUtils.getInt("emails_type", 1, mContext);
        // Only 1 and 2 are handled; any other stored value leaves the switch in whatever state the
        // layout gives it.
        if(emails_types==1){
            emails_Switch.setOn(true);
        }else if(emails_types==2){
            emails_Switch.setOn(false);
        }
        int activity_types= PrefUtils.getInt("activity_type", 1, mContext);
        if(activity_types==1){
            activity_Switch.setOn(true);
        }else if(activity_types==2){
            activity_Switch.setOn(false);
        }
        int contest_types= PrefUtils.getInt("contest_type", 1, mContext);
        if(contest_types==1){
            contest_Switch.setOn(true);
        }else if(contest_types==2){
            contest_Switch.setOn(false);
        }
        int fans_types= PrefUtils.getInt("fans_type", 1, mContext);
        if(fans_types==1){
            fans_Switch.setOn(true);
        }else if(fans_types==2){
            fans_Switch.setOn(false);
        }
        // The "guanzhu_type" key drives futures_Switch, not a switch named after that key.
        int guanzhu_types= PrefUtils.getInt("guanzhu_type", 1, mContext);
        if(guanzhu_types==1){
            futures_Switch.setOn(true);
        }else if(guanzhu_types==2){
            futures_Switch.setOn(false);
        }
        int circle_types= PrefUtils.getInt("circle_type", 1, mContext);
        if(circle_types==1){
            circle_Switch.setOn(true);
        }else if(circle_types==2){
            circle_Switch.setOn(false);
        }
        int voice_types= PrefUtils.getInt("voice_type", 1, mContext);
        if(voice_types==1){
            vioce_Switch.setOn(true);
        }else if(voice_types==2){
            vioce_Switch.setOn(false);
        }
        int vibration_types= PrefUtils.getInt("vibration_type", 1, mContext);
        if(vibration_types==1){
            vibration_Switch.setOn(true);
        }else if(vibration_types==2){
            vibration_Switch.setOn(false);
        }
        // Each listener maps the switch state to 1 or 2 and saves it immediately; nothing is
        // batched or saved on exit.
        emails_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    emails_type=1;
                } else {
                    emails_type=2;
                }
                PrefUtils.putInt("emails_type", emails_type, mContext);//邮件
            }
        });
        activity_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    activity_type=1;
                } else {
                    activity_type=2;
                }
                PrefUtils.putInt("activity_type", activity_type, mContext);//活动
            }
        });
        contest_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    contest_type=1;
                } else {
                    contest_type=2;
                }
                PrefUtils.putInt("contest_type", contest_type, mContext);//大赛
            }
        });
        fans_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    fans_type=1;
                } else {
                    fans_type=2;
                }
                PrefUtils.putInt("fans_type", fans_type, mContext);//粉丝
            }
        });
        // Writes back to "guanzhu_type", the key that was read for this switch above.
        futures_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    guanzhu_type=1;
                } else {
                    guanzhu_type=2;
                }
                PrefUtils.putInt("guanzhu_type", guanzhu_type, mContext);//关注
            }
        });
        circle_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    circle_type=1;
                } else {
                    circle_type=2;
                }
                PrefUtils.putInt("circle_type", circle_type, mContext);//圈子
            }
        });
        vioce_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    voice_type=1;
                } else {
                    voice_type=2;
                }
                PrefUtils.putInt("voice_type", voice_type, mContext);//声音
            }
        });
        vibration_Switch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
             if (isOn) {
                vibration_type=1;
             } else {
                vibration_type=2;
             }
                // Logs the value about to be stored for the vibration toggle only.
                Log.e("vibration_types",""+vibration_type);
                PrefUtils.putInt("vibration_type", vibration_type, mContext);//震动
            }
        });
    }

    /**
     * Titles the toolbar and makes its navigation icon close the screen; the switches are already
     * saved by then, so nothing needs flushing.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("提醒设置");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
