package com.qz.trader.ui.trade.presenter;

import com.jallerio.R;
import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.zmq.ZmqMultiReqClient;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * function: 修改价格控制器， 先撤单， 再报单
 */
public class ModifyOrderPricePresenter implements ZmqMultiReqClient.IZmqMultiReqDataListener {
    /**
     * Sends the cancel and the new order as one multi-request, cancel first. The new order keeps
     * the original instrument, direction and offset, changes the price, and asks only for the
     * volume still unfilled.
     */
    private final static String TAG = "ZmqTradeSendOrder";
    private ZmqMultiReqClient mZmqMultiReqClient = new ZmqMultiReqClient(this);

    private IModifyOrderPriceCallback mCallback;

    public ModifyOrderPricePresenter(IModifyOrderPriceCallback callback) {
        mCallback = callback;
    }

    public void modifyOrderPrice(TradeOrderDataBean tradeOrderDataBean, float price) {
        byte[] cancelOrder = CancelOrderPresenter.getCancelOrderData(tradeOrderDataBean.getExchange(), tradeOrderDataBean.getSymbol(), tradeOrderDataBean.getOrderID(), tradeOrderDataBean.getFrontID(), tradeOrderDataBean.getSessionID());
        // Only the part of the order still unfilled is resent at the new price.
        byte[] sendOrder = SendOrderPresenter.getSendOrderData(tradeOrderDataBean.getExchange(), tradeOrderDataBean.getSymbol(), price, tradeOrderDataBean.getTotalVolume() - tradeOrderDataBean.getTradedVolume(), tradeOrderDataBean.getDirection(), tradeOrderDataBean.getOffset());
        // Both requests go to the current trade request server. The outcome is reported once
        // through the callback, not once per request.
        mZmqMultiReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), cancelOrder, sendOrder);
    }

    /**
     * After destroy, the client field is null, so calling modifyOrderPrice again would throw a
     * NullPointerException.
     */
    public void destroy() {
        mZmqMultiReqClient.destroy();
        mZmqMultiReqClient = null;
    }

    @Override
    public void onZmqMultiReqDataResult(Object result) {
        // Each reply, the cancel's and the new order's, starts with whether the server took it.
        boolean success = true;
        for (byte[] reply : (byte[][]) result) {
            try {
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(reply);
                unpacker.unpackArrayHeader();
                success &= unpacker.unpackBoolean();
            } catch (IOException e) {
                success = false;
            }
        }
        if (mCallback != null) {
            mCallback.onModifyOrderPriceResult(success, success ? null : MyApplication.getInstance().getString(R.string.error_send_order));
        }
    }

    @Override
    public void onZmqMultiReqError(String errorStep) {
        if (mCallback != null) {
            mCallback.onModifyOrderPriceResult(false, errorStep);
        }
    }

    public interface IModifyOrderPriceCallback {
        void onModifyOrderPriceResult(boolean success, String errorStep);
    }
}
