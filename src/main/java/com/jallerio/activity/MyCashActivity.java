/*
 * Shows the balance saved under the "Money" preference and lets the user convert part of it
 * through a dialog. onCreate reads that balance and shows it rounded. The second button opens the
 * dialog, whose text watcher shows the typed amount times 10000, and its confirm image posts both
 * numbers to the add-property endpoint. On a reply whose success flag is true, available_property
 * is saved as "Gala_Money", and the typed amount is subtracted from "Money", written back and
 * shown again. The dialog's views are kept in fields, so getDuiHuanCurreny depends on
 * virtualCurrencyDialog having run first.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的吉利界面
 */
@ContentView(R.layout.activity_my_jilibi)
public class MyCashActivity extends SwipeBackActivity implements View.OnClickListener{
    /**
     * Injected from the tv_register view and reused in initToolbar as the link to
     * ConsumptionMessageActivity.
     */
    @ViewInject(R.id.tv_register)
    private TextView tv_mingxi;
    @ViewInject(R.id.tv_virtual_currency)
    private TextView tv_virtual_currency;
    @ViewInject(R.id.bt_virtual_currency)
    private Button bt_virtual_currency;
    @ViewInject(R.id.bt_buy_goods)
    private Button bt_buy_goods;
    Intent intent;
    EditText et_jiodu_num;
    String jiodu_num;
    TextView tv_jilibi_num;
    /**
     * Pattern "0" prints no fraction digits, and DecimalFormat rounds half-even by default, so
     * 1234.6 shows as "1235" and 97.25 as "97".
     */
    DecimalFormat df = new DecimalFormat("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        bt_virtual_currency.setOnClickListener(this);
        bt_buy_goods.setOnClickListener(this);
        // The empty default means no balance has been saved yet, and the label then keeps its
        // layout text.
        String Money = PrefUtils.getString("Money", "", this);
        if (!Money.equals("")) {
            double m = Double.parseDouble(Money);
            String money = df.format(m);
            tv_virtual_currency.setText(""+money);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的吉豆");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Made visible and labelled here so the view serves as the toolbar's detail entry, opening
        // the consumption list.
        tv_mingxi.setVisibility(View.VISIBLE);
        tv_mingxi.setText("明细");
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyCashActivity.this, ConsumptionMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_virtual_currency:
                // This local intent shadows the field; the field is assigned only by the detail
                // click in initToolbar.
                Intent intent = new Intent(this, RechargeAcvtivity.class);
                startActivity(intent);
                break;
            case R.id.bt_buy_goods:
                virtualCurrencyDialog();
                break;
        }

    }

    /**
     * 吉豆兑换虚拟币
     */
    private void virtualCurrencyDialog() {
            // Content width is match-parent (-1) and height is wrap-content (-2). The window is
            // centred, and tapping outside closes it without converting anything.
            final Dialog dialog = new Dialog(this, R.style.selectorDialog);
            View view = getLayoutInflater().inflate(R.layout.jilibi_duihuan__dialog, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.onWindowAttributesChanged(lParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        // Kept in fields because getDuiHuanCurreny reads the typed text and the computed amount
        // from them after the confirm tap.
        et_jiodu_num = (EditText) view.findViewById(R.id.et_jidou_num);
        tv_jilibi_num = (TextView)view.findViewById(R.id.tv_jilibi_num);
        ImageView button_qd = (ImageView)view.findViewById(R.id.imageView8);
        ImageView button_qx = (ImageView)view.findViewById(R.id.imageView6);
        button_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is built before the dialog closes, while the views still hold the
                // user's values; xUtils delivers the reply later, after dismissal.
                getDuiHuanCurreny();

                dialog.dismiss();
            }
        });
        button_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        et_jiodu_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!s.toString().equals("")){
                    // Only empty text is skipped. Other non-numeric or over-large input clears
                    // the converted amount.
                    try {
                        int num = Integer.parseInt(s.toString().trim());
                        // Example: typing "3" shows 30000, and this shown text is what gets posted
                        // as property.
                        tv_jilibi_num.setText(""+num*10000);
                    } catch (NumberFormatException e) {
                        tv_jilibi_num.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 吉豆兑换吉利币
     */
    private void getDuiHuanCurreny() {
        // Both values are read as displayed text. Property is whatever the watcher last wrote,
        // which is empty if the input was not a number.
        jiodu_num = et_jiodu_num.getText().toString().trim();
        String jilibi_num = tv_jilibi_num.getText().toString().trim();
        String token = PrefUtils.getString("Token", "", this);
        // The token travels in the query string, while the two amounts go in a JSON body because
        // setAsJsonContent is on.
        String url = Constant.SERVER_URL+"/v1/property/add-property?access-token="+token;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("money", jiodu_num);
        Log.e("jiodu_num", jiodu_num);
        params.addBodyParameter("property", jilibi_num);
        Log.e("jilibi_num", jilibi_num);
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("兑换吉利币",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a reply whose success flag is true changes stored values. Its data
                    // field is itself a JSON string, so it is parsed a second time.
                    if(jsonObject.getBoolean("success")){
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        String available_property = object.getString("available_property");
                        double d = Double.parseDouble(available_property);
                        // The cast truncates toward zero, so "12.9" is saved as "12" under
                        // Gala_Money.
                        int available_propertys = (int)d;
                        Log.e("available_property",""+available_property);
                        PrefUtils.putString("Gala_Money", "" + available_propertys, MyCashActivity.this);
                        String money = PrefUtils.getString("Money", "", MyCashActivity.this);
                        // The stored value may hold a fraction, as onCreate expects, so it is read
                        // as a decimal here.
                        BigDecimal jidou_num_before = new BigDecimal(money);
                        // jiodu_num is the field set when the request was sent, and it is read
                        // again when the reply arrives. Example: a balance of "100.25" minus 3
                        // stores "97.25" and shows "97".
                        int jidou_num_after = Integer.parseInt(jiodu_num);
                        BigDecimal num = jidou_num_before.subtract(BigDecimal.valueOf(jidou_num_after));
                        PrefUtils.putString("Money", num.toPlainString(), MyCashActivity.this);
                        tv_virtual_currency.setText(df.format(num));
                        Toasty.success(MyCashActivity.this, "吉利币兑换成功！", Toast.LENGTH_SHORT, true).show();
                    }else{
                        // A false flag is reported as a failed conversion, and no preference is
                        // touched.
                        Toasty.error(MyCashActivity.this, "吉利币兑换失败,请查看吉豆是否足够兑换", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors, cancellation and completion are all ignored. A failed request
            // therefore leaves the balance and preferences unchanged and shows no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }



}
