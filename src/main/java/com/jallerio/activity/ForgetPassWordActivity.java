/*
 * Resets a forgotten password in two requests, both sent through NewXutils with a tag string:
 * checkGetCode asks the server to text a verification code, and getPassWord posts the phone
 * number, code and new password. onCompleted compares the api argument with those same tag
 * strings, so renaming a tag means changing both places. It reuses the registration layout, hiding
 * lin_xieyi and relabelling the submit button. After a code is sent successfully, TimeCount
 * disables the code button for 60 seconds.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.PublicParameters;
import com.jallerio.utlis.SHA;
import com.jallerio.utlis.Toasty;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ForgetPassWordActivity extends SwipeBackActivity implements View.OnTouchListener, View.OnClickListener{
    private Button bt_register;
    private Button bt_dynamic_code;
    private EditText e_phone;
    private EditText e_code;
    private EditText e_password;
    private EditText e_confirm_password;
    private LinearLayout layout_register;
    private LinearLayout lin_xieyi;
    private String phone;
    private String code;
    private String password;
    private String confirm_password;
    private Intent intent;
    private Context mContext;
    /**
     * Created once in initView, so every successful code request restarts the same 60 000 ms
     * countdown that ticks once per second.
     */
    private TimeCount timeCount;
    /**
     * Filled in getPassWord just before the request URL is built, so the signature matches the
     * timestamp and nonce sent with it.
     */
    private String timeStamp;
    private String random;
    private String signature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the registration layout; initView then hides and relabels parts of it for the reset
        // flow.
        setContentView(R.layout.activity_register);
        mContext=this;
        initView();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("忘记密码");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        lin_xieyi=(LinearLayout)findViewById(R.id.lin_xieyi);
        lin_xieyi.setVisibility(View.GONE);
        timeCount = new TimeCount(60000, 1000);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_register.setText("确定");
        bt_dynamic_code = (Button) findViewById(R.id.bt_dynamic_code);
        e_phone = (EditText) findViewById(R.id.phone);
        e_code = (EditText) findViewById(R.id.code);
        e_password = (EditText) findViewById(R.id.password);
        e_password.setHint("新密码");
        e_confirm_password=(EditText)findViewById(R.id.confirm_password);
        layout_register=(LinearLayout)findViewById(R.id.layout_register);
        bt_dynamic_code.setOnClickListener(this);
        bt_register.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.layout_register:
                layout_register.setFocusable(true);
                layout_register.setFocusableInTouchMode(true);
                layout_register.requestFocus();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                getPassWord(v);
                break;
            case R.id.bt_dynamic_code:
                checkGetCode(v);
                break;
        }
    }

    /**
     * Checks the phone number first for being empty, then for format, and only then sends the code
     * request.
     */
    private void checkGetCode(View view) {
        phone=e_phone.getText().toString().trim();
        if (CommonTools.isNull(phone)) {
            PromptUtlis.Prompt(mContext, "手机号码不能为空", e_phone);
        } else if (!CommonTools.isPhoneNum(phone)) {
            PromptUtlis.Prompt(mContext, "手机格式不正确", e_phone);
        } else {
            boolean flag = NetworkUtils.isConnected(this);
            if (!flag){
                NetworkUtils.showNetworkErrorSnackBar(ForgetPassWordActivity.this, view, "网络错误,请检查网络", "设置");
            }else{
                mProgressDialog.setMessage("正在获取验证码……");
                mProgressDialog.show();
                String url= Constant.SERVER_URL+"/v1/user/mobilecode?mobile="+phone;
                RequestParams params=new RequestParams(url);
                new NewXutils().sendGetToServer(params, this, "获取验证码接口");
            }
        }
    }

    private void getPassWord(View view){
        // The timestamp, random nonce and SHA signature of timestamp + HASH_ENCRYPT_KEY + nonce
        // are made before validation, so each press produces a new set even if validation fails.
        timeStamp = PublicParameters.getTimestamp();
        random = PublicParameters.randomCharNum();
        String hash_encrypt = timeStamp + Constant.HASH_ENCRYPT_KEY + random;
        signature = SHA.SHA(hash_encrypt);
        phone=e_phone.getText().toString().trim();
        code=e_code.getText().toString().trim();
        password=e_password.getText().toString().trim();
        confirm_password=e_confirm_password.getText().toString().trim();
        // The checks run in order and stop at the first failure, which is prompted on the matching
        // field. For example, phone valid, code present and password "12345" stops at the
        // six-character minimum.
        if (CommonTools.isNull(phone)) {
            PromptUtlis.Prompt(mContext, "手机号码不能为空", e_phone);
        } else if (!CommonTools.isPhoneNum(phone)){
            PromptUtlis.Prompt(mContext, "手机格式不正确", e_phone);
        }else if (CommonTools.isNull(code)) {
            PromptUtlis.Prompt(mContext, "验证码不能为空", e_code);
        } else if (CommonTools.isNull(password)) {
            PromptUtlis.Prompt(mContext, "密码不能为空", e_password);
        } else if (password.length()<6){
            PromptUtlis.Prompt(mContext, "密码至少六位", e_password);
        } else if (!password.equals(confirm_password)){
            PromptUtlis.Prompt(mContext, "两次密码输入不一致", e_confirm_password);
        }else {
            boolean flag = NetworkUtils.isConnected(this);
            if (!flag){
                NetworkUtils.showNetworkErrorSnackBar(ForgetPassWordActivity.this, view, "网络错误,请检查网络", "设置");
            }else {
                mProgressDialog.setMessage("正在找回密码……");
                mProgressDialog.show();
                // The signature values go in the query string, and the credentials go in a JSON
                // body because of setAsJsonContent(true).
                String url= Constant.SERVER_URL+"/v1/user/lostpassword?timestamp="+timeStamp+"&nonce="+random+"&signature="+signature;
                RequestParams params=new RequestParams(url);
                params.addBodyParameter("username", phone);
                params.addBodyParameter("password", password);
                params.addBodyParameter("code", code);
                params.setAsJsonContent(true);
                new NewXutils().sendPostToServer(params, ForgetPassWordActivity.this, "找回密码接口");
            }
        }
    }


    /**
     * Called with the response text, whether the request got through, and the tag given when it
     * was sent. The progress dialog is dismissed first, whatever the outcome.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // A transport failure shows only a snackbar, whichever request it was.
        if (!isSuccess){
            Snackbar.make(layout_register, "无法连接服务器", Snackbar.LENGTH_SHORT)
                    .show();
        }else if(api.equals("获取验证码接口")){
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                // A code response with success set to false gives no message and does not start
                // the countdown.
                if (success){
                    Snackbar.make(layout_register, "验证码发送成功", Snackbar.LENGTH_SHORT)
                            .show();
                    timeCount.start();  // 验证码倒计时
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(api.equals("找回密码接口")){
            Log.e("forgetpassword=", result);
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                if (success){
                    Toasty.success(mContext, "找回密码成功!",0,true).show();
                    intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    // The new password is saved under "PASSWORD" only after a successful reset;
                    // finish() has already been called, but the rest of this method still runs.
                    PrefUtils.putString("PASSWORD", confirm_password, this);
                }else {
                    Toasty.error(mContext, "找回密码失败",0,true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locks the code button while counting down and unlocks it with a retry label when the
     * countdown ends.
     */
    class TimeCount extends CountDownTimer {
        /**
         * 参数 millisInFuture The number of millis in the future from the call
         * to {@link #start()} until the countdown is done and {@link #onFinish()}
         * is called. countDownInterval The interval along the way to receive
         * {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_dynamic_code.setText("重新验证");
            bt_dynamic_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_dynamic_code.setClickable(false);
            // Shows whole seconds left, rounded down by integer division: 59 400 ms remaining
            // becomes "59s后可重发".
            bt_dynamic_code.setText(millisUntilFinished / 1000 + "s后可重发");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
