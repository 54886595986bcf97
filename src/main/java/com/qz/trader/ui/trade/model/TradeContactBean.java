/*
 * Describes one tradable contract as a mutable BaseModel bean. Identifiers and classification are
 * Strings, the order-volume limits and size are ints, and the long and short margin ratios are
 * doubles. It holds data only: no accessor checks a volume against the limits or computes a
 * margin, so no such check happens here.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class TradeContactBean extends BaseModel {


    private int maxLimitOrderVolume;
    private String optionType;
    /**
     * Short and long margin ratios are independent doubles. Setting one leaves the other
     * unchanged, and neither is range-checked, so values outside 0 to 1 are kept as given.
     */
    private double shortMarginRatio;
    private String gatewayName;
    private String name;
    private double longMarginRatio;
    private String exchange;
    /**
     * mixLimitOrderVolume and minLimitOrderVolume are two separate fields with their own
     * accessors. Writing one never updates the other, so a reader must use the same one its writer
     * set.
     */
    private int mixLimitOrderVolume;
    private String underlyingSymbol;
    /**
     * symbol and vtSymbol are stored independently; neither is derived from the other or from
     * exchange.
     */
    private String symbol;
    /**
     * The market-order and limit-order bounds are ints that are never validated, so a minimum
     * above its maximum is stored as is.
     */
    private int maxMarketOrderVolume;
    /**
     * priceTick is a String, not a number. It must be parsed before use in price arithmetic, and a
     * null or non-numeric value will make that parse fail.
     */
    private String priceTick;
    private String expiryDate;
    private int minMarketOrderVolume;
    private String productClass;
    /**
     * size is an int with no bounds. Zero is accepted, so multiplying by it yields zero and
     * integer division by it throws ArithmeticException.
     */
    private int size;
    private int minLimitOrderVolume;
    private String vtSymbol;
    private String subkey;

    public int getMaxLimitOrderVolume() {
        return maxLimitOrderVolume;
    }

    public void setMaxLimitOrderVolume(int maxLimitOrderVolume) {
        this.maxLimitOrderVolume = maxLimitOrderVolume;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public double getShortMarginRatio() {
        return shortMarginRatio;
    }

    public void setShortMarginRatio(double shortMarginRatio) {
        this.shortMarginRatio = shortMarginRatio;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLongMarginRatio() {
        return longMarginRatio;
    }

    public void setLongMarginRatio(double longMarginRatio) {
        this.longMarginRatio = longMarginRatio;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getMixLimitOrderVolume() {
        return mixLimitOrderVolume;
    }

    public void setMixLimitOrderVolume(int mixLimitOrderVolume) {
        this.mixLimitOrderVolume = mixLimitOrderVolume;
    }

    public String getUnderlyingSymbol() {
        return underlyingSymbol;
    }

    public void setUnderlyingSymbol(String underlyingSymbol) {
        this.underlyingSymbol = underlyingSymbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getMaxMarketOrderVolume() {
        return maxMarketOrderVolume;
    }

    public void setMaxMarketOrderVolume(int maxMarketOrderVolume) {
        this.maxMarketOrderVolume = maxMarketOrderVolume;
    }

    public String getPriceTick() {
        return priceTick;
    }

    public void setPriceTick(String priceTick) {
        this.priceTick = priceTick;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getMinMarketOrderVolume() {
        return minMarketOrderVolume;
    }

    public void setMinMarketOrderVolume(int minMarketOrderVolume) {
        this.minMarketOrderVolume = minMarketOrderVolume;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMinLimitOrderVolume() {
        return minLimitOrderVolume;
    }

    public void setMinLimitOrderVolume(int minLimitOrderVolume) {
        this.minLimitOrderVolume = minLimitOrderVolume;
    }

    public String getVtSymbol() {
        return vtSymbol;
    }

    public void setVtSymbol(String vtSymbol) {
        this.vtSymbol = vtSymbol;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }
}
