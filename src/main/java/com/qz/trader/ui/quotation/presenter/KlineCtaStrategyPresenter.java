package com.qz.trader.ui.quotation.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.zaldavex.kchartlib.chart.entity.CtaSignal;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.quotation.model.CtaStrategyBean;
import com.qz.trader.ui.widgets.CtaStratrgyPopMenuMore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * CTA strategies and the signals of the chosen one for the current instrument. The first strategy
 * is chosen when the list arrives; the popup menu changes it. Signals are rows {time (epoch
 * seconds), direction "long"/"short", offset "open"/"close", price}.
 */
public class KlineCtaStrategyPresenter extends BasePresenter {

    private final String URL_STRATEGY = "/v2/quote/cta-strategy";
    private final String URL_SIGNAL = "/v2/quote/cta-signal";

    private Activity mActivity;
    private IKlineCtaSignalCallback mCallback;
    private String mInstrumentId;
    private List<CtaStrategyBean> mStrategies;
    private CtaStrategyBean mCurStrategy;
    private TreeMap<Long, CtaSignal> mSignals = new TreeMap<>();
    private CtaStratrgyPopMenuMore mPopMenu;

    public KlineCtaStrategyPresenter(Activity activity, IKlineCtaSignalCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void setInstrumentId(String instrumentId) {
        if (TextUtils.equals(mInstrumentId, instrumentId)) {
            return;
        }
        mInstrumentId = instrumentId;
        mSignals = new TreeMap<>();
        requestSignals();
    }

    public void getCtaStrategy() {
        get(getUrl(URL_STRATEGY), null, this);
    }

    private void requestSignals() {
        if (mCurStrategy == null || TextUtils.isEmpty(mInstrumentId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("strategy_name", mCurStrategy.getStrategy_name());
        params.put("instrument_id", mInstrumentId);
        get(getUrl(URL_SIGNAL), params, this);
    }

    /**
     * The signal that falls within the bar starting at time (ms) and lasting the given minutes.
     */
    public CtaSignal getCtaSignal(long time, int minutes) {
        Map.Entry<Long, CtaSignal> entry = mSignals.ceilingEntry(time);
        if (entry != null && entry.getKey() < time + minutes * 60000L) {
            return entry.getValue();
        }
        return null;
    }

    public void showCtaStratrgyPopMenu(View anchor) {
        if (mStrategies == null) {
            getCtaStrategy();
            return;
        }
        if (mPopMenu == null) {
            mPopMenu = new CtaStratrgyPopMenuMore(mActivity);
            mPopMenu.setOnItemSelectedListener(new CtaStratrgyPopMenuMore.OnItemSelectedListener() {
                @Override
                public void onCtaStrategySelected(View view, CtaStrategyBean ctaStrategyBean, int pos) {
                    mCurStrategy = ctaStrategyBean;
                    mSignals = new TreeMap<>();
                    if (mCallback != null) {
                        mCallback.onCtaSignalDataChanged();
                    }
                    requestSignals();
                }
            });
        }
        mPopMenu.initData(mStrategies, mCurStrategy);
        mPopMenu.showAsDropDown(anchor);
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        if (url.contains(URL_STRATEGY)) {
            return JSON.parseArray(result.getData(), CtaStrategyBean.class);
        }
        TreeMap<Long, CtaSignal> signals = new TreeMap<>();
        JSONArray rows = JSON.parseArray(result.getData());
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                long time = row.getLongValue("time") * 1000L;
                boolean buy = TextUtils.equals(row.getString("direction"), "long");
                boolean open = TextUtils.equals(row.getString("offset"), "open");
                String text = open ? (buy ? "多开" : "空开") : (buy ? "平空" : "平多");
                signals.put(time, new CtaSignal(buy, text));
            }
        }
        return signals;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(String url, ResultModel result) {
        if (mCallback == null || result.getDataModel() == null) {
            return;
        }
        if (url.contains(URL_STRATEGY)) {
            mStrategies = (List<CtaStrategyBean>) result.getDataModel();
            if (mCurStrategy == null && !mStrategies.isEmpty()) {
                mCurStrategy = mStrategies.get(0);
                requestSignals();
            }
        } else if (url.contains(URL_SIGNAL) && url.contains("instrument_id=" + mInstrumentId)) {
            mSignals = (TreeMap<Long, CtaSignal>) result.getDataModel();
            mCallback.onCtaSignalDataChanged();
        }
    }

    public void destroy() {
        cancelRequest();
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
        }
        mCallback = null;
    }

    public interface IKlineCtaSignalCallback {
        void onCtaSignalDataChanged();
    }
}
