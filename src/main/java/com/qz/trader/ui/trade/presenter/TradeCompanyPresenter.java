/*
 * Fetches the broker list with an HTTP GET through BasePresenter, parses the response data as a
 * list of TradeCompanyBean, and passes the list to the callback on success. On failure it shows
 * the server's message as a toast. destroy cancels a request that is still pending.
 */
package com.qz.trader.ui.trade.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.widgets.MyToast;

import java.util.List;

import org.json.JSONException;

public class TradeCompanyPresenter extends BasePresenter {
  private final String URL_COMPANY="/v2/quote/broker";

  private ITradeCompanyCallback mCallback;

  public TradeCompanyPresenter(ITradeCompanyCallback callback){
    this.mCallback=callback;
  }

  public void getCompany(){
    get(getUrl(URL_COMPANY),null,this);
  }

  @Override
  public Object asyncExecute(String url,ResultModel model) {
    List<TradeCompanyBean> companyBeanList=JSON.parseArray(model.getData(),TradeCompanyBean.class);
    return companyBeanList;
  }

  @Override
  public void onSucceed(String url,ResultModel model) throws JSONException, RemoteException {
    if(mCallback!=null)mCallback.onTradeCompanyDataResult((List<TradeCompanyBean>) model.getDataModel());
  }

  @Override
  public void onFailure(String url,ResultModel model) {
    MyToast.showToast(MyApplication.getInstance(),model.getMessage(),0);
  }

  public void destroy(){
    cancelRequest();
  }

  public interface ITradeCompanyCallback{
    void onTradeCompanyDataResult(List<TradeCompanyBean> dataBeanList);
  }
}
