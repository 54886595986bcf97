/*
 * Loads 15-minute candlestick data for one instrument and draws it in a KChartsView with MACD, KDJ
 * and RSI tabs. initView picks the exchange id and instrument code from saved preferences.
 * initData calls getKData, which checks connectivity, builds a URL whose service path depends on
 * whether the exchange is CFFEX, and issues an xUtils GET. The success callback parses the reply
 * as rows of [date, open, high, low, close, volume], appends one OHLCEntity per row to ohlc, and
 * hands that list to the chart.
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
 * 15分钟走势
 */

public class FifteenMinutesFragments extends BaseFragment {
    LinearLayout lin_k;
    String InstrumentID;
    String ExchangeIDS;
    /**
     * Created in the constructor so it exists before any reply arrives. Each successful reply
     * appends its rows to whatever the list already holds.
     */
    List<OHLCEntity> ohlc;
    ProgressDialog mProgressDialog;
    private KChartsView mMyChartsView;

    public FifteenMinutesFragments() {
        ohlc = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_minutes_fragments;
    }

    @Override
    protected void initView() {
        lin_k = (LinearLayout) findView(R.id.lin_k);
        ExchangeIDS = PrefUtils.getString("ExchangeIDS", "", getActivity());
        // CZCE codes come from a different preference key than codes for other exchanges. Every
        // key defaults to an empty string, and an empty ExchangeIDS takes the else branch.
        if (ExchangeIDS.equals("CZCE")) {
            InstrumentID = PrefUtils.getString("InstrumentIDSS", "", getActivity());
        } else {
            InstrumentID = PrefUtils.getString("InstrumentIDS", "", getActivity());
        }

        mMyChartsView = (KChartsView) findView(R.id.my_charts_view);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // The back key may dismiss the dialog but an outside touch may not. Dismissing it does not
        // cancel the HTTP request.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        getKData();
    }

    private void getKData() {
        // The dialog is shown before the connectivity check, so the offline branch has to dismiss
        // it straight away.
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            mProgressDialog.dismiss();
            // When offline no request is made; the error snackbar is anchored on lin_k, and the
            // last argument is its action label.
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_k, "网络错误,请检查网络", "设置");
        } else {
            String url;
            // Only CFFEX uses the CffexFuturesService path; every other exchange, CZCE included,
            // goes to IndexService.
            if (ExchangeIDS.equals("CFFEX")) {
                url = Constant.SERVER_URL + "/futures/api/json.php/CffexFuturesService.getCffexFuturesMiniKLine15m?symbol=" + InstrumentID;

            } else {
                url = Constant.SERVER_URL + "/futures/api/json.php/IndexService.getInnerFuturesMiniKLine15m?symbol=" + InstrumentID;
            }
            LogUtil.e("url", url);
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    LogUtil.e("result", result);
                    try {
                        // The reply must be an array of arrays, for example
                        // [["0915","3500","3510","3495","3505","1200"]], which yields one entity
                        // with open 3500, high 3510, low 3495, close 3505 and volume "1200".
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsons = (JSONArray) jsonArray.get(i);
                            // Going through toString lets both JSON numbers and numeric strings
                            // parse to double.
                            double open = Double.parseDouble(jsons.get(1).toString());
                            double higt = Double.parseDouble(jsons.get(2).toString());
                            double low = Double.parseDouble(jsons.get(3).toString());
                            double close = Double.parseDouble(jsons.get(4).toString());
                            // Volume stays the raw string at index 5, which is the form setVolume
                            // takes.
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
                        Log.e("ohlc", "" + ohlc.size());
                        // The whole accumulated list is passed to the chart. postInvalidate only
                        // requests a redraw and may be called from any thread.
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                        mMyChartsView.postInvalidate();

                    } catch (JSONException e) {
                        // If the reply is malformed, entities parsed before the error stay in
                        // ohlc, but the chart is not given the data.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // onFinished also dismisses the dialog after an error, and a second dismiss of
                    // a dialog that is no longer showing has no visible effect.
                    mProgressDialog.dismiss();

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // This callback follows success, error or cancellation, so it is the only
                    // place that closes the dialog after a cancelled request.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

}
