/*
 * Serializable snapshot of one instrument's market data. It holds identifiers and dates as
 * strings; bid and ask volumes for five levels but only the first bid and ask price; open, high,
 * low, previous close, limit and settlement prices; open interest; and extra fields such as type
 * and _id. Every member is a direct getter or setter with no derived values or checks. Consistency
 * between related fields, such as the low staying at or under the high, or prices lying within the
 * limit prices, is left to whoever fills the object.
 */
package com.jallerio.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the id is computed from the class shape. Adding,
 * removing or retyping a field changes it and stops older serialized instances from being read
 * back.
 */
public class DataBean implements Serializable {
    /**
     * Turnover is a String while Volume and OpenInterest are ints, so sums over it need parsing.
     * ExpireDate, TradingDay, ActionDay and UpdateTime are also text, with no format enforced
     * here.
     */
    private String InstrumentID,ActionDay,InstrumentName,
            ExchangeID,TradingDay,ExchangeInstID,UpdateTime,ExpireDate,Turnover;
    /**
     * Volumes are int, so no single value above 2,147,483,647 fits. Adding up the five bid or ask
     * levels in int can also overflow, so such totals should be computed as long.
     */
    private int _id,BidVolume5,BidVolume4,AskVolume1,AskVolume2,AskVolume3,AskVolume4,
            AskVolume5,BidVolume3,BidVolume2,BidVolume1,PreDelta,OpenInterest,Volume,UpdateMillisec;
    /**
     * These prices are double, but LastPrice, PreSettlementPrice and AveragePrice on the next line
     * are float, so arithmetic across the two groups mixes precisions.
     */
    private double BidPrice1,OpenPrice,AskPrice1,PreClosePrice,HighestPrice,UpperLimitPrice,LowerLimitPrice
                    ,settlementPrice,LowestPrice,ShortMarginRatio;
    /**
     * float keeps about seven significant digits. A LastPrice of 3456.2 is stored as
     * 3456.199951171875: it prints as 3456.2 while it is a float, but the error shows once it is
     * widened to double, so an equality test against a double price such as settlementPrice can
     * fail. PreOpenInterest is float while OpenInterest is int, so the difference between them is
     * computed in float.
     */
    private float PreOpenInterest,PreSettlementPrice,LastPrice,AveragePrice;
    /**
     * type is a bare int with no constants defined in this class, so its meaning rests with the
     * code that sets it.
     */
    private int type;

