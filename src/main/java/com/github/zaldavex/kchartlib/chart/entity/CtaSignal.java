package com.github.zaldavex.kchartlib.chart.entity;

/**
 * A CTA strategy signal attached to a candle: buy signals are marked below the candle, sell
 * signals above it, with their short text.
 */
public class CtaSignal {
    /** Signal time in milliseconds. */
    public long time;
    public boolean buy;
    public float price;
    public String text;

    public CtaSignal() {
    }

    public CtaSignal(long time, boolean buy, float price, String text) {
        this.time = time;
        this.buy = buy;
        this.price = price;
        this.text = text;
    }
}
