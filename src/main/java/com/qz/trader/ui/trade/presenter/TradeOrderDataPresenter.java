package com.qz.trader.ui.trade.presenter;

import com.alibaba.fastjson.JSON;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * Requests an order list for a given action ("getAllWorkingOrders", "getAllOrders",
 * "getAllTrades"), one request at a time. Request [action, [authKey], {}]; reply [true, [orders]].
 */
public class TradeOrderDataPresenter implements ZmqReqClient.IZmqReqDataListener {
  private static final String TAG="ZmqTradeOrderData";
  private ITradeOrderDataCallback mCallback;
  private ZmqReqClient mZmqReqClient;
  private boolean mIsRequest=false;

  public TradeOrderDataPresenter(ITradeOrderDataCallback callback){
    this.mCallback=callback;
    mZmqReqClient = new ZmqReqClient(this,1);
  }

  public void request(String action){
    if(!mIsRequest){
      mIsRequest=true;
      mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), getResData(TradeManager.getInstance().getAuthKey(),action));
    }
  }

  private byte[] getResData(String authKey,String action){
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    try {
      packer.packArrayHeader(3);
      packer.packString(action);
      packer.packArrayHeader(1);
      packer.packString(authKey);
      packer.packMapHeader(0);
      packer.close();
    } catch (IOException e) {
      L.e(TAG,"Req result parse error",e);
    }
    return packer.toByteArray();
  }

  public void destroy(){
    mIsRequest=false;
    mZmqReqClient.destroy();
  }

  @Override
  public Object processZmqReplayData(byte[] buf) {
    try {
      MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf);
      unpacker.unpackArrayHeader();
      boolean isResult=unpacker.unpackBoolean();
      if(isResult){
        String jsonString=unpacker.unpackValue().toJson();
        unpacker.close();
        List<TradeOrderDataBean> dataList= JSON.parseArray(jsonString,TradeOrderDataBean.class);
        for(TradeOrderDataBean dataBean:dataList){
          dataBean.setInstrumentBean(InstrumentManager.getInstance().findInstrument(dataBean.getExchange(),dataBean.getSymbol()));
        }
        return dataList;
      } else {
        unpacker.close();
      }
    } catch (IOException e) {
      L.e(TAG,"Req result parse error",e);
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onZmqReqDataResult(Object result) {
    mIsRequest=false;
    if(mCallback!=null)mCallback.onTradeOrderDataResult(result==null?null:(List<TradeOrderDataBean>)result);
  }

  @Override
  public void onZmqReqError(String error) {
    mIsRequest=false;
  }

  public interface ITradeOrderDataCallback{
    void onTradeOrderDataResult(List<TradeOrderDataBean> dataBeanList);
  }
}
