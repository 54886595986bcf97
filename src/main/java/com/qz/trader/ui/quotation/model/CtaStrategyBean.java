package com.qz.trader.ui.quotation.model;

/**
 * A CTA strategy whose signals can be shown on the K-line chart.
 */
public class CtaStrategyBean {
    private String name;
    private String strategy_name;

    public CtaStrategyBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }
}
