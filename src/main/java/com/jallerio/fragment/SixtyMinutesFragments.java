/*
 * Loads 60-minute candlestick data for one futures contract and draws it in a KChartsView.
 * initView reads the exchange and contract code from preferences, binds the chart and builds the
 * progress dialog; initData then calls getKData, which checks connectivity, picks a CFFEX or
 * general endpoint by exchange, and parses the JSON rows into OHLCEntity objects. The success
 * callback hands the list to the chart with MACD, KDJ and RSI tabs and requests a redraw.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.bean.OHLCEntity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.LogUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.KChartsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 60分钟
 */

public class SixtyMinutesFragments extends BaseFragment {
    LinearLayout lin_k;
    String ExchangeIDS;
    // 60分钟
    private KChartsView mMyChartsView;
    ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.five_minutes_fragments;
    }

    @Override
    protected void initView() {
        lin_k = (LinearLayout) findView(R.id.lin_k);
        // Defaults to empty, which matches neither CZCE nor CFFEX and so selects the InstrumentIDS
        // key and the general endpoint.
        ExchangeIDS = PrefUtils.getString("ExchangeIDS", "", getActivity());
        // 合约代码
        if ((ExchangeIDS.equals("CZCE"))) {
            // CZCE contracts read their code from a separate preference key.
            InstrumentID = PrefUtils.getString("InstrumentIDSS", "", getActivity());
        } else {
            InstrumentID = PrefUtils.getString("InstrumentIDS", "", getActivity());
        }
        mMyChartsView = (KChartsView) findView(R.id.my_charts_view);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initData() {
        getKData();

    }

    String InstrumentID;
    /**
     * Never cleared here, so each successful response appends to the rows already held.
     */
    List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();

    private void getKData() {
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(getActivity());
        // Offline: the dialog closes at once and a snackbar with a settings action is shown; no
        // request is sent.
        if (!flag) {
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_k, "网络错误,请检查网络", "设置");
        } else {

            String url;
            // CFFEX
            if (ExchangeIDS.equals("CFFEX")) {
                // 60分钟
                url = Constant.SERVER_URL + "/futures/api/json.php/CffexFuturesService.getCffexFuturesMiniKLine60m?symbol=" + InstrumentID;
            } else {
                // 60分钟
                url = Constant.SERVER_URL + "/futures/api/json.php/IndexService.getInnerFuturesMiniKLine60m?symbol=" + InstrumentID;
            }
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    LogUtil.e("result", result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Each row is [time, open, high, low, close, volume]; e.g. [t, "10.5",
                        // "11", "10", "10.8", "300"] gives open 10.5, high 11, low 10, close 10.8,
                        // volume "300". A row with fewer than six items throws JSONException,
                        // leaving earlier rows in ohlc and the chart not updated.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsons = (JSONArray) jsonArray.get(i);
                            double open = Double.parseDouble(jsons.get(1).toString());
                            double higt = Double.parseDouble(jsons.get(2).toString());
                            double low = Double.parseDouble(jsons.get(3).toString());
                            double close = Double.parseDouble(jsons.get(4).toString());
                            String volume = jsons.getString(5);
                            OHLCEntity ohlcEntity = new OHLCEntity();
                            ohlcEntity.setDate(jsons.getString(0));
                            ohlcEntity.setHigh(higt);
                            ohlcEntity.setOpen(open);
                            ohlcEntity.setLow(low);
                            ohlcEntity.setClose(close);
                            ohlcEntity.setVolume(volume);
                            ohlc.add(ohlcEntity);
                        }
                        Log.e("ohlc", ohlc.size() + "");
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                        mMyChartsView.postInvalidate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                // onCancelled does nothing itself, so this dismissal is the one that covers a
                // cancelled request.
                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });

        }
    }

}
