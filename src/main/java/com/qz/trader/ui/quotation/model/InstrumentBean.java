package com.qz.trader.ui.quotation.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An instrument (contract) with its display data. id is the self-selected (portfolio) entry id and
 * is empty for instruments not in the portfolio. Two beans are equal when exchange and instrument
 * id are equal.
 */
public class InstrumentBean implements Serializable {
    private String id;
    private String instrumentID;
    private String exchangeID;
    private String exchangeName;
    private String displayName;
    private String py;
    private String pinyin;
    private String priceTick;
    private String tickType;
    private int unitCount;

    private transient ListQuoDataBean quoDataBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(String exchangeID) {
        this.exchangeID = exchangeID;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * The price tick as text, e.g. "0.2"; its decimals give the price format.
     */
    public String getPriceTickFormat() {
        return priceTick;
    }

    public void setPriceTick(String priceTick) {
        this.priceTick = priceTick;
    }

    public String getTickType() {
        return tickType;
    }

    public void setTickType(String tickType) {
        this.tickType = tickType;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public ListQuoDataBean getQuoDataBean() {
        return quoDataBean;
    }

    public void setQuoDataBean(ListQuoDataBean quoDataBean) {
        this.quoDataBean = quoDataBean;
    }

    public boolean equals(InstrumentBean other) {
        return other != null && TextUtils.equals(exchangeID, other.exchangeID)
                && TextUtils.equals(instrumentID, other.instrumentID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstrumentBean && equals((InstrumentBean) o);
    }

    @Override
    public int hashCode() {
        return (exchangeID + "." + instrumentID).hashCode();
    }
}
