package com.qz.trader.ui.quotation.model;

/**
 * Chinese name of a variety (/v2/quote/exchange-variety).
 */
public class VarietyNameBean {
    private String variety;
    private String alias;
    private String unit;
    private int unit_count;

    public VarietyNameBean() {
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnit_count(int unit_count) {
        this.unit_count = unit_count;
    }
}
