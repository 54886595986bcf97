package com.jallerio.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.network.NetUtil;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        NetBroadcastReceiver.netEventHandler {

    @ViewInject(R.id.bt_add_num)
    private TextView bt_add_num;
    @ViewInject(R.id.bt_reduce_num)
    private TextView bt_reduce_num;
    @ViewInject(R.id.bt_add_price)
    private TextView bt_add_price;

    @ViewInject(R.id.et_price)
    private EditText et_price;
    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_shijia1)
    private TextView tv_shijia1;
    @ViewInject(R.id.tv_shijia2)
    private TextView tv_shijia2;
    @ViewInject(R.id.lin_record)
    private RelativeLayout lin_record;

    @ViewInject(R.id.tv_sell)
    private TextView tv_sell;
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;

    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;

    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;

    @ViewInject(R.id.tv_buy_price)
    private TextView tv_buy_price;
    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;

    @ViewInject(R.id.tv_buy_number)
    private TextView tv_buy_number;

    @ViewInject(R.id.tv_open_quotation)
    private TextView tv_open_quotation;
    @ViewInject(R.id.tv_high_price)
    private TextView tv_high_price;
    @ViewInject(R.id.tv_low_price)
    private TextView tv_low_price;
    @ViewInject(R.id.tv_position_num)
    private TextView tv_position_num;
    @ViewInject(R.id.tv_yes_settlement)
    private TextView tv_yes_settlement;

    @ViewInject(R.id.tv_yes_settlement_close)
    private TextView tv_yes_settlement_close;
    @ViewInject(R.id.tv_amplitude)
    private TextView tv_amplitude;
    @ViewInject(R.id.tv_limit_price)
    private TextView tv_limit_price;
    @ViewInject(R.id.tv_high_limit)
    private TextView tv_high_limit;
    @ViewInject(R.id.tv_ups_downs)
    private TextView tv_ups_downs;

    @ViewInject(R.id.tv_rise_fall)
    private TextView tv_rise_fall;

    @ViewInject(R.id.tv_ups_downs_landscape)
    private TextView tv_ups_downs_landscape;

    @ViewInject(R.id.tv_rise_fall_landscape)
    private TextView tv_rise_fall_landscape;

    @ViewInject(R.id.tv_last_price_landscape)
    private TextView tv_last_price_landscape;

    @ViewInject(R.id.tv_sell_landscape)
    private TextView tv_sell_landscape;

    @ViewInject(R.id.tv_buy_landscape)
    private TextView tv_buy_landscape;

    @ViewInject(R.id.tv_sell_price_landscape)
    private TextView tv_sell_price_landscape;

    @ViewInject(R.id.tv_buy_price_landscape)
    private TextView tv_buy_price_landscape;

    @ViewInject(R.id.tv_buy_openInterest)
    TextView tv_buy_openInterest;

    @ViewInject(R.id.bt0)
    Button bt0;
    @ViewInject(R.id.bt1)
    Button bt1;
    @ViewInject(R.id.bt2)
    Button bt2;
    @ViewInject(R.id.bt3)
    Button bt3;
    @ViewInject(R.id.bt4)
    Button bt4;
    @ViewInject(R.id.bt5)
    Button bt5;
    @ViewInject(R.id.bt6)
    Button bt6;
    @ViewInject(R.id.bt7)
    Button bt7;
    @ViewInject(R.id.bt8)
    Button bt8;
    @ViewInject(R.id.bt9)
    Button bt9;
    @ViewInject(R.id.bt_point)
    Button bt_point;
    @ViewInject(R.id.bt_add)
    Button bt_add;
    @ViewInject(R.id.bt_subtract)
    Button bt_subtract;

    DecimalFormat df1 = new DecimalFormat("0.0");
    DecimalFormat df2 = new DecimalFormat("0.00");
    DecimalFormat df3 = new DecimalFormat("0.000");
    double price = 0.0;
    int volume = 0;
    Intent intent;
    DataBean dataBean;

    List<String> mString = new ArrayList<>();

    String s_cj_buy_price = "";
    String s_cj_sell_price = "";
    String bid_Price1 = "";
    String ask_Price1 = "";
    String last_Price = "";
    double priceTick;

    int openInterest;
    double lastPrice;

    double lowerLimit;
    double upperLimit;

    int buy = 0;
    int sell = 0;

    boolean isFirstCJ = true;
    boolean isFirstPD = false;
    boolean isFirstDS = false;
    boolean isFirstSJ = false;
    boolean isFirstZX = false;

    String token;
    private void initView() {
        dataBean = (DataBean) intent.getSerializableExtra("DataBean");
        if (dataBean.getLastPrice() != 0) {
            double lastPrice = dataBean.getLastPrice();
            String price_add_tick = String.valueOf(priceTick);
            BigDecimal bd_add = new BigDecimal(price_add_tick);
            // The number of decimals in priceTick decides the display precision of every price
            // below. For example, a tick of 0.2 gives "0.2" with scale 1, so the last price 3512.4
            // shows as "3512.4". The value goes through String.valueOf before BigDecimal so the
            // scale follows the printed double and not its binary expansion. Only scales 1, 2 and
            // 3 are handled; any other scale leaves last_Price at its earlier value, which starts
            // as "".
            if (bd_add.scale() == 1) {   //判断期货的小数位数
                last_Price = df1.format(lastPrice);
            } else if (bd_add.scale() == 2) {
                last_Price = df2.format(lastPrice);
            } else if (bd_add.scale() == 3) {
                last_Price = df3.format(lastPrice);
            }
            // Each quote is written to both the portrait view and its landscape twin, so the two
            // layouts always show the same numbers.
            tv_last_price.setText(last_Price + "");
            tv_last_price_landscape.setText(last_Price + "");

            int bidVolume1 = dataBean.getBidVolume1();
            tv_buy.setText(bidVolume1 + "");
            tv_buy_landscape.setText(bidVolume1 + "");

            int askVolume1 = dataBean.getAskVolume1();
            tv_sell.setText(askVolume1 + "");
            tv_sell_landscape.setText(askVolume1 + "");

            volume = dataBean.getVolume();
            tv_volume.setText(volume + "");

            double openPrice = dataBean.getOpenPrice();
            //买入价
            double bidPrice1 = dataBean.getBidPrice1();
            //卖出价
            double askPrice1 = dataBean.getAskPrice1();
            //最高价
            double highPrice = dataBean.getHighestPrice();
        /*最低价*/
            double lowPrice = dataBean.getLowestPrice();
//这个值代表昨天的结算价
            double preSettlementPrice = dataBean.getPreSettlementPrice();
            //卖出价加、买入价减最小变动价位

            String price_add_tick1 = String.valueOf(priceTick);
            BigDecimal bd_add1 = new BigDecimal(price_add_tick1);
            // These are the "over" prices: buy one tick above the best ask, sell one tick below
            // the best bid. For example, ask 3500.0 with tick 1.0 gives a buy price of 3501.0, and
            // bid 3499.0 gives a sell price of 3498.0.
            double d_cj_buy_price = askPrice1 + priceTick;
            double d_cj_sell_price = bidPrice1 - priceTick;
            String open_Price = "", high_Price = "", low_Price = "", pre_SettlementPrice = "";
            // This chain formats every price with the same decimal count as priceTick, so the
            // quote fields line up with the tick precision.
            if (bd_add1.scale() == 1) {
                open_Price = df1.format(openPrice);
                high_Price = df1.format(highPrice);
                bid_Price1 = df1.format(bidPrice1);
                ask_Price1 = df1.format(askPrice1);
                low_Price = df1.format(lowPrice);
                pre_SettlementPrice = df1.format(preSettlementPrice);
                s_cj_buy_price = df1.format(d_cj_buy_price);
                s_cj_sell_price = df1.format(d_cj_sell_price);
            } else if (bd_add.scale() == 2) {
                open_Price = df2.format(openPrice);
                high_Price = df2.format(highPrice);
                bid_Price1 = df2.format(bidPrice1);
                ask_Price1 = df2.format(askPrice1);
                low_Price = df2.format(lowPrice);
                pre_SettlementPrice = df2.format(preSettlementPrice);
                s_cj_buy_price = df2.format(d_cj_buy_price);
                s_cj_sell_price = df2.format(d_cj_sell_price);
            } else if (bd_add.scale() == 3) {
                open_Price = df3.format(openPrice);
                high_Price = df3.format(highPrice);
                bid_Price1 = df3.format(bidPrice1);
                ask_Price1 = df3.format(askPrice1);
                low_Price = df3.format(lowPrice);
                pre_SettlementPrice = df3.format(preSettlementPrice);
                s_cj_buy_price = df3.format(d_cj_buy_price);
                s_cj_sell_price = df3.format(d_cj_sell_price);
            }
            // The raw double is tested before choosing between "--" and the formatted text, so the
            // check sees the unformatted value.
            if (CommonTools.judgeContainsStr(String.valueOf(openPrice))) {
                tv_open_quotation.setText("--");
            } else {
                tv_open_quotation.setText(open_Price + "");
            }


            if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                tv_buy_price.setText("--");
                tv_buy_price_landscape.setText("--");
            } else {
                tv_buy_price.setText(bid_Price1 + "");
                tv_buy_price_landscape.setText(bid_Price1 + "");
            }
            if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                tv_sell_price.setText("--");
                tv_sell_price_landscape.setText("--");
            } else {
                tv_sell_price.setText(ask_Price1 + "");
                tv_sell_price_landscape.setText(ask_Price1 + "");
            }

            if (CommonTools.judgeContainsStr(String.valueOf(highPrice))) {
                tv_high_price.setText("--");
            } else {
                tv_high_price.setText(high_Price + "");
            }
            if (CommonTools.judgeContainsStr(String.valueOf(lowPrice))) {
                tv_low_price.setText("--");
            } else {
                tv_low_price.setText(low_Price + "");
            }
            //昨结算
            tv_yes_settlement.setText(pre_SettlementPrice + "");

            // openInterest is kept in a field and shown in two places: the quote panel and the
            // order panel.
            openInterest = dataBean.getOpenInterest();
            tv_position_num.setText(openInterest + "");
            tv_buy_openInterest.setText(openInterest + "");
            double preClosePrice = dataBean.getPreClosePrice();
            tv_yes_settlement_close.setText(preClosePrice + "");



            lowerLimit = dataBean.getLowerLimitPrice();
            // A limit price whose printed double has more than four decimals is shown with one
            // decimal. For example, 3150.0000000001 shows as "3150.0". Shorter values are shown
            // exactly as the double prints.
            BigDecimal bd_add2 = new BigDecimal(String.valueOf(lowerLimit));
            if (bd_add2.scale() > 4) {
                tv_limit_price.setText("" + df1.format(lowerLimit));
            } else {
                tv_limit_price.setText("" + lowerLimit);
            }
            upperLimit = dataBean.getUpperLimitPrice();

            BigDecimal bd_add3 = new BigDecimal(String.valueOf(upperLimit));
            if (bd_add3.scale() > 4) {
                tv_high_limit.setText("" + df1.format(upperLimit));
            } else {
                tv_high_limit.setText("" + upperLimit);
            }

            DecimalFormat df = new DecimalFormat("0.00");

            // The change is measured against yesterday's settlement price, not yesterday's close,
            // and is always shown with two decimals whatever the tick is.
            double f1 = lastPrice - preSettlementPrice;
            tv_ups_downs.setText("" + df.format(f1));
            tv_ups_downs_landscape.setText("" + df.format(f1));

            //计算涨跌幅
            double f2 = preSettlementPrice;
            // Percent change = change / previous settlement × 100. For example, last 3535 with
            // settlement 3500 gives 35 / 3500 × 100 = "1.00%".
            double f3 = f1 / f2 * 100;
            String f4 = df.format(f3);

            tv_rise_fall.setText(f4 + "%");
            tv_rise_fall_landscape.setText(f4 + "%");

            //计算振幅
            //最高价减去最低价
            double f5 = highPrice - lowPrice;
            //结果除以昨收
            double amplitude = f5 / preClosePrice * 100;
            tv_amplitude.setText(df.format(amplitude));



        }

    }

    //查询网关绑定
    private void getBindingList() {
        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params,
                new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("绑定列表", result);
                        // The response is parsed into FirmBindBean, and the list is read only when
                        // isSuccess() is true.
                        FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
                        if (firmBindBean.isSuccess()) {
                            for (int i = 0; i < firmBindBean.getData().size(); i++) {
                                // Only bindings with active == 1 are added to mString, labelled
                                // with their account id; entries are appended, and mString is not
                                // cleared here.
                                if (firmBindBean.getData().get(i).getActive() == 1) {  //生效状态
                                    mString.add("中财期货_CTP" + "(" + firmBindBean.getData().get(i).getAccount_id() + ")");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The progress dialog is dismissed on error, on cancel and again in
                        // onFinished, so it closes whichever way the request ends.
                        mProgressDialog.dismiss();

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        mProgressDialog.dismiss();
                    }
                });
    }


    private void initTextWatcher() {
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String price = s.toString();
                // These words are preset price modes placed into the field as text. They leave the
                // mode flags untouched so the chosen mode stays in effect.
                if (price.equals("超价")) {

                } else if (price.equals("排队价")) {

                } else if (price.equals("市价")) {

                } else if (price.equals("对手价")) {

                } else if (price.equals("最新价")) {

                } else {

                    // Any other text counts as a typed price. It clears buy, sell and every
                    // isFirst flag so no preset price mode stays selected, then copies the text to
                    // the three price labels.
                    buy = 0;
                    sell = 0;
                    isFirstSJ = false;
                    isFirstPD = false;
                    isFirstDS = false;
                    isFirstZX = false;
                    isFirstCJ = false;
                    tv_price.setText(price);
                    tv_shijia1.setText(price);
                    tv_shijia2.setText(price);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lot count is copied to every label that shows it, so they change together
                // with the field.
                String num = s.toString();
                tv_number.setText(num);
                tv_sell_number.setText(num);
                tv_buy_number.setText(num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 禁止Edittext弹出软件盘，光标依然正常显示。
     */
    private void disableShowSoftInput() {
        // On API 10 and below the soft keyboard is blocked by TYPE_NULL. Newer levels keep the
        // input type and turn off the keyboard on focus, so the cursor still shows.
        if (Build.VERSION.SDK_INT <= 10) {
            et_price.setInputType(InputType.TYPE_NULL);
            et_num.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                // Two method names are tried in turn, each in its own try block. Whichever one is
                // missing throws and is ignored, and the other can still succeed.
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {
            }
        }
    }

    private void initOnTouch() {
        // Touching a field opens the in-app keypad instead of the system keyboard. Touching
        // lin_record closes it.
        et_price.setOnTouchListener(this);
        et_num.setOnTouchListener(this);
        lin_record.setOnTouchListener(this);
    }


    private void initOnClick() {
        lin_fast_trading.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        lin_buy.setOnClickListener(this);
        lin_sell.setOnClickListener(this);
        lin_ping.setOnClickListener(this);
        // The close-position buttons start disabled, so they can be pressed only after something
        // enables them.
        lin_ping.setEnabled(false);
        iv_gone.setOnClickListener(this);
        bt0.setOnClickListener(this);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
        bt6.setOnClickListener(this);
        bt7.setOnClickListener(this);
        bt8.setOnClickListener(this);
        bt9.setOnClickListener(this);
        rel_del.setOnClickListener(this);
        bt_point.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_subtract.setOnClickListener(this);
        bt_add_price.setOnClickListener(this);
        bt_reduce_price.setOnClickListener(this);
        bt_reduce_num.setOnClickListener(this);
        bt_add_num.setOnClickListener(this);
        lin_shijia.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        lin_pd_price.setOnClickListener(this);
        lin_ds_price.setOnClickListener(this);
        lin_sj_price.setOnClickListener(this);
        lin_zx_price.setOnClickListener(this);
        lin_cj_price.setOnClickListener(this);

        lin_ping_buy.setOnClickListener(this);
        lin_ping_buy.setEnabled(false);
        lin_ping_sell.setOnClickListener(this);
        lin_ping_sell.setEnabled(false);

        lin_add.setOnClickListener(this);
    }

    @Override
    public void onNetChange() {
        // This is a two-step lookup: the value stored under "accounts" is used as the key that
        // holds the auth key. An empty string is the fallback at both steps.
        String authkey = PrefUtils.getString(PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this), "", QuotationsDetailsActivity.this);
        // Network state 0 means disconnected, 2 means mobile data and 1 means Wi-Fi, as the toast
        // texts show. Only the two connected states resubscribe and reload.
        if (NetUtil.getNetworkState(this) == 0) {
            SuccessToast.showToast(this, "网络断开");
        } else if (NetUtil.getNetworkState(this) == 2) {
            SuccessToast.showToast(this, "手机网络连接");
            // The work runs on a new thread so the subscribe and position requests stay off the UI
            // thread. Positions load only when getState() is true; otherwise the login dialog is
            // shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(instrumentID);
                    boolean status = getState();
                    if (status) {
                        getPosition(req, authkey);
                    } else {
                        getLoginDialog();
                    }
                }
            }).start();
        } else if (NetUtil.getNetworkState(this) == 1) {
            SuccessToast.showToast(this, "WIFI网络连接");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(instrumentID);
                    boolean status = getState();
                    if (status) {
                        getPosition(req, authkey);
                    } else {
                        getLoginDialog();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio buttons map in order to pager pages 0 to 5: time-sharing, 5 min, 15 min, 30
        // min, 1 hour, day.
        if (checkedId == rb_fenshi.getId()) {
            quotation_viewpager.setCurrentItem(0);

        } else if (checkedId == rb_five_minutes.getId()) {
            quotation_viewpager.setCurrentItem(1);

        } else if (checkedId == rb_fifteen_minutes.getId()) {
            quotation_viewpager.setCurrentItem(2);

        } else if (checkedId == rb_half_hour.getId()) {
            quotation_viewpager.setCurrentItem(3);

        } else if (checkedId == rb_an_hour.getId()) {
            quotation_viewpager.setCurrentItem(4);

        } else if (checkedId == rb_day.getId()) {
            quotation_viewpager.setCurrentItem(5);

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_num:
                // Price, Num and type record which field the keypad is editing. Here type 2 means
                // the lot count and type 1 means the price.
                Price = false;
                Num = true;
                type = 2;
                // The maximum lots that can be closed is the sum of the long and short closable
                // amounts.
                tv_result.setText("最大可平仓手数：" + (ping_sell_num + ping_buy_num));
                lin_key_price.setVisibility(View.GONE);
                // The decimal point key is hidden for lot entry and shown again for price entry.
                bt_point.setVisibility(View.GONE);
                showBottomSheet();

                break;
            case R.id.et_price:
                Price = true;
                Num = false;
                type = 1;
                // When isPrice is 1, the over-price button's highlight is set again and isPrice is
                // reset to 0, so this runs only once until isPrice is set back to 1.
                if (isPrice == 1) {

                    lin_cj_price.setBackgroundResource(R.color.colorGreen);
                    tv_cj.setTextColor(getResources().getColor(R.color.white));
                    isPrice = 0;

                }
                lin_key_price.setVisibility(View.VISIBLE);
                bt_point.setVisibility(View.VISIBLE);

                String lower_Limit = tv_limit_price.getText().toString().trim();
                String high_limit = tv_high_limit.getText().toString().trim();

                // The hint uses the limit texts already on screen, so it shows them exactly as
                // they were formatted in initView.
                tv_result.setText("最小变动价为：" + priceTick + ",涨停价：" + high_limit + ",跌停价：" + lower_Limit);
                showBottomSheet();

                break;
            case R.id.lin_record:
                hideBottomSheet();
                keyBoardDimiss();
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch and
        // moves its cursor.
        return false;
    }


}
