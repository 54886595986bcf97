/*
 * Holds one instrument's ID, name and exchange ID as strings with plain accessors; ZhengZhouBean
 * keeps a list of these.
 */
package com.jallerio.bean;

public class ZhengZhou {

    private String InstrumentID;
    private String InstrumentName;
    private String exchangeId;

    public String getInstrumentID() {
        return InstrumentID;
    }

    public void setInstrumentID(String InstrumentID) {
        this.InstrumentID = InstrumentID;
    }

    public String getInstrumentName() {
        return InstrumentName;
    }

    public void setInstrumentName(String InstrumentName) {
        this.InstrumentName = InstrumentName;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    /**
     * The parameter is capitalized but assigns the lowercase exchangeId field, which the getter
     * returns.
     */
    public void setExchangeId(String ExchangeId) {
        this.exchangeId = ExchangeId;
    }
}
