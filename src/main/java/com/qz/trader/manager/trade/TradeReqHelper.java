/*
 * Owns one ZeroMQ REQ socket and runs blocking request/reply exchanges on it, with mLock letting
 * only one send/recv pair run at a time. When a reply does not arrive within 4 s or the send
 * fails, the socket is rebuilt against the same URL, because a REQ socket that missed its reply
 * cannot send again.
 */
package com.qz.trader.manager.trade;

import android.text.TextUtils;

import com.qz.trader.zmq.ZmqServerManager;
import com.drarovo.lib.util.L;

import org.zeromq.ZMQ;
import org.zeromq.ZMQException;

/**
 * <p/>
 * 发送请求帮助
 */

public class TradeReqHelper {
    private static final String TAG = "ZmqTradeReq";
    private ZMQ.Socket mReqSocket;
    private Object mLock = new Object();
    private String mReqServerUrl;
    private static final int REQSOCKET_READTIMEOUT = 4000;


    /**
     * The first call creates the socket; later calls move it to a new host, and do nothing when
     * the host is unchanged.
     */
    public void startConnect(String host) {
        if (mReqSocket == null) {
            mReqSocket = ZmqServerManager.getInstance().createReqSocket(host);
            mReqSocket.setReceiveTimeOut(REQSOCKET_READTIMEOUT);
        } else {
            if (!TextUtils.equals(mReqServerUrl, host)) {
                mReqSocket.disconnect(mReqServerUrl);
                mReqSocket.connect(host);
            }
        }
        mReqServerUrl = host;
    }


    public byte[] sendReqData(byte[] srcData) {
        synchronized (mLock) {
            if (mReqSocket == null) {
                return null;
            }
            // The counter starts at 1, so the body runs once: one attempt, and if that fails, one
            // socket rebuild before returning null.
            for (int i = 1; i > 0; i--) {
                try {
                    boolean status = mReqSocket.send(srcData, ZMQ.DONTWAIT);
                    L.d(TAG, "send Req status " + status);
                    byte[] data = mReqSocket.recv();
                    if (data != null) {
                        L.d(TAG, "Req replay " + data.length);
                        return data;
                    }
                    L.d(TAG, "Req read timeout");
                } catch (ZMQException e) {
                    L.e(TAG, "sendReqData error ", e);
                }
                if (mReqSocket == null) {
                    return null;
                }
                L.d(TAG, "req retry" + i);
                // The broken REQ socket is replaced so the next call starts in a clean send state.
                mReqSocket.disconnect(mReqServerUrl);
                mReqSocket.close();
                mReqSocket = ZmqServerManager.getInstance().createReqSocket(mReqServerUrl);
                mReqSocket.setReceiveTimeOut(REQSOCKET_READTIMEOUT);
            }
            return null;
        }
    }

    public String getReqServerUrl() {
        return mReqServerUrl;
    }

    public void close() {
        synchronized (mLock) {
            if (mReqSocket != null) {
                mReqSocket.disconnect(mReqServerUrl);
                mReqSocket.close();
                mReqSocket = null;
            }
        }

    }
}
