package com.jallerio.app;

import com.jallerio.utlis.Constant;
import com.qz.trader.MyApplication;
import com.qz.trader.zmq.ZmqServerManager;

import org.xutils.x;
import org.zeromq.ZMQ;

/**
 * The application: initialises xUtils and hands out connected ZeroMQ sockets on the process-wide
 * context of ZmqServerManager (set up by MyApplication).
 */
public class MyApp extends MyApplication {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        x.Ext.init(this);
    }

    private ZMQ.Socket connect(int type, String endpoint) {
        ZMQ.Context context = ZmqServerManager.getInstance().getZmqContext();
        // a SUB socket is shared by a screen's receive thread and its subscribe threads
        ZMQ.Socket socket = type == ZMQ.SUB ? new SharedSubSocket(context) : context.socket(type);
        socket.setLinger(0);
        socket.connect(endpoint);
        return socket;
    }

    // market data
    public ZMQ.Socket initSubMdZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_MD_SUB); }
    public ZMQ.Socket initReqMdZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_MD_REQ); }
    // market data, ".local" topics
    public ZMQ.Socket initSubMdSZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_MD_SUB); }
    public ZMQ.Socket initReqMdSZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_MD_REQ); }
    // simulated trading
    public ZMQ.Socket initFangZhengReqZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_FZ_REQ); }
    public ZMQ.Socket initFangZhengSubZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_FZ_SUB); }
    public ZMQ.Socket initFangZhenReqBindZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_FZ_REQ); }
    public ZMQ.Socket initFangZhenSubBindZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_FZ_SUB); }
    // live trading
    public ZMQ.Socket initShiPanReqZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_SP_REQ); }
    public ZMQ.Socket initShiPanSubZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_SP_SUB); }
    public ZMQ.Socket initShiPanReqBindZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_SP_REQ); }
    public ZMQ.Socket initShiPanSubBindZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_SP_SUB); }
    // live account used for copy trading
    public ZMQ.Socket initShiPanZhenReqZMQ() { return connect(ZMQ.REQ, Constant.ZMQ_SP_REQ); }
    public ZMQ.Socket initShiPanZhenSubZMQ() { return connect(ZMQ.SUB, Constant.ZMQ_SP_SUB); }
}
