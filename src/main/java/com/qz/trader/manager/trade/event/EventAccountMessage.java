/*
 * Plain holder for account fund figures: nine double fields with getters and setters, and nothing
 * that computes, links or checks them.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

/**
 * Every field is a primitive double, so an instance whose setters never ran reads 0.0 everywhere,
 * and NaN or negative values are stored as given.
 */
public class EventAccountMessage extends BaseModel implements Serializable {

    private double quanyi;
    private double available;
    /**
     * Nothing here derives availableRatio from available or any other field, so whoever sets the
     * values must keep them consistent.
     */
    private double availableRatio;
    private double closeProfit;
    private double positionProfit;
    private double margin;
    private double frozenMargin;
    /**
     * Commission and FrozenCommission start with a capital letter, so their setters assign without
     * this; the getters still use the usual bean names.
     */
    private double Commission;
    private double FrozenCommission;

    public double getQuanyi() {
        return quanyi;
    }

    public void setQuanyi(double quanyi) {
        this.quanyi = quanyi;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public double getAvailableRatio() {
        return availableRatio;
    }

    public void setAvailableRatio(double availableRatio) {
        this.availableRatio = availableRatio;
    }

    public double getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(double closeProfit) {
        this.closeProfit = closeProfit;
    }

    public double getPositionProfit() {
        return positionProfit;
    }

    public void setPositionProfit(double positionProfit) {
        this.positionProfit = positionProfit;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getFrozenMargin() {
        return frozenMargin;
    }

    public void setFrozenMargin(double frozenMargin) {
        this.frozenMargin = frozenMargin;
    }

    public double getCommission() {
        return Commission;
    }

    public void setCommission(double commission) {
        Commission = commission;
    }

    public double getFrozenCommission() {
        return FrozenCommission;
    }

    public void setFrozenCommission(double frozenCommission) {
        FrozenCommission = frozenCommission;
    }
}
