/*
 * Sends an authorize request as a form post and passes the redirect location from the reply to a
 * callback. authorize builds the parameter map and hands this object to BasePresenter as the
 * listener. onSucceed parses the response data as JSON and pulls out Location. A failure only
 * shows a toast with the server message.
 */
package com.qz.trader.ui.home.presenter;

import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizePresenter extends BasePresenter {
    private String URL_AUTHORIZE = "/oauth2/authorize";

    private IAuthorizeCallback mCallback;

    public AuthorizePresenter(IAuthorizeCallback callback) {
        mCallback = callback;
    }

    public void authorize(String client_id, String response_type, String state, String redirect_uri, String scope) {
        Map<String, Object> data = new HashMap<>();
        data.put("client_id", client_id);
        data.put("response_type", response_type);
        data.put("state", state);
        data.put("redirect_uri", redirect_uri);
        // The parameters are sent under these exact keys, and any null argument goes into the map
        // as given.
        data.put("scope", scope);
        postFrom(getUrl(URL_AUTHORIZE), data, this, true);
    }

    @Override
    public Object asyncExecute(String tag, ResultModel result) {
        return super.asyncExecute(tag, result);
    }

    @Override
    public void onSucceed(String tag, ResultModel result) throws JSONException, RemoteException {
        super.onSucceed(tag, result);

        // When the data model is null or prints as empty, the callback is never called, so the
        // caller hears nothing in that case.
        if (result.getDataModel() != null
                    && !TextUtils.isEmpty(result.getDataModel().toString())) {
            JSONObject jsonObject = new JSONObject(result.getDataModel().toString());
            // getString throws JSONException if Location is missing, and that exception leaves
            // onSucceed instead of reaching the callback.
            String url = jsonObject.getString("Location");
            mCallback.onAuthorizeSuccess(url);
        }
    }

    @Override
    public void onFailure(String tag, ResultModel result) {
        super.onFailure(tag, result);
        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);

    }

    public interface IAuthorizeCallback {
        void onAuthorizeSuccess(String url);
    }
}
