/*
 * Fetches the current user's info with a GET and hands it to a callback as a UserInfoBean.
 * asyncExecute turns the raw data string into that bean with fastjson, and onSucceed casts the
 * result model's data model to the same type, so the two must stay in step for this URL.
 */
package com.qz.trader.ui.user.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.user.model.UserInfoBean;
import com.qz.trader.ui.widgets.MyToast;

public class UserInfoPresenter extends BasePresenter {
    private IUserInfoCallback mIUserInfoCallback;
    private final String URL_USERINFO = "/v2/user/info";

    public UserInfoPresenter(IUserInfoCallback callback) {
        mIUserInfoCallback = callback;
    }

    /**
     * Sends no parameters and passes null in place of the map.
     */
    public void requestUserInfo() {
        get(getUrl(URL_USERINFO), null, this);
    }

    @Override
    public Object asyncExecute(String url, ResultModel resultModel) {
        if (url.contains(URL_USERINFO)) {
            return JSON.parseObject(resultModel.getData(), UserInfoBean.class);
        }
        return null;
    }

    @Override
    public void onSucceed(String url, ResultModel resultModel) {
        if (url.contains(URL_USERINFO)) {
            if (mIUserInfoCallback != null) {
                // With a null callback the result is dropped.
                mIUserInfoCallback.onUserInfoResult((UserInfoBean) resultModel.getDataModel());
            }
        }
    }

    @Override
    public void onFailure(String url, ResultModel resultModel) {
        super.onFailure(url, resultModel);
        MyToast.showToast(MyApplication.getInstance(), resultModel.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Only cancels requests through the base class; the callback reference is kept.
     */
    public void destroy() {
        cancelRequest();
    }

    public interface IUserInfoCallback {
        void onUserInfoResult(UserInfoBean userInfo);
    }
}
