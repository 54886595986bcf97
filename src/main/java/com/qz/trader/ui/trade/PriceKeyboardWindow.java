package com.qz.trader.ui.trade;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerio.databinding.WindowPricekeyboardBinding;
import com.qz.trader.ui.trade.presenter.PricePresenter;

/**
 * Price keypad: the quote-based price types and typed digits, all applied through PricePresenter.
 */
public class PriceKeyboardWindow extends PopupWindow implements View.OnClickListener {

    private final WindowPricekeyboardBinding mBinding;
    private final PricePresenter mPricePresenter;
    private String mPriceTick;

    public PriceKeyboardWindow(Activity activity, PricePresenter pricePresenter) {
        super(activity);
        mPricePresenter = pricePresenter;
        mBinding = WindowPricekeyboardBinding.inflate(LayoutInflater.from(activity));
        setContentView(mBinding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        TextView[] keys = {mBinding.btn0, mBinding.btn1, mBinding.btn2, mBinding.btn3, mBinding.btn4, mBinding.btn5,
                mBinding.btn6, mBinding.btn7, mBinding.btn8, mBinding.btn9};
        for (TextView key : keys) {
            key.setOnClickListener(v -> mPricePresenter.addNumber(((TextView) v).getText().toString()));
        }
        View[] others = {mBinding.btnDot, mBinding.btnDel, mBinding.add, mBinding.reduce, mBinding.keyboard,
                mBinding.pricePd, mBinding.priceDs, mBinding.priceShi, mBinding.priceZx, mBinding.priceChao};
        for (View v : others) {
            v.setOnClickListener(this);
        }
    }

    public void show(Activity activity, String priceTickFormat, String upperLimitStr, String lowerLimitStr) {
        mPriceTick = priceTickFormat;
        mBinding.minimumPrice.setText("最小变动 " + priceTickFormat);
        mBinding.zdPrice.setText("涨停 " + upperLimitStr + "  跌停 " + lowerLimitStr);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public int getWindowHeight() {
        View content = getContentView();
        int width = content.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.btnDot) {
            mPricePresenter.addDot();
        } else if (v == mBinding.btnDel) {
            mPricePresenter.deleteStr();
        } else if (v == mBinding.add) {
            mPricePresenter.addPriceTick(mPriceTick, 1);
        } else if (v == mBinding.reduce) {
            mPricePresenter.addPriceTick(mPriceTick, -1);
        } else if (v == mBinding.keyboard) {
            dismiss();
        } else {
            if (v == mBinding.pricePd) {
                mPricePresenter.setPricePaidui();
            } else if (v == mBinding.priceDs) {
                mPricePresenter.setPriceDuishou();
            } else if (v == mBinding.priceShi) {
                mPricePresenter.setPriceShichang();
            } else if (v == mBinding.priceZx) {
                mPricePresenter.setPriceNewest();
            } else if (v == mBinding.priceChao) {
                mPricePresenter.setPriceChaojia();
            }
            dismiss();
        }
    }
}
