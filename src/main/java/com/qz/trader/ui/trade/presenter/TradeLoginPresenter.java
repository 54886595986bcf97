/*
 * Runs a trading-account login over a subscription channel and a request channel, then shows bill
 * confirmation and a margin-monitor token when the server asks for them. login() works on a pool
 * thread: it connects, subscribes with a fresh sub key, sends a MessagePack "tdConnect" request
 * and arms a 12-second timeout. Progress then arrives as EventBus events. These are filtered by
 * sub key and tick off two lists of expected log codes. Once the login codes are all seen, the
 * last 10009 or 10010 code decides whether positions are queried or bill confirmation is shown,
 * and success is reported when the position codes are all seen. UI work goes through mHandler, so
 * worker threads and event callbacks only post messages to it.
 */
package com.qz.trader.ui.trade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.manager.ThreadPoolManager;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeStatusMessage;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.trade.BillConfirmationDialog;
import com.qz.trader.ui.trade.MarginMonitorCenterDialog;
import com.qz.trader.ui.trade.TradePasswordActivity;
import com.qz.trader.ui.trade.model.SettlementInfo;
import com.qz.trader.ui.trade.model.TradeCFMMCTokenBean;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.trade.model.TradeErrorBean;
import com.qz.trader.ui.trade.model.TradePubLogInfo;
import com.qz.trader.ui.widgets.TextLoadingDialog;
import com.qz.trader.utils.MacTools;
import com.qz.trader.utils.ToolUtils;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * Implements the bill-confirmation listener, so the dialog's confirm and cancel buttons call back
 * into this presenter.
 */
public class TradeLoginPresenter implements BillConfirmationDialog.IBillConfirmationListener {
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_LOGIN_ERROR_CTP = 2;
    private static final int MSG_LOGIN_ERROR_UNKOWN = 3;
    private static final int MSG_UPDATE_TIPS = 4;
    private static final int MSG_SHOW_BILLCONFIRM = 5;
    private static final int MSG_SHOW_SETTLEMENT = 6;
    private static final int MSG_LOGIN_ERROR_CONNECTION = 7;
    private static final int MSG_SHOW_MARGINMONITOR = 8;
    private static final String TAG = "ZmqTradeLogin";
    /**
     * Non-cancelable progress dialog whose text is replaced with each server log message through
     * MSG_UPDATE_TIPS.
     */
    private TextLoadingDialog mLoadingDialog;
    private ILoginCallback mILoginCallback;
    /**
     * Set by destroy(). The log handler, the timeout and the delayed position query check it and
     * do nothing once it is set.
     */
    private boolean mIsDestroy = false;
    private BillConfirmationDialog mBillConfirmationDialog;

    /**
     * Device MAC in lower case with the colons removed, computed synchronously in the constructor.
     */
    private String mMacAddress;
    /**
     * Filled in by the constructor's pool task, so it may still be null when a login starts right
     * away.
     */
    private String mIpAddress;
    private MarginMonitorCenterDialog mMarginMonitorCenterDialog;

    /**
     * Login-phase codes still awaited (10000, 10003, 10006). Access is synchronized on the list
     * itself because events and login() run on different threads. The login phase counts as
     * finished when the list is empty.
     */
    private List<Integer> mLoignNeedResponeCodes = new ArrayList<>();
    /**
     * Position-phase codes still awaited (10007, 10008). Emptying this list triggers the success
     * message.
     */
    private List<Integer> mPositionNeedResponeCodes = new ArrayList<>();
    /**
     * Last 10009 or 10010 code seen. It is 0 at the start of an attempt and -1 after a reset or
     * connection loss, and checkNextStep acts only on those two values.
     */
    private int mNextCode = 0;
    /**
     * Per-attempt key sent with connect and subscribe. Log events whose subkey differs are
     * dropped, and nulling it on reset makes stale events stop matching.
     */
    private String mSubKey;
    /**
     * Auth key unpacked from the tdConnect reply. It is handed to TradeManager on code 10003, to
     * the password screen and to the margin token request.
     */
    private String mAuthKey;


    private TradeCompanyBean mTradeCompanyBean;

    /**
     * Collects settlement text chunks, which can arrive over several events. Cleared on each
     * login, reset and connection loss.
     */
    private StringBuffer mSettlementInfoBuffer = new StringBuffer();

