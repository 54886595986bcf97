/*
 * Describes one open position as a mutable BaseModel bean, pairing the position's own numbers with
 * optional links to a DetailQuoDataBean quote and an InstrumentBean. Counts are ints, prices and
 * position profit are floats, and close profit, margin and commission are doubles. No accessor
 * derives one value from another: profit is not recomputed from price and openPrice, and the
 * frozen counts are not summed, so whoever fills the bean must set each of them.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;

public class TradeOpeninterestBean extends BaseModel {

    /**
     * closeProfit : 0.0
     * gatewayName : main
     * ydPosition : 6
     * positionProfit : 0.0
     * exchange : DCE
     * vtPositionName : c1709:long
     * position : 8
     * direction : long
     * frozen : 0
     * price : 0.0
     * vtSymbol : c1709
     * openPrice : 0.0
     * oneGain : 0
     * symbol : c1709
     * ydFrozen : 0
     * tdFrozen : 0
     */


    private String direction;
    private String gatewayName;
    private String subkey;
    private String exchange;
    /**
     * frozen, ydFrozen and tdFrozen are three separate ints; setting ydFrozen or tdFrozen does not
     * update frozen.
     */
    private int frozen;
    private String symbol;
    /**
     * ydPosition and position are stored independently; nothing enforces ydPosition <= position.
     */
    private int ydPosition;
    /**
     * positionProfit is a float while closeProfit is a double, so mixing them in one sum widens
     * the float and can expose its rounding error.
     */
    private float positionProfit;
    private String authKey;
    /**
     * vtPositionName is a String set directly; it is not built from vtSymbol and direction here.
     */
    private String vtPositionName;
    private int position;
    /**
     * Prices use float, which keeps about seven significant digits: 12345.67 is stored as
     * 12345.669921875, so format with rounding before display.
     */
    private float price;
    private String vtSymbol;
    private float openPrice;
    private int oneGain;
    /**
     * quoDataBean and instrumentBean are plain references that start null. The getters return the
     * same object that was set, so changes made to that object show through this bean.
     */
    private DetailQuoDataBean quoDataBean;
    private InstrumentBean instrumentBean;
    private int ydFrozen;
    private int tdFrozen;


    /**
     * The three money figures are doubles, so they keep more precision than the float prices
     * beside them.
     */
    private double closeProfit;//平仓盈亏

    private double margin;//占用保证金

    private double commission;//手续费


    /**
     * preSettlementPrice and settlementPrice are separate floats; neither is copied from the other
     * or from price.
     */
    private float preSettlementPrice;//结算价(昨结算价)

    private float settlementPrice;//结算价(今结算价)

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getFrozen() {
        return frozen;
    }

    public void setFrozen(int frozen) {
        this.frozen = frozen;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getYdPosition() {
        return ydPosition;
    }

    public void setYdPosition(int ydPosition) {
        this.ydPosition = ydPosition;
    }

    public float getPositionProfit() {
        return positionProfit;
    }

    public void setPositionProfit(float positionProfit) {
        this.positionProfit = positionProfit;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getVtPositionName() {
        return vtPositionName;
    }

    public void setVtPositionName(String vtPositionName) {
        this.vtPositionName = vtPositionName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getVtSymbol() {
        return vtSymbol;
    }

    public void setVtSymbol(String vtSymbol) {
        this.vtSymbol = vtSymbol;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public int getOneGain() {
        return oneGain;
    }

    public void setOneGain(int oneGain) {
        this.oneGain = oneGain;
    }

    public DetailQuoDataBean getQuoDataBean() {
        return quoDataBean;
    }

    public void setQuoDataBean(DetailQuoDataBean quoDataBean) {
        this.quoDataBean = quoDataBean;
    }

    public InstrumentBean getInstrumentBean() {
        return instrumentBean;
    }

    public void setInstrumentBean(InstrumentBean instrumentBean) {
        this.instrumentBean = instrumentBean;
    }

    public int getYdFrozen() {
        return ydFrozen;
    }

    public void setYdFrozen(int ydFrozen) {
        this.ydFrozen = ydFrozen;
    }

    public int getTdFrozen() {
        return tdFrozen;
    }

    public void setTdFrozen(int tdFrozen) {
        this.tdFrozen = tdFrozen;
    }

    public double getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(double closeProfit) {
        this.closeProfit = closeProfit;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public float getPreSettlementPrice() {
        return preSettlementPrice;
    }

    public void setPreSettlementPrice(float preSettlementPrice) {
        this.preSettlementPrice = preSettlementPrice;
    }

    public float getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(float settlementPrice) {
        this.settlementPrice = settlementPrice;
    }
}
