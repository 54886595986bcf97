/*
 * Shows three entry rows for account opening. The first row tries to launch another installed app
 * by its package name. The other two rows both ask the server for the user's current opening step
 * and then open a matching screen. getOpenStep sends a GET with the stored token, parses the
 * reply, caches several values in preferences, and picks the next activity from step and from
 * whether card_a_base_url is empty. Step 6 shows a status dialog chosen by review, and a failed
 * reply carrying status 401 sends the user to login. Parsed values are kept in fields, so repeated
 * requests on the same instance share them.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpenActivity extends SwipeBackActivity implements View.OnClickListener{

    /**
     * Reused by every routing branch in getOpenStep; each branch overwrites it before starting the
     * next screen.
     */
    Intent intent;
    /**
     * Step number from the server. Values 0 through 6 each lead to a screen or dialog in
     * getOpenStep, and any other value leads nowhere.
     */
    int step;
    /**
     * name, card_type and card_id come from the profile object, and card_Id (capital I) comes from
     * the info object. They start empty and keep their last parsed value when a later reply sends
     * "[]" instead.
     */
    String name = "";
    String card_type = "";
    String card_id = "";
    String card_Id = "";
    String sign_base_url = "";
    String sign_path = "";
    String aptness = "";
    String image_path = "";
    /**
     * Holds check_type from info and stays -1 until it is parsed. At step 6, a value outside 0 to
     * 3 shows no dialog.
     */
    int review = -1;
    String token;
    String backInfo = "";
    /**
     * Chooses the screen family for every step: an empty value routes to the OPenAccount screens,
     * and any other value routes to the OPenModifyAccount screens.
     */
    String card_a_base_url = "";
    Context mContext;
    LinearLayout lin_shipan_open;       //实盘开户
    LinearLayout lin_account_activation;    //账号激活
    LinearLayout lin_new_business_expansion;    //新品类扩展
    public final String appPackageName = "com.cfmmc.app.sjkh";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        mContext = this;
        // Read once here and appended as access-token in getOpenStep. With no stored token, the
        // request is sent with an empty token.
        token = PrefUtils.getString("Token","",mContext);
        initView();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("实盘开户");                                    // Title
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        }

    private void initView() {
        lin_shipan_open = (LinearLayout)findViewById(R.id.lin_shipan_open);
        lin_shipan_open.setOnClickListener(this);
        lin_account_activation = (LinearLayout)findViewById(R.id.lin_account_activation);
        lin_account_activation.setOnClickListener(this);
        lin_new_business_expansion = (LinearLayout)findViewById(R.id.lin_new_business_expansion);
        lin_new_business_expansion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // lin_account_activation and lin_new_business_expansion run the same step lookup, so for
        // the same server state they open the same screen.
        switch (v.getId()){
            case R.id.lin_shipan_open:
                startAPP(appPackageName);
                break;
            case R.id.lin_account_activation:
                getOpenStep();
                break;
            case R.id.lin_new_business_expansion:
                getOpenStep();
                break;
        }
    }

    /**
     *@Description 获取开户步骤数
     */
    private void getOpenStep() {
        // The token travels in the query string; the log on the next line prints the URL without
        // it.
        String url = Constant.SERVER_URL +"/v1/open/step?access-token="+token;
        Log.e("url",Constant.SERVER_URL +"/v1/open/step");
        RequestParams params = new RequestParams(url);
        // Only onSuccess does any work. Errors, cancellation and completion are ignored, so a
        // network failure leaves the screen unchanged.
        x.http().request(org.xutils.http.HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("实盘开户操作步骤接口", result);
                try {
                    // The raw reply is stored under json_result before parsing, even when success
                    // is false.
                    PrefUtils.putString("json_result",result,mContext);
                    JSONObject jSONObject = new JSONObject(result);
                    boolean success = jSONObject.getBoolean("success");
                    if (success){
                        String data = jSONObject.getString("data");
                        JSONObject jSONObject1 = new JSONObject(data);
                        step = jSONObject1.getInt("step");
                        Log.e("step", step+"");
                        String profile = jSONObject1.getString("profile");
                        // The literal text "[]" marks an absent profile and is skipped. Any other
                        // text is parsed as an object, and a missing key in it throws
                        // JSONException, which skips all the navigation below.
                        if (!profile.equals("[]")){
                            JSONObject jSONObject2 = new JSONObject(profile);
                            name = jSONObject2.getString("name");
                            card_type = jSONObject2.getString("card_type");
                            card_id = jSONObject2.getString("card_id");
                        }
                        String info = jSONObject1.getString("info");
                        if (!info.equals("[]")){
                            JSONObject jSONObject3 = new JSONObject(info);
                            card_Id = jSONObject3.getString("card_id");
                            sign_base_url = jSONObject3.getString("sign_base_url");
                            sign_path = jSONObject3.getString("sign_path");
                            aptness = jSONObject3.getString("aptness");
                            review = jSONObject3.getInt("check_type");
                            backInfo = jSONObject3.getString("reasons");
                            card_a_base_url = jSONObject3.getString("card_a_base_url");
                        }
                        // These preference writes run on every successful reply and use the field
                        // values, which may still hold data from an earlier reply.
                        PrefUtils.putString("aptness",aptness,mContext);
                        // For example, sign_base_url "base" and sign_path "s.png" give
                        // "base/s.png"; when info was never parsed, both are empty and the result
                        // is "/".
                        image_path = sign_base_url + "/" + sign_path;
                        PrefUtils.putString("names",name,mContext);
                        PrefUtils.putString("image_sign",image_path,mContext);
                        PrefUtils.putString("backInfo",backInfo,mContext);
                        PrefUtils.putString("card_Id",card_Id,mContext);
                        // Routing: step 0 opens the first screen, steps 1, 2 and 3 open the Two,
                        // Three and Four screens, steps 4 and 5 both open Five, and step 6 shows a
                        // dialog instead of opening a screen.
                        if (step == 1) {
                            if (card_a_base_url .equals("")) {
                                intent = new Intent(mContext, OPenAccountTwoActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("document_type", card_type);
                                intent.putExtra("document_number", card_id);
                                startActivity(intent);
                            } else {
                                intent = new Intent(mContext, OPenModifyAccountTwoActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("document_type", card_type);
                                intent.putExtra("document_number", card_id);
                                startActivity(intent);
                            }
                        } else if (step == 2) {
                            if (card_a_base_url .equals("")) {
                                intent = new Intent(mContext, OPenAccountThreeActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(mContext, OPenModifyAccountThreeActivity.class);
                                startActivity(intent);
                            }
                        } else if (step == 3) {
                            if (card_a_base_url .equals("")) {
                                intent = new Intent(mContext, OPenAccountFourActivity.class);
                                intent.putExtra("image_sign",image_path);
                                startActivity(intent);
                            } else {
                                intent = new Intent(mContext, OPenModifyAccountFourActivity.class);
                                intent.putExtra("image_sign",image_path);
                                startActivity(intent);
                            }
                        } else if (step == 0) {
                            if (card_a_base_url .equals("")) {
                                intent = new Intent(mContext, OPenAccountActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(mContext, OPenModifyAccountActivity.class);
                                // Only the step 0 modify screen receives backInfo as an extra; the
                                // other screens can read it from the preference written above.
                                intent.putExtra("backInfo",backInfo);
                                intent.putExtra("image_sign",image_path);
                                startActivity(intent);
                            }
                        } else if (step == 4 || step == 5) {
                            if (card_a_base_url .equals("")) {
                                intent = new Intent(mContext, OPenAccountFiveActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(mContext, OPenModifyAccountFiveActivity.class);
                                startActivity(intent);
                            }
                        } else if (step == 6){
                            //dialog 已完成 审核中
                            if (review == 0){
                                // Each check_type from 0 to 3 picks one of four messages; for
                                // example, 2 shows the not-passed text pointing to the message
                                // center.
                                openAccountDialog("您的实盘开户功能已完成,正在等待审核……");
                            } else if (review == 1){
                                openAccountDialog("您的实盘开户功能已完成,正在审核中……");
                            } else if (review == 2){
                                openAccountDialog("您的实盘开户功能未通过审核，请在左上角的消息中心中查看详情");
                            } else if (review == 3){
                                openAccountDialog("您的实盘开户功能已通过审核，请在左上角的消息中心中查看详情");
                            }
                        }
                    }else{
                        // When success is false, data must be an object with status. Only 401 is
                        // acted on, and other statuses are dropped silently. A data value that is
                        // not an object ends in the catch.
                        String data = new JSONObject(result).getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        if(status == 401){
                            loginOffDialog();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, so the user sees no feedback.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * One-button notice dialog; confirming only dismisses it and the activity stays open.
     */
    private void openAccountDialog(String open) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content(open)
                .title("温馨提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming starts LoginActivity, finishes this activity, then dismisses the dialog.
     */
    private void loginOffDialog(){
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
    }
    //启动该包名对应的软件，未安装时打开下载链接
    public void startAPP(String appPackageName) {
        try {
            // Any exception from looking up the launcher intent or from starting it falls through
            // to the catch branch below.
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(
                    appPackageName);
            startActivity(intent);
        } catch (Exception e) {
            // The fallback hands the download address to whatever app handles a VIEW intent for
            // this URI.
            Uri uri = Uri.parse("http://imtt.dd.qq.com/16891/DB8EC47BD17E20800596E70C9BFDDC07.apk");//下载链接
            // 指定网址
            Intent intent = new Intent("android.intent.action.VIEW",uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 启动新的任务
            startActivity(intent);//启动浏览器
        }

    }
}
