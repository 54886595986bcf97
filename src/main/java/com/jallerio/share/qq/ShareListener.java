/*
 * Receives the result of a QQ or Qzone share, shows a short toast for success, error or cancel,
 * and after a success reports it to the server. The report is a POST whose URL is built from a
 * token and an id kept in preferences. When the server answers with success true, the stored daily
 * and total points are each raised by the stored reward amount. Network errors and cancellation
 * leave the preferences unchanged.
 */
package com.jallerio.share.qq;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShareListener implements IUiListener {
    /**
     * Used both to show the toasts and to read and write preferences.
     */
    private Activity context;

    public ShareListener(Activity context){
        this.context = context;
    }

    @Override
    public void onComplete(Object o) {
        Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
        // Only a completed share triggers the server report; error and cancel just show their
        // toast.
        getDevote();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(context,"分享出错",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context,"分享取消",Toast.LENGTH_SHORT).show();
    }


    private void getDevote(){
        // Missing keys fall back to an empty token and an id of 0, and those defaults still go
        // into the URL.
        String Token = PrefUtils.getString("Token", "",context );
        int devote_id = PrefUtils.getInt("devote_id", 0, context);
        // With id 7 and token abc the URL ends in /v1/user/integral/7?access-token=abc.
        String url = Constant.SERVER_URL + "/v1/user/integral/" + devote_id + "?access-token=" + Token;
        RequestParams mRequestParams = new RequestParams(url);
        x.http().request(HttpMethod.POST, mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("邀请好友积分接口",result);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = object.getBoolean("success");
                    if(success){
                        // The status flag is written before the points are added.
                        PrefUtils.putInt("devote_status",2,context);
                        int integrals  = PrefUtils.getInt("day_integral", 0, context);
                        int devote_integral = PrefUtils.getInt("devote_integral", 0, context);
                        // With day_integral 10 and devote_integral 5, the stored daily total
                        // becomes 15.
                        integrals += devote_integral;
                        Log.e("integrals",""+integrals);
                        PrefUtils.putInt("day_integral",integrals,context);

                        // The total is stored as a string, so it is parsed, increased and written
                        // back as text, for example "100" plus 5 becomes "105".
                        String integralss = PrefUtils.getString("Integral","",context);
                        int integralssss = Integer.parseInt(integralss);
                        integralssss += devote_integral;
                        PrefUtils.putString("Integral","" + integralssss,context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
