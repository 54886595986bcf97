package com.qz.trader.ui.quotation.model;

import java.util.Map;

/**
 * One tick-by-tick trade row, from an eDTick push or a subscribeDetailLocal reply.
 */
public class TradeItemBean {
    private String time;
    private String tickType;
    private float price;
    private String tickColor;
    private long volumeDelta;
    private long openInsterestDelta;

    public TradeItemBean() {
    }

    public TradeItemBean(Map<String, String> data) {
        time = data.get("time");
        tickType = data.get("tickType");
        tickColor = data.get("tickColor");
        price = ListQuoDataBean.parseFloat(data.get("price"));
        volumeDelta = ListQuoDataBean.parseLong(data.get("volumeDelta"));
        openInsterestDelta = ListQuoDataBean.parseLong(data.get("openInsterestDelta"));
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTickType() {
        return tickType;
    }

    public void setTickType(String tickType) {
        this.tickType = tickType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTickColor() {
        return tickColor;
    }

    public void setTickColor(String tickColor) {
        this.tickColor = tickColor;
    }

    public long getVolumeDelta() {
        return volumeDelta;
    }

    public void setVolumeDelta(long volumeDelta) {
        this.volumeDelta = volumeDelta;
    }

    public long getOpenInsterestDelta() {
        return openInsterestDelta;
    }

    public void setOpenInsterestDelta(long openInsterestDelta) {
        this.openInsterestDelta = openInsterestDelta;
    }
}
