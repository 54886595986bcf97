/*
 * Holds one instrument position as plain mutable fields: exchange and instrument IDs, direction,
 * several position counts, several prices, two profit figures and bid/ask price and volume fields.
 * It performs no calculation itself; every value, including both profit fields, is written by
 * callers through setters and read back unchanged. Unlike the other entities here it does not
 * implement Serializable.
 */
package com.jallerio.bean;

public class PositionBean {
    private String exchangeID;
    private String instrumentID;
    private String direction;
    /**
     * Position counts are ints defaulting to 0; nothing here ties total_position, yd_position,
     * keping_position or frozen_count together, so any sum or limit must be kept by the caller.
     */
    private int total_position;
    private int yd_position;
    private int keping_position;
    /**
     * Callers reach this and positionPirce only through getLastPirce/setLastPirce and
     * getPositionPirce/setPositionPirce, since accessor names follow the field spelling.
     */
    private double lastPirce;
    /**
     * Upper and lower limits are stored as given; no check here keeps lastPirce or openPrice
     * between them.
     */
    private double upperLimit;
    private double lowerLimit;
    private double openPrice;
    private double positionPirce;

    public double getPositionProfit() {
        return positionProfit;
    }

    public void setPositionProfit(double positionProfit) {
        this.positionProfit = positionProfit;
    }

    /**
     * Declared after its accessors; positionProfit and profit_loss are separate doubles with no
     * link in this class, each starting at 0.0.
     */
    private double positionProfit;
    private int frozen_count;
    private int unit_count;
    /**
     * Bid and ask prices are Strings while their volumes are ints, so a caller comparing or
     * subtracting prices must parse them first, and an unset price is null rather than 0.
     */
    private String bidPrice1;
    private int bidVolume1;
    private String askPrice1;
    private int askVolume1;

    public double getProfit_loss() {
        return profit_loss;
    }

    public void setProfit_loss(double profit_loss) {
        this.profit_loss = profit_loss;
    }

    private double profit_loss ;

    public String getBidPrice1() {
        return bidPrice1;
    }

    public void setBidPrice1(String bidPrice1) {
        this.bidPrice1 = bidPrice1;
    }

    public int getBidVolume1() {
        return bidVolume1;
    }

    public void setBidVolume1(int bidVolume1) {
        this.bidVolume1 = bidVolume1;
    }

    public String getAskPrice1() {
        return askPrice1;
    }

    public void setAskPrice1(String askPrice1) {
        this.askPrice1 = askPrice1;
    }

    public int getAskVolume1() {
        return askVolume1;
    }

    public void setAskVolume1(int askVolume1) {
        this.askVolume1 = askVolume1;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public int getKeping_position() {
        return keping_position;
    }

    public void setKeping_position(int keping_position) {
        this.keping_position = keping_position;
    }

    public int getYd_position() {
        return yd_position;
    }

    public void setYd_position(int yd_position) {
        this.yd_position = yd_position;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getTotal_position() {
        return total_position;
    }

    public void setTotal_position(int total_position) {
        this.total_position = total_position;
    }

    public int getFrozen_count() {
        return frozen_count;
    }

    public void setFrozen_count(int frozen_count) {
        this.frozen_count = frozen_count;
    }

    public int getUnit_count() {
        return unit_count;
    }

    public void setUnit_count(int unit_count) {
        this.unit_count = unit_count;
    }

    public double getLastPirce() {
        return lastPirce;
    }

    public void setLastPirce(double lastPirce) {
        this.lastPirce = lastPirce;
    }

    public double getPositionPirce() {
        return positionPirce;
    }

    public void setPositionPirce(double positionPirce) {
        this.positionPirce = positionPirce;
    }

    public String getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(String exchangeID) {
        this.exchangeID = exchangeID;
    }
}
