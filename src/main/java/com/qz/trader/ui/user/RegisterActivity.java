/*
 * Serves two flows on one form, registering a new account and resetting a forgotten password,
 * chosen by the "type" intent extra. The user requests an SMS code through RegisterPresenter, and
 * a successful send starts a 60-second countdown; submitting runs local checks and then calls
 * register or updatePassword. On either success the entered mobile and password go back to the
 * caller with RESULT_OK. In registration mode a QR scan can supply a referral code, which is kept
 * in a field and sent with the registration.
 */
package com.qz.trader.ui.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qz.trader.common.UrlConstant;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.user.presenter.RegisterPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.drarovo.lib.util.StringUtil;
import com.jallerio.R;
import com.jallerio.databinding.ActivityRegisterBinding;
import com.jallerio.zxinglib.CaptureActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册和忘记密码
 */
public class RegisterActivity extends BaseActivity implements  RegisterPresenter.IRegisterCallback, View.OnClickListener {

    /**
     * Callers pass a value such as this as the "type" extra; any value other than 0 puts the
     * screen into reset mode.
     */
    public static final int TYPE_MODIFY_PASSOWRD = 1;

    private ActivityRegisterBinding mActivityBinding;

    private RegisterPresenter  mRegisterPresenter;
    /**
     * Non-null only while a countdown runs; doCountDown uses it as a busy flag and onDestroy
     * unsubscribes it.
     */
    private Subscription mSubscription;
    private int mType = 0;
    /**
     * Starts empty, so a registration without a scan sends an empty referral code.
     */
    private String mRefferralCode = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mType = getIntent().getIntExtra("type", 0);
        mActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        initView();

