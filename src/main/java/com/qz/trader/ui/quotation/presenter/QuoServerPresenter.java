/*
 * Fetches quote server data with an HTTP GET and hands it to a callback as a three-level map keyed
 * by strings. getServerUrl starts the request. asyncExecute parses the data string, and onSucceed
 * casts getDataModel() back to that exact map type. Failures are not passed on, so the callback
 * hears only of successful results. destroy cancels a pending request.
 */
package com.qz.trader.ui.quotation.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取普通、收费版行情服务的ServerP
 */

public class QuoServerPresenter extends BasePresenter {

    private final String URL_SERVER = "/v2/quote/zmq-server";
    private IQuoServerCallback mCallback;

    public QuoServerPresenter(IQuoServerCallback callback) {
        mCallback = callback;
    }

    /**
     * 获取Server
     */
    public void getServerUrl() {

        get(getUrl(URL_SERVER), null, this);
    }


    @Override
    public Object asyncExecute(String tag, ResultModel resultModel) {
        // The anonymous TypeReference subclass keeps the full generic type at runtime. This lets
        // fastjson build typed inner maps down to Map<String, String> rather than generic JSON
        // objects.
        Map<String, Map<String, Map<String, String>>> data =

                JSON.parseObject(resultModel.getData(),
                        new TypeReference<Map<String, Map<String, Map<String, String>>>>() {
                        });

        return data;
    }

    @Override
    public void onSucceed(String tag, ResultModel resultModel) throws JSONException, RemoteException {
        if (mCallback != null) {
            // This cast must match the type built in asyncExecute, or it fails when the callback
            // reads the map.
            mCallback.onQuoServerDataResult((Map<String, Map<String, Map<String, String>>>)
                    resultModel.getDataModel());
        }
    }

    @Override
    public void onFailure(String tag, ResultModel resultModel) {

    }

    public void destroy() {
        cancelRequest();
    }

    public interface IQuoServerCallback {
        void onQuoServerDataResult(Map<String, Map<String, Map<String, String>>> data);
    }

}
