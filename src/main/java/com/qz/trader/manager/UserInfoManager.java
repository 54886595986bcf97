package com.qz.trader.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jallerio.utlis.PrefUtils;
import com.qz.trader.MyApplication;
import com.qz.trader.ui.user.model.UserInfoBean;
import com.qz.trader.ui.user.presenter.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user: token, id and name live in the preferences the app's login writes
 * ("Token", "User_id", "USER_NAME"); the profile is fetched with UserInfoPresenter and handed to
 * the listeners.
 */
public class UserInfoManager implements UserInfoPresenter.IUserInfoCallback {

    public interface IUserInfoUpdateListener {
        void onUserInfoUpdated(UserInfoBean userInfoBean);
    }

    private static UserInfoManager sUserInfoManager;

    private final List<IUserInfoUpdateListener> mListeners = new ArrayList<>();
    private UserInfoBean mUserInfoBean;
    private UserInfoPresenter mUserInfoPresenter;

    public static synchronized UserInfoManager getInstance() {
        if (sUserInfoManager == null) {
            sUserInfoManager = new UserInfoManager();
        }
        return sUserInfoManager;
    }

    private UserInfoManager() {
    }

    private Context getContext() {
        return MyApplication.getInstance();
    }

    public String getToken() {
        return PrefUtils.getString("Token", "", getContext());
    }

    public void resetToken(String token) {
        PrefUtils.putString("Token", token, getContext());
    }

    public String getUserId() {
        int userId = PrefUtils.getInt("User_id", 0, getContext());
        return userId == 0 ? "" : String.valueOf(userId);
    }

    public String getUsername() {
        return PrefUtils.getString("USER_NAME", "", getContext());
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    /**
     * Asks the server for the profile; nothing is asked without a token.
     */
    public void refreshUserInfo() {
        if (TextUtils.isEmpty(getToken())) {
            return;
        }
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new UserInfoPresenter(this);
        }
        mUserInfoPresenter.requestUserInfo();
    }

    @Override
    public void onUserInfoResult(UserInfoBean userInfo) {
        mUserInfoBean = userInfo;
        synchronized (mListeners) {
            for (IUserInfoUpdateListener listener : new ArrayList<>(mListeners)) {
                listener.onUserInfoUpdated(userInfo);
            }
        }
    }

    public void addUserInfoUpdateListener(IUserInfoUpdateListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeUserInfoUpdateListener(IUserInfoUpdateListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Logs out locally: the token and the cached profile are dropped.
     */
    public void clearLoginInfo() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.destroy();
        }
        PrefUtils.putString("Token", "", getContext());
        mUserInfoBean = null;
    }
}
