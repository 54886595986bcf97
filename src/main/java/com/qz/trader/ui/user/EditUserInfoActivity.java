package com.qz.trader.ui.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.databinding.ActivityEditUserinfoBinding;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.user.model.UserInfoBean;
import com.qz.trader.ui.user.presenter.SetUserInfoPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.utils.ImageLoadUtil;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the user's profile (avatar, nickname, sex, birthday, city, company, signature).
 */
public class EditUserInfoActivity extends BaseActivity implements SetUserInfoPresenter.IUserInfoUpdateCallback {

    private static final String[] SEXES = {"男", "女"};

    private ActivityEditUserinfoBinding mBinding;
    private SetUserInfoPresenter mPresenter;
    private int mSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_userinfo);
        initToolBar();
        mPresenter = new SetUserInfoPresenter(this, this);
        initToolBarRightMenu(null, "保存", v -> save());
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfoBean();
        if (userInfo != null && userInfo.getProfile() != null) {
            mBinding.nickname.setText(userInfo.getProfile().getNickname());
            ImageLoadUtil.loadUserAvatar(mBinding.avatar, userInfo.getProfile().getAvatarUrl());
        }
        mBinding.layoutAvatar.setOnClickListener(v -> mPresenter.changePortrait());
        mBinding.layoutSex.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(SEXES, (dialog, which) -> {
                    mSex = which + 1;
                    mBinding.sex.setText(SEXES[which]);
                }).show());
        mBinding.layoutBrithday.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) ->
                    mBinding.brithday.setText(String.format("%04d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    private void save() {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", mBinding.nickname.getText().toString().trim());
        if (mSex > 0) {
            params.put("sex", mSex);
        }
        putIfNotEmpty(params, "birthday", mBinding.brithday.getText().toString());
        putIfNotEmpty(params, "address", mBinding.city.getText().toString().trim());
        putIfNotEmpty(params, "company", mBinding.company.getText().toString().trim());
        putIfNotEmpty(params, "sign", mBinding.sign.getText().toString().trim());
        mPresenter.commitUserInfo(params);
    }

    private static void putIfNotEmpty(Map<String, Object> params, String key, String value) {
        if (!value.isEmpty()) {
            params.put(key, value);
        }
    }

    @Override
    public void onUserInfoUpdatedSuccess() {
        UserInfoManager.getInstance().refreshUserInfo();
        MyToast.showToast(this, "保存成功", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            if (path != null) {
                mBinding.avatar.setImageURI(Uri.fromFile(new File(path)));
                mPresenter.commitAvatar(path);
            }
        }
    }

    /** The picked image is copied to a cache file, whose path the upload takes. */
    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "avatar.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
