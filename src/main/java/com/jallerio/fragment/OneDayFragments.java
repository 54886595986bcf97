/*
 * Loads daily candlestick (OHLC) bars for one instrument and passes them to a chart view. initView
 * reads the saved exchange and instrument ids, using a different preference key for CZCE, and
 * builds the progress dialog. initData then calls getKData, which needs both of those to be set
 * first. getKData picks one of two endpoints by exchange, fetches a JSON array of rows, turns each
 * row into an OHLCEntity in the shared ohlc list, reverses the list and hands it to KChartsView
 * with three lower-chart tabs. The dialog is shown before the request and dismissed on the offline
 * path, on success, on error and when the request finishes.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.bean.OHLCEntity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.LogUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.KChartsView;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OneDayFragments extends BaseFragment {

    /**
     * Shown at the start of getKData; the back key can cancel it but a touch outside cannot.
     */
    ProgressDialog mProgressDialog;
    private KChartsView mMyChartsView;
    /**
     * Filled by onSuccess and passed to the chart view as this same list object.
     */
    LinkedList<OHLCEntity> ohlc = new LinkedList<OHLCEntity>();
    LinearLayout lin_k;
    /**
     * Both are read in initView; ExchangeIDS decides which preference key holds InstrumentID and
     * which endpoint getKData calls.
     */
    String ExchangeIDS,InstrumentID;

    @Override
    protected int getLayoutId() {
        return R.layout.five_minutes_fragments;
    }

    @Override
    protected void initView() {
        lin_k=(LinearLayout)findView(R.id.lin_k);
        ExchangeIDS=PrefUtils.getString("ExchangeIDS","",getActivity());
        // CZCE instruments are stored under InstrumentIDSS; every other exchange uses
        // InstrumentIDS.
        if (ExchangeIDS.equals("CZCE")){
            InstrumentID=PrefUtils.getString("InstrumentIDSS","",getActivity());
        }else {
            InstrumentID=PrefUtils.getString("InstrumentIDS","",getActivity());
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

    private void getKData() {
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_k, "网络错误,请检查网络", "设置");
        } else {
            String url=null;
            // CFFEX has its own daily K-line service; every other exchange, CZCE included, goes to
            // the inner-futures service. The instrument id is appended to the query as it is.
            if (ExchangeIDS.equals("CFFEX")){
                 url=  Constant.SERVER_URL + "/futures/api/json.php/CffexFuturesService.getCffexFuturesDailyKLine?symbol="+InstrumentID;
            }
            else {
                 url=  Constant.SERVER_URL + "/futures/api/json.php/IndexService.getInnerFuturesDailyKLine?symbol="+InstrumentID;
            }
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    LogUtil.e("result",result);
                    try {
                        // Each element must itself be an array laid out as [date, open, high, low,
                        // close, volume]; the four prices are parsed as doubles from their string
                        // form.
                        JSONArray jsonArray=new JSONArray(result);
                        for (int i=0;i<jsonArray.length();i++){
                            JSONArray jsons=(JSONArray)jsonArray.get(i);
                           double open= Double.parseDouble(jsons.get(1).toString());
                            double higt= Double.parseDouble(jsons.get(2).toString());
                            double low= Double.parseDouble(jsons.get(3).toString());
                            double close= Double.parseDouble(jsons.get(4).toString());
                           String volume= jsons.getString(5);
                            OHLCEntity ohlc1 = new OHLCEntity();
                            ohlc1.setDate(jsons.getString(0));
                            ohlc1.setHigh(higt);
                            ohlc1.setOpen(open);
                            ohlc1.setLow(low);
                            ohlc1.setClose(close);
                            ohlc1.setVolume(volume);
                            ohlc.add(ohlc1);
                        }
                        // Reverses the server's order before charting: a response listing days C,
                        // B, A is drawn as A, B, C.
                        Collections.reverse(ohlc);
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                        // postInvalidate asks for a redraw so the chart paints the new data.
                        mMyChartsView.postInvalidate();
                    } catch (JSONException e) {
                        // A malformed response is only printed, and the chart is left without the
                        // new data.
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
                    // onFinished also runs after a cancel, so the dialog is dismissed there even
                    // though onCancelled does nothing.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

}
