package com.qz.trader.ui.quotation.chart;

import com.github.zaldavex.kchartlib.chart.entity.CtaSignal;
import com.github.zaldavex.kchartlib.chart.entity.ICandle;
import com.github.zaldavex.kchartlib.chart.entity.IVolume;

import java.util.Date;

/**
 * One K-line bar. The price, volume and date fields are filled from the data source; the
 * indicator fields by DataHelper.
 */
public class KLineEntity implements ICandle, IVolume {

    public long Date;
    public Date FormatDate;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;

    /** Set while this bar is the live bar appended to the loaded history. */
    public boolean isAdd;

    public CtaSignal ctaSignal;

    public float MA5Price;
    public float MA10Price;
    public float MA20Price;
    public float MA5Volume;
    public float MA10Volume;

    public float rsi1;
    public float rsi2;
    public float rsi3;
    public float k;
    public float d;
    public float j;
    public float dif;
    public float dea;
    public float macd;
    public float mb;
    public float up;
    public float dn;

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getMA5Price() {
        return MA5Price;
    }

    @Override
    public float getMA10Price() {
        return MA10Price;
    }

    @Override
    public float getMA20Price() {
        return MA20Price;
    }

    @Override
    public CtaSignal getCtaSignal() {
        return ctaSignal;
    }

    @Override
    public float getVolume() {
        return Volume;
    }

    @Override
    public float getMA5Volume() {
        return MA5Volume;
    }

    @Override
    public float getMA10Volume() {
        return MA10Volume;
    }
}
