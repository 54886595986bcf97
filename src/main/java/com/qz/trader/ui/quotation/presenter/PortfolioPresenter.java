package com.qz.trader.ui.quotation.presenter;

import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an instrument to the user's self-selected list on the server (the reply's data is the new
 * entry id, set on the bean) or deletes it by its entry id.
 */
public class PortfolioPresenter extends BasePresenter {

    private final String URL_ADD = "/v2/property/portfolio";
    private final String URL_DELETE = "/v2/property/portfolio-delete";

    private IPortfolioCallback mCallback;
    private InstrumentBean mInstrumentBean;

    public PortfolioPresenter(IPortfolioCallback callback) {
        mCallback = callback;
    }

    public void add(InstrumentBean bean) {
        mInstrumentBean = bean;
        Map<String, Object> params = new HashMap<>();
        params.put("instrument_id", bean.getInstrumentID());
        params.put("exchange_id", bean.getExchangeID());
        post(getUrl(URL_ADD), params, this);
    }

    public void delete(InstrumentBean bean) {
        mInstrumentBean = bean;
        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        post(getUrl(URL_DELETE), params, this);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        if (mInstrumentBean == null) {
            return;
        }
        if (url.contains(URL_DELETE)) {
            mInstrumentBean.setId(null);
        } else {
            mInstrumentBean.setId(result.getData());
        }
        if (mCallback != null) {
            mCallback.onPortfolioHandleSuccess(mInstrumentBean);
        }
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        super.onFailure(url, result);
        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public interface IPortfolioCallback {
        void onPortfolioHandleSuccess(InstrumentBean instrumentBean);
    }
}
