package com.qz.trader;

import android.content.Context;

import com.drarovo.lib.base.BaseApplication;
import com.drarovo.lib.util.L;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.NetworkManager;
import com.qz.trader.shinnytech.MinuteMDWebSocket;
import com.qz.trader.zmq.ZmqServerManager;

/**
 * The Application of the trading module (com.jallerio.app.MyApp extends it): sets up the shared
 * ZMQ context and the network watcher, and hands out the minute-data socket.
 */
public class MyApplication extends BaseApplication<MyApplication> {

    private static MyApplication sInstance;
    private static MinuteMDWebSocket sMinuteMDWebSocket;

    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        L.IS_OPEN_LOG = UrlConstant.IS_DEBUG;
        ZmqServerManager.getInstance().init();
        NetworkManager.getInstance().start();
    }

    @Override
    protected MyApplication getApplication() {
        return this;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static synchronized MinuteMDWebSocket getMinuteMDWebSocket() {
        if (sMinuteMDWebSocket == null) {
            sMinuteMDWebSocket = new MinuteMDWebSocket(UrlConstant.MINUTE_MD_URL);
        }
        return sMinuteMDWebSocket;
    }
}