    /**
     * Set just before the margin token request is sent. Only the first type-6 event after that is
     * shown, because the flag is cleared when it is handled.
     */
    private boolean mStartRequstMargin = false;
    /**
     * True while the password-change screen is open for error 140. It keeps later CTP errors from
     * resetting the session that screen relies on.
     */
    private boolean mIsInTradePasswordUI = false;
    private Activity mTradeLoginActivity;

    /**
     * Registers on EventBus immediately, so destroy() must be called to unregister. The IP lookup
     * runs on a pool thread and then pushes both addresses into TradeManager.
     */
    public TradeLoginPresenter(Activity activity, ILoginCallback loginCallback) {
        super();
        mILoginCallback = loginCallback;
        mTradeLoginActivity = activity;
        EventBus.getDefault().register(this);

        mLoadingDialog = new TextLoadingDialog(activity);
        mLoadingDialog.setText(R.string.trade_logining);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        mMacAddress = MacTools.getMac(MyApplication.getInstance()).replace(":", "").toLowerCase();
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                mIpAddress = ToolUtils.getNetIp();
                TradeManager.getInstance().setIpAndMacAddress(mIpAddress, mMacAddress);
            }
        });
    }


    /**
     * Shows the loading dialog on the caller's thread, then runs the whole connect sequence on a
     * pool thread. The result is reported later through mHandler, either directly on failure or
     * through the log events.
     */
    public void login(TradeCompanyBean tradeCompanyBean) {
        mLoadingDialog.show();
        mIsInTradePasswordUI = false;
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Clears every piece of per-attempt state before connecting, so leftovers from a
                // previous attempt cannot satisfy this one.
                mSettlementInfoBuffer.setLength(0);
                mTradeCompanyBean = tradeCompanyBean;
                mStartRequstMargin = false;
                // Hashing the user token together with the current millisecond time gives each
                // attempt a distinct sub key.
                mSubKey = ToolUtils.md5(UserInfoManager.getInstance().getToken() + String.valueOf(System.currentTimeMillis()));

                synchronized (mLoignNeedResponeCodes) {
                    mLoignNeedResponeCodes.clear();
                    mLoignNeedResponeCodes.add(10000);
                    mLoignNeedResponeCodes.add(10003);
                    mLoignNeedResponeCodes.add(10006);
                }

                synchronized (mPositionNeedResponeCodes) {
                    mPositionNeedResponeCodes.clear();
                    mPositionNeedResponeCodes.add(10007);
                    mPositionNeedResponeCodes.add(10008);
                }

                mNextCode = 0;
                // Drops any earlier subscription before reconnecting and subscribing with the new
                // key.
                TradeManager.getInstance().unSubTradeData();
                TradeManager.getInstance().startConnect(tradeCompanyBean.getPubAddress(), tradeCompanyBean.getReqAddress(), mSubKey);
                TradeManager.getInstance().subTradeData(mSubKey);

                try {
                    // Pauses 300 ms between subscribing and sending the login request. An
                    // interrupt only cuts the pause short.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // The reply is a MessagePack array: a success boolean, then the auth key. A null
                // reply is treated as a failed connection.
                byte[] ret = TradeManager.getInstance().sendReqData(getReqData(tradeCompanyBean.getAccount(), tradeCompanyBean.getPasword(), mSubKey));
                if (ret != null) {
                    MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(ret);
                    try {
                        unpacker.unpackArrayHeader();
                        boolean success = unpacker.unpackBoolean();
                        if (success) {
                            //验证成功
                            L.d(TAG, "connect successed");
                            String authKey = unpacker.unpackValue().toString();
                            unpacker.close();
                            mAuthKey = authKey;

                            // Starts the 12-second timeout. It is cancelled when the position
                            // codes complete, when code 10010 leads to bill confirmation, or when
                            // an error event arrives.
                            mHandler.postDelayed(mTimeoutRunnable, 12000);
                        } else {
                            //验证失败
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_ERROR_UNKOWN, MyApplication.getInstance().getString(R.string.error_tadelogin)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_ERROR_UNKOWN, MyApplication.getInstance().getString(R.string.error_tadelogin)));
                    }
                } else {
                    L.d(TAG, "connect failed");
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_ERROR_UNKOWN, MyApplication.getInstance().getString(R.string.error_tadelogin)));
                }
            }
        });
    }

    /**
     * The TradeManager connection is torn down only if login never completed, so a finished login
     * keeps its connection after the presenter goes away.
     */
    public void destroy() {
        mIsDestroy = true;

        EventBus.getDefault().unregister(this);

        mLoadingDialog.dismiss();
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (!TradeManager.getInstance().isLogin()) {
            ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
                TradeManager.getInstance().destroy();
            });
        }
    }

    /**
     * Builds ["tdConnect", ["CTP", account, password, commonParams(true), subKey], {}]. An
     * IOException is ignored and whatever was packed is returned.
     */
    private byte[] getReqData(String account, String password, String subKey) {
        L.d(TAG, mIpAddress + "|" + mMacAddress);
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(3);
            packer.packString("tdConnect");
            packer.packArrayHeader(5);
            packer.packString("CTP");
            packer.packString(account);
            packer.packString(password);
            packer.packString(TradeManager.getInstance().getCommonParams(true));
            packer.packString(subKey);
            packer.packMapHeader(0);
            packer.close();
        } catch (IOException e) {
        }

        return packer.toByteArray();
    }

    /**
     * Runs on the posting thread. Type 1 is a log step, type 2 is error JSON, type 5 is a
     * settlement chunk and type 6 is the margin token; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(EventTradeSubMessage eventTradeSubMessage) {
        if (eventTradeSubMessage == null) return;

        if (eventTradeSubMessage.messageType == 1) {
            onTradePubLogDataReceived((TradePubLogInfo) eventTradeSubMessage.data);
        } else if (eventTradeSubMessage.messageType == 2) {
            String error = (String) eventTradeSubMessage.data;
            onTradeErrorDataReceived(error);
        } else if (eventTradeSubMessage.messageType == 5) {
            SettlementInfo settlementInfo = (SettlementInfo) eventTradeSubMessage.data;
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_SETTLEMENT, settlementInfo.getContent()));
        } else if (eventTradeSubMessage.messageType == 6 && mStartRequstMargin) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_MARGINMONITOR, eventTradeSubMessage.data));
            mStartRequstMargin = false;
        }
    }

    /**
     * Status type 1 is handled as connection loss. The dialogs are closed on the handler thread
     * and the session fields are cleared here, so pending steps stop matching.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(EventTradeStatusMessage eventTradeStatusMessage) {
        if (eventTradeStatusMessage.messageType == 1) {
            mHandler.sendEmptyMessage(MSG_LOGIN_ERROR_CONNECTION);
            mSubKey = null;
            mAuthKey = null;
            mNextCode = -1;
            mStartRequstMargin = false;
            mSettlementInfoBuffer.setLength(0);
        }
    }

    /**
     * Codes 10000, 10003 and 10006 go to the login-phase branch. Codes 10007/10008, 10009/10010
     * and 10005 are handled separately, and any other code is ignored.
     */
    private void onTradePubLogDataReceived(TradePubLogInfo tradePubLogInfo) {
        if (mIsDestroy) return;

        if (TextUtils.equals(tradePubLogInfo.getSubkey(), mSubKey)) {
            if (tradePubLogInfo.getLogCode() != 10000 && tradePubLogInfo.getLogCode() != 10003 && tradePubLogInfo.getLogCode() != 10006) {
                if (tradePubLogInfo.getLogCode() == 10007 || tradePubLogInfo.getLogCode() == 10008) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_TIPS, tradePubLogInfo.getLogContent()));

                    synchronized (mPositionNeedResponeCodes) {
                        if (mPositionNeedResponeCodes.contains(tradePubLogInfo.getLogCode()))
                            mPositionNeedResponeCodes.remove((Integer) tradePubLogInfo.getLogCode());
                        // Once both 10007 and 10008 have arrived, the timeout is cancelled and
                        // success is posted 1.8 s later, so the last tip stays visible.
                        if (mPositionNeedResponeCodes.size() <= 0) {
                            mHandler.removeCallbacks(mTimeoutRunnable);
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_SUCCESS, "登录成功"), 1800);
                        }
                    }
                } else if (tradePubLogInfo.getLogCode() == 10009 || tradePubLogInfo.getLogCode() == 10010) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_TIPS, tradePubLogInfo.getLogContent()));
                    // Records the next step and tries it. If 10009 arrives before the login codes
                    // finish, nothing happens yet, and the checkNextStep call from the login
                    // branch picks it up later.
                    mNextCode = tradePubLogInfo.getLogCode();
                    checkNextStep();
                } else if (tradePubLogInfo.getLogCode() == 10005) {
                    //查询持仓信息
                    if (mIsDestroy) return;
                    // Code 10005 queries positions at once on a pool thread, with no delay.
                    ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
                        TradeManager.getInstance().queryPosition();
                    });
                }
            } else {
                if (tradePubLogInfo.getLogCode() == 10003) {
                    // Code 10003 registers the auth key and company with TradeManager before the
                    // remaining login codes arrive.
                    TradeManager.getInstance().setLoginSuccess(mAuthKey, mTradeCompanyBean);
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_TIPS, tradePubLogInfo.getLogContent()));
                synchronized (mLoignNeedResponeCodes) {
                    if (mLoignNeedResponeCodes.contains(tradePubLogInfo.getLogCode()))
                        mLoignNeedResponeCodes.remove((Integer) tradePubLogInfo.getLogCode());
                    checkNextStep();
                }
            }
        }
    }

    /**
     * Acts only when every login code has been seen. Example: 10000, 10003, 10006 and then 10009
     * leads to a position query one second later. 10010 instead stops the timeout, because the
     * flow now waits on the user, opens bill confirmation and asks for the margin token.
     */
    private void checkNextStep() {
        if (mLoignNeedResponeCodes.size() <= 0) {
            if (mNextCode == 10009) {
                ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    if (mIsDestroy) return;
                    TradeManager.getInstance().queryPosition();
                });
            } else if (mNextCode == 10010) {
                mHandler.removeCallbacks(mTimeoutRunnable);
                mHandler.sendEmptyMessage(MSG_SHOW_BILLCONFIRM);
                ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
                    // The flag is set before sending so that the type-6 reply event is accepted.
                    mStartRequstMargin = true;
                    TradeManager.getInstance().sendReqData(getCFMMCTradingAccountToken(mAuthKey));
                });
            }
        }
    }

    /**
     * Parses the error JSON and removes every occurrence of "CTP:" from the message, so "CTP:bad
     * password" becomes "bad password". It then cancels the timeout and posts the error.
     */
    private void onTradeErrorDataReceived(String error) {
        L.d(TAG, "login error " + error);

        TradeErrorBean tradeErrorBean = JSON.parseObject(error, TradeErrorBean.class);
        if (!TextUtils.isEmpty(tradeErrorBean.getErrorMsg())) {
            tradeErrorBean.setErrorMsg(tradeErrorBean.getErrorMsg().replace("CTP:", ""));
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_ERROR_CTP, tradeErrorBean));
    }

    /**
     * Proceeds only if TradeManager holds an auth key. It re-shows the loading dialog with an
     * 8-second timeout and sends the settlement confirmation from a pool thread.
     */
    @Override
    public void onBillConfirmationSure() {
        if (!TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {
            mLoadingDialog.setText(R.string.trade_qry_position);
            mLoadingDialog.show();
            mHandler.postDelayed(mTimeoutRunnable, 8000);
            ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
                TradeManager.getInstance().sendReqData(getSettlementInfoConfirm(TradeManager.getInstance().getAuthKey()));
            });
        }
    }

    @Override
    public void onBillConfirmationCancel() {
        resetLogin();
    }

    /**
     * Clears the session fields so late events no longer match, unsubscribes, and destroys the
     * TradeManager connection on a pool thread.
     */
    public void resetLogin() {
        mSubKey = null;
        mAuthKey = null;
        mNextCode = -1;
        mStartRequstMargin = false;
        mIsInTradePasswordUI = false;
        mSettlementInfoBuffer.setLength(0);
        TradeManager.getInstance().unSubTradeData();
        ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
            TradeManager.getInstance().destroy();
        });
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructed
     * the presenter. All dialog and callback work happens there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:

                    mLoadingDialog.dismiss();
                    TradeManager.getInstance().setLoginComplete();

                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginSuccess();
                    }
                    break;

                case MSG_LOGIN_ERROR_CTP:
                    mLoadingDialog.dismiss();
                    TradeErrorBean tradeErrorBean = (TradeErrorBean) msg.obj;
                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginError(tradeErrorBean.getErrorMsg());
                    }

                    // Error ID 140 opens TradePasswordActivity with request code 2 and the session
                    // details. The session is not reset, so the auth key stays usable there.
                    if (tradeErrorBean.getErrorID() == 140) {
                        //需要修改密码
                        mIsInTradePasswordUI = true;
                        Intent intent = new Intent(mLoadingDialog.getContext(), TradePasswordActivity.class);
                        intent.putExtra("authKey", mAuthKey);
                        intent.putExtra("host", mTradeCompanyBean.getReqAddress());
                        intent.putExtra("name", mTradeCompanyBean.getName());
                        intent.putExtra("account", mTradeCompanyBean.getAccount());
                        mTradeLoginActivity.startActivityForResult(intent, 2);
                        break;
                    } else {
                        // Other CTP errors end the session, unless the password screen is already
                        // open.
                        if (!mIsInTradePasswordUI) {
                            resetLogin();
                        }
                    }
                    break;
                case MSG_LOGIN_ERROR_UNKOWN:
                    mLoadingDialog.dismiss();
                    resetLogin();

                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginError((String) msg.obj);
                    }
                    break;
                case MSG_LOGIN_ERROR_CONNECTION:
                    if (mBillConfirmationDialog != null) {
                        mBillConfirmationDialog.dismiss();
                    }
                    if (mMarginMonitorCenterDialog != null) {
                        mMarginMonitorCenterDialog.dismiss();
                    }
                    break;
                case MSG_UPDATE_TIPS:
                    mLoadingDialog.setText((String) msg.obj);
                    break;
                case MSG_SHOW_BILLCONFIRM:
                    mLoadingDialog.dismiss();
                    if (mBillConfirmationDialog == null) {
                        mBillConfirmationDialog = new BillConfirmationDialog(mLoadingDialog.getContext(), TradeLoginPresenter.this);
                    }
                    mBillConfirmationDialog.show();
                    break;
                // Each chunk is appended and the dialog shows the whole accumulated text, not just
                // the new part.
                case MSG_SHOW_SETTLEMENT:
                    mSettlementInfoBuffer.append((String) msg.obj);
                    if (mBillConfirmationDialog != null) {
                        mBillConfirmationDialog.setText(mSettlementInfoBuffer.toString());
                    }
                    break;
                case MSG_SHOW_MARGINMONITOR:
                    if (mMarginMonitorCenterDialog == null) {
                        mMarginMonitorCenterDialog = new MarginMonitorCenterDialog(mLoadingDialog.getContext());
                    }
                    // A token that arrives while the monitor dialog is already open is not shown
                    // again.
                    if (!mMarginMonitorCenterDialog.isShowing()) {
                        mMarginMonitorCenterDialog.show((TradeCFMMCTokenBean) msg.obj);
                    }
                    break;

            }
        }
    };

    /**
     * Runs on mHandler. It has no effect after destroy(); otherwise it reports the generic login
     * error and resets the session.
     */
    private Runnable mTimeoutRunnable = () -> {
        if (!mIsDestroy) {
            String error = MyApplication.getInstance().getString(R.string.error_tadelogin);

            mLoadingDialog.dismiss();
            mILoginCallback.onLoginError(error);
            resetLogin();
        }
    };

    /**
     * Builds ["qryCFMMCTradingAccountToken", ["CTP", authKey], {}]. An IOException is ignored.
     */
    public static byte[] getCFMMCTradingAccountToken(String authKey) {//保证金监控中心获取 token
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(3);
            packer.packString("qryCFMMCTradingAccountToken");
            packer.packArrayHeader(2);
            packer.packString("CTP");
            packer.packString(authKey);
            packer.packMapHeader(0);
            packer.close();
        } catch (IOException e) {
        }
        return packer.toByteArray();
    }

    /**
     * Builds ["settlementInfoConfirm", ["CTP", commonParams(), authKey], {}]. Unlike tdConnect, it
     * calls getCommonParams without the boolean argument.
     */
    private byte[] getSettlementInfoConfirm(String authKey) {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(3);
            packer.packString("settlementInfoConfirm");
            packer.packArrayHeader(3);
            packer.packString("CTP");
            packer.packString(TradeManager.getInstance().getCommonParams());
            packer.packString(authKey);
            packer.packMapHeader(0);
            packer.close();
        } catch (IOException e) {
        }
        return packer.toByteArray();
    }

    /**
     * Both methods are called on mHandler's thread.
     */
    public static interface ILoginCallback {
        void onLoginError(String message);

        void onLoginSuccess();
    }

}
