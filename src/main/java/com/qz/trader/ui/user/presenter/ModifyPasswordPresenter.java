/*
 * Changes the user's password by posting the old and new values, then stores the token the server
 * returns and calls back the screen. No asyncExecute is overridden, so onSucceed reads the raw
 * data string as the new token. Failures show the server message as a toast.
 */
package com.qz.trader.ui.user.presenter;

import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class ModifyPasswordPresenter extends BasePresenter {

    private final String URL_RESETPASSWORD = "/v2/user/resetpassword";

    private IModifyPasswordCallback mCallback;
    public ModifyPasswordPresenter(IModifyPasswordCallback callback){
        mCallback = callback;
    }

    public void resetPassword(String oldPassword, String password){
        Map<String, Object> params = new HashMap<>();
        params.put("oldpassword", oldPassword);
        params.put("password", password);
        post(getUrl(URL_RESETPASSWORD), params, this);
    }

    @Override
    public void onSucceed(String url, ResultModel model) {
        // The token is stored only when a callback is set, so a presenter built with a null
        // callback leaves the old token in place.
        if(url.contains(URL_RESETPASSWORD) && mCallback != null){
            //重设token。因密码改变token发生改变
            UserInfoManager.getInstance().resetToken(model.getData());

            mCallback.onModifyPasswordSuccess();
        }
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        super.onFailure(url, result);

        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy(){
        cancelRequest();
    }

    public interface IModifyPasswordCallback {
        void onModifyPasswordSuccess();
    }
}
