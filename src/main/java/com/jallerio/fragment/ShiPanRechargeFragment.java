/*
 * Lets the user pick a recharge amount, an account and a payment channel, then reports the choice
 * in a Toast. initView binds the eight fixed-amount views, the custom-amount view, the three
 * payment rows and the account radio group, and initData fills mList with the eight fixed-amount
 * views that setTextViewStyle resets. Tapping a fixed amount, or touching the custom-amount view,
 * recolours the views and replaces the shared myPrice; changing the radio selection sets
 * account_type. Each payment row then reads myPrice and account_type and shows the amount and
 * account code, and does nothing until an amount has been chosen.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.MyPrice;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信 支付宝，银联支付
 */
public class ShiPanRechargeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mOtherPriceTv;
    /**
     * The eight fixed-amount views, mTv10 through mTv500, filled by addList; null until initData
     * runs, so setTextViewStyle depends on it.
     */
    private List<TextView> mList;
    private TextView mTv10, mTv20, mTv30, mTv50, mTv100, mTv200, mTv300, mTv500;
    /**
     * Custom-amount input; setTextViewStyle hides it on every selection, and nothing in this class
     * sets it visible again.
     */
    private EditText mOtherPriceEt;
    /**
     * Holds the current selection; stays null until an amount view is tapped or touched, so a pay
     * button tapped first does nothing.
     */
    private MyPrice myPrice;
    private LinearLayout lin_weixin, lin_zhifubao, lin_yinlian;
    /**
     * Read from preferences in initView.
     */
    String token;
    RadioGroup rg_shipan;
    /**
     * Their ids are compared in the check listener to map the radio selection to account_type.
     */
    RadioButton rb_zhongcai, rb_zhongxin, rb_dongzheng;
    // 1--中财路演账户  2--中信账户  3--东证账户
    int account_type = 1;
    public ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.shipan_fragment;
    }

    @Override
    protected void initView() {
        // Falls back to an empty string when no Token preference is stored.
        token = PrefUtils.getString("Token", "", getActivity());

        // Built so back presses and outside touches cannot close it; nothing in this class shows
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        //10,20,30,50,100,200,300,500
        mTv10 = (TextView) findView(R.id.tv_10);
        mTv10.setOnClickListener(this);
        mTv20 = (TextView) findView(R.id.tv_20);
        mTv20.setOnClickListener(this);
        mTv30 = (TextView) findView(R.id.tv_30);
        mTv30.setOnClickListener(this);
        mTv50 = (TextView) findView(R.id.tv_50);
        mTv50.setOnClickListener(this);
        mTv100 = (TextView) findView(R.id.tv_100);
        mTv100.setOnClickListener(this);
        mTv200 = (TextView) findView(R.id.tv_200);
        mTv200.setOnClickListener(this);
        mTv300 = (TextView) findView(R.id.tv_300);
        mTv300.setOnClickListener(this);
        mTv500 = (TextView) findView(R.id.tv_500);
        mTv500.setOnClickListener(this);
        //其他
        mOtherPriceTv = (TextView) findView(R.id.other_price_tv);
        // A click here reaches onClick, which has no case for this id, so the custom selection is
        // made by the touch listener below instead.
        mOtherPriceTv.setOnClickListener(this);
        mOtherPriceEt = (EditText) findView(R.id.other_price_et);
        //微信  支付宝 银联
        lin_weixin = (LinearLayout) findView(R.id.lin_weixin);
        // The three payment rows share onClick, where each runs the same report on myPrice and
        // account_type.
        lin_weixin.setOnClickListener(this);
        lin_zhifubao = (LinearLayout) findView(R.id.lin_zhifubao);
        lin_zhifubao.setOnClickListener(this);
        lin_yinlian = (LinearLayout) findView(R.id.lin_yinlian);
        lin_yinlian.setOnClickListener(this);
        // 实盘账户信息选择
        rg_shipan = (RadioGroup) findView(R.id.rg_shipan);
        rb_zhongcai = (RadioButton) findView(R.id.rb_zhongcai);
        rb_zhongxin = (RadioButton) findView(R.id.rb_zhongxin);
        rb_dongzheng = (RadioButton) findView(R.id.rb_dongzheng);
        // Maps the checked radio id to account_type 1, 2 or 3; an id matching none of the three
        // leaves the previous value in place.
        rg_shipan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_zhongcai.getId()) {
                    // 1--中财路演账户  2--中信账户  3--东证账户
                    account_type = 1;
                } else if (checkedId == rb_zhongxin.getId()) {
                    account_type = 2;
                } else if (checkedId == rb_dongzheng.getId()) {
                    account_type = 3;
                }
            }
        });
        // Runs on every touch event of a gesture (down, moves, up), so myPrice is replaced several
        // times with a MyPrice carrying only the custom id and no price. Returning false leaves
        // the event unconsumed, so the click listener still fires afterwards.
        mOtherPriceTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All eight fixed labels go back to green because none of them is the selection
                // any more.
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                // setTextViewStyle resets every fixed-amount background and hides mOtherPriceEt;
                // the next line then replaces the drawable it gave the custom view with plain
                // white.
                setTextViewStyle(mOtherPriceTv, getResources().getDrawable(R.drawable.green_account_style));
                mOtherPriceTv.setBackgroundColor(getResources().getColor(R.color.white));
                // 自定义金额
                myPrice = new MyPrice();
                // The id alone marks the custom case; the payment handlers test it before calling
                // getPrice, which is never set on this object.
                myPrice.setId(R.id.other_price_tv);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before any amount tap, because setTextViewStyle iterates mList.
        addList();
    }


    /**
     * Collects only the fixed-amount views; the custom view is left out, so the loop in
     * setTextViewStyle never resets its background.
     */
    private void addList() {
        mList = new ArrayList<TextView>();
        mList.add(mTv10);
        mList.add(mTv20);
        mList.add(mTv30);
        mList.add(mTv50);
        mList.add(mTv100);
        mList.add(mTv200);
        mList.add(mTv300);
        mList.add(mTv500);
    }


    @Override
    public void onClick(View v) {
        // Amount cases share one pattern: make the tapped label white and the rest green, give it
        // the selected drawable, store its text and id as a new myPrice, and clear the custom
        // view's text. Payment cases only read the stored selection.
        switch (v.getId()) {
            case R.id.tv_10:
                // Exactly one fixed label ends up white, the tapped one; the other seven are set
                // green.
                mTv10.setTextColor(getResources().getColor(R.color.white));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                // green_account_style marks the chosen view after the loop in setTextViewStyle has
                // set all eight to account_green_style.
                setTextViewStyle(mTv10, getResources().getDrawable(R.drawable.green_account_style));
                // The stored price is the label text as displayed, unit character included; the
                // payment handlers strip it later.
                String m_Tv10 = mTv10.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv10);
                myPrice.setId(R.id.tv_10);
                // Clearing the custom view's text means a later custom selection reports whatever
                // text that view holds from then on.
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_20:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.white));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                // Same steps as the tv_10 case, with the 20 view as the selection.
                setTextViewStyle(mTv20, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv20 = mTv20.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv20);
                myPrice.setId(R.id.tv_20);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_30:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.white));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv30, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv30 = mTv30.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv30);
                myPrice.setId(R.id.tv_30);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_50:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.white));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv50, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv50 = mTv50.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv50);
                myPrice.setId(R.id.tv_50);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_100:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.white));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv100, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv100 = mTv100.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv100);
                myPrice.setId(R.id.tv_100);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_200:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.white));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv200, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv200 = mTv200.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv200);
                myPrice.setId(R.id.tv_200);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_300:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.white));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv300, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv300 = mTv300.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv300);
                myPrice.setId(R.id.tv_300);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_500:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.white));
                setTextViewStyle(mTv500, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv500 = mTv500.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv500);
                myPrice.setId(R.id.tv_500);
                mOtherPriceTv.setText("");
                break;
            case R.id.lin_weixin:
                // 微信
                if (myPrice == null) break;
                // A custom selection carries no price, so the amount is taken from the custom
                // view's current text, trimmed.
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceEt = mOtherPriceTv.getText().toString().trim();
                    // The message is the amount and account code joined by two spaces, e.g. amount
                    // 100 with account 2 shows "100  2".
                    Toast.makeText(getActivity(), m_OtherPriceEt + "  " + account_type, Toast.LENGTH_SHORT).show();
                } else {
                    // Removes every 元 from the stored label, e.g. a label "100元" becomes "100".
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price + "  " + account_type, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lin_zhifubao:
                // 支付宝
                if (myPrice == null) break;
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceEt = mOtherPriceTv.getText().toString().trim();
                    Toast.makeText(getActivity(), m_OtherPriceEt + "  " + account_type, Toast.LENGTH_SHORT).show();
                } else {
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price + "  " + account_type, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.lin_yinlian:
                // 银联
                if (myPrice == null) break;
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceEt = mOtherPriceTv.getText().toString().trim();
                    Toast.makeText(getActivity(), m_OtherPriceEt + "  " + account_type, Toast.LENGTH_SHORT).show();
                } else {
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price + "  " + account_type, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Draws the selection: every view in mList gets the unselected background, then v gets the
     * given drawable, so the order matters; swapping the steps would let the loop overwrite v when
     * it is in mList. Also hides mOtherPriceEt on every call.
     */
    private void setTextViewStyle(TextView v, Drawable drawable) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setBackgroundResource(R.drawable.account_green_style);
        }
        v.setBackgroundDrawable(drawable);
        mOtherPriceEt.setVisibility(View.GONE);
    }

}
