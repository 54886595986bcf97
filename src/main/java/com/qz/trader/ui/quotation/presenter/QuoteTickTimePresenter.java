/*
 * Fetches trading time data per variety with an HTTP GET and delivers it to a callback.
 * getTickTime starts the request. asyncExecute parses the data string into a map from string keys
 * to three levels of nested string lists, and onSucceed casts getDataModel() back to that type.
 * Failures are ignored, and destroy cancels a pending request.
 */
package com.qz.trader.ui.quotation.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 各品种交易时间段Presenter
 */

public class QuoteTickTimePresenter extends BasePresenter {

    private final String URL_TICKTIME = "/v2/quote/tick-time";
    private IQuoteTickTimeDataCallback mCallback;

    public QuoteTickTimePresenter(IQuoteTickTimeDataCallback callback) {
        mCallback = callback;
    }

    /**
     * 获取各品种交易时间段
     */
    public void getTickTime() {

        get(getUrl(URL_TICKTIME), null, this);
    }


    @Override
    public Object asyncExecute(String tag, ResultModel resultModel) {
        // Without the anonymous TypeReference, fastjson could not see the nested List element
        // types, and the inner levels would not come out typed as String lists.
        Map<String, List<List<List<String>>>> data = JSON.parseObject(resultModel.getData(), new TypeReference<Map<String, List<List<List<String>>>>>() {
        });

        return data;
    }

    @Override
    public void onSucceed(String tag, ResultModel resultModel) throws JSONException, RemoteException {
        if (mCallback != null) {
            mCallback.onQuoteTickTimeDataResult((Map<String, List<List<List<String>>>>) resultModel.getDataModel());
        }
    }

    @Override
    public void onFailure(String tag, ResultModel resultModel) {

    }

    public void destroy() {
        cancelRequest();
    }

    public interface IQuoteTickTimeDataCallback {
        void onQuoteTickTimeDataResult(Map<String, List<List<List<String>>>> data);
    }

}
