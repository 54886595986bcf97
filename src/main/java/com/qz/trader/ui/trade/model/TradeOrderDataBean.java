/*
 * Models one order for display. It holds the order's fields, then turns direction, offset and
 * status into localized labels through Android string resources. getKaiPing builds a
 * side-plus-offset label from a Context, getStatusString maps the status to a resource ID, and
 * getDisplayName prefers the attached InstrumentBean's name over the raw symbol. All three read
 * the direction, offset, status and instrumentBean fields, so those must be set before the labels
 * are asked for, or the fallback branches apply.
 */
package com.qz.trader.ui.trade.model;

import android.content.Context;
import android.text.TextUtils;

import com.qz.trader.common.BaseModel;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.jallerio.R;

public class TradeOrderDataBean extends BaseModel {


    /**
     * price : 2403.0
     * vtSymbol : c1709
     * orderID : 67
     * status : cancelled
     * direction : long
     * totalVolume : 1
     * cancelTime : 20170828 14:04:47
     * gatewayName : main
     * exchange : DCE
     * symbol : c1709
     * frontID : -32691
     * sessionID : 974643691
     * offset : open
     * tradedVolume : 0
     * vtOrderID : main.67
     * statusMsg : 未成交报单尚未收到成交回报前被撤销
     */


    private float price;
    private String vtSymbol;
    private String orderID;
    private String status;
    private String direction;
    private String cancelTime;
    private String gatewayName;

    /**
     * subkey and subKey are distinct fields that differ only in case, each with its own getter and
     * setter.
     */
    private String subkey;
    private String exchange;
    private String symbol;//合约代码
    /**
     * tradedVolume, totalVolume and volume are separate longs. None is computed from another, and
     * nothing keeps tradedVolume <= totalVolume.
     */
    private long tradedVolume;//成交数量
    private String authKey;
    /**
     * frontID and sessionID are ints here; negative values are allowed and stored as given.
     */
    private int frontID;
    private int sessionID;
    private String offset;
    private String vtOrderID;
    private long totalVolume;//委托数量
    private String orderTime;//委托时间

    private long volume;//委托量
    /**
     * orderTime, tradeTime and cancelTime are raw Strings with no parsing.
     */
    private String tradeTime;//成交时间


    private InstrumentBean instrumentBean;
    private String subKey;


    private String statusMsg;
    /**
     * Frozen margin and commission are doubles stored as given; they are not derived from price or
     * volume.
     */
    private double frozenMargin;
    private double frozenCommission;

    /**
     * These are the offset values getKaiPing compares against. Matching is exact and
     * case-sensitive, so "Open" or "close_today" fall through to the default close label.
     */
    public static final String OPEN_STR = "open";//开仓
    public static final String CLOSE_TODAY = "close today";//平今
    public static final String CLOSE_YESTERDAY = "close yesterday";//平昨
    /**
     * These are the status values getStatusString compares against, with exact, case-sensitive
     * matching.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_REJECTED = "rejected";//废单
    public static final String STATUS_CANCELLED = "cancelled";//已撤单
    /**
     * STATUS_FILLED is not tested by getStatusString; any status other than cancelled, pending,
     * rejected or unknown gets the filled label.
     */
    public static final String STATUS_FILLED = "filled";
    public static final String STATUS_UNKNOWN = "unknown";
    /**
     * Only this direction counts as buy; every other value, including null, gets the sell label.
     */
    public static final String BUY_STR = "long";

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }


    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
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

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getTradedVolume() {
        return tradedVolume;
    }

    public void setTradedVolume(long tradedVolume) {
        this.tradedVolume = tradedVolume;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getFrontID() {
        return frontID;
    }

    public void setFrontID(int frontID) {
        this.frontID = frontID;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }


    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getVtOrderID() {
        return vtOrderID;
    }

    public void setVtOrderID(String vtOrderID) {
        this.vtOrderID = vtOrderID;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(long totalVolume) {
        this.totalVolume = totalVolume;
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

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public InstrumentBean getInstrumentBean() {
        return instrumentBean;
    }

    public void setInstrumentBean(InstrumentBean instrumentBean) {
        this.instrumentBean = instrumentBean;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }


    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public double getFrozenMargin() {
        return frozenMargin;
    }

    public void setFrozenMargin(double frozenMargin) {
        this.frozenMargin = frozenMargin;
    }

    public double getFrozenCommission() {
        return frozenCommission;
    }

    public void setFrozenCommission(double frozenCommission) {
        this.frozenCommission = frozenCommission;
    }

    /**
     * Concatenates two labels, side first and then offset. Example: direction long with offset
     * close today yields the buy string followed by the close-today literal; direction short with
     * offset open yields sell then open.
     */
    public String getKaiPing(Context context) {
        String str = "";
        // TextUtils.equals is null-safe, so a null direction does not throw and falls to the sell
        // branch.
        if (TextUtils.equals(getDirection(), BUY_STR)) {
            str += context.getString(R.string.buy);
        } else {
            str += context.getString(R.string.sell);
        }

        if (TextUtils.equals(getOffset(), OPEN_STR)) {
            str += context.getString(R.string.open);
        } else if (TextUtils.equals(getOffset(), CLOSE_TODAY)) {
            // These two offsets append fixed literals rather than resources, so they stay the same
            // whatever the device locale.
            str += "平今";
        } else if (TextUtils.equals(getOffset(), CLOSE_YESTERDAY)) {
            str += "平昨";
        } else {
            // Any offset other than the three constants, null included, gets the generic close
            // label.
            str += context.getString(R.string.ping);
        }
        return str;

    }

    /**
     * Returns a string resource ID, not text; pass it to context.getString. The cancelled test
     * comes before pending, rejected and unknown, and everything else maps to filled.
     */
    public int getStatusString() {
        // A null status matches none of the tests and so returns the filled label.
        if (TextUtils.equals(getStatus(), STATUS_CANCELLED))
            return R.string.cancelled;

        if (TextUtils.equals(getStatus(), STATUS_PENDING))
            return R.string.pending;

        if (TextUtils.equals(getStatus(), STATUS_REJECTED))
            return R.string.rejected;

        if (TextUtils.equals(getStatus(), STATUS_UNKNOWN))
            return R.string.unknown;

        return R.string.filled;
    }


    /**
     * Falls back to the raw symbol when no InstrumentBean is attached, so it returns null if
     * symbol was never set either.
     */
    public String getDisplayName() {
        if (getInstrumentBean() != null) {
            return getInstrumentBean().getDisplayName();
        } else {
            return getSymbol();
        }
    }
}
