/*
 * Requests the zc setting list with a GET and hands it to a callback as ZhiKaSettingBean objects.
 * asyncExecute parses every reply's data as a JSON array. onSucceed forwards the parsed list when
 * a callback is set. A failure only toasts the server message, and destroy cancels requests still
 * in flight.
 */
package com.qz.trader.ui.home.presenter;

import android.os.RemoteException;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.home.model.ZhiKaSettingBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ZikaSettingPresenter extends BasePresenter {

    private String URL_ZC_SETTING = "/v2/user/zc_setting";

    private IZikaSettingCallback mCallback;

    public ZikaSettingPresenter(IZikaSettingCallback callback) {
        mCallback = callback;
    }

    public void requst() {
        // Sends an empty but non-null parameter map, so no query values are added.
        HashMap<String, Object> params = new HashMap<>();
        get(getUrl(URL_ZC_SETTING), params, this);
    }

    @Override
    public Object asyncExecute(String tag, ResultModel result) {
        // This presenter issues only one request type, so every tag is parsed the same way.
        List<ZhiKaSettingBean> list = JSON.parseArray(result.getData(), ZhiKaSettingBean.class);
        return list;
    }

    @Override
    public void onSucceed(String tag, ResultModel result) throws JSONException, RemoteException {
        if (mCallback != null) {
            // With a null callback, the parsed list is dropped without notice.
            mCallback.onZikaSettingResult((List<ZhiKaSettingBean>) result.getDataModel());
        }

    }

    @Override
    public void onFailure(String tag, ResultModel result) {
        // The callback interface has no error method, so the toast is the only report of a
        // failure.
        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy() {
        cancelRequest();
    }

    public interface IZikaSettingCallback {
        void onZikaSettingResult(List<ZhiKaSettingBean> result);
    }
}
