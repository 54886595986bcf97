/*
 * Holds one process-wide ZeroMQ context with a single I/O thread, which the request clients use to
 * create connected REQ sockets. init must run before any socket is made, because the context field
 * stays null until then.
 */
package com.qz.trader.zmq;

import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.ThreadPoolManager;
import com.qz.trader.manager.trade.TradeManager;
import com.drarovo.lib.util.L;

import org.zeromq.ZMQ;

import zmq.ZError;

public class ZmqServerManager {
    private static ZmqServerManager sZmqServerManager;
    private ZMQ.Context mZmqContext;

    /**
     * Created lazily on the first call.
     */
    public static ZmqServerManager getInstance() {
        if (sZmqServerManager == null) {
            sZmqServerManager = new ZmqServerManager();
        }
        return sZmqServerManager;
    }

    private ZmqServerManager() {
    }

    public void init() {
        mZmqContext = ZMQ.context(1);
    }

    public ZMQ.Context getZmqContext() {
        return mZmqContext;
    }

    public ZMQ.Socket createReqSocket(String url) {
        ZMQ.Socket socket = mZmqContext.socket(ZMQ.REQ);
        socket.connect(url);
        return socket;
    }

    /**
     * Shuts down the quote and trade managers before terminating the context, all on a pool thread
     * so the caller does not wait; termination I/O errors are ignored.
     */
    public void destroy(){
        ThreadPoolManager.getNormalThreadPoolProxy().execute(()->{
            QuoServerManager.getInstance().destroy();
            L.d("Zmq","disConnect quo end");
            TradeManager.getInstance().destroy();
            L.d("Zmq","disConnect trade end");
            try{
                mZmqContext.term();
                L.d("Zmq","release zmq context");
            }catch (ZError.IOException e){

            }
        });
    }


}
