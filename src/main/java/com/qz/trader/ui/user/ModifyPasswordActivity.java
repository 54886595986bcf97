/*
 * Collects the old password and the new one entered twice, checks them locally, and hands them to
 * ModifyPasswordPresenter, which posts them and calls back onModifyPasswordSuccess. Validation
 * stops at the first failure with a toast, so no request is sent until all three fields are
 * non-empty and both new entries match.
 */
package com.qz.trader.ui.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.user.presenter.ModifyPasswordPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.ActivityModifyPasswordBinding;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements ModifyPasswordPresenter.IModifyPasswordCallback {

    private ActivityModifyPasswordBinding mBinding;

    private ModifyPasswordPresenter  mModifyPasswordPresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_modify_password);
        initToolBar();

        mBinding.modify.setOnClickListener(v-> commit());
    }

    /**
     * 提交修改密码
     */
    private void commit(){
        // All three values are trimmed, so input made only of spaces counts as empty and
        // surrounding spaces never reach the server.
        String oldPassword = mBinding.orgPassword.getText().toString().trim();
        String newPassword1 = mBinding.newPassword1.getText().toString().trim();
        String newPassword2 = mBinding.newPassword2.getText().toString().trim();

        if(TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword1) || TextUtils.isEmpty(newPassword2)){
            MyToast.showToast(this, R.string.error_password_null, Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.equals(newPassword1, newPassword2)) {
            MyToast.showToast(this, R.string.error_password_notequals, Toast.LENGTH_SHORT);
            return;
        }

        // The presenter is created lazily on the first valid submit and reused for later submits.
        if(mModifyPasswordPresenter == null)
            mModifyPasswordPresenter = new ModifyPasswordPresenter(this);
        mModifyPasswordPresenter.resetPassword(oldPassword, newPassword1);
    }

    @Override
    public void onModifyPasswordSuccess() {
        // The activity finishes only on success; on failure the presenter shows the server's
        // message and the form stays open for another try.
        MyToast.showToast(this, R.string.success_modify_password, Toast.LENGTH_SHORT);
        finish();
    }
}