    /**
     * settlementPrice starts lowercase unlike the other price fields. The accessor names look
     * uniform, but a mapper that binds by field name sees a different spelling.
     */
    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public double getLowestPrice() {
        return LowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        LowestPrice = lowestPrice;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public double getShortMarginRatio() {
        return ShortMarginRatio;
    }

    public void setShortMarginRatio(double shortMarginRatio) {
        ShortMarginRatio = shortMarginRatio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The leading underscore carries into the accessor names, so the bean property is _id.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInstrumentName() {
        return InstrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        InstrumentName = instrumentName;
    }

    /**
     * This setter and the getHighestPrice getter near the end of the class touch the same field,
     * even though they sit far apart.
     */
    public void setHighestPrice(double highestPrice) {
        HighestPrice = highestPrice;
    }

    public double getBidPrice1() {
        return BidPrice1;
    }

    public void setBidPrice1(double bidPrice1) {
        BidPrice1 = bidPrice1;
    }

    public double getLowerLimitPrice() {
        return LowerLimitPrice;
    }

    public void setLowerLimitPrice(double lowerLimitPrice) {
        LowerLimitPrice = lowerLimitPrice;
    }

    public double getOpenPrice() {
        return OpenPrice;
    }

    public void setOpenPrice(double openPrice) {
        OpenPrice = openPrice;
    }

    public double getPreClosePrice() {
        return PreClosePrice;
    }

    public void setPreClosePrice(double preClosePrice) {
        PreClosePrice = preClosePrice;
    }

    public double getAskPrice1() {
        return AskPrice1;
    }

    public void setAskPrice1(double askPrice1) {
        AskPrice1 = askPrice1;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getUpdateMillisec() {
        return UpdateMillisec;
    }

    public void setUpdateMillisec(int updateMillisec) {
        UpdateMillisec = updateMillisec;
    }

    public int getBidVolume5() {
        return BidVolume5;
    }

    public void setBidVolume5(int bidVolume5) {
        BidVolume5 = bidVolume5;
    }

    public int getBidVolume4() {
        return BidVolume4;
    }

    public void setBidVolume4(int bidVolume4) {
        BidVolume4 = bidVolume4;
    }

    public int getBidVolume3() {
        return BidVolume3;
    }

    public void setBidVolume3(int bidVolume3) {
        BidVolume3 = bidVolume3;
    }

    public int getBidVolume2() {
        return BidVolume2;
    }

    public void setBidVolume2(int bidVolume2) {
        BidVolume2 = bidVolume2;
    }

    public float getAveragePrice() {
        return AveragePrice;
    }

    public void setAveragePrice(float averagePrice) {
        AveragePrice = averagePrice;
    }

    public float getPreOpenInterest() {
        return PreOpenInterest;
    }

    public void setPreOpenInterest(float preOpenInterest) {
        PreOpenInterest = preOpenInterest;
    }

    public int getAskVolume1() {
        return AskVolume1;
    }

    public void setAskVolume1(int askVolume1) {
        AskVolume1 = askVolume1;
    }

    public int getAskVolume3() {
        return AskVolume3;
    }

    public void setAskVolume3(int askVolume3) {
        AskVolume3 = askVolume3;
    }

    public int getAskVolume2() {
        return AskVolume2;
    }

    public void setAskVolume2(int askVolume2) {
        AskVolume2 = askVolume2;
    }

    public int getAskVolume5() {
        return AskVolume5;
    }

    public void setAskVolume5(int askVolume5) {
        AskVolume5 = askVolume5;
    }

    public int getAskVolume4() {
        return AskVolume4;
    }

    public void setAskVolume4(int askVolume4) {
        AskVolume4 = askVolume4;
    }

    public double getUpperLimitPrice() {
        return UpperLimitPrice;
    }

    public void setUpperLimitPrice(double upperLimitPrice) {
        UpperLimitPrice = upperLimitPrice;
    }

    public int getBidVolume1() {
        return BidVolume1;
    }

    public void setBidVolume1(int bidVolume1) {
        BidVolume1 = bidVolume1;
    }

    public String getInstrumentID() {
        return InstrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        InstrumentID = instrumentID;
    }

    public String getActionDay() {
        return ActionDay;
    }

    public void setActionDay(String actionDay) {
        ActionDay = actionDay;
    }

    public String getExchangeID() {
        return ExchangeID;
    }

    public void setExchangeID(String exchangeID) {
        ExchangeID = exchangeID;
    }

    public String getTradingDay() {
        return TradingDay;
    }

    public void setTradingDay(String tradingDay) {
        TradingDay = tradingDay;
    }

    public int getPreDelta() {
        return PreDelta;
    }

    public void setPreDelta(int preDelta) {
        PreDelta = preDelta;
    }

    public int getOpenInterest() {
        return OpenInterest;
    }

    public void setOpenInterest(int openInterest) {
        OpenInterest = openInterest;
    }

    public float getPreSettlementPrice() {
        return PreSettlementPrice;
    }

    public void setPreSettlementPrice(float preSettlementPrice) {
        PreSettlementPrice = preSettlementPrice;
    }

    public float getLastPrice() {
        return LastPrice;
    }

    public void setLastPrice(float lastPrice) {
        LastPrice = lastPrice;
    }

    public String getExchangeInstID() {
        return ExchangeInstID;
    }

    public void setExchangeInstID(String exchangeInstID) {
        ExchangeInstID = exchangeInstID;
    }

    public double getHighestPrice() {
        return HighestPrice;
    }

    public String getTurnover() {
        return Turnover;
    }

    public void setTurnover(String turnover) {
        Turnover = turnover;
    }
}
