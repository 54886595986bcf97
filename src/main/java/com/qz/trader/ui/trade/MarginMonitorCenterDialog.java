package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.jallerio.R;
import com.jallerio.databinding.DialogMarginMonitorcenterBinding;
import com.qz.trader.ui.trade.model.TradeCFMMCTokenBean;

/**
 * Offers to open the margin monitor centre with the CFMMC token received after trade login.
 */
public class MarginMonitorCenterDialog extends Dialog {

    private final DialogMarginMonitorcenterBinding mBinding;
    private TradeCFMMCTokenBean mTokenBean;

    public MarginMonitorCenterDialog(Context context) {
        super(context, R.style.selectorDialog);
        mBinding = DialogMarginMonitorcenterBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        mBinding.message.setText("可登录保证金监控中心查询账户结算信息");
        mBinding.cancel.setOnClickListener(v -> dismiss());
        mBinding.sure.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(getContext(), MarginMonitorCenterActivity.class);
            intent.putExtra("data", mTokenBean);
            getContext().startActivity(intent);
        });
    }

    public void show(TradeCFMMCTokenBean tokenBean) {
        mTokenBean = tokenBean;
        show();
    }
}
