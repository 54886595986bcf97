/*
 * Shows why an account-opening request was rejected and, on a button tap, asks the server which
 * step of the opening flow the user has reached. The notice text is built once in onCreate from
 * the stored user name and the date and reason passed in the Intent. getOpenSteps sends the
 * request and, in its own callback, reads the step number plus optional profile and info objects
 * into fields. It then opens the matching modify screen or, at step 6, shows a one-button dialog
 * with the review state.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dismiss_details)
public class DismissDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_dismiss_user)
    TextView tv_dismiss_user;
    @ViewInject(R.id.tv_dismiss_time)
    TextView tv_dismiss_time;
    @ViewInject(R.id.tv_dismiss_info)
    TextView tv_dismiss_info;
    @ViewInject(R.id.bt_modify)
    Button bt_modify;
    /**
     * Filled from the step reply and kept across taps, so a reply whose profile or info is "[]"
     * leaves values from an earlier reply in place.
     */
    String name,card_type,card_id,sign_base_url,sign_path,image_path;
    /**
     * Review state from check_type; it stays 0 until a reply carries info, so step 6 with no info
     * shows the waiting message.
     */
    int review;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        String username = PrefUtils.getString("names", "", this);
        tv_dismiss_user.setText(username);
        String date = getIntent().getStringExtra("date");
        String content = getIntent().getStringExtra("content");
        tv_dismiss_time.setText(date);
        // Reads as "dear <name>, your real-account request was rejected, reason: <content>"; a
        // missing Intent extra is concatenated as the text null.
        tv_dismiss_info.setText("亲爱的" + username + "," + "遗憾的通知您，您的实盘开户请求被驳回" + "," + "驳回原因：" + content);

        bt_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOpenSteps();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("驳回详情");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getOpenSteps() {
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/open/step?access-token="+token;
        // Only the base path is logged, leaving the token out of the log.
        Log.e("url", Constant.SERVER_URL + "/v1/open/step");
        RequestParams params = new RequestParams(url);
        NewXutils newXutils = new NewXutils();
        // The same params go out twice, here through NewXutils with a tag and below through
        // x.http(); only the second one's callback drives the step routing.
        newXutils.sendGetToServer(params, this, "实盘开户操作步骤接口");
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("实盘开户操作步骤接口", result);
                // 解析获取的json数据
                PrefUtils.putString("json_result",result,DismissDetailsActivity.this);
                String data = null;
                try {
                    data = new JSONObject(result).getString("data");
                    JSONObject datas = new JSONObject(data);
                    int step = datas.getInt("step");
                    String profile =datas.getString("profile");

                    // An absent profile arrives as the text "[]", which JSONObject cannot parse as
                    // an object and would throw on, so it is skipped.
                    if (!profile.equals("[]")){
                        JSONObject profiles = new JSONObject(profile);
                        name = profiles.getString("name");
                        card_type =profiles.getString("card_type");
                        card_id = profiles.getString("card_id");
                    }
                    String info = datas.getString("info");
                    if (!info.equals("[]")){
                        JSONObject infos = new JSONObject(info);
                        // Each getString here throws JSONException when its key is missing, which
                        // ends the handler in the catch without opening any screen.
                        infos.getString("card_id");
                        sign_base_url = infos.getString("sign_base_url");
                        sign_path = infos.getString("sign_path");
                        infos.getString("aptness");
                        review = infos.getInt("check_type");
                        }
                    // Built even when info was "[]"; e.g. sign_base_url "b" and sign_path
                    // "s/1.png" give "b/s/1.png", which step 3 passes on as image_sign.
                    image_path = sign_base_url+"/"+sign_path;

                    // Step 0 opens the first modify screen, 1 the second with name and document
                    // extras, 2 the third, 3 the fourth with the signature path, 4 and 5 the
                    // fifth, and 6 a dialog; any other step does nothing.
                    if (step == 1) {
                        intent = new Intent(DismissDetailsActivity.this, OPenModifyAccountTwoActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("document_type",card_type);
                        intent.putExtra("document_number",card_id);
                        startActivity(intent);
                    } else if (step == 2) {
                        intent = new Intent(DismissDetailsActivity.this, OPenModifyAccountThreeActivity.class);
                        startActivity(intent);
                    } else if (step == 3) {
                        intent = new Intent(DismissDetailsActivity.this, OPenModifyAccountFourActivity.class);
                        intent.putExtra("image_sign",image_path);
                        startActivity(intent);
                    } else if (step == 0) {
                        intent = new Intent(DismissDetailsActivity.this, OPenModifyAccountActivity.class);
                        startActivity(intent);
                    } else if (step == 4 || step == 5) {
                        intent = new Intent(DismissDetailsActivity.this, OPenModifyAccountFiveActivity.class);
                        startActivity(intent);
                    } else if (step == 6) {
                        // Review 0 to 3 map to waiting, in review, rejected and approved messages;
                        // any other value shows no dialog.
                        if (review == 0) {
                            openAccountDialog("您的实盘开户功能已完成,正在等待审核……");
                        } else if (review == 1) {
                            openAccountDialog("您的实盘开户功能已完成,正在审核中……");
                        } else if (review == 2) {
                            openAccountDialog("您的实盘开户功能未通过审核");
                        } else if (review == 3) {
                            openAccountDialog("您的实盘开户功能已通过审核");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the
            // screen unchanged with no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Shows a titled dialog with one confirm button whose only action is to close it; dialog is
     * final so the listener can reach it.
     */
    private void openAccountDialog(String content) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(content)
                .title("温馨提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();

                    }
                }
        );

    }
}
