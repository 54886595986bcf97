/*
 * Supplies minute-chart data for one instrument. It pushes a chart request over the minute
 * websocket and answers each update event with the sorted data. The constructor registers the
 * presenter on the default EventBus. getQuoteMinute records the instrument key and sends the
 * request, and onEventBusMessage reads that key's data from DataManager on the main thread.
 * destroy must be called to unregister, or the bus keeps a reference to the presenter and its
 * callback.
 */
package com.qz.trader.ui.quotation.presenter;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.shinnytech.data.DataManager;
import com.qz.trader.shinnytech.event.EventMDMinuteUpdate;
import com.qz.trader.shinnytech.model.futureinfobean.MinuteEentity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情分时图Presenter
 */

public class QuoteMinutePresenter extends BasePresenter {

    private IQuoteMinuteDataCallback mCallback;
    /**
     * Key of the instrument last requested; null until getQuoteMinute runs.
     */
    private String mId;

    public QuoteMinutePresenter( IQuoteMinuteDataCallback callback) {

        EventBus.getDefault().register(this);
        mCallback = callback;
    }

    /**
     * 获取行情分时图数据
     */
    public void getQuoteMinute(String exchangeId, String instrumentId) {

        // The key joins exchange and instrument with a dot: "EX" and "ab01" give "EX.ab01". The
        // event handler reads DataManager with this same key.
        mId = exchangeId + "." + instrumentId;

        MyApplication.getMinuteMDWebSocket().sendSetChart(mId);
    }


    /**
     * EventBus公共事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventMDMinuteUpdate event) {

        List<MinuteEentity> minuteEentityList = DataManager.getInstance().getMinuteData(mId);
        //排序
        if (minuteEentityList != null && minuteEentityList.size() > 0) {
            // Sorts the list returned by DataManager in place, earliest first, by the natural
            // order of getTime().
            Collections.sort(minuteEentityList, new Comparator<MinuteEentity>() {
                @Override
                public int compare(MinuteEentity o1, MinuteEentity o2) {
                    return o1.getTime().compareTo(o2.getTime());
                }
            });
        }
        // Reached even when the list is null or empty, so the callback receives those cases too.
        mCallback.onQuoteMinuteDataResult(minuteEentityList);
    }


    public void destroy() {
        cancelRequest();
        EventBus.getDefault().unregister(this); //注销EventBus
    }

    public interface IQuoteMinuteDataCallback {
        void onQuoteMinuteDataResult(List<MinuteEentity> descDatas);
    }
}
