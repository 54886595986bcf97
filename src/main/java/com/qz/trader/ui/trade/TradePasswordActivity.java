/*
 * Lets the user change one of two passwords, chosen by tab, by sending a MessagePack request
 * through a ZmqReqClient to the host passed in the intent. onClick checks the three fields, sets
 * mConnectting to block repeat submits, and sends. The client answers through processZmqReplayData
 * and then onZmqReqDataResult, where only an empty or missing reply counts as failure. The final
 * outcome arrives as EventBus messages: log code 10012 or 10013 clears the busy flag and closes
 * the screen on the UI thread, while an error event only clears the flag. onCreate registers with
 * EventBus and creates the client, and onDestroy undoes both.
 */
package com.qz.trader.ui.trade;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.trade.model.TradePubLogInfo;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.zmq.ZmqReqClient;
import com.jallerio.R;
import com.jallerio.databinding.ActivityTradePasswordBinding;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class TradePasswordActivity extends BaseActivity implements View.OnClickListener, ZmqReqClient.IZmqReqDataListener {
    public static final String ARG_HOST = "host";
    public static final String ARG_COMPANYNAME = "name";
    public static final String ARG_ACCOUNT = "account";
    public static final String ARG_AUTHKEY = "authKey";

    private String mHost;
    private String mAuthKey;
    private ActivityTradePasswordBinding mBinding;
    private ZmqReqClient mZmqReqClient;
    /**
     * Blocks a second submit while one is pending. It is set just before sending and cleared by a
     * failed reply, a request error, an error event or a handled log code.
     */
    private boolean mConnectting = false;
    /**
     * Tag of the selected tab: 1 for the trade password tab, 2 for the account password tab.
     */
    private int mCurType;
    /**
     * Copy of mCurType taken at submit; it alone picks the method name packed into the request.
     */
    private int mCommitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthKey = getIntent().getStringExtra(ARG_AUTHKEY);
        mHost = getIntent().getStringExtra(ARG_HOST);
        String name = getIntent().getStringExtra(ARG_COMPANYNAME);
        String account = getIntent().getStringExtra(ARG_ACCOUNT);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_trade_password);
        initToolBar();
        mBinding.setTitle(name + "-" + account);
        mBinding.modify.setOnClickListener(this);
        // Starts at 1 to match the first tab added below. That tab becomes selected before the
        // listener is attached, so onTabSelected never reports it.
        mCurType = 1;
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(getString(R.string.password_trade)).setTag(1));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(getString(R.string.password_account)).setTag(2));
        mBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer set in addTab above, so the cast unboxes to 1 or 2.
                mCurType = (int) tab.getTag();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mZmqReqClient = new ZmqReqClient(this);
        // Paired with the unregister in onDestroy; the subscriber method is onEventBusMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mZmqReqClient.destroy();
    }

    @Override
    public void onClick(View v) {
        if (mBinding.modify == v) {
            if (mConnectting) {
                return;
            }
            String orgPassword = mBinding.orgPassword.getText().toString().trim();
            String newPassword = mBinding.newPassword.getText().toString().trim();
            String newPassword2 = mBinding.newPassword2.getText().toString().trim();
            // The fields are trimmed first, so a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(orgPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPassword2)) {
                MyToast.showToast(this, R.string.error_password_null, Toast.LENGTH_SHORT);
                return;
            }
            // Only the two new entries must match; the old password is sent exactly as typed.
            if (!TextUtils.equals(newPassword, newPassword2)) {
                MyToast.showToast(this, R.string.error_password_notequals, Toast.LENGTH_SHORT);
                return;
            }
            mCommitType = mCurType;
            mConnectting = true;
            MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
            try {
                // The request is [method name, five positional arguments, empty map]. Type 1
                // selects updateUserPassword and any other type selects
                // updateTradingAccountPassword. The arguments are a fixed string, the new
                // password, the old password, client info and the auth key, in that order.
                messagePacker.packArrayHeader(3);
                messagePacker.packString(mCommitType == 1 ? "updateUserPassword" : "updateTradingAccountPassword");    //type
                messagePacker.packArrayHeader(5);
                messagePacker.packString("CTP");
                messagePacker.packString(newPassword);
                messagePacker.packString(orgPassword);
                messagePacker.packString(TradeManager.getInstance().getCommonParams());   //client_info
                messagePacker.packString(mAuthKey);
                messagePacker.packMapHeader(0);
                messagePacker.close();
            } catch (IOException e) {
            }
            // The bytes are read after the try block, so the send still happens if packing threw.
            mZmqReqClient.sendData(mHost, messagePacker.toByteArray());
        }
    }

    @Override
    public Object processZmqReplayData(byte[] data) {
        // The reply body is not parsed; any non-empty payload becomes true in onZmqReqDataResult.
        if (data != null && data.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onZmqReqDataResult(Object object) {
        // A true result leaves mConnectting set, because success or failure is still to come
        // through onEventBusMessage.
        if (!(Boolean) object) {
            mConnectting = false;
            MyToast.showToast(this, R.string.error_modify, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onZmqReqError(String errorMessage) {
        mConnectting = false;
        MyToast.showToast(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * POSTING delivers on the poster's thread, which need not be the main thread. For that reason
     * the success branches below post their UI work to the root view.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(EventTradeSubMessage event) {
        if (event != null) {
            // Type 2 is treated as an error and type 1 carries a TradePubLogInfo; other types and
            // null events are ignored.
            if (event.messageType == 2) {
                onTradeErrorDataReceived(null);
            } else if (event.messageType == 1) {
                TradePubLogInfo tradePubLogInfo = (TradePubLogInfo) event.data;
                onTradePubLogDataReceived(tradePubLogInfo);
            }
        }
    }

    private void onTradeErrorDataReceived(String error_info) {
        mConnectting = false;
    }

    private void onTradePubLogDataReceived(TradePubLogInfo tradePubLogInfo) {
        // Code 10012 also sets RESULT_OK for the caller. Code 10013 finishes without a result, so
        // the caller gets the default RESULT_CANCELED. Other codes leave the screen waiting.
        if (tradePubLogInfo.getLogCode() == 10012) {
            mConnectting = false;
            mBinding.getRoot().post(() -> {
                MyToast.showToast(TradePasswordActivity.this, R.string.success_modify, Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                finish();
            });
        } else if (tradePubLogInfo.getLogCode() == 10013) {
            mConnectting = false;
            mBinding.getRoot().post(() -> {
                MyToast.showToast(TradePasswordActivity.this, R.string.success_modify, Toast.LENGTH_SHORT);
                finish();
            });
        }
    }
}
