/*
 * Shows the user's stored currency balance and lets the user exchange a typed amount for it
 * through a dialog. onCreate reads the balance from preferences and shows it without decimals. The
 * buy button opens virtualCurrencyDialog, which binds the dialog's input and preview views to
 * fields and keeps the preview at ten thousand times the typed number. Confirming calls
 * getDuiHuanCurreny, which posts both values. On success it writes the new balance to "Gala_Money"
 * and takes the typed amount off the "Money" preference.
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

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_jilibi)
public class MyJiLiBiActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Despite its id, this view is used as the toolbar's "明细" link, which opens
     * ConsumptionMessageActivity.
     */
    @ViewInject(R.id.tv_register )
    private TextView tv_mingxi;
    Intent intent;

    @ViewInject(R.id.tv_virtual_currency )
    private TextView tv_virtual_currency;
    @ViewInject(R.id.bt_virtual_currency )
    private Button bt_virtual_currency;
    EditText et_jiodu_num;
    TextView tv_jilibi_num;
    /**
     * The pattern "0" formats with no decimal places and rounds rather than cutting off, so 12.7
     * is shown as 13.
     */
    DecimalFormat df = new DecimalFormat("0");
    String jiodu_num;
    @ViewInject(R.id.iv_xidou )
    private ImageView iv_xidou;
    @ViewInject(R.id.bt_buy_goods )
    private Button bt_buy_goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        iv_xidou.setImageResource(R.mipmap.icon_xidou);
        bt_virtual_currency.setOnClickListener(this);
        bt_buy_goods.setOnClickListener(this);
        // "Gala_Money" must hold a number string here. Double.parseDouble throws on anything else,
        // including the empty default.
        String Gala_Money = PrefUtils.getString("Gala_Money", "", this);
        double m = Double.parseDouble(Gala_Money);
        String money = df.format(m);
        tv_virtual_currency.setText(""+money);
        bt_virtual_currency.setVisibility(View.INVISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的喜豆");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_mingxi.setVisibility(View.VISIBLE);
        tv_mingxi.setText("明细");
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyJiLiBiActivity.this,ConsumptionMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_virtual_currency:
                break;
            case R.id.bt_buy_goods:
                virtualCurrencyDialog();
                break;
        }
    }


    /**
     * The dialog is built again on each tap, fills the width, sits in the center and closes when
     * touched outside. Each build replaces the shared input fields.
     */
    private void virtualCurrencyDialog() {
        final Dialog dialog = new Dialog(this,
                R.style.selectorDialog);
        View view = getLayoutInflater().inflate(
                R.layout.jilibi_duihuan__dialog, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.onWindowAttributesChanged(lParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // These two fields hold the views of the dialog shown most recently, and getDuiHuanCurreny
        // reads its values from them. That is why the request can only run after this method has
        // assigned them.
        et_jiodu_num = (EditText) view.findViewById(R.id.et_jidou_num);
        tv_jilibi_num = (TextView) view.findViewById(R.id.tv_jilibi_num);
        ImageView button_qd = (ImageView) view.findViewById(R.id.imageView8);
        ImageView button_qx = (ImageView) view.findViewById(R.id.imageView6);

        button_qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is sent before the dismiss, while the dialog's views still hold the
                // values the user confirmed.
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
                // Clearing the box leaves the last preview unchanged. Otherwise the trimmed text
                // must parse as an int; typing 3 shows 30000. Above 214748, the product goes past
                // the int range and wraps.
                if(!s.toString().equals("")){
                    int num = Integer.parseInt(s.toString().trim());
                    tv_jilibi_num.setText(""+num*10000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getDuiHuanCurreny() {
        // The typed amount is kept in a field so the success callback can take that same amount
        // off the local "Money" balance.
        jiodu_num = et_jiodu_num.getText().toString().trim();
        String jilibi_num = tv_jilibi_num.getText().toString().trim();
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/property/add-property?access-token="+token;
        RequestParams params = new RequestParams(url);
        // Both values are sent as strings in a JSON body: "money" is the typed amount and
        // "property" is the previewed amount.
        params.addBodyParameter("money",jiodu_num);
        Log.e("jiodu_num",jiodu_num);
        params.addBodyParameter("property",jilibi_num);
        Log.e("jilibi_num",jilibi_num);
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("兑换吉利币", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When "success" is false, the only effect is an error toast. The stored and
                    // shown balances stay as they were.
                    if(jsonObject.getBoolean("success")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String available_property = jsonObject1.getString("available_property");
                        double d = Double.parseDouble(available_property);
                        // The cast to int drops the fraction, so "1234.9" is stored and shown as
                        // 1234. This matches the whole-number display set up in onCreate.
                        int available_propertys = (int) d;
                        Log.e("available_property","" + available_property);
                        PrefUtils.putString("Gala_Money", "" + available_propertys, MyJiLiBiActivity.this);
                        tv_virtual_currency.setText(""+available_propertys);
                        String money = PrefUtils.getString("Money", "", MyJiLiBiActivity.this);
                        // The local "Money" value is lowered by the amount sent rather than read
                        // back from the server. For example, 50 minus a typed 3 stores "47". Both
                        // strings must parse as ints, and a NumberFormatException here is not
                        // caught by the JSONException handler.
                        int jidou_num_before = Integer.parseInt(money);
                        int jidou_num_after = Integer.parseInt(jiodu_num);
                        int num = jidou_num_before - jidou_num_after;
                        PrefUtils.putString("Money", ""+num, MyJiLiBiActivity.this);
                        Toasty.success(MyJiLiBiActivity.this, "吉利币兑换成功！", Toast.LENGTH_SHORT, true).show();
                    }else {
                        Toasty.error(MyJiLiBiActivity.this,"吉利币兑换失败,请查看吉豆是否足够兑换" , Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Network errors, cancellation and completion are all ignored, so the screen shows no
            // change when the post does not reach the server.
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
