/*
 * Asks the server for the current app version with a GET and passes the parsed AppVersionBean to
 * an IAppVersionCallback. asyncExecute turns the data into the bean for the version path and
 * returns null for any other URL, and onSucceed forwards only that path's result. Failures show
 * the server's message as a toast.
 */
package com.qz.trader.ui.user.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.user.model.AppVersionBean;
import com.qz.trader.ui.widgets.MyToast;

/**
 * app版本检测
 */
public class AppUpdatePresenter extends BasePresenter {

    private final String URL_APPVERSION = "/v2/user/version";


    private IAppVersionCallback mCallback;

    public AppUpdatePresenter(IAppVersionCallback callback){
        mCallback = callback;
    }

    public void requestVersion(){
        get(getUrl(URL_APPVERSION), null, this);
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        if(url.contains(URL_APPVERSION)){
            return JSON.parseObject(result.getData(), AppVersionBean.class);
        }
        return null;
    }

    @Override
    public void onSucceed(String url, ResultModel model) {
        if(url.contains(URL_APPVERSION)){
            if(mCallback != null)
                mCallback.onAppVersionResult((AppVersionBean) model.getDataModel());
        }
    }

    @Override
    public void onFailure(String url, ResultModel model) {
        MyToast.showToast(MyApplication.getInstance(), model.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy(){
        cancelRequest();
    }

    public interface IAppVersionCallback{
        void onAppVersionResult(AppVersionBean versionBean);
    }
}
