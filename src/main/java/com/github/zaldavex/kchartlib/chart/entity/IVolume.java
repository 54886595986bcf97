package com.github.zaldavex.kchartlib.chart.entity;

/**
 * Volume of a candle and its moving averages, for the volume part of the chart.
 */
public interface IVolume {

    float getVolume();

    float getMA5Volume();

    float getMA10Volume();
}
