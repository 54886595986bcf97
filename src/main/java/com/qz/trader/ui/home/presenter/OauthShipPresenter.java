/*
 * Reads the list of OAuth ship entries and sets one entry by client name. Both replies go through
 * shared handlers, which tell them apart by the request tag. asyncExecute parses a list only for
 * the read request and otherwise defers to the base class. onSucceed then sends either the list or
 * the stored client name to the callback. A failure of either request shows the server message as
 * a toast.
 */
package com.qz.trader.ui.home.presenter;

import android.os.RemoteException;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.home.model.OauthShipBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OauthShipPresenter extends BasePresenter {

    private String URL_OAUTHSHIP = "/v2/user/oauth_ship";
    private String URL_SET_OAUTH_SHIP = "/v2/user/set_oauth_ship";

    private IOauthShipCallback mCallback;

    /**
     * The client name of the latest set request, which onSucceed reports back when that request
     * succeeds.
     */
    private String mCurClientName;

    public OauthShipPresenter(IOauthShipCallback callback) {
        mCallback = callback;
    }

    public void requstOauthship() {
        String url = getUrl(URL_OAUTHSHIP);
        get(url, null, this);
    }

    public void setOauthship(String clientName) {
        // Stored before posting so onSucceed can report which name was set. A second call before
        // the first reply overwrites it, so both successes report the later name.
        mCurClientName = clientName;
        String url = getUrl(URL_SET_OAUTH_SHIP);
        Map<String, Object> data = new HashMap<>();
        data.put("client_name", clientName);
        post(url, data, this);
    }

    @Override
    public Object asyncExecute(String tag, ResultModel result) {
        // The read path is not a substring of the set path, since "user/oauth_ship" differs from
        // "user/set_oauth_ship". The set reply therefore skips this branch and goes to the base
        // handler.
        if (tag.contains(URL_OAUTHSHIP)) {
            List<OauthShipBean> ships = JSON.parseArray(result.getData(), OauthShipBean.class);
            return ships;
        }
        return super.asyncExecute(tag, result);
    }

    @Override
    public void onSucceed(String tag, ResultModel result) throws JSONException, RemoteException {
        super.onSucceed(tag, result);
        // The read branch is tested first, so a set reply matches only the second branch.
        if (tag.contains(URL_OAUTHSHIP)) {
            mCallback.onOauthShipDataResult((List<OauthShipBean>) result.getDataModel());
        } else if (tag.contains(URL_SET_OAUTH_SHIP)) {
            mCallback.onOauthShipSuccess(mCurClientName);
        }
    }

    @Override
    public void onFailure(String tag, ResultModel result) {
        super.onFailure(tag, result);
        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);

    }

    public interface IOauthShipCallback {
        void onOauthShipDataResult(List<OauthShipBean> shipList);
        void onOauthShipSuccess(String name);
    }
}
