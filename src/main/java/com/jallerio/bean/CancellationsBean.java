/*
 * Mutable order record on top of SelectBean. It carries order and session identifiers, exchange,
 * instrument, direction, offset, status, text price and time, and two volume counts. It has the
 * same fields as ChengJiaoBean plus tradeVolume, but the two share nothing beyond SelectBean, so a
 * field added to one does not appear in the other. Every accessor is a plain read or write, so
 * nulls and empty strings pass through unchanged.
 */
package com.jallerio.bean;

public class CancellationsBean extends SelectBean {
    /**
     * price and orderTime are strings, so any arithmetic on them needs parsing first. Sorting
     * orderTime as text gives chronological order only if every value has the same fixed-width
     * format.
     */
    private  String direction,exchangeid,instrumentid,orderTime,
            price,orderid,user_id,vtOrderID,status,offset,localID;

    /**
     * volume and tradeVolume are separate counts. Nothing in this class checks that tradeVolume
     * stays within volume, or that either count is non-negative.
     */
    private  int volume,sessionid,frontid,tradeVolume;

    public int getTradeVolume() {
        return tradeVolume;
    }

    public void setTradeVolume(int tradeVolume) {
        this.tradeVolume = tradeVolume;
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVtOrderID() {
        return vtOrderID;
    }

    public void setVtOrderID(String vtOrderID) {
        this.vtOrderID = vtOrderID;
    }

    /**
     * The underscored accessor names follow the field name, so a bean-property mapper sees this
     * property as user_id rather than userId.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getSessionid() {
        return sessionid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }


    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getFrontid() {
        return frontid;
    }

    public void setFrontid(int frontid) {
        this.frontid = frontid;
    }

    public String getExchangeid() {
        return exchangeid;
    }

    public void setExchangeid(String exchangeid) {
        this.exchangeid = exchangeid;
    }

    public String getInstrumentid() {
        return instrumentid;
    }

    public void setInstrumentid(String instrumentid) {
        this.instrumentid = instrumentid;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
