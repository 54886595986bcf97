package com.qz.trader.manager.trade;

import com.drarovo.lib.util.L;
import com.qz.trader.manager.NetworkManager;
import com.qz.trader.manager.ThreadPoolManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watchdog of the trade session while the app is in the foreground: every 30 s, when the device
 * is online, it sends an account query over the trade REQ socket; two unanswered queries in a row
 * end the session through TradeManager.onConnectionError.
 */
public class TradeConnectionCheck {
    private static final String TAG = "TradeConnectionCheck";
    private static final long PERIOD = 30 * 1000;
    private static final int MAX_FAILURES = 2;

    private Timer mTimer;
    private int mFailures = 0;
    private volatile boolean mDestroyed = false;

    public TradeConnectionCheck() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                });
            }
        }, PERIOD, PERIOD);
    }

    private void check() {
        TradeManager tradeManager = TradeManager.getInstance();
        if (mDestroyed || !tradeManager.isLogin() || !NetworkManager.getInstance().isNetworkConnected()) {
            return;
        }
        byte[] reply = tradeManager.queryAccount();
        if (mDestroyed) {
            return;
        }
        if (reply != null) {
            mFailures = 0;
            return;
        }
        mFailures++;
        L.e(TAG, "trade server did not answer " + mFailures);
        if (mFailures >= MAX_FAILURES) {
            destroy();
            tradeManager.onConnectionError();
        }
    }

    public void destroy() {
        mDestroyed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
