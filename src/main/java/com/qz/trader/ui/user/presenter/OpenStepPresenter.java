/*
 * Fetches the user's progress through a multi-step real-account opening flow from the server, then
 * opens the matching step screen or shows a status dialog. requestOpenStep shows a loading dialog
 * and sends an asynchronous GET with the login token. Its success callback parses the response
 * into the instance fields, copies several of them into preferences, and picks the next Activity
 * from step and from whether card_a_base_url is empty. Only that callback writes the fields and
 * nothing resets them, so values from an earlier response remain when a later one has an empty
 * profile or info. A failed response with status 401 clears the login data and returns to the
 * login screen.
 */
package com.qz.trader.ui.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.user.LoginActivity;
import com.qz.trader.ui.widgets.TextLoadingDialog;
import com.jallerio.R;
import com.jallerio.activity.OPenAccountActivity;
import com.jallerio.activity.OPenAccountFiveActivity;
import com.jallerio.activity.OPenAccountFourActivity;
import com.jallerio.activity.OPenAccountThreeActivity;
import com.jallerio.activity.OPenAccountTwoActivity;
import com.jallerio.activity.OPenModifyAccountActivity;
import com.jallerio.activity.OPenModifyAccountFiveActivity;
import com.jallerio.activity.OPenModifyAccountFourActivity;
import com.jallerio.activity.OPenModifyAccountThreeActivity;
import com.jallerio.activity.OPenModifyAccountTwoActivity;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpenStepPresenter {
    private Activity mContext;
    private TextLoadingDialog mTextLoadingDialog;
    /**
     * Progress step from the server; values 0 to 6 open a screen or dialog, and any other value
     * does nothing.
     */
    int step;
    Intent intent;
    String name="";
    String card_type="";
    String card_id="";
    /**
     * Card id from info, kept apart from card_id, which comes from profile; only this one is saved
     * to preferences, while card_id goes out as an extra at step 1.
     */
    String card_Id="";
    String sign_base_url="";
    String sign_path="";
    String aptness="";
    String image_path="";
    /**
     * Signature URL built from profile values alone, before info can overwrite sign_base_url and
     * sign_path; image_path is built afterwards.
     */
    String image_sign="";
    /**
     * check_type from info; it starts at -1, so step 6 with no info shows no dialog, because only
     * 0 to 3 are handled.
     */
    int review=-1;
    String backInfo="";
    /**
     * Empty selects the plain flow screens; a non-empty value, set only from info, selects the
     * modify screens.
     */
    String card_a_base_url="";

    /**
     * The Activity serves as context for the dialog, the intents and the preferences, and it is
     * finished on a 401.
     */
    public OpenStepPresenter(Activity mContext) {
        this.mContext = mContext;
        mTextLoadingDialog = new TextLoadingDialog(mContext);
        mTextLoadingDialog.setText("正在请求数据");
    }


    public void requestOpenStep() {
        mTextLoadingDialog.show();
        // The token goes in the query string; the log on the next line prints the path without it.
        String url= Constant.SERVER_URL+"/v1/open/step?access-token="+UserInfoManager.getInstance().getToken();
        Log.e("url",Constant.SERVER_URL+"/v1/open/step");
        RequestParams params=new RequestParams(url);
        x.http().request(HttpMethod.GET,params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                mTextLoadingDialog.dismiss();
                Log.e("实盘开户操作步骤接口",result);
                try {
                    // The raw response is stored before any parsing, so it is saved even when
                    // success is false or parsing fails later.
                    PrefUtils.putString("json_result",result,mContext );
                    JSONObject jsonResult=new JSONObject(result);
                    boolean success=jsonResult.getBoolean("success");
                    if(success){
                        String data=jsonResult.getString("data");
                        JSONObject jsonData=new JSONObject(data);

                        step=jsonData.getInt("step");
                        Log.e("step",step+"");
                        String profile=jsonData.getString("profile");
                        // An empty profile arrives as a JSON array, which getString returns as
                        // "[]"; any other value is parsed as an object, and every key read here
                        // must exist or a JSONException skips everything after it.
                        if(!profile.equals("[]")){
                            JSONObject jsonProfile=new JSONObject(profile);
                            name=jsonProfile.getString("name");
                            card_type=jsonProfile.getString("card_type");
                            card_id=jsonProfile.getString("card_id");
                            sign_base_url=jsonProfile.getString("sign_base_url");
                            sign_path=jsonProfile.getString("sign_path");
                            image_sign=sign_base_url+"/"+sign_path;
                         }
                        String info=jsonData.getString("info");
                        if(!info.equals("[]")){
                            JSONObject jsonInfo=new JSONObject(info);
                            card_Id=jsonInfo.getString("card_id");
                            // These overwrite the profile's sign_base_url and sign_path, so
                            // image_path below uses the info values while image_sign keeps the
                            // profile values.
                            sign_base_url=jsonInfo.getString("sign_base_url");
                            sign_path=jsonInfo.getString("sign_path");
                            aptness=jsonInfo.getString("aptness");
                            review=jsonInfo.getInt("check_type");
                            backInfo=jsonInfo.getString("reasons");
                            card_a_base_url=jsonInfo.getString("card_a_base_url");

                        }
                        // Written on every success even when profile or info is empty; in that
                        // case the initial empty strings or the values from an earlier response
                        // are stored.
                        PrefUtils.putString("aptness",aptness,mContext );
                        // Example: sign_base_url "base" and sign_path "p/x.png" give
                        // "base/p/x.png"; with neither set, the result is just "/".
                        image_path=sign_base_url+"/"+sign_path;
                        PrefUtils.putString("names",name,mContext );
                        PrefUtils.putString("image_sign",image_path,mContext );
                        PrefUtils.putString("backInfo",backInfo,mContext );
                        PrefUtils.putString("card_Id",card_Id,mContext );
                        // Each step opens the plain screen when card_a_base_url is empty and the
                        // modify screen otherwise; for example, step 3 with an empty
                        // card_a_base_url opens OPenAccountFourActivity with image_path as
                        // image_sign.
                        if(step==1){
                            if(card_a_base_url.equals("")){
                                intent=new Intent(mContext,OPenAccountTwoActivity.class);
                                intent.putExtra("name",name);
                                intent.putExtra("document_type",card_type);
                                intent.putExtra("document_number",card_id);
                                startActivity(intent);
                            }else {
                                intent=new Intent(mContext,OPenModifyAccountTwoActivity.class);
                                intent.putExtra("name",name);
                                intent.putExtra("document_type",card_type);
                                intent.putExtra("document_number",card_id);
                                startActivity(intent);
                            }

                        }else if(step==2){
                            if(card_a_base_url.equals("")){
                                intent=new Intent(mContext,OPenAccountThreeActivity.class);
                                startActivity(intent);
                            }else {
                                intent=new Intent(mContext,OPenModifyAccountThreeActivity.class);
                                startActivity(intent);
                            }

                        }else if(step==3){
                            if(card_a_base_url.equals("")){
                                intent=new Intent(mContext,OPenAccountFourActivity.class);
                                intent.putExtra("image_sign",image_path);
                                startActivity(intent);
                            }else {
                                intent=new Intent(mContext,OPenModifyAccountFourActivity.class);
                                intent.putExtra("image_sign",image_path);
                                startActivity(intent);
                            }

                        }else if(step==0){
                            // The modify start screen also receives the review reasons and
                            // image_sign, which is built from profile, not image_path.
                            if(card_a_base_url.equals("")){
                                intent=new Intent(mContext,OPenAccountActivity.class);
                                startActivity(intent);
                            }else {
                                intent=new Intent(mContext,OPenModifyAccountActivity.class);
                                intent.putExtra("backInfo",backInfo);
                                intent.putExtra("image_sign",image_sign);
                                startActivity(intent);
                            }

                        }else if(step==4||step==5){
                            if(card_a_base_url.equals("")){
                                intent=new Intent(mContext,OPenAccountFiveActivity.class);
                                startActivity(intent);
                            }else {
                                intent=new Intent(mContext,OPenModifyAccountFiveActivity.class);
                                startActivity(intent);
                            }

                        }else if(step==6){
                            // Each check_type from 0 to 3 has its own status message; other
                            // values, including the initial -1, show nothing.
                            if(review==0){
                                openAccountDialog("您的实盘开户功能已完成,正在等待审核……");
                            }else if(review==1){
                                openAccountDialog("您的实盘开户功能已完成,正在审核中……");
                            }else if(review==2){
                                openAccountDialog("您的实盘开户功能未通过审核，请在左上角的消息中心中查看详情");
                            }else if(review==3){
                                openAccountDialog("您的实盘开户功能已通过审核，请在左上角的消息中心中查看详情");
                            }
                        }
                    }
                    else {
                        // On failure, data must be an object with an integer status; only 401
                        // triggers any action.
                        String dataE=new JSONObject(result).getString("data");
                        JSONObject jsonError=new JSONObject(dataE);
                        int status=jsonError.getInt("status");
                        if(status==401){
                            loginOffDialog();
                        }
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellation only close the loading dialog and give the user no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mTextLoadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mTextLoadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mTextLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Single-button notice whose button only closes it; the message text is the only part that
     * varies.
     */
    private void openAccountDialog(String msg) {
        final NormalDialog dialog=new NormalDialog(mContext);
        dialog.content(msg)
                .title("温馨提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        // 设置listener
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }
    /**
     * Clears the stored login data before opening the login screen, then finishes the current
     * Activity so that back does not return to it.
     */
    private void loginOffDialog(){
        UserInfoManager.getInstance().clearLoginInfo();
        Intent  intent=new Intent(mContext,LoginActivity.class);
        startActivity(intent);
        mContext.finish();
    }
    /**
     * Every navigation in this class goes through here, using the stored Activity.
     */
    private void startActivity(Intent intent){
        mContext.startActivity(intent);

    }


}
