package com.jallerio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * Tells every registered netEventHandler when connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
                handler.onNetChange();
            }
        }
    }

    public interface netEventHandler {
        void onNetChange();
    }
}
