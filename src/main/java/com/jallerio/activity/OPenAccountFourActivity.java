/*
 * Screen in the account-opening flow where the user confirms a risk statement and a notice. Each
 * of two checkboxes copies its green text into a field when ticked and clears it when unticked.
 * Today's date fills both date fields, and the signature image path from the "image_sign" extra is
 * loaded into both signature views. Next first posts to the risk endpoint; if the JSON reply has
 * success true, it then posts to the notice endpoint, and if that also succeeds it opens
 * OPenAccountFiveActivity and closes this screen. onCompleted handles both replies, telling them
 * apart by the name string sent with each request.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_open_account_four)
public class OPenAccountFourActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lin_four_open)
    LinearLayout lin_four_open;
    @ViewInject(R.id.bt_next_four)
    Button bt_next_four;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.tv_copy)
    TextView tv_copy;
    @ViewInject(R.id.tv_bottom_copy)
    TextView tv_bottom_copy;
    @ViewInject(R.id.checkbox_fx)
    CheckBox checkbox_fx;
    @ViewInject(R.id.checkbox_xz)
    CheckBox checkbox_xz;
    @ViewInject(R.id.et_four_fengxian)
    TextView et_four_fengxian;
    @ViewInject(R.id.et_four_xuzhi)
    TextView et_four_xuzhi;
    Bitmap bitmap;
    Intent intent;
    @ViewInject(R.id.et_four_fx_date)
    TextView et_four_fx_date;
    @ViewInject(R.id.et_four_xz_date)
    TextView et_four_xz_date;
    //记录点击的是哪一个签字
    int type = 0;
    @ViewInject(R.id.iv_qianzi)
    ImageView iv_qianzi;
    @ViewInject(R.id.iv_qianzi1)
    ImageView iv_qianzi1;
    @ViewInject(R.id.tv_qianzi)
    TextView tv_qianzi;
    @ViewInject(R.id.tv_qianzi1)
    TextView tv_qianzi1;

    String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        initClick();

        // The copied text is the trimmed text of tv_copy, so unticking and ticking again restores
        // it exactly.
        checkbox_fx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String string = tv_copy.getText().toString().trim();
                    et_four_fengxian.setText(string);
                } else {
                    et_four_fengxian.setText("");
                }
            }
        });
        checkbox_xz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String string = tv_bottom_copy.getText().toString().trim();
                    et_four_xuzhi.setText(string);

                } else {
                    et_four_xuzhi.setText("");
                }
            }
        });
        //获取当前日期
        String nowDates = DateUtils.getNowDates();
        // Both date fields get the same string from a single call, so they cannot differ even
        // around midnight.
        et_four_fx_date.setText(nowDates);
        et_four_xz_date.setText(nowDates);

        image_path = getIntent().getStringExtra("image_sign");
        // The same path is loaded twice so both signature slots show the one signature; a missing
        // extra leaves the default image.
        Glide.with(this).load(image_path).placeholder(R.mipmap.moren)
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade(1000).into(iv_qianzi);
        Glide.with(this).load(image_path).placeholder(R.mipmap.moren)
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade(1000).into(iv_qianzi1);

    }

    private void initClick() {
        bt_next_four.setOnClickListener(this);
        iv_qianzi.setOnClickListener(this);
        iv_qianzi1.setOnClickListener(this);
        tv_qianzi.setOnClickListener(this);
        tv_qianzi1.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_four:
                //上传数据
                upLoadData();

                break;
            case R.id.tv_qianzi:
                // type records which signature label was tapped: 1 for the first and 2 for the
                // second.
                type = 1;
                break;

            case R.id.tv_qianzi1:
                type = 2;
                break;
        }
    }

    private void upLoadData() {
        // An absent token gives the empty default, and the request is still sent with an empty
        // access-token query value.
        String token = PrefUtils.getString("Token", "", OPenAccountFourActivity.this);
        //判断风险说明书是否已经勾选
        boolean fxChecked = checkbox_fx.isChecked();
        // Checks run in order: risk box, notice box, then connectivity. The dialog is shown only
        // after all three pass, so an early return never leaves it open.
        if (!fxChecked) {
            Toasty.info(this, "请选择填入风险说明书绿色的文字", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean checked = checkbox_xz.isChecked();
        if (!checked) {
            Toasty.info(this, "请选择填入须知绿色的文字", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean connected = NetworkUtils.isConnected(OPenAccountFourActivity.this);
        if (!connected) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFourActivity.this,
                    lin_four_open, "网络错误,请检查网络", "设置");
            return;
        }
        // The dialog stays up until onCompleted dismisses it.
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        String url = Constant.SERVER_URL + "/v1/open/risk?access-token=" + token;
        // No body fields are added; the token in the query string is the only data sent.
        RequestParams params = new RequestParams(url);
        // This name string is what onCompleted matches on, so it must stay identical in both
        // places.
        new NewXutils().sendPostToServer(params, OPenAccountFourActivity.this, "上传风险图片接口");
    }

    /**
     * Second step of the chain, run only from onCompleted after the risk upload succeeds. The
     * dialog was already dismissed by then, so this request runs with no progress shown.
     */
    public void upLoadXuZhi() {
        String token = PrefUtils.getString("Token", "", OPenAccountFourActivity.this);
        String url = Constant.SERVER_URL + "/v1/open/notice?access-token=" + token;
        RequestParams params = new RequestParams(url);
        new NewXutils().sendPostToServer(params, OPenAccountFourActivity.this, "上传须知图片接口");
    }

    public void onCompleted(String result, boolean isSuccess, String interfaceName) {
        // Runs on every reply, including the first of the two chained requests.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Both endpoints share this message on failure, and the user can press next again to
        // restart from the risk upload.
        if (!isSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (interfaceName.equals("上传风险图片接口")) {
                Log.e("上传风险图片接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);//获得json中的值
                    // getBoolean throws if "success" is absent or not a boolean, and a non-JSON
                    // reply throws in the constructor. Either way only a stack trace is printed. A
                    // success of false likewise leaves the screen as it is with no message.
                    boolean boo = jsonObject.getBoolean("success");
                    if (boo) {
                        upLoadXuZhi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (interfaceName.equals("上传须知图片接口")) {
                Log.e("上传须知图片接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);//获得json中的值
                    boolean boo = jsonObject.getBoolean("success");
                    if (boo) {
                        // Finishing here removes this step from the back stack, so back from step
                        // five skips it.
                        Intent intent = new Intent(this, OPenAccountFiveActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
