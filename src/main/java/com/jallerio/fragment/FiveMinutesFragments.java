/*
 * Loads 5-minute candlestick data for one instrument and draws it in a KChartsView with MACD, KDJ
 * and RSI tabs below it. initView reads the exchange id and the instrument code from preferences,
 * with the key for the code depending on whether the exchange is CZCE. initData calls getKData,
 * which checks connectivity, picks the CFFEX or IndexService endpoint, and issues an xUtils GET.
 * On success each row of [date, open, high, low, close, volume] becomes an OHLCEntity appended to
 * ohlc, and that list is handed to the chart.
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
 * 5分钟走势
 */

public class FiveMinutesFragments extends BaseFragment {
    /**
     * Created in the constructor, before the view exists. Rows from every successful reply are
     * appended, and nothing in this class empties the list.
     */
    List<OHLCEntity> ohlc;
    String ExchangeIDS;
    String InstrumentID;
    ProgressDialog mProgressDialog;
    LinearLayout lin_k;
    private KChartsView mMyChartsView;

    public FiveMinutesFragments() {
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
        // CZCE codes are stored under "InstrumentIDSS" and all others under "InstrumentIDS"; an
        // empty or missing exchange id falls to the second key.
        if (ExchangeIDS.equals("CZCE")) {
            InstrumentID = PrefUtils.getString("InstrumentIDSS", "", getActivity());
        } else {
            InstrumentID = PrefUtils.getString("InstrumentIDS", "", getActivity());
        }
        // An empty string logged here means no code was saved under the chosen key.
        Log.e("InstrumentID", InstrumentID);
        mMyChartsView = (KChartsView) findView(R.id.my_charts_view);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // The back key can close the dialog but an outside touch cannot; closing it leaves the
        // request running.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        getKData();
    }

    private void getKData() {
        // Shown before the connectivity check, so the offline branch dismisses it immediately.
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            mProgressDialog.dismiss();
            // No request is sent when offline; the snackbar hangs off lin_k, and its last argument
            // is the action label.
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_k, "网络错误,请检查网络", "设置");
        } else {
            String url;
            // The symbol is appended directly to the query string, and only an exchange id of
            // exactly "CFFEX" selects the Cffex service.
            if (ExchangeIDS.equals("CFFEX")) {
                url = Constant.SERVER_URL + "/futures/api/json.php/CffexFuturesService.getCffexFuturesMiniKLine5m?symbol=" + InstrumentID;

            } else {
                url = Constant.SERVER_URL + "/futures/api/json.php/IndexService.getInnerFuturesMiniKLine5m?symbol=" + InstrumentID;
            }
            Log.e("url", url);
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    LogUtil.e("result", result);
                    try {
                        // Worked row: ["0930","4100","4120","4090","4110","800"] gives open 4100,
                        // high 4120, low 4090, close 4110, volume "800", with the date taken from
                        // index 0.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsons = (JSONArray) jsonArray.get(i);
                            // Values are turned into strings before parsing, so a price sent as
                            // either a JSON number or a string gives the same double.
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
                        Log.e("ohlc", "" + ohlc.size());
                        // The chart receives the full accumulated list together with the three
                        // lower-tab titles, then a redraw is posted.
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                        mMyChartsView.postInvalidate();

                    } catch (JSONException e) {
                        // On a JSON error the chart keeps its previous data, although rows parsed
                        // before the error remain in ohlc.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // onError and onFinished both dismiss the dialog; dismissing one that is
                    // already gone changes nothing on screen.
                    mProgressDialog.dismiss();

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs last after success, error or cancellation, and onCancelled itself has
                    // no body, so this line is what closes the dialog after a cancel.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

}
