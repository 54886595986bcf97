package com.qz.trader.shinnytech.event;

/**
 * Posted on the EventBus after minute data from the market-data socket has been merged into
 * DataManager.
 */
public class EventMDMinuteUpdate {
}
