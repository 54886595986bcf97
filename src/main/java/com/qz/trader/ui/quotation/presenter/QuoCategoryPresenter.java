/*
 * Requests the exchange category list with an HTTP GET and delivers it to a callback.
 * getCategories starts the request on URL_LIST. asyncExecute parses the response data string into
 * QuoCategoryBean objects, and onSucceed casts getDataModel() back to that list type before
 * passing it on. A failed request shows the server message as a toast instead, and destroy cancels
 * any request still pending.
 */
package com.qz.trader.ui.quotation.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.quotation.model.QuoCategoryBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.List;

import org.json.JSONException;

/**
 * 行情分类Presenter
 */

public class QuoCategoryPresenter extends BasePresenter {

    private final String URL_LIST = "/v2/quote/exchange";

    /**
     * May be null; onSucceed then drops the result without error.
     */
    private IQuoCategoryCallback mIQuoCategoryCallback;

    public QuoCategoryPresenter(IQuoCategoryCallback callback) {
        mIQuoCategoryCallback = callback;
    }

    /**
     * 获取所有品种分类
     */
    public void getCategories() {
        get(getUrl(URL_LIST), null, this);
    }


    @Override
    public Object asyncExecute(String tag, ResultModel resultModel) {
        // fastjson maps each element of the JSON array to a QuoCategoryBean. onSucceed later casts
        // getDataModel() to this same list type.
        List<QuoCategoryBean> data = JSON.parseArray(resultModel.getData(),
                QuoCategoryBean.class);
        return data;
    }

    @Override
    public void onSucceed(String tag, ResultModel resultModel) throws JSONException, RemoteException {
        if (mIQuoCategoryCallback != null) {
            mIQuoCategoryCallback.onQuoCategoryResult((List<QuoCategoryBean>)
                    resultModel.getDataModel());
        }
    }

    @Override
    public void onFailure(String tag, ResultModel resultModel) {
        MyToast.showToast(MyApplication.getInstance(), resultModel.getMessage(), 0);
    }

    public void destroy() {
        cancelRequest();
    }

    public interface IQuoCategoryCallback {
        void onQuoCategoryResult(List<QuoCategoryBean> datas);
    }
}
