/*
 * Cancels one order over a ZeroMQ request client and reports the outcome to an
 * ICancelOrderCallback. cancelOrder packs the order's exchange, instrument, system id, front id
 * and session id into a MessagePack "cancelOrder" message and sends it to the trade request
 * server. In debug builds the request and reply are decoded and logged. The reply's first array
 * element is read as a boolean, and that value drives onCancelOrderResult. Errors from the client
 * are forwarded with their message.
 */
package com.qz.trader.ui.trade.presenter;

import com.qz.trader.MyApplication;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.zmq.ZmqReqClient;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class CancelOrderPresenter implements ZmqReqClient.IZmqReqDataListener {

    private static final String TAG = "ZmqTradeCancelOrder";

    private ZmqReqClient mZmqReqClient;

    /**
     * destroy clears this, and every callback path checks it for null, so results that arrive
     * after destroy are dropped.
     */
    private ICancelOrderCallback mCallback;

    public interface ICancelOrderCallback {
        public void onCancelOrderResult(boolean result, String msg);
    }

    public CancelOrderPresenter(ICancelOrderCallback callback) {
        mCallback = callback;
        mZmqReqClient = new ZmqReqClient(this, 1);
    }

    public void cancelOrder(String exchangeID, String instrumentID, String orderSysID, int frontId, int sessionId) {
        byte[] qryData = getCancelOrderData(exchangeID, instrumentID, orderSysID, frontId, sessionId);
        // Debug-only: decodes the packed request with a separate unpacker and logs it under TAG;
        // qryData itself is sent unchanged.
        if (UrlConstant.IS_DEBUG) {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(qryData);
            try {
                L.d(TAG, unpacker.unpackValue().toString());
                unpacker.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Unlike the bank transfer requests, this sends without checking the auth key first; the
        // key is packed into the message as it is.
        mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), qryData);
    }

    public void destroy() {
        mCallback = null;
        mZmqReqClient.destroy();
    }

    @Override
    public Object processZmqReplayData(byte[] bytes) {
        try {
            if (UrlConstant.IS_DEBUG) {
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
                try {
                    L.d(TAG, unpacker.unpackValue().toString());
                    unpacker.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The reply is read as an array whose first element is a boolean; only that element is
            // used. The array header value and any later elements are ignored.
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
            unpacker.unpackArrayHeader();
            boolean result = unpacker.unpackBoolean();

            unpacker.close();
            return result;
        } catch (IOException e) {
            L.e(TAG, "Req result parse error", e);
        }
        // Reached only after an IOException while reading the reply; that case is logged as a
        // parse error.
        return null;
    }

    @Override
    public void onZmqReqDataResult(Object data) {
        if (mCallback != null) {
            // On true, the callback gets no message; on false, it gets the localized cancel-failed
            // string.
            if ((boolean) data) {
                mCallback.onCancelOrderResult(true, null);
            } else {
                mCallback.onCancelOrderResult(false, MyApplication.getInstance().getString(R.string.error_cancel_order));
            }
        }
    }

    @Override
    public void onZmqReqError(String errMsg) {
        if (mCallback != null) {
            mCallback.onCancelOrderResult(false, errMsg);
        }
    }

    /**
     * Packs ["cancelOrder", [params, "CTP", auth key], {}]. The map header of 6 covers
     * instrumentid, exchangeid, orderid, frontid, sessionid and userProductInfo, with frontid and
     * sessionid packed as MessagePack ints.
     */
    public static byte[] getCancelOrderData(String exchangeID, String instrumentID, String orderSysID, int frontId, int sessionId) {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();

        try {
            messageBufferPacker.packArrayHeader(3);
            messageBufferPacker.packString("cancelOrder");
            messageBufferPacker.packArrayHeader(3);
            messageBufferPacker.packMapHeader(6);
            messageBufferPacker.packString("instrumentid");
            messageBufferPacker.packString(instrumentID);
            messageBufferPacker.packString("exchangeid");
            messageBufferPacker.packString(exchangeID);
            messageBufferPacker.packString("orderid");
            messageBufferPacker.packString(orderSysID);
            messageBufferPacker.packString("frontid");
            messageBufferPacker.packInt(frontId);
            messageBufferPacker.packString("sessionid");
            messageBufferPacker.packInt(sessionId);
            messageBufferPacker.packString("userProductInfo");
            messageBufferPacker.packString(TradeManager.getInstance().getCommonParams());
            messageBufferPacker.packString("CTP");
            messageBufferPacker.packString(TradeManager.getInstance().getAuthKey());
            messageBufferPacker.packMapHeader(0);
            messageBufferPacker.close();
        } catch (IOException e) {
            L.e(TAG, "Req pack error", e);
        }

        return messageBufferPacker.toByteArray();
    }
}
