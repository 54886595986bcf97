/*
 * Carries one connection status code; the constructor accepts any int, and only 1 and 2 have named
 * constants here.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

public class EventTradeStatusMessage extends BaseModel implements Serializable {

    //连接错误
    public static final int TYPE_CONNECTIONERROR = 1;
    public static final int TYPE_LOGINOUT = 2;

    public int messageType;

    public EventTradeStatusMessage(int messageType) {
        this.messageType = messageType;
    }
}