        // onDestroy calls destroy on this without a null check, so it is created unconditionally
        // here.
        mRegisterPresenter = new RegisterPresenter(this);
    }

    /**
     * 初始化
     */
    private void initView(){
        initToolBarWhite();
        //注册时，有分享过来的二维码
        if(mType == 0) {
            // Only registration mode offers the scan action; request code 3 is matched again in
            // onActivityResult.
            initToolBarRightMenu(getResources().getDrawable(R.drawable.ic_scan), getString(R.string.scan_gift), v -> {
                Intent intent = new Intent(RegisterActivity.this, CaptureActivity.class);
                intent.putExtra("ScanIsShowHistory", true);
                startActivityForResult(intent, 3);
            });
        }else{
            // Reset mode hides the agreement block and relabels the submit button, reusing the
            // same layout.
            mActivityBinding.layoutAgreement.setVisibility(View.GONE);
            mActivityBinding.btnRegister.setText(R.string.sure_modify_password);
        }

        mActivityBinding.btnSmscode.setOnClickListener(this);
        mActivityBinding.btnRegister.setOnClickListener(this);
        mActivityBinding.agreement.setOnClickListener(this);
    }

    @Override
    public void onSendSmsCodeSuccess() {
        //开启倒计时
        doCountDown();

        MyToast.showToast(this, R.string.success_send_smscode, Toast.LENGTH_SHORT);
    }

    @Override
    public void onRegisterSuccess() {
        MyToast.showToast(this, R.string.success_register, Toast.LENGTH_SHORT);

        // Mobile and password are read again from the fields at this point and returned to the
        // caller.
        Intent data = new Intent();
        data.putExtra("mobile", mActivityBinding.phone.getText().toString().trim());
        data.putExtra("password", mActivityBinding.password1.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onModifyPasswordSuccess() {
        Intent data = new Intent();
        data.putExtra("mobile", mActivityBinding.phone.getText().toString().trim());
        data.putExtra("password", mActivityBinding.password1.getText().toString().trim());
        setResult(RESULT_OK, data);
        MyToast.showToast(this, R.string.success_modify_password, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops a running countdown so its callbacks no longer touch the views of
        // this activity.
        mRegisterPresenter.destroy();
        if(mSubscription != null)
            mSubscription.unsubscribe();
    }

    /**
     * 点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v == mActivityBinding.btnSmscode){
            //注册需要验证码
            String mobile = mActivityBinding.phone.getText().toString();
            if (!StringUtil.isMobileNO(mobile)) {
                MyToast.showToast(this, R.string.error_register_mobile, Toast.LENGTH_SHORT);
                return;
            }

            mRegisterPresenter.sendSmsCode(mobile);
        }else if(mActivityBinding.btnRegister == v){
            register();
        }else if(mActivityBinding.agreement == v){
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", UrlConstant.URL_REGISTER_AGREEMENT);
            startActivity(intent);
        }

    }

    /**
     * 开启倒计时
     */
    private void doCountDown(){
        // A repeated SMS success while the timer runs is ignored rather than restarting it.
        if(mSubscription != null)//正在倒计时
            return;

        mActivityBinding.btnSmscode.setVisibility(View.GONE);
        mActivityBinding.smscodeCountdown.setVisibility(View.VISIBLE);
        // Shows 60 at once, because interval waits one second before its first tick.
        mActivityBinding.smscodeCountdown.setText(getString(R.string.re_send_sms, 60));
        mSubscription = Observable.interval(1, TimeUnit.SECONDS).take(60).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                // Clearing the subscription lets a later successful SMS send start a new
                // countdown.
                mSubscription = null;
                mActivityBinding.btnSmscode.setVisibility(View.VISIBLE);
                mActivityBinding.smscodeCountdown.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onError(Throwable e) {}
            @Override
            public void onNext(Long o) {
                // Counts down from the tick index: o = 0 shows 59, o = 59 shows 0, after which
                // take(60) completes the stream.
                mActivityBinding.smscodeCountdown.setText(getString(R.string.re_send_sms, 59 - o));
            }
        });
    }

    /**
     * 注册
     */
    private void register(){
        String mobile = mActivityBinding.phone.getText().toString().trim();
        if (!StringUtil.isMobileNO(mobile)) {
            MyToast.showToast(this, R.string.error_register_mobile, Toast.LENGTH_SHORT);
            return;
        }

        String smsCode = mActivityBinding.smsCode.getText().toString().trim();
        if(TextUtils.isEmpty(smsCode)){
            MyToast.showToast(this, R.string.error_smscode_null, Toast.LENGTH_SHORT);
            return;
        }

        String password1 = mActivityBinding.password1.getText().toString().trim();
        String password2 = mActivityBinding.password2.getText().toString().trim();

        // Both entries must be 6 to 20 characters after trimming; for example a 5-character
        // password is rejected here, before the equality check.
        if(TextUtils.isEmpty(password1) || (password1.length() > 20 || password1.length() < 6) || TextUtils.isEmpty(password2) || (password2.length() > 20 || password2.length() < 6)){
            MyToast.showToast(this, R.string.error_password_format, Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.equals(password1, password2)) {
            MyToast.showToast(this, R.string.error_password_notequals, Toast.LENGTH_SHORT);
            return;
        }

        // Registration sends the scanned referral code as its fourth argument. Reset mode sends
        // the same fields to updatePassword.
        if(mType == 0)
            mRegisterPresenter.register(mobile, password1, smsCode, mRefferralCode);//注册账户
        else
            mRegisterPresenter.updatePassword(mobile, password1, smsCode);//修改密码

    }

    /**
     * 扫描结果返回处理
     * @param requestCode
     * @param resultCode
     * @param in
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
        // Without data there is no scan result to read, so the referral code stays as it was.
        if (in == null) {
            return;
        }

        // Both values are 3: the request code used to launch the scanner and the result code the
        // scanner must return.
        if (requestCode == 3 && resultCode == 3) {
            String resultCodeStr = in.getStringExtra("ScanResult");

            // Keeps only the text after the last slash, so "a/b/XYZ" gives "XYZ"; with no slash
            // lastIndexOf returns -1 and the whole string is kept.
            mRefferralCode = resultCodeStr.substring(resultCodeStr.lastIndexOf("/")+1);
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }
}
