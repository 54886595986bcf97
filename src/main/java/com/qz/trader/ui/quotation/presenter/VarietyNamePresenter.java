/*
 * Fetches the variety name list with an HTTP GET and passes it to a callback. getVariety starts
 * the request on URL_VARIETY. asyncExecute parses the data string into VarietyNameBean objects,
 * and onSucceed casts getDataModel() back to that list and hands it to mCallback when one is set.
 * Failed requests are ignored, and destroy cancels any pending request.
 */
package com.qz.trader.ui.quotation.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.quotation.model.VarietyNameBean;

import java.util.List;

import org.json.JSONException;

/**
 * 品种的中文名称Presenter
 */

public class VarietyNamePresenter extends BasePresenter {

    private final String URL_VARIETY = "/v2/quote/exchange-variety";
    private IQuoVarietyCallback mCallback;

    public VarietyNamePresenter(IQuoVarietyCallback callback) {
        mCallback = callback;
    }

    /**
     * 获取中文名称数据
     */
    public void getVariety() {

        get(getUrl(URL_VARIETY), null, this);
    }


    @Override
    public Object asyncExecute(String tag, ResultModel resultModel) {
        // fastjson maps each JSON array element to a VarietyNameBean. This list is the value
        // onSucceed later reads through getDataModel().
        List<VarietyNameBean> data = JSON.parseArray(resultModel.getData(),
                VarietyNameBean.class);
        return data;
    }

    @Override
    public void onSucceed(String tag, ResultModel resultModel) throws JSONException, RemoteException {
        if (mCallback != null) {
            mCallback.onVarietyDataResult((List<VarietyNameBean>) resultModel.getDataModel());
        }
    }

    @Override
    public void onFailure(String tag, ResultModel resultModel) {

    }

    public void destroy() {
        cancelRequest();
    }

    public interface IQuoVarietyCallback {
        void onVarietyDataResult(List<VarietyNameBean> data);
    }

}
