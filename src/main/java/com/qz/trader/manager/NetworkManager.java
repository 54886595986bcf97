/*
 * Tracks three connection flags (device network, quote link and trade link) and treats the app as
 * connected only when all of them are true. A broadcast receiver updates the device flag, and the
 * quote and trade code report their link states through the update methods. fireNetworkChanged
 * notifies listeners, and shows a top toast on loss, only when the combined status differs from
 * the last one reported. start runs a timer task that retries dropped links while the device
 * network is up, and destroy stops it.
 */
package com.qz.trader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.widgets.TopToast;
import com.drarovo.lib.util.NetworkUtils;
import com.jallerio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络管理器
 */
public class NetworkManager {

    public interface OnNetworkChangedListener {
        void onNetworkChanged(boolean connected);
    }

    private static NetworkManager sNetworkManager;

    private List<OnNetworkChangedListener> mCallbacks;

    /**
     * Device-level availability, set by the receiver and by start; the quote and trade flags begin
     * as true.
     */
    private boolean mMobileConnected;

    private boolean mQuoSubConnected;

    private boolean mTradeSubConnected;

    private Handler mHandler;

    private TimerTask mCheckNetTask;

    private Timer mTimer;

    private boolean mLastConnectedStatus;

    /**
     * Registered once in the constructor with the application instance; listeners hear about a
     * device change only if it flips the combined status.
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = NetworkUtils.isNetworkAvailable(MyApplication.getInstance());
            if (status != mMobileConnected) {
                mMobileConnected = status;
                fireNetworkChanged();
            }
        }
    };


    public static NetworkManager getInstance() {
        if (sNetworkManager == null) {
            sNetworkManager = new NetworkManager();
        }

        return sNetworkManager;
    }

    private NetworkManager() {
        mCallbacks = new ArrayList<>();
        mQuoSubConnected = true;
        mTradeSubConnected = true;

        mHandler = new Handler(Looper.getMainLooper());
        // Assumed connected until start reads the real state, so a change before start is compared
        // against true.
        mLastConnectedStatus = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MyApplication.getInstance().registerReceiver(mConnectionReceiver, filter);
    }

    /**
     * Guarded by mTimer so repeated calls do not create a second timer; after destroy, the next
     * start creates a new one.
     */
    public void start() {
        if (mTimer == null) {
            mMobileConnected = NetworkUtils.isNetworkAvailable(MyApplication.getInstance());
            mLastConnectedStatus = isNetworkConnected();

            mTimer = new Timer();
            mCheckNetTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread every 5000 ms, starting immediately; the trade
                    // link is retried only while TradeManager reports a login.
                    if (mMobileConnected) {
                        if (!mQuoSubConnected) {
                            QuoServerManager.getInstance().reConnect();
                        }

                        if (!mTradeSubConnected && TradeManager.getInstance().isLogin()) {
                            TradeManager.getInstance().reConnect();
                        }
                    }
                }
            };

            mTimer.schedule(mCheckNetTask, 0, 5000);
        }
    }

    public void addOnNetworkChangedListener(OnNetworkChangedListener callback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void removeOnNetworkChangedListener(OnNetworkChangedListener callback) {
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                mCallbacks.remove(callback);
            }
        }
    }

    private void fireNetworkChanged() {
        // Example: all flags are true and the quote link drops, so the combined status becomes
        // false, differs from the stored true, shows the quote-side toast and each listener
        // receives false. Restoring the link flips it back and listeners get true with no toast.
        if (mLastConnectedStatus != isNetworkConnected()) {
            mLastConnectedStatus = isNetworkConnected();

            if (!isNetworkConnected()) {
                // When the trade link is down its message takes priority; otherwise the quote
                // message is used, even when the device network is the cause.
                if (!mTradeSubConnected) {
                    TopToast.showToast(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(R.string.error_net_trade),
                            ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_no_network));
                } else {
                    TopToast.showToast(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(R.string.error_net_hangqing),
                            ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_no_network));
                }
            }

            synchronized (mCallbacks) {
                for (OnNetworkChangedListener callback : mCallbacks
                        ) {
                    callback.onNetworkChanged(isNetworkConnected());
                }
            }
        }
    }

    public void updateQuoSubNetworkStatus(boolean status) {
        if (mQuoSubConnected != status) {
            mQuoSubConnected = status;
            fireNetworkChanged();
        }
    }

    public void updateTradeSubNetworkStatus(boolean status) {
        if (mTradeSubConnected != status) {
            mTradeSubConnected = status;

            // Trade status changes are delivered on the main looper, while quote status changes
            // fire on the calling thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireNetworkChanged();
                }
            });
        }
    }

    public boolean isNetworkConnected() {
        return (mMobileConnected && mQuoSubConnected && mTradeSubConnected);
    }

    public void destroy() {
        mTimer.cancel();
        mCheckNetTask.cancel();

        mCheckNetTask = null;
        mTimer = null;
    }
}
