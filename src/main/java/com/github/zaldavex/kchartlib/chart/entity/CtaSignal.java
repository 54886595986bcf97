package com.github.zaldavex.kchartlib.chart.entity;

/**
 * A CTA strategy signal attached to a candle: buy signals are marked below the candle, sell
 * signals above it, with their short text.
 */
public class CtaSignal {
    public boolean buy;
    public String text;

    public CtaSignal(boolean buy, String text) {
        this.buy = buy;
        this.text = text;
    }
}
