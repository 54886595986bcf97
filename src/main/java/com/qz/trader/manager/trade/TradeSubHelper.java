/*
 * Connects a ZmqSubClient to the trade server for one account key and turns parsed trade data into
 * EventBus posts and toasts. startConnect stores the URL and subscribes the key's full topic list.
 * subTradeData and unSubTradeData add or drop those topics later. The fire methods take objects
 * that are already parsed. Order updates must pass a readiness flag and a check against
 * TradeManager's entrust list before they are posted. An accepted order also makes TradeManager
 * recompute open interest.
 */
package com.qz.trader.manager.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.trade.model.AccountInfo;
import com.qz.trader.ui.trade.model.SettlementInfo;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.model.TradePubLogInfo;
import com.qz.trader.ui.widgets.TopToast;
import com.qz.trader.zmq.IZmqSubDataListener;
import com.qz.trader.zmq.ZmqServerManager;
import com.qz.trader.zmq.ZmqSubClient;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TradeSubHelper {

    /**
     * Each tag ends with a dot so that getSubList can append the key, e.g. TAG_ORDER with key "k1"
     * gives the topic "eOrder.k1".
     */
    public static final String TAG_ORDER = "eOrder.";
    public static final String TAG_PUBLOG = "ePubLog.";
    public static final String TAG_ERROR = "eError.";
    public static final String TAG_ACCOUNT = "eAccount.";
    public static final String TAG_ELOGIN = "eLogin.";
    public static final String TAG_ESETTLEMENTINFO = "eSettlementInfo.";
    public static final String TAG_ECFMMCTOKEN = "eCFMMCToken.";

    public static final String TAG_EBANKACCOUNT = "eBankAccount.";
    public static final String TAG_EBANKBALANCE = "eBankBalance.";
    public static final String TAG_EBANKTOFUTURE = "eBankToFuture.";
    public static final String TAG_EFUTURETOBANK = "eFutureToBank.";
    public static final String TAG_ETRANSFERSERIAL = "eTransferSerial.";

    private ZmqSubClient mZmqSubClient;
    private String mSubServerUrl;

    //为false时不推送委托单状态数据
    private boolean mIsEntrustOrderReady = false;

    /**
     * The listener goes straight to the client, so incoming data reaches it, not this class; the
     * main-thread Handler field is built during construction too.
     */
    public TradeSubHelper(IZmqSubDataListener subCallback) {
        mZmqSubClient = new ZmqSubClient(subCallback);
    }

    /**
     * The shared context comes from ZmqServerManager, and the connect subscribes every topic for
     * this key at once.
     */
    public void startConnect(String serverUrl, String subkey) {
        mSubServerUrl = serverUrl;
        mZmqSubClient.startConnect(ZmqServerManager.getInstance().getZmqContext(), mSubServerUrl, getSubList(subkey));
    }

    public void reConnect() {
        if (mZmqSubClient != null) {
            mZmqSubClient.reConnect();
        }
    }

    /**
     * Builds thirteen topics: twelve are a tag plus the key, and "eTimer" takes no key, so it is
     * the same for every account. String concatenation turns a null key into "null", giving e.g.
     * "eOrder.null". Bytes use the platform default charset.
     */
    private List<byte[]> getSubList(String subkey) {
        List<byte[]> subList = new ArrayList<>();
        subList.add((TAG_ERROR + subkey).getBytes());
        subList.add((TAG_ORDER + subkey).getBytes());
        subList.add((TAG_ACCOUNT + subkey).getBytes());
        subList.add((TAG_ELOGIN + subkey).getBytes());
        subList.add((TAG_PUBLOG + subkey).getBytes());
        subList.add((TAG_ESETTLEMENTINFO + subkey).getBytes());
        subList.add((TAG_ECFMMCTOKEN + subkey).getBytes());
        subList.add(("eTimer").getBytes());
        subList.add((TAG_EBANKACCOUNT + subkey).getBytes());
        subList.add((TAG_EBANKBALANCE + subkey).getBytes());
        subList.add((TAG_EBANKTOFUTURE + subkey).getBytes());
        subList.add((TAG_EFUTURETOBANK + subkey).getBytes());
        subList.add((TAG_ETRANSFERSERIAL + subkey).getBytes());
        return subList;
    }

    public void subTradeData(String subkey) {
        L.d("ZmqTradeManager", "subkey=" + subkey);
        List<byte[]> subList = getSubList(subkey);
        for (byte[] itemSub : subList) {
            subscribe(itemSub);
        }
    }

    /**
     * Removes exactly the topics subTradeData would add for the same key, including the shared
     * "eTimer" topic, so pass the key that was subscribed.
     */
    public void unSubTradeData(String subkey) {
        List<byte[]> subList = getSubList(subkey);
        for (byte[] itemSub : subList) {
            unSubscribe(itemSub);
        }
    }

    public void subscribe(byte[] subbyte) {
        mZmqSubClient.subscribe(subbyte);
    }

    public void unSubscribe(byte[] subbyte) {
        mZmqSubClient.unSubscribe(subbyte);
    }

    public void setEntrustOrderReady(boolean isEntrustOrderReady) {
        mIsEntrustOrderReady = isEntrustOrderReady;
    }

    /**
     * Clearing the flag before stopping means that after a later connect, order updates stay muted
     * until setEntrustOrderReady(true) is called again.
     */
    public void close() {
        mIsEntrustOrderReady = false;
        mZmqSubClient.stop();
    }

    /**
     * Each fire method wraps its argument in an EventTradeSubMessage of the matching type and
     * posts it on the default EventBus.
     */
    public void firePubLogData(String subkey, TradePubLogInfo pubLogInfo) {
        EventBus.getDefault().post(new EventTradeSubMessage(EventTradeSubMessage.TYPE_PUBLOG, pubLogInfo));
    }

    public void fireErrorData(String subkey, String errorMsg) {
        EventBus.getDefault().post(new EventTradeSubMessage(EventTradeSubMessage.TYPE_ERROR, errorMsg));
    }

    public void fireAccountData(AccountInfo accountInfo) {
        EventBus.getDefault().post(new EventTradeSubMessage(EventTradeSubMessage.TYPE_ACCOUNT, accountInfo));
    }

    public void fireSettlementInfoData(SettlementInfo settlementInfoData) {
        EventBus.getDefault().post(new EventTradeSubMessage(EventTradeSubMessage.TYPE_SETTLEMENT, settlementInfoData));
    }

    /**
     * Both gates must pass before the order is posted; a muted or rejected update causes no
     * open-interest refresh.
     */
    public void fireOrderData(TradeOrderDataBean bean) {
        if (!mIsEntrustOrderReady) {
            return;
        }
        if (showOrderDataCallback(bean)) {
            EventBus.getDefault().post(new EventTradeSubMessage(EventTradeSubMessage.TYPE_ORDER, bean));

            //更新持仓数据
            TradeManager.getInstance().getOpenInterestDataHelper().updateOpenInterestData();
        }
    }

    /**
     * Status must be non-null, because a switch on a null String throws NullPointerException. For
     * pending, the update passes only when no entrust entry has the same ID and status: a repeated
     * pending update for order "A1" already listed as pending returns false and shows nothing. For
     * filled, it always returns true and quotes the traded volume. For cancelled, it returns true
     * if the ID is listed. If not, it shows the failure toast with statusMsg and still returns
     * false. Any other status returns false and shows nothing.
     */
    private boolean showOrderDataCallback(TradeOrderDataBean bean) {
        String status = bean.getStatus();
        switch (status) {
            case "pending":
                if (!isSameEntrustOrderStatus(bean)) {
                    //委托成功
                    int messageResId = TextUtils.equals(bean.getDirection(), "long") ? R.string.order_entrust_buy_message : R.string.order_entrust_sell_message;
                    String message = MyApplication.getInstance().getString(messageResId, bean.getInstrumentBean().getDisplayName(), String.valueOf(bean.getPrice()), String.valueOf(bean.getTotalVolume()));
                    mHandler.sendMessage(mHandler.obtainMessage(1, message));
                    return true;
                }
                break;
            case "filled":
                // Offset must be non-null; any value that starts with "close" counts as a close.
                if (bean.getOffset().startsWith("close")) {
                    //平仓成功
                    int messageResId = TextUtils.equals(bean.getDirection(), "long") ? R.string.order_pingcang_buy_message : R.string.order_pingcang_sell_message;
                    String message = MyApplication.getInstance().getString(messageResId, bean.getInstrumentBean().getDisplayName(), String.valueOf(bean.getPrice()), String.valueOf(bean.getTradedVolume()));
                    mHandler.sendMessage(mHandler.obtainMessage(1, message));
                    return true;
                } else {
                    //开仓成功
                    int messageResId = TextUtils.equals(bean.getDirection(), "long") ? R.string.order_traded_buy_message : R.string.order_traded_sell_message;
                    String message = MyApplication.getInstance().getString(messageResId, bean.getInstrumentBean().getDisplayName(), String.valueOf(bean.getPrice()), String.valueOf(bean.getTradedVolume()));
                    mHandler.sendMessage(mHandler.obtainMessage(1, message));
                    return true;
                }
            case "cancelled":
                if (hasEntrustOrder(bean)) {
                    //撤单成功
                    int messageResId = TextUtils.equals(bean.getDirection(), "long") ? R.string.order_canceled_buy_message : R.string.order_canceled_sell_message;
                    String message = MyApplication.getInstance().getString(messageResId, bean.getInstrumentBean().getDisplayName(), String.valueOf(bean.getPrice()), String.valueOf(bean.getTotalVolume()));
                    mHandler.sendMessage(mHandler.obtainMessage(1, message));
                    return true;
                }
                //委托失败
                String message = MyApplication.getInstance().getString(R.string.order_entrust_error_message, bean.getInstrumentBean().getDisplayName(), bean.getStatusMsg());
                mHandler.sendMessage(mHandler.obtainMessage(1, message));
                break;
        }
        return false;
    }

    /**
     * Scans TradeManager's entrust list by order ID; a null or empty list gives false.
     * TextUtils.equals treats two nulls as equal, so a null ID matches an entry whose ID is null.
     */
    private boolean hasEntrustOrder(TradeOrderDataBean bean) {
        List<TradeOrderDataBean> entrustData = TradeManager.getInstance().getEntrustsData();
        if (entrustData != null && entrustData.size() > 0) {
            for (TradeOrderDataBean item : entrustData) {
                if (TextUtils.equals(item.getOrderID(), bean.getOrderID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both ID and status must match. An entry with the same ID but another status gives false and
     * lets the pending update through.
     */
    private boolean isSameEntrustOrderStatus(TradeOrderDataBean bean) {
        List<TradeOrderDataBean> entrustData = TradeManager.getInstance().getEntrustsData();
        if (entrustData != null && entrustData.size() > 0) {
            for (TradeOrderDataBean item : entrustData) {
                if (TextUtils.equals(item.getOrderID(), bean.getOrderID()) && TextUtils.equals(bean.getStatus(), item.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bound to the main Looper, so a sendMessage from any thread runs handleMessage on the UI
     * thread; what 1 is the only code, and obj must be the toast String.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                TopToast.showToast(MyApplication.getInstance(), (String) msg.obj);
            }
        }
    };
}
