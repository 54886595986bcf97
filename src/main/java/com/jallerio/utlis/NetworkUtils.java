package com.jallerio.utlis;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.jallerio.network.NetUtil;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return NetUtil.getNetworkState(context) != NetUtil.NETWORK_NONE;
    }

    /** Shows msg in a Snackbar whose action opens the system network settings. */
    public static void showNetworkErrorSnackBar(final Context context, View view, String msg, String action) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).show();
    }
}
