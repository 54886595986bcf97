/*
 * Plain holder for one instrument's id, name and exchange id, with no validation in any setter.
 */
package com.jallerio.bean;

public class DaLian {
    private String InstrumentID;
    private String InstrumentName;
    /**
     * exchangeId starts lowercase, unlike the other two fields, so a mapper that binds by field
     * name must spell it exactly this way.
     */
    private String exchangeId;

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

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }
}
