/*
 * Runs the user center screen: profile header, about page, update check, feedback, password
 * change, logout, account opening, app sharing and share records. The fragment registers with
 * UserInfoManager in onCreate and unregisters in onDestroy, so updates can arrive before the view
 * exists, and onUserInfoUpdated ignores them until the binding is ready. One onClick handler picks
 * the action by comparing the clicked view with binding fields. AppUpdatePresenter is made at
 * creation, while the open-account and share presenters are made on first use, and share results
 * from onActivityResult are forwarded to the share presenter.
 */
package com.qz.trader.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.share.ShareMediaData;
import com.qz.trader.share.SharePresenter;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.home.UpdateDialog;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.user.AllOpenAccountListActivity;
import com.qz.trader.ui.user.EditUserInfoActivity;
import com.qz.trader.ui.user.FeedbackActivity;
import com.qz.trader.ui.user.LoginActivity;
import com.qz.trader.ui.user.ModifyPasswordActivity;
import com.qz.trader.ui.user.model.AppVersionBean;
import com.qz.trader.ui.user.model.UserInfoBean;
import com.qz.trader.ui.user.presenter.AppUpdatePresenter;
import com.qz.trader.ui.user.presenter.OpenStepPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.utils.ImageLoadUtil;
import com.drarovo.lib.util.PackageUtil;
import com.jallerio.R;
import com.jallerio.databinding.FragmentUsercenterBinding;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener
        , UserInfoManager.IUserInfoUpdateListener, AppUpdatePresenter.IAppVersionCallback {
    private FragmentUsercenterBinding mBinding;

    private AppUpdatePresenter mAppUpdatePresenter;
    private OpenStepPresenter mOpenStepPresenter;
    private SharePresenter mSharePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the view is inflated; onUserInfoUpdated returns early while mBinding
        // is still null.
        UserInfoManager.getInstance().addUserInfoUpdateListener(this);
        mAppUpdatePresenter = new AppUpdatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentUsercenterBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.aboutus.setOnClickListener(this);
        mBinding.appUpdate.setOnClickListener(this);
        mBinding.feedback.setOnClickListener(this);
        mBinding.modifyPassword.setOnClickListener(this);
        mBinding.loginout.setOnClickListener(this);
        mBinding.openAccount.setOnClickListener(this);
        mBinding.shareApp.setOnClickListener(this);
        mBinding.shareRecord.setOnClickListener(this);
        mBinding.actualOpenAccount.setOnClickListener(this);
        mBinding.headBg.setOnClickListener(this);
        mBinding.nickname.setOnClickListener(this);

        // Shows the cached user info at once, then asks for a refresh whose result comes back
        // through onUserInfoUpdated.
        onUserInfoUpdated(UserInfoManager.getInstance().getUserInfoBean());
        UserInfoManager.getInstance().refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().removeUserInfoUpdateListener(this);
        // mSharePresenter exists only after the first share tap, hence the null check.
        if (mSharePresenter != null) {
            mSharePresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so only views whose click listener is set to this
        // fragment in onViewCreated can reach these branches.
        if (v == mBinding.aboutus) {
            String name = PackageUtil.getVersionName(getActivity());
            // The app's version name is appended directly to the about-us URL.
            String url = UrlConstant.URL_ABOUTUS + name;
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", getActivity().getString(R.string.uc_aboutus));
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } else if (v == mBinding.appUpdate) {
            mAppUpdatePresenter.requestVersion();
        } else if (v == mBinding.feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v == mBinding.modifyPassword) {
            startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
        } else if (v == mBinding.edit) {
        } else if (v == mBinding.loginout) {
            // Logout asks for confirmation first; only the positive button clears login data.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle("提示");
            alertBuilder.setMessage("确定退出账号?");
            alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoManager.getInstance().clearLoginInfo();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the host activity after opening the login screen keeps Back from
                    // returning to the logged-out user center.
                    getActivity().finish();
                }
            });

            alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            alertBuilder.create().show();

        } else if (v == mBinding.openAccount) {

            // Created on first tap and reused for later taps.
            if (mOpenStepPresenter == null) {
                mOpenStepPresenter = new OpenStepPresenter(getActivity());
            }
            mOpenStepPresenter.requestOpenStep();
        } else if (v == mBinding.shareApp) {
            if (mSharePresenter == null) {
                mSharePresenter = new SharePresenter(getActivity());
            }
            ShareMediaData mediaData = new ShareMediaData();
            mediaData.title = getString(com.drarovo.lib.R.string.app_name);
            mediaData.des = "推荐好友并成功交易，享现金好礼";
            // The share link is the share base URL with the current user id appended.
            mediaData.linkurl = UrlConstant.URL_SHARE + UserInfoManager.getInstance().getUserId();
            mediaData.mediaType = 2;
            mSharePresenter.share(3, mediaData);

        } else if (v == mBinding.shareRecord) {
            // The record URL is the base URL with the user's token appended, opened in
            // WebActivity.
            String url = UrlConstant.URL_SHARE_RECORD + UserInfoManager.getInstance().getToken();
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "分享记录");
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        } else if (v == mBinding.actualOpenAccount) {//实际开户清单
            startActivity(new Intent(getActivity(), AllOpenAccountListActivity.class));
        } else if (mBinding.headBg == v || mBinding.nickname == v) {
            startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
        }


    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoModel) {
        // Covers both an update that arrives before the view exists and a manager with no user
        // info yet.
        if (mBinding == null || userInfoModel == null) {
            return;
        }
        mBinding.nickname.setText(userInfoModel.getProfile().getNickname());
        // The avatar URL is read again from the manager's current bean, not from the userInfoModel
        // parameter.
        ImageLoadUtil.loadUserAvatar(mBinding.avatar, UserInfoManager.getInstance().getUserInfoBean().getProfile().getAvatarUrl());

    }

    @Override
    public void onAppVersionResult(AppVersionBean appVersionBean) {
        // Any update_flag above zero opens the update dialog, for example 1; zero or a negative
        // value shows the already-latest toast.
        if (appVersionBean.getUpdate_flag() > 0) {
            // The dialog needs an activity, so it is skipped when the fragment is detached; the
            // toast uses the application context and shows even then.
            if (getActivity() != null) {
                new UpdateDialog(getActivity(), appVersionBean).show();
            }
        } else {
            MyToast.showToast(MyApplication.getInstance(), R.string.update_latest_version, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share flow reach the presenter only through this forward, and only if a
        // share was started.
        if (mSharePresenter != null) {
            mSharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
