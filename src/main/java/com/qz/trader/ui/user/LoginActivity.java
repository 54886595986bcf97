package com.qz.trader.ui.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.databinding.ActivityLoginBinding;
import com.jallerio.utlis.PrefUtils;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.user.model.LoginBean;
import com.qz.trader.ui.user.presenter.LoginPresenter;
import com.qz.trader.ui.widgets.MyToast;

/**
 * Login of the trading module: by phone and password, or silently with a saved token; on success
 * the module's main screen opens.
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.ILoginCallback {

    private static final int REQUEST_REGISTER = 1;

    private ActivityLoginBinding mBinding;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initToolBar();
        mLoginPresenter = new LoginPresenter(this);
        mBinding.userPhone.setText(UserInfoManager.getInstance().getUsername());
        mBinding.btnUserLogin.setOnClickListener(v -> login(mBinding.userPhone.getText().toString().trim(),
                mBinding.userPassword.getText().toString().trim()));
        mBinding.btnToRegister.setOnClickListener(v -> openRegister(0));
        mBinding.btnForget.setOnClickListener(v -> openRegister(1));
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            mLoginPresenter.authByToken();
        }
    }

    private void openRegister(int type) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    private void login(String phone, String password) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            MyToast.showToast(this, "请输入手机号和密码", Toast.LENGTH_SHORT);
            return;
        }
        mBinding.btnUserLogin.setEnabled(false);
        mLoginPresenter.login(phone, password);
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean, String userName, String password) {
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getToken())) {
            UserInfoManager.getInstance().resetToken(loginBean.getToken());
        }
        if (!TextUtils.isEmpty(userName)) {
            PrefUtils.putString("USER_NAME", userName, this);
        }
        UserInfoManager.getInstance().refreshUserInfo();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFail(String code) {
        mBinding.btnUserLogin.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            mBinding.userPhone.setText(data.getStringExtra("mobile"));
            mBinding.userPassword.setText(data.getStringExtra("password"));
            login(data.getStringExtra("mobile"), data.getStringExtra("password"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginPresenter.destroy();
    }
}
