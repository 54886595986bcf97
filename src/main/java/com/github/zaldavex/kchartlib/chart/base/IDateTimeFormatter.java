package com.github.zaldavex.kchartlib.chart.base;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
