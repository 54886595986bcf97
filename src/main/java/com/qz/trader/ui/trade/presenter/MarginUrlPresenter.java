/*
 * Posts the CFMMC token fields (companyID, userid, keyid, passwd) as a form to the server's
 * loginByKey.do endpoint using OkHttp, and hands the raw response text to an IMarginUrlCallback.
 * Only one request is kept in flight: a new request or destroy cancels the previous call. The
 * callback runs on OkHttp's background thread.
 */
package com.qz.trader.ui.trade.presenter;

import com.jallerio.utlis.Constant;
import com.qz.trader.ui.trade.model.TradeCFMMCTokenBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MarginUrlPresenter {

    private Call mCall;

    public interface IMarginUrlCallback {
        public void onMarginUrlResult(String shortMsg);
    }

    private IMarginUrlCallback mIMarginUrlCallback;

    public MarginUrlPresenter(IMarginUrlCallback callback) {
        mIMarginUrlCallback = callback;
    }

    public void request(TradeCFMMCTokenBean tokenBean) {
        // Cancels any earlier request still in flight, so its late result does not reach the
        // callback.
        if(mCall != null) {
            mCall.cancel();
            mCall = null;
        }

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody requestBody = new FormBody.Builder()
                .add("companyID", tokenBean.getCompanyID())
                .add("userid", tokenBean.getUserid())
                .add("keyid", tokenBean.getKeyid())
                .add("passwd", tokenBean.getPassword())
                .build();

        Request request = new Request.Builder()
                .url(Constant.SERVER_URL + "/loginByKey.do")
                .post(requestBody)
                .build();

        mCall = okHttpClient.newCall(request);
        // On network failure the caller gets a null result, unless the call was cancelled.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && mIMarginUrlCallback != null) {
                    mIMarginUrlCallback.onMarginUrlResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text and passed on without checking the HTTP status,
                // so an error page is delivered like a normal reply.
                String responseText = response.body().string();
                if (mIMarginUrlCallback != null) {
                    mIMarginUrlCallback.onMarginUrlResult(responseText);
                }
            }
        });
    }

    public void destroy() {
        // Cancelling makes onFailure skip the callback; the callback reference itself is kept.
        if(mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

}
