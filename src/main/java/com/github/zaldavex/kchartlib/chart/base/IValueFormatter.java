package com.github.zaldavex.kchartlib.chart.base;

public interface IValueFormatter {
    String format(float value);
}
