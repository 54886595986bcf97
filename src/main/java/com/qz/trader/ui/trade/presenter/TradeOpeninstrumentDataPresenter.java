/*
 * Requests position data from the trade server. The command name is given by the caller and sent
 * with the auth key. The reply is parsed into TradeOpeninterestBean rows, each linked to its
 * instrument definition, and delivered to the callback. mIsRequest allows only one request in
 * flight; it is set on send and cleared on a result, an error or destroy.
 */
package com.qz.trader.ui.trade.presenter;

import com.alibaba.fastjson.JSON;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class TradeOpeninstrumentDataPresenter implements ZmqReqClient.IZmqReqDataListener {
  private static final String TAG="ZmqTradeOrderData";
  private ITradeOpeninstrumentDataCallback mCallback;
  private ZmqReqClient mZmqReqClient;
  /**
   * True from send until a reply or an error arrives. Calls to request made meanwhile are ignored,
   * so two quick taps send one request.
   */
  private boolean mIsRequest=false;

  public TradeOpeninstrumentDataPresenter(ITradeOpeninstrumentDataCallback callback){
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
        // The rest of the reply is turned into JSON text with MessagePack's toJson so fastjson can
        // map it onto the bean class.
        String jsonString=unpacker.unpackValue().toJson();
        L.d(TAG,jsonString);

        List<TradeOpeninterestBean> dataList= JSON.parseArray(jsonString,TradeOpeninterestBean.class);
        for(TradeOpeninterestBean dataBean:dataList){
          // Attaches the instrument definition found by exchange and symbol to each row.
          dataBean.setInstrumentBean(InstrumentManager.getInstance().findInstrument(dataBean.getExchange(),dataBean.getSymbol()));
        }
        return dataList;
      } else {
        unpacker.close();
      }
    } catch (IOException e) {
      L.e(TAG,"Req result parse error",e);
    }
    // Reached both when the server answers false and when parsing fails; in both cases the
    // callback receives null.
    return null;
  }

  @Override
  public void onZmqReqDataResult(Object result) {
    // The callback runs before the flag is cleared, so a request made from inside the callback is
    // ignored.
    if(mCallback!=null)mCallback.onTradeOrderDataResult(result==null?null:(List<TradeOpeninterestBean>)result);
    mIsRequest=false;
  }

  @Override
  public void onZmqReqError(String error) {
    mIsRequest=false;
  }

  public interface ITradeOpeninstrumentDataCallback{
    void onTradeOrderDataResult(List<TradeOpeninterestBean> dataBeanList);
  }
}
