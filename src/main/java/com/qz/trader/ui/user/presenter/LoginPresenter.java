/*
 * Signs a user in either with username and password (POST) or with a stored token (GET), and
 * reports the outcome through an ILoginCallback. Both responses are parsed into a LoginBean, and
 * success hands the bean over together with the credentials saved by the last login call. Failures
 * reach onLoginFail with the server's code, but only the password login also shows a toast.
 */
package com.qz.trader.ui.user.presenter;

import android.os.RemoteException;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.user.model.LoginBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter {

    private final String URL_LOGIN = "/v2/user/authorizations";
    private final String URL_TOKEN = "/v2/user/auth_by_token";

    private ILoginCallback mILoginCallback;
    /**
     * Kept so onSucceed can return them; after authByToken alone they are null, or they hold
     * values from an earlier login call.
     */
    private String mUserName;
    private String mPassword;

    public LoginPresenter(ILoginCallback callback){
        mILoginCallback = callback;
    }

    public void login(String userName, String password){
        mUserName = userName;
        mPassword = password;

        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);

        post(getUrl(URL_LOGIN), params, this);
    }

    public void authByToken(){
        get(getUrl(URL_TOKEN), null,this);
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        // Both endpoints are parsed the same way, so the token login must return data shaped like
        // the password login.
        return JSON.parseObject(result.getData(), LoginBean.class);
    }

    @Override
    public void onSucceed(String url, ResultModel model) throws JSONException, RemoteException {

        if(mILoginCallback != null)
            mILoginCallback.onLoginSuccess((LoginBean) model.getDataModel(), mUserName, mPassword);

    }

    @Override
    public void onFailure(String url, ResultModel result) {
        //用token自动登录时，如果出错不提示消息
        if(url.contains(URL_LOGIN))
            MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);

        if(mILoginCallback != null)
            mILoginCallback.onLoginFail(result.getCode());
    }

    public void destroy(){
        cancelRequest();
    }

    public interface ILoginCallback{
        void onLoginSuccess(LoginBean loginBean, String userName, String password);
        void onLoginFail(String code);
    }
}
