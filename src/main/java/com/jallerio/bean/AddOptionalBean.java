/*
 * Serializable record describing one instrument: its id, name and exchange, an expiry date, a
 * contract multiplier, a minimum price step, a numeric id and an integer add flag. Every accessor
 * reads or writes one field directly, with no checks.
 */
package com.jallerio.bean;

import java.io.Serializable;

public class AddOptionalBean implements Serializable {
    /**
     * Field names start with a capital letter while the accessors use normal bean casing. A mapper
     * that binds by field name must use the capitalised spelling, and one that binds through
     * accessors sees lowercase property names.
     */
    private String InstrumentID,InstrumentName,ExchangeID,ExpireDate;
    /**
     * isAdd is an int, not a boolean, and nothing in this class limits it to particular values.
     */
    private int VolumeMultiple,isAdd,id;
    private double PriceTick;

    public int getVolumeMultiple() {
        return VolumeMultiple;
    }

    public void setVolumeMultiple(int volumeMultiple) {
        VolumeMultiple = volumeMultiple;
    }

    public double getPriceTick() {
        return PriceTick;
    }

    public void setPriceTick(double priceTick) {
        PriceTick = priceTick;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public String getInstrumentID() {
        return InstrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        InstrumentID = instrumentID;
    }

    public String getInstrumentName() {
        return InstrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        InstrumentName = instrumentName;
    }

    public String getExchangeID() {
        return ExchangeID;
    }

    public void setExchangeID(String exchangeID) {
        ExchangeID = exchangeID;
    }
}
