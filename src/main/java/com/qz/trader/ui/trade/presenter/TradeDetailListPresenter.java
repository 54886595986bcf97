/*
 * Asks the quote server over ZeroMQ for the local trade detail rows of one symbol and hands them
 * to the callback as TradeItemBean objects. The request is [ "subscribeDetailLocal", [ symbol ],
 * {} ]. The reply is an array holding a boolean followed by an array of JSON strings, and fastjson
 * parses each string into one row. Transport errors are only logged.
 */
package com.qz.trader.ui.trade.presenter;

import com.alibaba.fastjson.JSON;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.ui.quotation.model.TradeItemBean;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class TradeDetailListPresenter implements ZmqReqClient.IZmqReqDataListener {
  private ITradeDetailListCallback mCallback;
  private ZmqReqClient mZmqReqClient;

  public TradeDetailListPresenter(ITradeDetailListCallback callback) {
    this.mCallback = callback;
    mZmqReqClient = new ZmqReqClient(this,1);
  }

  public void request(String symbol) {
    mZmqReqClient.sendData(QuoServerManager.getInstance().getQuoReqUrl(), getSubData(symbol));
  }

  @Override
  public Object processZmqReplayData(byte[] buf) {
    // Starting from an empty list means this method never returns null; a parse error returns the
    // rows read up to that point.
    List<TradeItemBean> data = new ArrayList<>();
    try {
      MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf);
      unpacker.unpackArrayHeader();
      // The flag is read only to move past it; the rows are read whatever its value.
      boolean isResult = unpacker.unpackBoolean();
      int rows = unpacker.unpackArrayHeader();
      for (int i = 0; i < rows; i++) {
        String rowJson = unpacker.unpackString();
        TradeItemBean item = JSON.parseObject(rowJson, TradeItemBean.class);
        data.add(item);
      }
      unpacker.close();
    } catch (IOException e) {
      L.e(TradeDetailListPresenter.class.getName(), "Req result parse error", e);
    }
    return data;
  }

  @Override
  public void onZmqReqDataResult(Object result) {
    if (null != mCallback) {
      mCallback.onTradeDetailList((List<TradeItemBean>) result);
    }
  }

  @Override
  public void onZmqReqError(String error) {
    // The callback is not invoked on error, so the screen keeps the list it already had.
    L.d(TradeDetailListPresenter.class.getName(), "local data requst error " + error);
  }

  private byte[] getSubData(String symbol) {
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    try {
      packer.packArrayHeader(3);
      packer.packString("subscribeDetailLocal");
      packer.packArrayHeader(1);
      packer.packString(symbol);
      packer.packMapHeader(0);
      packer.close();
    } catch (IOException e) {
      L.e(TradeDetailListPresenter.class.getName(), "Req result parse error", e);
    }
    return packer.toByteArray();
  }

  public void destroy() {
    mZmqReqClient.destroy();
  }

  public interface ITradeDetailListCallback {
    void onTradeDetailList(List<TradeItemBean> dataBeanList);
  }
}
