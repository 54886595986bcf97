package com.qz.trader.ui.quotation.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.quotation.model.InstrumentBean;

import java.util.List;
import java.util.Map;

/**
 * Loads the instruments: all of them grouped by category id, the main contracts, and the user's
 * self-selected ones (whose entries carry their portfolio id).
 */
public class InstrumentPresenter extends BasePresenter {

    private final String URL_ALL = "/v2/quote/instrument";
    private final String URL_MAIN = "/v2/quote/main-instrument";
    private final String URL_SELF = "/v2/property/portfolio";

    private IInstrumentDataCallback mCallback;

    public InstrumentPresenter(IInstrumentDataCallback callback) {
        mCallback = callback;
    }

    public void getAllInstrument() {
        get(getUrl(URL_ALL), null, this);
    }

    public void getMain() {
        get(getUrl(URL_MAIN), null, this);
    }

    public void getSelf() {
        get(getUrl(URL_SELF), null, this);
    }

    private static String path(String url) {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        if (path(url).endsWith(URL_ALL)) {
            return JSON.parseObject(result.getData(), new TypeReference<Map<String, List<InstrumentBean>>>() {
            });
        }
        return JSON.parseArray(result.getData(), InstrumentBean.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(String url, ResultModel result) {
        if (mCallback == null || result.getDataModel() == null) {
            return;
        }
        String path = path(url);
        if (path.endsWith(URL_ALL)) {
            mCallback.onHouseInstrumentDataResult((Map<String, List<InstrumentBean>>) result.getDataModel());
        } else if (path.endsWith(URL_MAIN)) {
            mCallback.onMainInstrumentResult((List<InstrumentBean>) result.getDataModel());
        } else if (path.endsWith(URL_SELF)) {
            mCallback.onSelfInstrumentResult((List<InstrumentBean>) result.getDataModel());
        }
    }

    public interface IInstrumentDataCallback {
        void onHouseInstrumentDataResult(Map<String, List<InstrumentBean>> data);

        void onMainInstrumentResult(List<InstrumentBean> mainInstrument);

        void onSelfInstrumentResult(List<InstrumentBean> data);
    }
}
