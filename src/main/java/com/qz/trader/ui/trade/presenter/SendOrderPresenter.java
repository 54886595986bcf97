/*
 * Packs order requests with MessagePack, sends them to the trade server over ZeroMQ request
 * clients, and reports the outcome to an ISendOrderCallback. Plain orders go through the
 * single-request client. A close order split between today's and yesterday's positions can need
 * two requests, which are sent together through the multi-request client. Each reply is read as an
 * array whose first element is a boolean acceptance flag. The multi path folds the per-part flags
 * into one result and then reuses the single-reply handler, so the callback sees one shape of
 * result either way.
 */
package com.qz.trader.ui.trade.presenter;

import com.qz.trader.MyApplication;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.zmq.ZmqMultiReqClient;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SendOrderPresenter implements ZmqReqClient.IZmqReqDataListener, ZmqMultiReqClient.IZmqMultiReqDataListener {
  private static final String TAG="ZmqTradeSendOrder";
  private ZmqReqClient mZmqReqClient;
  private ZmqMultiReqClient mZmqMultiReqClient;
  private ISendOrderCallback mCallback;

  public SendOrderPresenter(ISendOrderCallback callback){
    this.mCallback=callback;
    mZmqReqClient = new ZmqReqClient(this,1);
    mZmqMultiReqClient = new ZmqMultiReqClient(this);
  }

  /**
   * In debug builds the packed request is unpacked and logged before sending; the logging does not
   * change the bytes sent.
   */
  public void sendOrder(String exchangeID,String symbol ,float price,long count,String direction,String offset){
    byte[] buf= getSendOrderData(exchangeID,symbol,price,count,direction,offset);
    {
      if (UrlConstant.IS_DEBUG) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf);
        try {
          L.d(TAG, unpacker.unpackValue().toString());
          unpacker.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), buf);
  }

  public void destroy(){
    // The callback is cleared first, so replies that arrive during teardown reach no listener.
    mCallback=null;
    mZmqReqClient.destroy();
    mZmqMultiReqClient.destroy();
  }

  @Override
  public Object processZmqReplayData(byte[] buf) {
    boolean result=false;
    try {
      MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf);
      unpacker.unpackArrayHeader();
      result=unpacker.unpackBoolean();
      unpacker.close();
    } catch (IOException e) {
      L.e(TAG,"Req result parse error",e);
      return null;
    }
    return result;
  }

  @Override
  public void onZmqReqDataResult(Object result) {
    if(null!=mCallback){
      // A rejected order is reported with a localized error message; success carries a null hint.
      if((boolean)result){
        mCallback.onSendOrderResult(true,null);
      } else {
        mCallback.onSendOrderResult(false, MyApplication.getInstance().getString(R.string.error_send_order));
      }
    }
  }

  @Override
  public void onZmqReqError(String error) {
    if(null!=mCallback){
      mCallback.onSendOrderResult(false,error);
    }
  }

  /**
   * Packs [ "sendOrder", [ order map, "CTP", auth key ], {} ]. The map header count of 8 must
   * equal the number of key/value pairs written below, so adding a field means raising it. On a
   * pack error the failure is logged and whatever bytes were written are returned.
   */
  public static byte[] getSendOrderData(String exchangeID,String symbol ,float price,long count,String direction,String offset){
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    try {
      packer.packArrayHeader(3);
      packer.packString("sendOrder");
      packer.packArrayHeader(3);
      packer.packMapHeader(8);
      packer.packString("instrumentid");
      packer.packString(symbol);
      packer.packString("exchangeid");
      packer.packString(exchangeID);
      packer.packString("price");
      // Converting the float through its decimal string keeps the price as it was typed. For
      // example, 3250.2f packs as 3250.2 rather than 3250.199951171875, which plain widening to
      // double would give.
      packer.packDouble(Double.parseDouble(String.valueOf(price)));
      packer.packString("volume");
      packer.packLong(count);
      packer.packString("pricetype");
      packer.packString("limit order");
      packer.packString("direction");
      packer.packString(direction);
      packer.packString("offset");
      packer.packString(offset);
      packer.packString("userProductInfo");
      packer.packString(TradeManager.getInstance().getCommonParams());
      packer.packString("CTP");
      packer.packString(TradeManager.getInstance().getAuthKey());
      packer.packMapHeader(0);
      packer.close();
    } catch (IOException e) {
      L.e(TAG, "Req pack error", e);
    }
    return packer.toByteArray();
  }

  /**
   * Splits a close order into today's part and yesterday's part. Today's closable amount is
   * position minus yesterday's position minus today's frozen, capped at count and never below 0. For example 10
   * held, 4 from yesterday, 1 frozen and count 8 gives 5 "close today" and 3 "close yesterday".
   */
  public void sendPingcangOrder2(String exchangeID, String symbol, TradeOpeninterestBean openinterestBean, float price, long count, String direction) {
    long todayClose=openinterestBean.getPosition()-openinterestBean.getYdPosition()-openinterestBean.getTdFrozen();
    if(todayClose<0){
      todayClose=0;
    }
    if(count<todayClose){
      todayClose=count;
    }
    byte[] todayBuf=null,nextDayBuf=null;
    if(todayClose>0){
      todayBuf=getSendOrderData(exchangeID, symbol, price, todayClose, direction, "close today");
    }
    if(count>todayClose){
      nextDayBuf= getSendOrderData(exchangeID, symbol, price, count-todayClose, direction, "close yesterday");
    }
    // Both parts go together through the multi client, and a single part goes through the plain
    // client. For example, count 2 with 5 closable today sends only a "close today" order for 2.
    // When count is 0, nothing is sent and no callback fires.
    if(todayBuf!=null && nextDayBuf!=null) mZmqMultiReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), todayBuf, nextDayBuf);
    else if(todayBuf!=null && nextDayBuf==null) mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), todayBuf);
    else if(todayBuf==null && nextDayBuf!=null) mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), nextDayBuf);
  }

  @Override
  public void onZmqMultiReqDataResult(Object result) {
    // Each part's reply is read as a single order's; any part not taken fails the whole order.
    boolean success=true;
    // Boolean.TRUE.equals makes a reply that fails to parse, which yields null, count as a
    // failure.
    for(byte[] reply:(byte[][])result) if(reply!=null) success&=Boolean.TRUE.equals(processZmqReplayData(reply));
    onZmqReqDataResult(success);
  }

  @Override
  public void onZmqMultiReqError(String hint) {
    if(mCallback!=null)mCallback.onSendOrderResult(false,hint);
  }

  public interface ISendOrderCallback{
    void onSendOrderResult(boolean result,String hint);
  }
}
