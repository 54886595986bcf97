/*
 * Holds one trading session (auth key, broker company, account snapshot, order list, bank
 * accounts) and sits between the pushed subscription stream and the request socket. Pushed frames
 * arrive in onZqmDataReceived, are decoded from MessagePack to JSON, and are routed by subkey
 * prefix either to TradeSubHelper listeners or to EventBus posts. Queries are packed as
 * MessagePack arrays and sent synchronously through TradeReqHelper, so callers run them on pool
 * threads. A main-looper Handler tracks link health: each "eTimer" frame marks the link up and
 * re-arms a 5-second timeout that marks it down. Every query returns early until setLoginSuccess
 * stores a non-empty auth key, and disConnectServer undoes all of this state.
 */
package com.qz.trader.manager.trade;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.NetworkManager;
import com.qz.trader.manager.ThreadPoolManager;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.manager.trade.event.EventBankAccountMessage;
import com.qz.trader.manager.trade.event.EventBankBalanceInfo;
import com.qz.trader.manager.trade.event.EventBankTransferInfo;
import com.qz.trader.manager.trade.event.EventBankTransferRecordInfo;
import com.qz.trader.manager.trade.event.EventTradeStatusMessage;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.trade.model.AccountInfo;
import com.qz.trader.ui.trade.model.SettlementInfo;
import com.qz.trader.ui.trade.model.TradeCFMMCTokenBean;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.trade.model.TradeLoginBean;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.model.TradePubLogInfo;
import com.qz.trader.ui.trade.presenter.TradeLoginOutPresenter;
import com.qz.trader.zmq.IZmqSubDataListener;
import com.sfit.ctp.info.DeviceInfoManager;
import com.drarovo.lib.util.L;
import com.drarovo.lib.util.PackageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

/**
 * <p/>
 * 数据值接收管理
 */

public class TradeManager implements IZmqSubDataListener, NetworkManager.OnNetworkChangedListener {
    public static final String TAG = "ZmqTradeManager";

    /**
     * 持仓更新时间节点
     */
    public static final int CODE_UPDATE_POSITION = 10008;
    /**
     * Created on the first getInstance call and reused after that; disConnectServer clears its
     * state but keeps the instance.
     */
    private static TradeManager sTradeManager;

    /**
     * A non-empty value is what isLogin tests, and every request builder below returns early while
     * it is empty.
     */
    private String mAuthKey;
    private TradeCompanyBean mTradeCompanyBean;

    private TradeSubHelper mTradeSubHelper;
    private TradeReqHelper mTradeReqHelper;
    private OpenInterestDataHelper mOpenInterestDataHelper;
    private AccountInfo mAccountInfo;
    /**
     * Replaced as a whole by setEntrustsData after each successful getAllOrders reply, and null
     * before the first one and after disconnect.
     */
    private List<TradeOrderDataBean> mEntrustsDatas;
    private TradeLoginBean mTradeLoginBean;
    /**
     * Suffix that a subscription key must end with to be handled; while null, every frame except
     * the "eTimer" heartbeat is dropped.
     */
    private String mSubKey;
    private String mMacAddress;
    private String mIpAddress;
    /**
     * Filled from "eBankAccount." frames without duplicates, judged by equals, and cleared on
     * disconnect; getBankAccounts hands out this same list.
     */
    private List<EventBankAccountMessage> mEventBankAccounts = new ArrayList<>();

