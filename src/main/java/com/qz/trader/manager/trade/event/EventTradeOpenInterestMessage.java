/*
 * Wraps a list of open-interest rows as one message; the constructor keeps the caller's list
 * reference, not a copy.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;

import java.io.Serializable;
import java.util.List;

public class EventTradeOpenInterestMessage extends BaseModel implements Serializable {

    public List<TradeOpeninterestBean> data;

    public EventTradeOpenInterestMessage(List<TradeOpeninterestBean> data) {
        this.data = data;
    }
}
