/*
 * Loads half-hour candlestick data for one futures contract from the server and draws it in a
 * KChartsView. initView reads the exchange and contract id from preferences and builds the
 * progress dialog. initData then calls getKData, which checks connectivity, picks one of two
 * endpoints by exchange, and parses each JSON row into an OHLCEntity added to the shared ohlc
 * list. That list is then handed to the chart. The dialog is shown before the request and
 * dismissed on no network, success, error and finish.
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

/*
半小时k线图
 */
public class HalfhourFragments extends BaseFragment {
    private KChartsView mMyChartsView;
    LinearLayout lin_k;
    /**
     * Each successful response appends its parsed rows here, and the whole list is then passed to
     * the chart.
     */
    List<OHLCEntity> ohlc = new ArrayList<>();
    ProgressDialog mProgressDialog;
    /**
     * Exchange id from preferences; it chooses both the preference key used for InstrumentID and
     * the endpoint in getKData.
     */
    String ExchangeIDS;
    String InstrumentID;

    @Override
    protected int getLayoutId() {
        return R.layout.five_minutes_fragments;
    }

    @Override
    protected void initView() {
        lin_k = (LinearLayout) findView(R.id.lin_k);
        // With the empty default neither CZCE nor CFFEX matches, so the InstrumentIDS key and the
        // inner-futures endpoint are used.
        ExchangeIDS = PrefUtils.getString("ExchangeIDS", "", getActivity());
        // CZCE contracts are stored under a different preference key from those of every other
        // exchange.
        if (ExchangeIDS.equals("CZCE")) {
            InstrumentID = PrefUtils.getString("InstrumentIDSS", "", getActivity());
        } else {
            InstrumentID = PrefUtils.getString("InstrumentIDS", "", getActivity());
        }
        mMyChartsView = (KChartsView) findView(R.id.my_charts_view);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // 设置setCancelable(true),用户可以取消Dialog,false则不能取消
        mProgressDialog.setCancelable(true);
        // A touch outside does not close the dialog, though back still can because it is
        // cancelable.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        getKData();
    }

    private void getKData() {
        //获取半小时K线数据
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(getActivity());// 先判断有没有网络
        // Without a connection no request is sent; the dialog is closed and a snackbar anchored on
        // lin_k reports the error.
        if (!flag) {
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_k, "网络错误,请检查网络", "设置");
        } else {
            String url = "";
            //如果是中金所合约
            if (ExchangeIDS.equals("CFFEX")) {
                // CFFEX contracts use their own service, and all others share the inner-futures
                // one; the contract id is appended to the query string as it is.
                url = Constant.SERVER_URL + "/futures/api/json.php/CffexFuturesService.getCffexFuturesMiniKLine30m?symbol="
                        + InstrumentID;
            } else {
                url = Constant.SERVER_URL + "/futures/api/json.php/IndexService.getInnerFuturesMiniKLine30m?symbol="
                        + InstrumentID;
            }
            RequestParams params = new RequestParams(url);
            // The dialog is dismissed in onSuccess and again in onFinished, so a second dismiss
            // meets a dialog that is already closed.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    LogUtil.e("result", result);
                    JSONArray arr;
                    try {
                        // Each row is read as [date, open, high, low, close, volume]; for example
                        // ["d", "3500", "3512", "3498", "3505", "1200"] gives open 3500, high
                        // 3512, low 3498, close 3505 and volume "1200".
                        arr = new JSONArray(result);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONArray jsons = (JSONArray) arr.get(i);
                            // Going through toString and then parseDouble accepts a price whether
                            // the JSON holds it as a number or as a string.
                            double open = Double.parseDouble(jsons.get(1).toString());
                            double higt = Double.parseDouble(jsons.get(2).toString());
                            double low = Double.parseDouble(jsons.get(3).toString());
                            double close = Double.parseDouble(jsons.get(4).toString());
                            // Volume stays text, unlike the four prices, because setVolume takes
                            // the raw string.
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
                        // The chart receives the whole accumulated list and gets three indicator
                        // tabs for its lower panel.
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                        // postInvalidate asks for a redraw and may be called from any thread.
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }
    }


}
