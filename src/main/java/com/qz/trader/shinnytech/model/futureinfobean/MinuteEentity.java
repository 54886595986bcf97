package com.qz.trader.shinnytech.model.futureinfobean;

import com.github.zaldavex.kchartlib.minute.IMinuteLine;

import java.util.Date;

/**
 * One minute bar. datetime is in nanoseconds since the epoch. volume and openInterest are running
 * totals of the trading day, avgPrice the volume-weighted average up to this bar; DataManager
 * fills them.
 */
public class MinuteEentity implements IMinuteLine {

    public long datetime;
    public float open;
    public float close;
    public long barVolume;
    public long closeOi;

    public long volume;
    public float avgPrice;

    public Long getTime() {
        return datetime;
    }

    @Override
    public float getPrice() {
        return close;
    }

    @Override
    public float getOpenPrice() {
        return open;
    }

    @Override
    public float getLastPrice() {
        return close;
    }

    @Override
    public float getAvgPrice() {
        return avgPrice;
    }

    @Override
    public long getVolume() {
        return volume;
    }

    @Override
    public long getOpenInterest() {
        return closeOi;
    }

    @Override
    public Date getDate() {
        return new Date(datetime / 1000000L);
    }
}
