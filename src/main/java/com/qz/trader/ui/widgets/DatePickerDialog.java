package com.qz.trader.ui.widgets;

import android.content.Context;

/**
 * Date picker of the trade bill: only days up to today can be chosen.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
