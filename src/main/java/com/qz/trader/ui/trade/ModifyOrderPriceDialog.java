package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.databinding.DialogModifyPriceBinding;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.presenter.ModifyOrderPricePresenter;
import com.qz.trader.ui.widgets.MyToast;

/**
 * Changes the price of a working order.
 */
public class ModifyOrderPriceDialog extends Dialog implements ModifyOrderPricePresenter.IModifyOrderPriceCallback {

    private final DialogModifyPriceBinding mBinding;
    private ModifyOrderPricePresenter mPresenter;
    private TradeOrderDataBean mOrder;

    public ModifyOrderPriceDialog(Context context) {
        super(context, R.style.selectorDialog);
        mBinding = DialogModifyPriceBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        mBinding.cancel.setOnClickListener(v -> dismiss());
        mBinding.sure.setOnClickListener(v -> {
            float price;
            try {
                price = Float.parseFloat(mBinding.price.getText().toString().trim());
            } catch (NumberFormatException e) {
                MyToast.showToast(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT);
                return;
            }
            mPresenter.modifyOrderPrice(mOrder, price);
        });
        setOnDismissListener(d -> {
            if (mPresenter != null) {
                mPresenter.destroy();
                mPresenter = null;
            }
        });
    }

    public void show(TradeOrderDataBean order) {
        mOrder = order;
        if (mPresenter == null) {
            mPresenter = new ModifyOrderPricePresenter(this);
        }
        mBinding.name.setText(order.getDisplayName());
        mBinding.price.setText(String.valueOf(order.getPrice()));
        mBinding.price.setSelection(mBinding.price.getText().length());
        show();
    }

    @Override
    public void onModifyOrderPriceResult(boolean success, String errorStep) {
        MyToast.showToast(getContext(), success ? "改价成功" : "改价失败 " + errorStep, Toast.LENGTH_SHORT);
        if (success) {
            dismiss();
        }
    }
}
