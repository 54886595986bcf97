package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.jallerio.R;
import com.jallerio.databinding.DialogBillComfirmationBinding;

/**
 * Shows the settlement bill after trade login; the user confirms it or cancels the login.
 */
public class BillConfirmationDialog extends Dialog {

    public interface IBillConfirmationListener {
        void onBillConfirmationSure();

        void onBillConfirmationCancel();
    }

    private final DialogBillComfirmationBinding mBinding;

    public BillConfirmationDialog(Context context, IBillConfirmationListener listener) {
        super(context, R.style.selectorDialog);
        mBinding = DialogBillComfirmationBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        setCancelable(false);
        mBinding.sure.setOnClickListener(v -> {
            dismiss();
            listener.onBillConfirmationSure();
        });
        mBinding.cancel.setOnClickListener(v -> {
            dismiss();
            listener.onBillConfirmationCancel();
        });
    }

    public void setText(String text) {
        mBinding.text.setText(text);
    }
}
