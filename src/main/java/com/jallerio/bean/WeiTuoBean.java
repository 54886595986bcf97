/*
 * Holds one order record as mutable fields with plain accessors, and inherits the selection flag
 * and Serializable from SelectBean, so each record can be marked selected and serialized with that
 * mark. Values are stored exactly as set; no field is validated or derived from another.
 */
package com.jallerio.bean;

public class WeiTuoBean extends SelectBean {

    /**
     * localID : 账户本地id
     * offset : 表示开平
     */
    private String localID;
    private String offset;
    /**
     * Status is free text; this class defines no allowed values or transitions, so any checks
     * belong to callers.
     */
    private String status;
    private String vtOrderID;
    private String user_id;
    /**
     * sessionid and frontid are ints that default to 0, so an unset value reads the same as a real
     * 0, while the string IDs default to null.
     */
    private int sessionid;
    private int frontid;
    private String orderid;
    private String exchangeid;
    private String instrumentid;
    private String direction;
    /**
     * Price is a String but volume an int, so arithmetic such as price times volume needs parsing
     * by the caller.
     */
    private String price;
    private int volume;
    /**
     * Order time is kept as text in whatever format the setter receives.
     */
    private String orderTime;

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