    public static TradeManager getInstance() {
        if (sTradeManager == null) {
            sTradeManager = new TradeManager();
        }
        return sTradeManager;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mAuthKey);
    }

    private TradeManager() {
        mTradeSubHelper = new TradeSubHelper(this);
        mTradeReqHelper = new TradeReqHelper();
        mOpenInterestDataHelper = new OpenInterestDataHelper();
    }

    public TradeCompanyBean getTradeCompanyBean() {
        return mTradeCompanyBean;
    }

    /**
     * The auth key must be stored before appEnterForeground, because that method only starts the
     * connection check once isLogin is true.
     */
    public void setLoginSuccess(String authKey, TradeCompanyBean companyBean) {
        mAuthKey = authKey;
        mTradeCompanyBean = companyBean;
        appEnterForeground();
    }

    /**
     * 线程切换
     */
    public void setLoginComplete() {
        // Marks the trade link up and arms the timeout: if no "eTimer" frame arrives within
        // TIME_OUT (5000 ms), the handler marks the link down.
        NetworkManager.getInstance().updateTradeSubNetworkStatus(true);
        mHandler.removeMessages(MESSAGE_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, TIME_OUT);
        NetworkManager.getInstance().addOnNetworkChangedListener(this);

        // The queries block on the request socket, so they run on a pool thread; the account query
        // goes first, then a 1.5 s pause, then the register and order queries.
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                queryAccount();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                qryAccountRegister();
                queryEntrustOrders();
            }
        });
    }


    public void startConnect(String pubHost, String reqHost, String subkey) {
        mTradeSubHelper.startConnect(pubHost, subkey);
        mTradeReqHelper.startConnect(reqHost);
    }

    /**
     * Drops the previous key first, so only one subscription key is active at a time.
     */
    public void subTradeData(String subKey) {
        unSubTradeData();
        mSubKey = subKey;
        mTradeSubHelper.subTradeData(subKey);
    }


    public String getAuthKey() {
        return mAuthKey;

    }


    public void unSubTradeData() {
        if (mSubKey != null) {
            mTradeSubHelper.unSubTradeData(mSubKey);
            mSubKey = null;
        }
    }


    public byte[] sendReqData(byte[] data) {
        return mTradeReqHelper.sendReqData(data);
    }

    /**
     * Unsubscribes while mSubKey is still set, then cancels the pending timeout and sets the link
     * status back to up, so a logged-out session never leaves a stale "down" state, and closes
     * both sockets last.
     */
    public void disConnectServer() {
        unSubTradeData();
        NetworkManager.getInstance().removeOnNetworkChangedListener(this);
        if (mTradeConnectionCheck != null) {
            mTradeConnectionCheck.destroy();
            mTradeConnectionCheck = null;
        }
        mEventBankAccounts.clear();
        mHandler.removeMessages(MESSAGE_TIMEOUT);
        NetworkManager.getInstance().updateTradeSubNetworkStatus(true);
        if (mEntrustsDatas != null) {
            mEntrustsDatas.clear();
            mEntrustsDatas = null;
        }
        mTradeCompanyBean = null;
        mTradeLoginBean = null;
        mAuthKey = null;
        mAccountInfo = null;
        mSubKey = null;
        mOpenInterestDataHelper.destroy();
        mTradeSubHelper.close();
        mTradeReqHelper.close();
    }


    /**
     * Replaces any running TradeConnectionCheck with a new one; does nothing when not logged in.
     */
    public void appEnterForeground() {
        if (isLogin()) {
            if (mTradeConnectionCheck != null) {
                mTradeConnectionCheck.destroy();
                mTradeConnectionCheck = null;
            }
            mTradeConnectionCheck = new TradeConnectionCheck();
        }
    }


    /**
     * Only drops the check; appEnterForeground builds a new one when the app returns.
     */
    public void appEnterBackground() {
        if (isLogin() && mTradeConnectionCheck != null) {
            mTradeConnectionCheck.destroy();
            mTradeConnectionCheck = null;
        }
    }


    public OpenInterestDataHelper getOpenInterestDataHelper() {
        return mOpenInterestDataHelper;
    }

    @Override
    public void onZqmDataReceived(String subkey, byte[] receive) {
        // The heartbeat is handled before unpacking and before the suffix filter: it cancels the
        // pending timeout, posts "link up", and re-arms the 5 s timer.
        if (TextUtils.equals(subkey, "eTimer")) {
            mHandler.removeMessages(MESSAGE_TIMEOUT);
            mHandler.sendEmptyMessage(MESSAGE_ETIMER);
            mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, TIME_OUT);
            return;
        }
        // Each payload is one MessagePack value, turned into a JSON string so fastjson can map it
        // onto the model classes.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(receive);
        try {
            String resultStr = unpacker.unpackValue().toJson();
            unpacker.close();
            if (UrlConstant.IS_DEBUG) {
                L.d(TAG, subkey + "=" + resultStr);
            }
            // Only keys ending in the current mSubKey pass; with mSubKey "abc", "eOrder.abc" is
            // handled and "eOrder.xyz" is dropped.
            if (mSubKey == null || !subkey.endsWith(mSubKey)) {
                return;
            }

            if (subkey.startsWith("eAccount.")) {
                mAccountInfo = JSON.parseObject(resultStr, AccountInfo.class);
                mTradeSubHelper.fireAccountData(mAccountInfo);
            } else if (subkey.startsWith("eOrder.")) {
                TradeOrderDataBean tradeOrderDataBean = JSON.parseObject(resultStr, TradeOrderDataBean.class);
                String status = tradeOrderDataBean.getStatus();
                // Orders whose status is "unknown" are dropped; all others get their instrument
                // looked up by exchange and symbol before listeners see them.
                if (!TextUtils.equals(status, "unknown")) {
                    tradeOrderDataBean.setInstrumentBean(InstrumentManager.getInstance().findInstrument(tradeOrderDataBean.getExchange(), tradeOrderDataBean.getSymbol()));
                    mTradeSubHelper.fireOrderData(tradeOrderDataBean);
                }
            } else if (subkey.startsWith("ePubLog.")) {
                TradePubLogInfo tradePubLogInfo = JSON.parseObject(resultStr, TradePubLogInfo.class);
                int logCode = tradePubLogInfo.getLogCode();
                // Log code 10008 also triggers a position refresh, and the log entry is still
                // passed on to listeners.
                if (logCode == CODE_UPDATE_POSITION) {
                    mOpenInterestDataHelper.updateOpenInterestData();
                }
                mTradeSubHelper.firePubLogData(subkey, tradePubLogInfo);
            } else if (subkey.startsWith("eError.")) {
                mTradeSubHelper.fireErrorData(subkey, resultStr);
            } else if (subkey.startsWith("eSettlementInfo.")) {
                SettlementInfo settlementInfo = JSON.parseObject(resultStr, SettlementInfo.class);
                mTradeSubHelper.fireSettlementInfoData(settlementInfo);
            } else if (subkey.startsWith("eLogin.")) {
                // Only stored; nothing is notified, and readers fetch it through
                // getTradeLoginBean.
                mTradeLoginBean = JSON.parseObject(resultStr, TradeLoginBean.class);
            } else if (subkey.startsWith("eCFMMCToken.")) {
                TradeCFMMCTokenBean tradeCFMMCTokenBean = JSON.parseObject(resultStr, TradeCFMMCTokenBean.class);
                // The first argument tells subscribers the payload type: 6 CFMMC token, 8 bank
                // balance, 9 bank to future, 10 future to bank, 11 transfer records.
                EventBus.getDefault().post(new EventTradeSubMessage(6, tradeCFMMCTokenBean));
            } else if (subkey.startsWith("eBankAccount.")) {
                EventBankAccountMessage bankAccountMessage = JSON.parseObject(resultStr, EventBankAccountMessage.class);
                if (!mEventBankAccounts.contains(bankAccountMessage)) {
                    mEventBankAccounts.add(bankAccountMessage);
                }
            } else if (subkey.startsWith("eBankBalance.")) {
                EventBankBalanceInfo eventBankBalanceInfo = JSON.parseObject(resultStr, EventBankBalanceInfo.class);
                EventBus.getDefault().post(new EventTradeSubMessage(8, eventBankBalanceInfo));
            } else if (subkey.startsWith("eBankToFuture.")) {
                EventBankTransferInfo eventBankTransferInfo = JSON.parseObject(resultStr, EventBankTransferInfo.class);
                EventBus.getDefault().post(new EventTradeSubMessage(9, eventBankTransferInfo));
            } else if (subkey.startsWith("eFutureToBank.")) {
                EventBankTransferInfo eventBankTransferInfo = JSON.parseObject(resultStr, EventBankTransferInfo.class);
                EventBus.getDefault().post(new EventTradeSubMessage(10, eventBankTransferInfo));
            } else if (subkey.startsWith("eTransferSerial.")) {
                EventBankTransferRecordInfo eventBankTransferRecordInfo = JSON.parseObject(resultStr, EventBankTransferRecordInfo.class);
                EventBus.getDefault().post(new EventTradeSubMessage(11, eventBankTransferRecordInfo));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public TradeLoginBean getTradeLoginBean() {
        return mTradeLoginBean;
    }


    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    /**
     * Request layout is a 3-element array: method name, argument array ["CTP", authKey], then an
     * empty map. Returns the raw reply, or null when not logged in or when no reply came.
     */
    public byte[] queryAccount() {
        if (TextUtils.isEmpty(mAuthKey)) {
            return null;
        }

        MessageBufferPacker buffer = MessagePack.newDefaultBufferPacker();
        try {
            buffer.packArrayHeader(3);
            buffer.packString("qryAccount");
            buffer.packArrayHeader(2);
            buffer.packString("CTP");
            buffer.packString(mAuthKey);
            buffer.packMapHeader(0);
            buffer.close();
        } catch (IOException e) {
        }

        return sendReqData(buffer.toByteArray());
    }


    /**
     * Same layout as queryAccount, with the method "qryAccountRegister".
     */
    public byte[] qryAccountRegister() {
        if (TextUtils.isEmpty(mAuthKey)) {
            return null;
        }
        MessageBufferPacker buffer = MessagePack.newDefaultBufferPacker();
        try {
            buffer.packArrayHeader(3);
            buffer.packString("qryAccountRegister");
            buffer.packArrayHeader(2);
            buffer.packString("CTP");
            buffer.packString(mAuthKey);
            buffer.packMapHeader(0);
            buffer.close();
        } catch (IOException e) {
        }

        return sendReqData(buffer.toByteArray());
    }

    /**
     * Same layout as queryAccount, with the method "qryPosition"; the reply bytes are returned
     * undecoded.
     */
    public byte[] queryPosition() {
        if (TextUtils.isEmpty(mAuthKey)) {
            return null;
        }
        MessageBufferPacker buffer = MessagePack.newDefaultBufferPacker();
        try {
            buffer.packArrayHeader(3);
            buffer.packString("qryPosition");
            buffer.packArrayHeader(2);
            buffer.packString("CTP");
            buffer.packString(mAuthKey);
            buffer.packMapHeader(0);
            buffer.close();
        } catch (IOException e) {
        }
        return sendReqData(buffer.toByteArray());
    }

    /**
     * 获取订单
     */
    public void queryEntrustOrders() {
        if (TextUtils.isEmpty(mAuthKey)) {
            return;
        }
        MessageBufferPacker bufferPacker = MessagePack.newDefaultBufferPacker();
        try {
            // Unlike the account queries, the argument array holds only the auth key.
            bufferPacker.packArrayHeader(3);
            bufferPacker.packString("getAllOrders");
            bufferPacker.packArrayHeader(1);
            bufferPacker.packString(mAuthKey);
            bufferPacker.packMapHeader(0);
            bufferPacker.close();
        } catch (IOException e) {
            L.e(TAG, "Req result parse error", e);
        }

        byte[] bytes = sendReqData(bufferPacker.toByteArray());
        if (bytes != null) {
            try {
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
                // The reply is an array whose first element is a success flag and whose second is
                // the order list; on false the stored orders are left unchanged.
                unpacker.unpackArrayHeader();
                if (unpacker.unpackBoolean()) {
                    Value value = unpacker.unpackValue();
                    List<TradeOrderDataBean> tradeOrderDataBeen = JSON.parseArray(value.toJson(), TradeOrderDataBean.class);
                    for (TradeOrderDataBean orderDataBean : tradeOrderDataBeen) {
                        orderDataBean.setInstrumentBean(InstrumentManager.getInstance().findInstrument(orderDataBean.getExchange(), orderDataBean.getSymbol()));
                    }
                    // Also tells the subscription helper that the entrust order list is ready.
                    setEntrustsData(tradeOrderDataBeen);
                }
                unpacker.close();
            } catch (IOException e) {
                L.e(TAG, "Req result parse error", e);
            }
        }
    }

    /**
     * 更新订单
     */
    public void updateOrderData(final boolean sendAccount) {
        if (TextUtils.isEmpty(mAuthKey)) {
            return;
        }
        // The account and order queries block on the request socket, so they run on a pool thread
        // and the caller never waits.
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (sendAccount) {
                    queryAccount();
                }
                queryEntrustOrders();
            }
        });
    }


    public String getReqServerUrl() {
        return mTradeReqHelper.getReqServerUrl();
    }

    /**
     * Stores the list itself, so later changes the caller makes to it are seen by getEntrustsData.
     */
    public void setEntrustsData(List<TradeOrderDataBean> entrustsDatas) {
        mEntrustsDatas = entrustsDatas;
        mTradeSubHelper.setEntrustOrderReady(true);
    }


    public List<TradeOrderDataBean> getEntrustsData() {
        return mEntrustsDatas;
    }

    /**
     * Posts status 1 at once, then tears down on a pool thread; onTradeLoginOut follows the same
     * path with status 2.
     */
    public void onConnectionError() {
        EventBus.getDefault().post(new EventTradeStatusMessage(1));
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                TradeManager.getInstance().disConnectServer();
            }
        });


    }

    public void onTradeLoginOut() {
        EventBus.getDefault().post(new EventTradeStatusMessage(2));
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                TradeManager.getInstance().disConnectServer();
            }
        });

    }

    /**
     * The logout request is sent while the auth key and sockets still exist, since
     * disConnectServer clears both; its reply is not read.
     */
    public void destroy() {
        mHandler.removeMessages(MESSAGE_TIMEOUT);
        NetworkManager.getInstance().updateTradeSubNetworkStatus(true);
        if (!TextUtils.isEmpty(mAuthKey) && mTradeCompanyBean != null) {
            //发送退出登录不监听返回
            sendReqData(TradeLoginOutPresenter.getLoginoutData());
        }
        disConnectServer();
    }

    public void reConnect() {
        if (mTradeSubHelper != null) {
            mTradeSubHelper.reConnect();
        }

    }

    public void setIpAndMacAddress(String ipAddress, String macAddress) {
        mIpAddress = ipAddress;
        mMacAddress = macAddress;
    }


    public String getCommonParams() {
        return getCommonParams(false);
    }


    /**
     * Builds a pipe-separated string: ip|mac|userId|brand_model|display_release|versionName, with
     * pipes removed from the device fields so field positions stay fixed; an unset ip or mac shows
     * up as "null". When isLogin is true, the device info bytes are added as signed decimals
     * joined by commas, followed by their count, e.g. bytes {1,-2,3} add "|1,-2,3|3".
     */
    public String getCommonParams(boolean isLogin) {
        String brandAndModel = Build.BRAND + "_" + Build.MODEL;
        String displayApi = Build.DISPLAY + "_" + Build.VERSION.RELEASE;
        String commonParams = mIpAddress + "|" + mMacAddress + "|" + UserInfoManager.getInstance().getUserId() + "|" + brandAndModel.replace("|", "") + "|" + displayApi.replace("|", "") + "|" + PackageUtil.getVersionName(MyApplication.getInstance());
        if (isLogin) {
            byte[] data = DeviceInfoManager.getCollectInfo(MyApplication.getInstance());
            StringBuffer dataBuffer = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                dataBuffer.append(data[i]);
                if (i < data.length - 1) {
                    dataBuffer.append(",");
                }
            }
            commonParams = commonParams + "|" + dataBuffer.toString();
            commonParams = commonParams + "|" + data.length;
        }
        return commonParams;
    }

    private final int MESSAGE_TIMEOUT = 1;
    private final int MESSAGE_ETIMER = 2;
    private TradeConnectionCheck mTradeConnectionCheck;
    private static final int TIME_OUT = 5 * 1000;
    /**
     * Bound to the main looper, so status updates run on the main thread and removeMessages calls
     * from any thread act on the same queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MESSAGE_TIMEOUT:
                    NetworkManager.getInstance().updateTradeSubNetworkStatus(false);
                    break;
                case MESSAGE_ETIMER:
                    NetworkManager.getInstance().updateTradeSubNetworkStatus(true);
                    break;
            }
        }
    };

    @Override
    public void onNetworkChanged(boolean isActive) {
        if (isActive && isLogin()) {
            ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    updateOrderData(true);
                    if (TextUtils.isEmpty(mAuthKey)) {
                        return;
                    }
                    TradeManager.getInstance().getOpenInterestDataHelper().updateOpenInterestData();
                }
            });
        }
    }


    public List<EventBankAccountMessage> getBankAccounts() {
        return mEventBankAccounts;
    }


    /**
     * The topic is the key prefix followed by the session suffix, e.g. "eOrder." + "abc"; nothing
     * happens without an active subscription.
     */
    public void subData(String key) {
        if (mSubKey != null) {
            mTradeSubHelper.subscribe((key + mSubKey).getBytes());
        }
    }

    public void unSubData(String key) {
        if (mSubKey != null) {
            mTradeSubHelper.unSubscribe((key + mSubKey).getBytes());
        }
    }


}
