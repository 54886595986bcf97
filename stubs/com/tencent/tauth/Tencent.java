// Stand-in for com.tencent.tauth.Tencent of the QQ open SDK (vendor SDK, not served). The QQ service is not rebuilt:
// every share reports to its listener that QQ is not installed, and no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQzone");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "publishToQzone");
    }

    private void notInstalled(IUiListener listener, String action) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", action + " (appId " + mAppId + ")"));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
