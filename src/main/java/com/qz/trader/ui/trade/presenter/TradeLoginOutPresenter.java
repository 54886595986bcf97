/*
 * Sends a tdExit request carrying the auth key to the trade server over ZeroMQ and passes the
 * server's boolean answer to the callback. Transport errors show a toast and do not reach the
 * callback. destroy releases the request client.
 */
package com.qz.trader.ui.trade.presenter;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class TradeLoginOutPresenter implements ZmqReqClient.IZmqReqDataListener {
  private ITradeLoginOutCallback mCallback;
  private ZmqReqClient mZmqReqClient;

  public TradeLoginOutPresenter(ITradeLoginOutCallback callback){
    this.mCallback=callback;
    mZmqReqClient = new ZmqReqClient(this,1);
  }

  public void loginOut(){
    mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), getLoginoutData());
  }

  @Override
  public Object processZmqReplayData(byte[] buf) {
    // Defaults to false, so a reply that cannot be parsed is reported as not logged out.
    boolean isLoginOut=false;
    try {
      MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf);
      unpacker.unpackArrayHeader();
      isLoginOut = unpacker.unpackBoolean();
      unpacker.close();
    } catch (IOException e) {
      L.e(TradeLoginOutPresenter.class.getName(),"Req result parse error",e);
    }
    return isLoginOut;
  }

  @Override
  public void onZmqReqDataResult(Object result) {
    if(null!=mCallback)mCallback.onTradeLoginOutResult((boolean)result);
  }

  @Override
  public void onZmqReqError(String error) {
    MyToast.showToast(MyApplication.getInstance(),error,0);
  }

  /**
   * Packs [ "tdExit", [ "CTP", auth key ], {} ]. Pack exceptions are discarded, and whatever bytes
   * were written are returned.
   */
  public static byte[] getLoginoutData(){
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    try {
      packer.packArrayHeader(3);
      packer.packString("tdExit");
      packer.packArrayHeader(2);
      packer.packString("CTP");
      packer.packString(TradeManager.getInstance().getAuthKey());
      packer.packMapHeader(0);
      packer.close();
    } catch (IOException e) {
    }
    return packer.toByteArray();
  }

  public void destroy(){
    mZmqReqClient.destroy();
  }

  public interface ITradeLoginOutCallback{
    void onTradeLoginOutResult(boolean result);
  }
}
