package com.qz.trader.ui.trade;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerio.databinding.WindowHandcountKeyboardBinding;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;

/**
 * Keypad for the number of lots, typing into the target TextView (at least 1 lot).
 */
public class HandcountKeyboardWindow extends PopupWindow implements View.OnClickListener {

    private final WindowHandcountKeyboardBinding mBinding;
    private final TextView mTarget;
    private boolean mFirstKey;

    public HandcountKeyboardWindow(Activity activity, TextView target) {
        super(activity);
        mTarget = target;
        mBinding = WindowHandcountKeyboardBinding.inflate(LayoutInflater.from(activity));
        setContentView(mBinding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View[] keys = {mBinding.btn0, mBinding.btn1, mBinding.btn2, mBinding.btn3, mBinding.btn4, mBinding.btn5,
                mBinding.btn6, mBinding.btn7, mBinding.btn8, mBinding.btn9, mBinding.btnDel, mBinding.add,
                mBinding.reduce, mBinding.keyboard};
        for (View key : keys) {
            key.setOnClickListener(this);
        }
    }

    /** Shows the usable lots of the chosen position (or of the instrument's first one) above the keys. */
    public void show(Activity activity, DetailQuoDataBean quoDataBean, InstrumentBean instrumentBean, String selectedOpenInterest) {
        mFirstKey = true;
        TradeOpeninterestBean position = null;
        if (instrumentBean != null) {
            for (TradeOpeninterestBean bean : TradeManager.getInstance().getOpenInterestDataHelper().getUsableOpeninterestDatas()) {
                if (TextUtils.equals(bean.getSymbol(), instrumentBean.getInstrumentID())
                        && (position == null || TextUtils.equals(bean.getVtPositionName(), selectedOpenInterest))) {
                    position = bean;
                }
            }
        }
        mBinding.minimumPrice.setText(position == null ? "" : "可用 " + (position.getPosition() - position.getFrozen()) + " 手");
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public int getWindowHeight() {
        View content = getContentView();
        int width = content.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }

    private long current() {
        try {
            return Long.parseLong(mTarget.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.keyboard) {
            dismiss();
            return;
        }
        String text = mFirstKey ? "" : mTarget.getText().toString();
        mFirstKey = false;
        if (v == mBinding.add) {
            mTarget.setText(String.valueOf(current() + 1));
        } else if (v == mBinding.reduce) {
            mTarget.setText(String.valueOf(Math.max(1, current() - 1)));
        } else if (v == mBinding.btnDel) {
            mTarget.setText(text.length() > 1 ? text.substring(0, text.length() - 1) : "1");
        } else {
            String digit = ((TextView) v).getText().toString();
            String value = text.equals("0") ? digit : text + digit;
            mTarget.setText(value.equals("0") ? "1" : value);
        }
    }
}
