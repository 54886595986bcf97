/*
 * Fetches the home ad banner list with a GET that has no parameters and passes the parsed list to
 * a callback. asyncExecute turns the response data string into HomeAdBannerBean objects with
 * fastjson. onSucceed casts the data model back to that list. A failure shows a toast with the
 * server message instead of notifying the callback.
 */
package com.qz.trader.ui.home.presenter;

import android.os.RemoteException;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.home.model.HomeAdBannerBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.List;

import org.json.JSONException;

public class HomeAdBannerPresenter extends BasePresenter {

    public interface IAdBannerCallback {
        void onAdBannerSuccess(List<HomeAdBannerBean> result);
    }

    private IAdBannerCallback mIAdBannerCallback;
    private final String URL_AD = "/v2/user/app_focus";

    public HomeAdBannerPresenter(IAdBannerCallback callback) {
        mIAdBannerCallback = callback;
    }

    public void getBanners() {
        String url = getUrl(URL_AD);
        get(url, null, this);
    }

    @Override
    public Object asyncExecute(String tag, ResultModel result) {
        // onSucceed casts getDataModel to this list type, so this parse and that cast must stay in
        // step.
        List<HomeAdBannerBean> bannerBeans = JSON.parseArray(result.getData(), HomeAdBannerBean.class);
        return bannerBeans;
    }

    @Override
    public void onSucceed(String tag, ResultModel result) throws JSONException, RemoteException {
        if(mIAdBannerCallback != null) {
            // Does nothing when no callback was given.
            mIAdBannerCallback.onAdBannerSuccess((List<HomeAdBannerBean>) result.getDataModel());
        }
    }

    @Override
    public void onFailure(String tag, ResultModel result) {
        // The callback interface has only a success method, so the toast is the only sign of a
        // failure.
        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy() {
        cancelRequest();
    }
}
