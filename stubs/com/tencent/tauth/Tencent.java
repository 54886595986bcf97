// Stand-in for com.tencent.tauth.Tencent of the QQ open SDK (vendor SDK, not served). It plays an installed QQ: every
// share is made at once and reported to its listener as done ({"ret":0}), and no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    private void shared(IUiListener listener) {
        listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
