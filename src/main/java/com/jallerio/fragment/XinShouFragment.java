/*
 * Shows two beginner tasks, completing the profile and adding a watchlist item, each with a note
 * and a points reward. The values are read from preferences on every resume. The profile row opens
 * PersonalInformationActivity and the watchlist row opens QuotationsActivitys. Any task whose
 * stored status is 2 is shown as done and its row stops taking clicks.
 */
package com.jallerio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.activity.PersonalInformationActivity;
import com.jallerio.activity.QuotationsActivitys;
import com.jallerio.utlis.PrefUtils;

/**
 * Description:新手任务
 */

public class XinShouFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_zl1;
    private TextView tv_zl2;
    private LinearLayout lin_ziliao;
    private TextView tv_zx1;
    private TextView tv_zx2;
    private LinearLayout lin_zixuan;
    private TextView tv_ziliao;
    private TextView tv_zixuan;
    private Intent intent;
    /**
     * The three watchlist values and the three profile values below are refreshed from preferences
     * in onResume and are only used to fill the views.
     */
    private String note_portfolio;
    private int portfolio_status;
    private int portfolio_integral;
    private String note_profile;
    private int profile_status;
    private int profile_integral;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xinshou;
    }

    @Override
    protected void initView() {
        tv_zl1 = (TextView) findView(R.id.tv_zl1);
        tv_zl2 = (TextView) findView(R.id.tv_zl2);
        tv_ziliao = (TextView) findView(R.id.tv_ziliao);
        lin_ziliao = (LinearLayout) findView(R.id.lin_ziliao);
        // Both rows send clicks to this fragment's onClick, which tells them apart by view id.
        lin_ziliao.setOnClickListener(this);

        tv_zx1 = (TextView) findView(R.id.tv_zx1);
        tv_zx2 = (TextView) findView(R.id.tv_zx2);
        tv_zixuan = (TextView) findView(R.id.tv_zixuan);
        lin_zixuan = (LinearLayout) findView(R.id.lin_zixuan);
        lin_zixuan.setOnClickListener(this);


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // These values are read here rather than in initData, so returning from either launched
        // activity shows the updated status and reward. Missing keys give 0 or an empty note.
        profile_status = PrefUtils.getInt("profile_status", 0, getActivity());
        profile_integral = PrefUtils.getInt("profile_integral", 0, getActivity());
        note_profile = PrefUtils.getString("note_profile", "", getActivity());

        portfolio_status = PrefUtils.getInt("portfolio_status", 0, getActivity());
        portfolio_integral = PrefUtils.getInt("portfolio_integral", 0, getActivity());
        note_portfolio = PrefUtils.getString("note_portfolio", "", getActivity());

        tv_zl1.setText("完善资料");
        tv_zl2.setText(note_profile);
        // The reward is shown as a signed count, so an integral of 20 shows "+20" and a missing
        // value shows "+0".
        tv_ziliao.setText("+"+profile_integral);

        tv_zx1.setText("添加自选");
        tv_zx2.setText(note_portfolio);
        tv_zixuan.setText("+"+portfolio_integral);


        // Status 2 replaces the reward label with the completed text and disables the row. Any
        // other status keeps the reward label. No branch re-enables a row once it has been
        // disabled for this view.
        if (profile_status == 2) {
            tv_ziliao.setText("已完成");
            lin_ziliao.setEnabled(false);
        }
        if (portfolio_status == 2) {
            tv_zixuan.setText("已完成");
            lin_zixuan.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two task rows register this listener, so no default case is needed.
        switch (v.getId()) {
            case R.id.lin_ziliao:
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent);
                break;

            case R.id.lin_zixuan:
                intent = new Intent(getActivity(), QuotationsActivitys.class);
                startActivity(intent);

                break;
        }
    }
}
