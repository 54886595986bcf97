/*
 * Closes an open position and opens the same quantity again, sending all order legs together
 * through a ZeroMQ multi-request client. sendOrder builds each leg with
 * SendOrderPresenter.getSendOrderData at one price and remark. For SHFE and INE, the close is
 * split into close-today and close-yesterday legs; other exchanges get a single close leg. The
 * callback reports success once the client delivers a result and failure with the client's error
 * text.
 */
package com.qz.trader.ui.trade.presenter;

import android.text.TextUtils;

import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.zmq.ZmqMultiReqClient;

public class ContraryBuyPresenter implements ZmqMultiReqClient.IZmqMultiReqDataListener {

    private static final String TAG = "ZmqTradeSendOrder";

    private ZmqMultiReqClient mZmqMultiReqClient;

    private IContraryBuyCallback mCallback;

    public interface IContraryBuyCallback {
        public void onContraryBuyResult(boolean result, String msg);
    }

    public ContraryBuyPresenter(IContraryBuyCallback callback) {
        mZmqMultiReqClient = new ZmqMultiReqClient(this);
        mCallback = callback;
    }

    public void sendOrder(InstrumentBean instrument, TradeOpeninterestBean openInterest,
                          float price, String remark) {
        // The tradable quantity is position minus frozen, for example 10 - 2 = 8. Both the close
        // legs together and the open leg use this quantity.
        int orderAmount = openInterest.getPosition() - openInterest.getFrozen();
        byte[] data1, data2, data3;
        // These two exchanges need today's and yesterday's positions closed separately, so three
        // order slots are sent; every other exchange sends two.
        if(TextUtils.equals(instrument.getExchangeID(), "SHFE") ||
                TextUtils.equals(instrument.getExchangeID(), "INE")) {
            // 上期所和能源中心
            long orderAmountTD = Math.max(0, openInterest.getPosition() - openInterest.getYdPosition() -
                    openInterest.getTdFrozen());
            // 平今
            if (orderAmountTD > 0) {
                data1 = SendOrderPresenter.getSendOrderData(instrument.getExchangeID(),
                        instrument.getInstrumentID(),
                        price,
                        orderAmountTD,
                        remark,
                        "close today");
            } else {
                data1 = null;
            }
            // 平昨
            if (orderAmount > orderAmountTD) {
                data2 = SendOrderPresenter.getSendOrderData(instrument.getExchangeID(),
                        instrument.getInstrumentID(),
                        price,
                        orderAmount - orderAmountTD,
                        remark,
                        "close yesterday");
            } else {
                data2 = null;
            }
            // 开仓
            data3 = SendOrderPresenter.getSendOrderData(instrument.getExchangeID(),
                    instrument.getInstrumentID(),
                    price,
                    orderAmount,
                    remark,
                    "open");
            // data1 and data2 can be null when a close leg has no lots; they are passed to the
            // client in their fixed slots.
            mZmqMultiReqClient.sendData(TradeManager.getInstance().getReqServerUrl(),
                    data1, data2, data3);
        } else {
            // 平仓
            data1 = SendOrderPresenter.getSendOrderData(instrument.getExchangeID(),
                    instrument.getInstrumentID(),
                    price,
                    orderAmount,
                    remark,
                    "close");
            // 开仓
            data2 = SendOrderPresenter.getSendOrderData(instrument.getExchangeID(),
                    instrument.getInstrumentID(),
                    price,
                    orderAmount,
                    remark,
                    "open");
            mZmqMultiReqClient.sendData(TradeManager.getInstance().getReqServerUrl(),
                    data1, data2);
        }
    }

    public void destroy() {
        // Nulls the client after destroying it, so a second destroy call does nothing.
        if(mZmqMultiReqClient != null) {
            mZmqMultiReqClient.destroy();
            mZmqMultiReqClient = null;
        }
    }

    @Override
    public void onZmqMultiReqDataResult(Object data) {
        // The data is not inspected: any delivered result is reported as success with no message.
        if (mCallback != null) {
            mCallback.onContraryBuyResult(true, null);

        }
    }

    @Override
    public void onZmqMultiReqError(String errMsg) {
        if (mCallback != null) {
            mCallback.onContraryBuyResult(false, errMsg);
        }
    }
}
