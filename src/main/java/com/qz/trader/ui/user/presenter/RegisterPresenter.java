/*
 * Sends SMS-code, sign-up and password-reset requests through the base presenter's get and post
 * helpers and passes itself as the result handler. onSucceed picks the callback by checking which
 * endpoint path the finished URL contains; the three paths differ and none contains another, so
 * the order of the checks does not matter. Failures go to the base handler first and then show the
 * server message as a short toast.
 */
package com.qz.trader.ui.user.presenter;

import android.os.RemoteException;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterPresenter extends BasePresenter {
    private final String URL_GETSMSMCODE = "/v2/user/mobilecode";
    private final String URL_SIGNUP = "/v2/user/signup";
    private final String URL_MODIFY_PASSWORD = "/v2/user/lostpassword";
    private IRegisterCallback mIRegisterCallback;

    public interface IRegisterCallback {
        void onSendSmsCodeSuccess();
        void onRegisterSuccess();
        void onModifyPasswordSuccess();
    }

    public RegisterPresenter(IRegisterCallback callback) {
        mIRegisterCallback = callback;
    }

    /**
     * The phone number is sent as the mobile parameter.
     */
    public void sendSmsCode(String username) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mobile", username);
        get(getUrl(URL_GETSMSMCODE), paramsMap, this);
    }

    /**
     * refferralCode is sent under the key channelid.
     */
    public void register(String username, String password, String smsCode, String refferralCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("code", smsCode);
        paramsMap.put("channelid", refferralCode);
        post(getUrl(URL_SIGNUP), paramsMap, this);
    }

    /**
     * Same fields as sign-up without the channel id, posted to the lost-password endpoint.
     */
    public void updatePassword(String username, String password, String smsCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("code", smsCode);
        post(getUrl(URL_MODIFY_PASSWORD), paramsMap, this);
    }

    @Override
    public void onSucceed(String url, ResultModel resultModel) throws JSONException, RemoteException {
        if (url.contains(URL_GETSMSMCODE)) {
            // The callback may be null, and then a success goes unreported.
            if (mIRegisterCallback != null) {
                mIRegisterCallback.onSendSmsCodeSuccess();
            }
        } else if (url.contains(URL_SIGNUP)) {
            if (mIRegisterCallback != null) {
                mIRegisterCallback.onRegisterSuccess();
            }
        } else if (url.contains(URL_MODIFY_PASSWORD)) {
            if (mIRegisterCallback != null) {
                mIRegisterCallback.onModifyPasswordSuccess();
            }
        }
    }

    @Override
    public Object asyncExecute(String url, ResultModel resultModel) {
        return null;
    }

    @Override
    public void onFailure(String url, ResultModel resultModel) {
        super.onFailure(url, resultModel);
        MyToast.showToast(MyApplication.getInstance(), resultModel.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Only cancels requests through the base class; the callback reference is kept.
     */
    public void destroy(){
        cancelRequest();
    }
}
