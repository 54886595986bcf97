/*
 * Drives phone-number sign-up: it requests an SMS code, validates the form, posts a signed
 * registration request and then logs in automatically with the same credentials. Button clicks go
 * through onClick to checkGetCode or getRegister, each of which shows the inherited
 * mProgressDialog and sends a request through NewXutils with a label string. onCompleted receives
 * every reply and branches on that same label. A successful registration chains into getLogin, and
 * a successful login saves the session and profile into PrefUtils. The timestamp, nonce,
 * signature, phone and password fields are shared between the register and login steps, so
 * getLogin depends on getRegister having filled them first.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jallerio.wight.CustomToast;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RegisterActivity extends SwipeBackActivity implements View.OnTouchListener,View.OnClickListener  {

    private Context mContext;
    private Button bt_dynamic_code;
    private Button bt_register;
    private String code;
    private TextView textView_xy;
    private EditText e_phone;
    private EditText e_code;
    private EditText e_password;
    private EditText e_confirm_password;
    /**
     * Sixty-second resend countdown for the code button; it is started only after the server
     * confirms the code was sent.
     */
    private TimeCount timeCount;
    private String phone;
    private String confirm_password;
    private String password;
    private LinearLayout layout_register;
    /**
     * timeStamp, random and signature are set on every register tap and are reused as-is by
     * getLogin, so the login request carries the same signing values as the registration that
     * preceded it.
     */
    private String timeStamp;
    private String random;
     String[] signParams;
    private String signature;
    private CheckBox checkbox;
    private Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        initView();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("注册");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views and wires the click handlers; the register button's enabled state follows
     * the agreement checkbox from then on.
     */
    private void initView() {
        bt_register=(Button)findViewById(R.id.bt_register);
        bt_dynamic_code=(Button)findViewById(R.id.bt_dynamic_code);
        textView_xy=(TextView)findViewById(R.id.textView_xy);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        //倒计时
        timeCount = new TimeCount(60000, 1000);
        e_phone=(EditText)findViewById(R.id.phone);
        e_code=(EditText)findViewById(R.id.code);
        e_password=(EditText)findViewById(R.id.password);
        e_password.setHint("设置密码(6-20位字符)");
        e_confirm_password=(EditText)findViewById(R.id.confirm_password);
        layout_register=(LinearLayout)findViewById(R.id.layout_register);
        //添加下划线
        textView_xy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_xy.setOnClickListener(this);
        bt_dynamic_code.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        // Registration can only be triggered while the agreement box is ticked, because unchecking
        // disables bt_register.
        checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    bt_register.setEnabled(true);
                } else {
                    bt_register.setEnabled(false);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                getRegister(v);
                break;
            case R.id.bt_dynamic_code:
                checkGetCode(v);
                break;
            case R.id.textView_xy:
                Intent intent = new Intent(RegisterActivity.this, UserAgreenmentActivity.class);
                startActivity(intent);
                break;

        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.layout_register:
                layout_register.setFocusable(true);
                layout_register.setFocusableInTouchMode(true);
                layout_register.requestFocus();
                break;
        }
        return false;
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_dynamic_code.setText("重新验证");
            // Restores clickability, which onTick turned off on every tick.
            bt_dynamic_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_dynamic_code.setClickable(false);
            // Integer division truncates, for example 42500 ms left shows as "42s后可重发".
            bt_dynamic_code.setText(millisUntilFinished / 1000 + "s后可重发");

        }
    }

    //获取验证码
    //验证码输入框的检查及获取验证码
    private void checkGetCode(View view) {
        phone = e_phone.getText().toString().trim();
        if (CommonTools.isNull(phone)){
            PromptUtlis.Prompt(mContext,"手机号码不能为空",e_phone);
        }else if(!CommonTools.isPhoneNum(phone)) {
            PromptUtlis.Prompt(mContext, "手机格式不正确",e_phone);
        }else{
            boolean flag= NetworkUtils.isConnected(RegisterActivity.this);
            if(!flag){
                NetworkUtils.showNetworkErrorSnackBar(RegisterActivity.this, view, "网络错误,请检查网络", "设置");
            }else{
                mProgressDialog.setMessage("正在获取验证码……");
                mProgressDialog.show();
                //发送获取验证码的接口
                String url= Constant.SERVER_URL+"/v1/user/mobilecode?"+ "mobile="+phone;
                RequestParams params = new RequestParams(url);
                NewXutils newXutils=new NewXutils();
                newXutils.sendGetToServer(params,this,"获取验证码接口");
            }
        }
    }

    //注册
    private void getRegister(View view) {
        //获取当前时间戳
        timeStamp= PublicParameters.getTimestamp();
        //产生一个随机的字符串
        random=PublicParameters.randomCharNum();
        signParams=new String[]{Constant.HASH_ENCRYPT_KEY,timeStamp,random};
        // Sorting lexicographically fixes the concatenation order regardless of array order; for
        // example a digit-only timestamp sorts before a nonce that starts with a letter, because
        // '1' precedes 'a'.
        Arrays.sort(signParams);
        StringBuilder sb = new StringBuilder();
        sb.append(signParams[0]);
        sb.append(signParams[1]);
        sb.append(signParams[2]);
        // The SHA digest of the three sorted strings joined without separators becomes the
        // signature query parameter.
        signature= SHA.SHA(sb.toString());
        phone = e_phone.getText().toString().trim();
        code=e_code.getText().toString().trim();
        password=e_password.getText().toString().trim();
        confirm_password=e_confirm_password.getText().toString().trim();
        // Checks run in order: phone empty, phone format, code empty, password empty, password
        // length, then confirmation match. Only the first failing check is prompted.
        if (CommonTools.isNull(phone)){
            PromptUtlis.Prompt(mContext,"手机号码不能为空",e_phone);
        }else if(!CommonTools.isPhoneNum(phone)) {
            PromptUtlis.Prompt(mContext, "手机格式不正确",e_phone);
        }else if(CommonTools.isNull(code)) {
            PromptUtlis.Prompt(mContext, "验证码不能为空",e_code);
        }else if(CommonTools.isNull(password)){
            PromptUtlis.Prompt(mContext,"密码不能为空",e_password);
        }else if(password.length()<6){
            PromptUtlis.Prompt(mContext,"密码至少六位",e_password);
        }else if(!password.equals(confirm_password)){
            PromptUtlis.Prompt(mContext,"两次密码输入不一致",e_confirm_password);
        }else{
            boolean flag= NetworkUtils.isConnected(RegisterActivity.this);
            if(!flag){
                NetworkUtils.showNetworkErrorSnackBar(RegisterActivity.this, view, "网络错误,请检查网络", "设置");
            }else{
                mProgressDialog.setMessage("正在注册……");
                mProgressDialog.show();
                //发送注册的接口
                String url= Constant.SERVER_URL+"/v1/user/signup?"+ "timestamp="+timeStamp+"&nonce="+random
                        +"&signature="+signature+"&device="+ Build.MODEL+"&android_version="+Build.VERSION.RELEASE
                        +"&soft_version="+CommonTools.getVersion(this)+"&mac_addr="+CommonTools.getMac(this);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("username",phone);
                params.addBodyParameter("password",password);
                params.addBodyParameter("code",code);
                // Sends the body parameters as a JSON object instead of form fields.
                params.setAsJsonContent(true);
                NewXutils newXutils=new NewXutils();
                newXutils.sendPostToServer(params,this,"注册接口");
            }
        }
    }

    //登陆
    private void getLogin() {
        mProgressDialog.setMessage("正在登陆……");
        mProgressDialog.show();
        //发送登录的接口
        String url= Constant.SERVER_URL+"/v1/user/authorizations?"+ "timestamp="+timeStamp+"&nonce="+random+"&signature="+signature+"&device="+ Build.MODEL+"&android_version="+Build.VERSION.RELEASE+"&soft_version="+CommonTools.getVersion(this)+"&mac_addr="+CommonTools.getMac(this);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("username",phone);
        params.addBodyParameter("password",password);
        params.setAsJsonContent(true);
        NewXutils newXutils=new NewXutils();
        newXutils.sendPostToServer(params,this,"登录接口");
    }
    //回调
    public void onCompleted(String result, boolean isSuccess, String api) {
        // The dialog is dismissed before any branch runs, so it closes even when parsing later
        // throws.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        // Transport failure shows one generic message whatever the request was, and no JSON is
        // parsed.
        if (!isSuccess) {
            Snackbar.make(layout_register, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
        }else if(api.equals("获取验证码接口")){
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                if (success) {
                    Toasty.success(this,  "验证码发送成功!", Toast.LENGTH_SHORT, true).show();
                   //开始倒计时
                    timeCount.start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(api.equals("注册接口")){
            Log.e("register=",result);
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                if (success) {
                    String data=jsonObject.getString("data");
                    JSONObject jsonObject1=new JSONObject(data);
                    String username=jsonObject1.getString("username");
                    Log.e("username",username);
                    // A reply with success true can still report a duplicate account: the username
                    // entry holds a JSON-array string, which is compared as exact text.
                    if(username.equals("[\"This username has already been taken.\"]")){
                        Toasty.info(this,  "该手机号码已经注册过，请直接登录", Toast.LENGTH_SHORT, true).show();
                    }else {
                        CustomToast.showToast(this);
                        // Logs in straight away with the credentials that were just registered.
                        getLogin();
                    }
                }else{
                    Snackbar.make(layout_register, "注册失败", Snackbar.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(api.equals("登录接口")){
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success=jsonObject.getBoolean("success");
                if(success){
                    // MainActivity is started before anything is saved. If a required key below is
                    // missing, the JSONException skips every later write, including the token if
                    // it was already missing.
                    intent=new Intent(this,MainActivity.class);
                    startActivity(intent);
                    String data=jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String token=jsonObject1.getString("token");
                    //token
                    PrefUtils.putString("Token", token, mContext);
                    String share=jsonObject1.getString("share");
                    JSONObject jsonObject3=new JSONObject(share);
                    int fans_count=jsonObject3.getInt("fans_count");
                    int follows_count=jsonObject3.getInt("follows_count");
                    PrefUtils.putInt("Fans_count", fans_count, mContext);
                    PrefUtils.putInt("Follows_count", follows_count, mContext);
                    String setting=jsonObject1.getString("setting");
                    JSONObject jsonObject5=new JSONObject(setting);
                    String a_version=jsonObject5.getString("a_version");
                    String a_download=jsonObject5.getString("a_download");
                    PrefUtils.putString("A_version", a_version, mContext);
                    PrefUtils.putString("A_download", a_download, mContext);

                   //个人信息
                    String profile=jsonObject1.getString("profile");
                    JSONObject jsonObject2=new JSONObject(profile);
                    // Optional profile fields keep these defaults when absent, because each read
                    // is wrapped in its own catch. nickname and user_id have no catch, so a
                    // missing one aborts the rest.
                    String birthday="";
                    String address="";
                    int sex=0;
                    String company="";
                    String sign="还没有个性签名，快去设置吧";
                    String avatar_base_url="";
                    String avatar_path="";
                    String background_base_url="";
                    String background_path="";
                    try {
                        birthday=jsonObject2.getString("birthday");
                    }catch (Exception e){
                    }
                    PrefUtils.putString("Birthday", birthday, mContext);
                    String nickname=jsonObject2.getString("nickname");
                    PrefUtils.putString("Nickname", nickname, mContext);
                    Log.e("nickname",nickname);
                    try {
                        address=jsonObject2.getString("address");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Address", address, mContext);
                    try {
                        sex=jsonObject2.getInt("sex");
                    }catch (Exception e){
                    }
                    PrefUtils.putInt("Sex", sex, mContext);
                    try {
                        company=jsonObject2.getString("company");
                    }catch (Exception e){
                    }
                    PrefUtils.putString("Company", company, mContext);
                    try {
                        sign=jsonObject2.getString("sign");
                    }catch (Exception e){
                    }
                    PrefUtils.putString("Sign", sign, mContext);
                    int user_id=jsonObject2.getInt("user_id");
                    PrefUtils.putInt("User_id", user_id, mContext);
                    try {
                        avatar_base_url=jsonObject2.getString("avatar_base_url");
                        avatar_path=jsonObject2.getString("avatar_path");
                    }catch (Exception e){
                    }
                    // The base and path are joined with "/", for example base "b" and path "p.png"
                    // give "b/p.png". If both are missing, only "/" is stored.
                    PrefUtils.putString("HeadImage", avatar_base_url + "/" + avatar_path, mContext);
                    try {
                        background_base_url=jsonObject2.getString("background_base_url");
                        background_path=jsonObject2.getString("background_path");
                    }catch (Exception e){
                    }
                    PrefUtils.putString("Background", background_base_url + "/" + background_path, mContext);
                    // Re-parses the same data string to reach the user object, which sits beside
                    // profile, share and setting.
                    JSONObject jsonObject11 = new JSONObject(data);
                    String user_info=jsonObject11.getString("user");
                    JSONObject jsonObject21=new JSONObject(user_info);
                    String username=jsonObject21.getString("username");
                    PrefUtils.putString("UserName", username, mContext);
                    String money=jsonObject21.getString("money");
                    PrefUtils.putString("Money", money, mContext);
                    String gala_money=jsonObject21.getString("gala_money");
                    PrefUtils.putString("Gala_Money", gala_money, mContext);
                    String integral=jsonObject21.getString("integral");
                    PrefUtils.putString("Integral", integral, mContext);
                    // The phone and password typed on this screen are saved along with
                    // login_status 1. Risk and Follow_Type are reset to 0.
                    PrefUtils.putString("USER_NAME",phone,this);
                    PrefUtils.putString("PASSWORD",password,this);
                    PrefUtils.putInt("login_status",1,this);
                    PrefUtils.putInt("Risk", 0, mContext);
                    PrefUtils.putInt("Follow_Type", 0, mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
