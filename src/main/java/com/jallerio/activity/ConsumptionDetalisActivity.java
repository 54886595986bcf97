/*
 * Shows the details of one money-log entry, which arrives as the serializable "moneyBean" intent
 * extra. initView formats the signed amount, maps the bean's type and event codes to display
 * labels, converts the seconds timestamp to a date string, and fills the note and number views. It
 * also makes the phone view dial the number it displays.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.MoneyBean;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consumption_detalis)
public class ConsumptionDetalisActivity extends SwipeBackActivity {

    /**
     * The bean is read in initView and is expected to be non-null with non-null type and event,
     * because their equals calls run directly on those values.
     */
    private MoneyBean moneyBean;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_pay_refunds_type)
    private TextView tv_pay_refunds_type;
    @ViewInject(R.id.tv_goods_detalis)
    private TextView tv_goods_detalis;
    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_success_fail)
    private TextView tv_success_fail;
    @ViewInject(R.id.tv_goods_num)
    private TextView tv_goods_num;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @ViewInject(R.id.lin_reason)
    private LinearLayout lin_reason;
    @ViewInject(R.id.tv_dz_time)
    private TextView tv_dz_time;
    @ViewInject(R.id.lin_dz_time)
    private LinearLayout lin_dz_time;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    /**
     * Always two decimals, e.g. 5 formats as "5.00".
     */
    DecimalFormat df2 = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
    }
    private void initView() {
        moneyBean=(MoneyBean) getIntent().getSerializableExtra("moneyBean");
        // The format already carries the minus sign for negative amounts, so only non-negative
        // ones get a "+" prefix: -12 shows "-12.00", while 0 shows "+0.00".
        if(moneyBean.getAmount()<0){

            String rongl2 = df2.format(moneyBean.getAmount());

            tv_money.setText(rongl2);
        }else{

            String rongl2 = df2.format(moneyBean.getAmount());

            tv_money.setText("+"+rongl2);
        }

        // Only the two known type codes set a label; any other type leaves the view's layout text.
        if(moneyBean.getType().equals("money")){
            tv_pay_refunds_type.setText("吉豆");
        }else if(moneyBean.getType().equals("gala_money")){
            tv_pay_refunds_type.setText("喜豆");
        }


        // An event code missing from this chain leaves the detail view unchanged.
        String event = moneyBean.getEvent();
        if(event.equals("trader_follow")){
            tv_goods_detalis.setText("跟单");
        }else if(event.equals("integral")){
            tv_goods_detalis.setText("日常任务奖励");
        }else if(event.equals("report")){
            tv_goods_detalis.setText("举报");
        }else if(event.equals("signup")){
            tv_goods_detalis.setText("注册");
        }else if(event.equals("add-property")){
            tv_goods_detalis.setText("吉豆换吉利币");
        }else if(event.equals("open_eye")){
            tv_goods_detalis.setText("开天眼");
        }else if(event.equals("resetting")){
            tv_goods_detalis.setText("重置模拟盘");
        }else if(event.equals("mimic_advanced")){
            tv_goods_detalis.setText("付费进阶");
        }else if(event.equals("upgrade")){
            tv_goods_detalis.setText("升级");
        }else if(event.equals("share_pay")){
            tv_goods_detalis.setText("圈子付费动态");
        }else if(event.equals("share_get")){
            tv_goods_detalis.setText("圈子付费所得");
        }else if(event.equals("guess_game")){
            tv_goods_detalis.setText("玩游戏");
        }else if(event.equals("login")){
            tv_goods_detalis.setText("登录奖励");
        }


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // created_at is in seconds. The 1000L literal makes the multiplication long arithmetic,
        // e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, and the date is formatted in the
        // device's default time zone.
        long creat_date= moneyBean.getCreated_at()*1000L;
        String date = sdf.format(creat_date);

        tv_pay_time.setText(date);
        tv_remark.setText(moneyBean.getNote());
        // d_num holds the "$id" string that the list screen takes from the record's _id object.
        tv_goods_num.setText(moneyBean.getD_num());
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time and trimmed of surrounding whitespace before it
                // goes to CommonTools.callFastPhone.
                String trim = tv_phone.getText().toString().trim();
                CommonTools.callFastPhone(ConsumptionDetalisActivity.this,trim);

            }
        });
    }

    /**
     * Titles the toolbar in white and makes its navigation icon close the screen.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("订单详情");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
