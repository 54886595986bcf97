/*
 * Lets the user change their password. On save, getChangePassWord checks the three fields locally,
 * then posts the old and new passwords as a JSON body to the resetpassword endpoint with the
 * stored token, tagging the request with an api label. onCompleted handles the result for that
 * label: on success it opens LoginActivity, finishes and saves the new password, and a false
 * success flag is reported as a wrong old password.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.Toasty;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 修改密码界面
 *
 */

public class ChangePwActivity extends SwipeBackActivity implements View.OnTouchListener , View.OnClickListener{

    private Context mContext;
    private EditText editText_oldpassword;
    private EditText editText_determinepasswrod;
    private EditText editText_newspassword;
    private Button button_save;
    private LinearLayout layout_change;
    private String new_password;
    private String old_password;
    private String determine_password;
    /**
     * Read in initView and appended to the request URL as access-token.
     */
    private String token;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mContext = this;
        initToolbar();
        initView();

    }
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("修改密码");//标题内容
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));//标题颜色
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        //初始化views
        token = PrefUtils.getString("Token", "", this);
        //保存按钮
        button_save = (Button)findViewById(R.id.button_save);
        button_save.setOnClickListener(this);
        //背景布局
        layout_change = (LinearLayout)findViewById(R.id.layout_change);
        editText_oldpassword = (EditText)findViewById(R.id.editText_oldpassword);
        editText_newspassword = (EditText)findViewById(R.id.editText_newspassword);
        editText_determinepasswrod = (EditText)findViewById(R.id.editText_determinepasswrod);
    }



    /**
     * Makes the background layout focusable and gives it focus when it is touched. Returning false
     * leaves the touch unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.layout_change:
                layout_change.setFocusable(true);
                layout_change.setFocusableInTouchMode(true);
                layout_change.requestFocus();
            break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_save:
                getChangePassWord(v);
                break;
        }

    }

    /**
     * Checks stop at the first failure, in this order: old password present, new password present,
     * new password at least six characters after trimming, confirmation equal. For example, 12345
     * entered twice fails the length check.
     */
    private void getChangePassWord(View v) {
        //获取输入的数据
        old_password = editText_oldpassword.getText().toString().trim();
        new_password = editText_newspassword.getText().toString().trim();
        determine_password = editText_determinepasswrod.getText().toString().trim();
        if (CommonTools.isNull(old_password)){
            PromptUtlis.Prompt(mContext,"旧密码不能为空", editText_oldpassword);
        }else if (CommonTools.isNull(new_password)){
            PromptUtlis.Prompt(mContext,"新密码不能为空", editText_newspassword);
        }else if (new_password.length()<6){
            PromptUtlis.Prompt(mContext,"密码至少六位",editText_newspassword);
        }else if (!new_password.equals(determine_password)){
            PromptUtlis.Prompt(mContext,"两次新密码不一致",editText_determinepasswrod);
        }else {
            // With no connection, no request is sent and the progress dialog is not shown.
            boolean flag = NetworkUtils.isConnected(this);
            if (!flag){
                NetworkUtils.showNetworkErrorSnackBar(this,v,"网络错误,请检查网络","设置");
            }else {
                mProgressDialog.show();
                String url = Constant.SERVER_URL+"/v1/user/resetpassword?access-token="+token;
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("oldpassword",old_password);
                params.addBodyParameter("password",new_password);
                // The two parameters are sent as a JSON body rather than as form fields.
                params.setAsJsonContent(true);
                new NewXutils().sendPostToServer(params,this,"修改密码接口");
            }
        }

    }

    /**
     * The progress dialog is dismissed first whatever the outcome. Results carrying other api
     * labels are ignored, and malformed JSON is only logged.
     */
    public void onCompleted(String result,boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Snackbar.make(layout_change,"无法连接服务器", Snackbar.LENGTH_SHORT).show();
        }else {
            if (api.equals("修改密码接口")) {
                //请求数据result
                Log.e("result==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when success is missing, and the catch below only logs it.
                    if (jsonObject.getBoolean("success")) {
                        intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        Toasty.success(mContext, "密码修改成功!", Toast.LENGTH_SHORT, true).show();
                        // Saves the confirmation field, which the earlier check guarantees equals
                        // the new password.
                        PrefUtils.putString("PASSWORD",determine_password,this);
                    } else {
                        Toasty.error(mContext, "旧密码错误!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
