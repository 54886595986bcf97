/*
 * Fetches the list of account-opening options with a GET to the setting path and delivers it to an
 * IOpenSettingCallback. asyncExecute parses the response data into OpenCompanyInfoItem objects,
 * and onSucceed casts the stored data model back to that list. Failures show the server message as
 * a toast.
 */
package com.qz.trader.ui.user.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.user.model.OpenCompanyInfoItem;
import com.qz.trader.ui.widgets.MyToast;

import java.util.List;

/**
 * 获取所有开户信息
 */
public class AllopenInfoPresenter extends BasePresenter {

    private final String URL_OPEN_SETTING = "/v2/open/setting";
    private IOpenSettingCallback mCallback;
    public AllopenInfoPresenter(IOpenSettingCallback callback){
        mCallback = callback;
    }

    /**
     * 获取开户所有的可选项
     */
    public void requst(){
        get(getUrl(URL_OPEN_SETTING), null, this);
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        // Parses every response as a list, whatever the URL; this class issues only the setting
        // request.
        return JSON.parseArray(result.getData(), OpenCompanyInfoItem.class);
    }

    @Override
    public void onSucceed(String url, ResultModel model) {
        if(url.contains(URL_OPEN_SETTING)){
            if(mCallback != null)
                mCallback.onOpenCompanyDatas((List<OpenCompanyInfoItem>) model.getDataModel());
        }
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        super.onFailure(url, result);

        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy(){
        cancelRequest();
    }


    public interface IOpenSettingCallback{
        void onOpenCompanyDatas(List<OpenCompanyInfoItem> datas);
    }
}
