package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Edit profile: shows the profile stored at login and posts the edited one to /v1/user/profile.
 */
@ContentView(R.layout.activity_personal_information)
public class PersonalInformationActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;
    @ViewInject(R.id.rg_sex)
    private RadioGroup rg_sex;
    @ViewInject(R.id.rb_male)
    private RadioButton rb_male;
    @ViewInject(R.id.rb_female)
    private RadioButton rb_female;
    @ViewInject(R.id.et_birthday)
    private EditText et_birthday;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.et_company)
    private EditText et_company;
    @ViewInject(R.id.et_sign)
    private EditText et_sign;
    @ViewInject(R.id.bt_save_info)
    private Button bt_save_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.info_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_nickname.setText(PrefUtils.getString("Nickname", "", this));
        int sex = PrefUtils.getInt("Sex", 0, this);
        rb_male.setChecked(sex == 1);
        rb_female.setChecked(sex == 2);
        et_birthday.setText(PrefUtils.getString("Birthday", "", this));
        et_address.setText(PrefUtils.getString("Address", "", this));
        et_company.setText(PrefUtils.getString("Company", "", this));
        et_sign.setText(PrefUtils.getString("Sign", "", this));
        bt_save_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    private void saveInfo() {
        final String nickname = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.info_nickname_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final int sex = rg_sex.getCheckedRadioButtonId() == R.id.rb_male ? 1
                : rg_sex.getCheckedRadioButtonId() == R.id.rb_female ? 2 : 0;
        final String birthday = et_birthday.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        final String company = et_company.getText().toString().trim();
        final String sign = et_sign.getText().toString().trim();
        String token = PrefUtils.getString("Token", "", this);
        RequestParams params = new RequestParams(Constant.SERVER_URL + "/v1/user/profile?access-token=" + token);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("sex", String.valueOf(sex));
        params.addBodyParameter("birthday", birthday);
        params.addBodyParameter("address", address);
        params.addBodyParameter("company", company);
        params.addBodyParameter("sign", sign);
        params.setAsJsonContent(true);
        mProgressDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                boolean ok = false;
                try {
                    ok = new JSONObject(result).getBoolean("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    PrefUtils.putString("Nickname", nickname, PersonalInformationActivity.this);
                    PrefUtils.putInt("Sex", sex, PersonalInformationActivity.this);
                    PrefUtils.putString("Birthday", birthday, PersonalInformationActivity.this);
                    PrefUtils.putString("Address", address, PersonalInformationActivity.this);
                    PrefUtils.putString("Company", company, PersonalInformationActivity.this);
                    PrefUtils.putString("Sign", sign, PersonalInformationActivity.this);
                    Toast.makeText(PersonalInformationActivity.this, R.string.info_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PersonalInformationActivity.this, R.string.info_save_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PersonalInformationActivity.this, R.string.info_save_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }
}
