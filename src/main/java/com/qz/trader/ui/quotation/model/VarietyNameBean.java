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

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUnit_count() {
        return unit_count;
    }

    public void setUnit_count(int unit_count) {
        this.unit_count = unit_count;
    }
}
