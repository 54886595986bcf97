/*
 * Pairs a type code from 1 to 11 with an untyped payload, so the payload has to be cast according
 * to messageType.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

public class EventTradeSubMessage extends BaseModel implements Serializable {

    public static final int TYPE_PUBLOG  = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_ACCOUNT = 3;
    public static final int TYPE_ORDER = 4;
    public static final int TYPE_SETTLEMENT = 5;
    public static final int TYPE_CFMMCTOKEN = 6;
    public static final int TYPE_EBANKACCOUNT = 7;
    public static final int TYPE_EBANKBALANCE = 8;
    public static final int TYPE_EBANKTOFUTURE = 9;
    public static final int TYPE_EFUTURETOBANK = 10;
    public static final int TYPE_ETRANSFERSERIAL = 11;

    public int messageType;
    public Object data;

    /**
     * TradeSubHelper passes a String for TYPE_ERROR, and the model object itself for the publog,
     * account, settlement and order types.
     */
    public EventTradeSubMessage(int messageType, Object data) {
        this.messageType = messageType;
        this.data = data;
    }
}
