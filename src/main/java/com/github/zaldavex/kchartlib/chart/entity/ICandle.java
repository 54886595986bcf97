/*
 * Read-only view of one candle: open, high, low and close prices, three moving averages and a
 * signal.
 */
package com.github.zaldavex.kchartlib.chart.entity;

public interface ICandle {

    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getMA5Price();

    float getMA10Price();

    float getMA20Price();

    CtaSignal getCtaSignal();
}
