package com.jallerio.network;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Method;

/**
 * Runs an xUtils request and hands the reply to the caller's
 * {@code public void onCompleted(String result, boolean isSuccess, String api)} on the UI thread.
 */
public class NewXutils {

    public void sendGetToServer(RequestParams params, Object caller, String api) {
        x.http().get(params, new Reply(caller, api));
    }

    public void sendPostToServer(RequestParams params, Object caller, String api) {
        x.http().post(params, new Reply(caller, api));
    }

    private static class Reply implements Callback.CommonCallback<String> {
        private final Object caller;
        private final String api;

        Reply(Object caller, String api) {
            this.caller = caller;
            this.api = api;
        }

        private void complete(String result, boolean isSuccess) {
            try {
                Method method = caller.getClass().getMethod("onCompleted", String.class, boolean.class, String.class);
                method.invoke(caller, result, isSuccess, api);
            } catch (Exception e) {
                Log.e("NewXutils", api, e);
            }
        }

        @Override
        public void onSuccess(String result) {
            complete(result, true);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnCallback) {
                complete(ex.getMessage(), false);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            complete(cex.getMessage(), false);
        }

        @Override
        public void onFinished() {
        }
    }
}
