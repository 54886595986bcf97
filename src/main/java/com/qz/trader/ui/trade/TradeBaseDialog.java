package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

/**
 * Confirmation dialog of the trade screens: optional icon with a title, a message and two buttons.
 */
public class TradeBaseDialog extends Dialog {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mNegative;
    private final TextView mPositive;

    public TradeBaseDialog(Context context) {
        super(context, R.style.selectorDialog);
        setContentView(R.layout.trade_base_dialog);
        mIcon = (ImageView) findViewById(R.id.trade_dialog_icon);
        mTitle = (TextView) findViewById(R.id.trade_dialog_title);
        mMessage = (TextView) findViewById(R.id.trade_dialog_message);
        mNegative = (TextView) findViewById(R.id.trade_dialog_negative);
        mPositive = (TextView) findViewById(R.id.trade_dialog_positive);
    }

    @Override
    public void setTitle(int textRes) {
        mIcon.setVisibility(View.GONE);
        mTitle.setText(textRes);
    }

    public void setTitle(int iconRes, int textRes) {
        mIcon.setImageResource(iconRes);
        mIcon.setVisibility(View.VISIBLE);
        mTitle.setText(textRes);
    }

    public void setMessage(String message) {
        setMessage(message, 0);
    }

    /** gravity 1 centres the message; otherwise it is left aligned. */
    public void setMessage(String message, int gravity) {
        mMessage.setText(message);
        mMessage.setGravity(gravity == 1 ? Gravity.CENTER : Gravity.START);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        mNegative.setText(textRes);
        mNegative.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_NEGATIVE));
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        mPositive.setText(textRes);
        mPositive.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
    }
}
