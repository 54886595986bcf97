/*
 * Read-only view of one minute's prices, volume, open interest and time, as read by the info box.
 */
package com.github.zaldavex.kchartlib.minute;

import java.util.Date;

public interface IMinuteLine {

    float getPrice();

    float getOpenPrice();

    float getLastPrice();

    float getAvgPrice();

    long getVolume();

    long getOpenInterest();

    Date getDate();
}
