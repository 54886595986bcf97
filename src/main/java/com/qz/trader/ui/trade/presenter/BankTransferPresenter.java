/*
 * Sends bank-to-futures requests over a ZeroMQ request client: a bank balance query, a transfer in
 * either direction, and a transfer record query. Each public request method first checks that
 * TradeManager holds a non-empty auth key, then packs a MessagePack message and sends it to the
 * trade request server URL. Every message has the layout [type, [params, "CTP", auth key], empty
 * options map]. Replies come back through the listener methods. Any non-empty reply counts as
 * success, and only a failure or error shows a toast, so callers get no result object.
 */
package com.qz.trader.ui.trade.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventBankAccountMessage;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.zmq.ZmqReqClient;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 银期转账接口
 */
public class BankTransferPresenter implements ZmqReqClient.IZmqReqDataListener {

    /**
     * Created in the constructor with this presenter as listener, so replies to all three kinds of
     * request arrive through the same three listener methods; destroy releases it.
     */
    private ZmqReqClient mZmqReqClient;

    public BankTransferPresenter() {
        mZmqReqClient = new ZmqReqClient(this);
    }

    /**
     * 查询银行卡余额
     *
     * @param tradeEventBankAccountMessage
     * @param bankPassword
     * @param password
     */
    public void queryBankBalance(EventBankAccountMessage tradeEventBankAccountMessage,
                                 String bankPassword, String password) {
        // When the auth key is null or empty, nothing is sent and no toast or callback follows,
        // because the key is also packed into the message as the "CTP" value.
        if (!TextUtils.isEmpty(TradeManager.getInstance().
                getAuthKey())) {
            mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(),
                    getQryBankAccountMoney(tradeEventBankAccountMessage, bankPassword, password));
        }
    }

    /**
     * 资金转账
     *
     * @param transferType 1 银行转期货，其他 期货转银行
     * @param tradeEventBankAccountMessage
     * @param bankPassword
     * @param password
     * @param tradeAmount
     */
    public void transferAccount(int transferType, EventBankAccountMessage tradeEventBankAccountMessage,
                                String bankPassword, String password, double tradeAmount) {
        // Uses the same auth-key guard as the balance query; the transfer direction is chosen
        // later, while the message is packed.
        if (!TextUtils.isEmpty(TradeManager.getInstance().
                getAuthKey())) {
            mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(),
                    getTransferAccount(transferType, tradeEventBankAccountMessage,
                            bankPassword, password, tradeAmount));
        }
    }

    /**
     * 查询银期转账记录
     *
     * @param transitionalSerial 流水号
     */
    public void queryRecord(String transitionalSerial) {
        if(!TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {
            mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(),
                    getTransferRecord(transitionalSerial));
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        mZmqReqClient.destroy();
    }

    @Override
    public Object processZmqReplayData(byte[] bytes) {
        // The reply content is never decoded: any non-null, non-empty byte array becomes true and
        // anything else becomes false, and that value is what onZmqReqDataResult receives.
        return bytes != null && bytes.length > 0;
    }

    @Override
    public void onZmqReqDataResult(Object data) {
        // A true result is silent; only a null or empty reply shows the request-failed toast.
        if (!(boolean) data) {
            MyToast.showToast(MyApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onZmqReqError(String msg) {
        // The error text from the request client is shown to the user unchanged.
        MyToast.showToast(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    //region 私有方法
    private byte[] getQryBankAccountMoney(EventBankAccountMessage bean,
                                          String bankPassword, String password) {
        // The headers must match what follows: the outer array of 3 holds type, request array and
        // options map, and the inner array of 3 holds the params map, "CTP" and the auth key. The
        // map header of 9 counts the nine key/value pairs below, so adding a field means raising
        // that count.
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        try {
            // mesg
            messageBufferPacker.packArrayHeader(3);
            // type
            messageBufferPacker.packString("qryBankAccountMoney");
            // req
            messageBufferPacker.packArrayHeader(3);
            // 入参
            messageBufferPacker.packMapHeader(9);
            // 银行账号
            messageBufferPacker.packString("BankAccount");
            messageBufferPacker.packString(bean.getBankAccount());
            // 币种
            messageBufferPacker.packString("CurrencyID");
            messageBufferPacker.packString(bean.getCurrencyID());
            // 投资者期货公司营业部编号
            messageBufferPacker.packString("BrokerBranchID");
            messageBufferPacker.packString(bean.getBrokerBranchID());
            // 银行编号
            messageBufferPacker.packString("BankID");
            messageBufferPacker.packString(bean.getBankID());
            // 银行分支机构编号
            messageBufferPacker.packString("BankBranchID");
            messageBufferPacker.packString(bean.getBankBranchID());
            // 期货公司编号
            messageBufferPacker.packString("BrokerID");
            messageBufferPacker.packString(bean.getBrokerID());
            // 期货公司账号
            messageBufferPacker.packString("AccountID");
            messageBufferPacker.packString(bean.getAccountID());
            // 银行密码
            messageBufferPacker.packString("BankPassWord");
            messageBufferPacker.packString(bankPassword);
            // 交易密码
            messageBufferPacker.packString("Password");
            messageBufferPacker.packString(password);
            // CTP授权码
            messageBufferPacker.packString("CTP");
            messageBufferPacker.packString(TradeManager.getInstance().getAuthKey());
            // 可选参数
            messageBufferPacker.packMapHeader(0);

            // The packer is closed before toByteArray so the encoded bytes are complete when they
            // are returned.
            messageBufferPacker.close();
        } catch (IOException e) {
        }

        return messageBufferPacker.toByteArray();
    }

    private byte[] getTransferAccount(int transferType, EventBankAccountMessage bean,
                                      String bankPassword, String password, double tradeAmount) {
        // Same layout as the balance query, but the params map has 10 pairs. The extra TradeAmount
        // is the only value packed as a MessagePack double rather than a string.
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        try {
            // mes
            messageBufferPacker.packArrayHeader(3);
            // type
            messageBufferPacker.packString(transferType == 1 ? "bankToFuture" : "futureToBank");
            // req
            messageBufferPacker.packArrayHeader(3);
            // 入参
            messageBufferPacker.packMapHeader(10);
            // 银行账号
            messageBufferPacker.packString("BankAccount");
            messageBufferPacker.packString(bean.getBankAccount());
            // 币种
            messageBufferPacker.packString("CurrencyID");
            messageBufferPacker.packString(bean.getCurrencyID());
            // 投资者期货公司营业部编号
            messageBufferPacker.packString("BrokerBranchID");
            messageBufferPacker.packString(bean.getBrokerBranchID());
            // 银行编号
            messageBufferPacker.packString("BankID");
            messageBufferPacker.packString(bean.getBankID());
            // 银行分支机构编号
            messageBufferPacker.packString("BankBranchID");
            messageBufferPacker.packString(bean.getBankBranchID());
            // 期货公司编号
            messageBufferPacker.packString("BrokerID");
            messageBufferPacker.packString(bean.getBrokerID());
            // 期货公司账号
            messageBufferPacker.packString("AccountID");
            messageBufferPacker.packString(bean.getAccountID());
            // 银行密码
            messageBufferPacker.packString("BankPassWord");
            messageBufferPacker.packString(bankPassword);
            // 交易密码
            messageBufferPacker.packString("Password");
            messageBufferPacker.packString(password);
            // 交易金额
            messageBufferPacker.packString("TradeAmount");
            // The amount is packed exactly as passed; no rounding or range check is done here.
            messageBufferPacker.packDouble(tradeAmount);
            // CTP授权码
            messageBufferPacker.packString("CTP");
            messageBufferPacker.packString(TradeManager.getInstance().getAuthKey());
            // 可选参数
            messageBufferPacker.packMapHeader(0);
            // close
            messageBufferPacker.close();
        } catch (IOException e) {
        }

        return messageBufferPacker.toByteArray();
    }

    private byte[] getTransferRecord(String transitionalSerial) {
        // In this message the params slot of the inner array holds the serial string itself
        // instead of a map. The inner array still has 3 elements: serial, "CTP" and auth key.
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        try {
            // mesg
            messageBufferPacker.packArrayHeader(3);
            // type
            messageBufferPacker.packString("qryTransferSerial");
            // req
            messageBufferPacker.packArrayHeader(3);
            // 入参
            messageBufferPacker.packString(transitionalSerial);
            // CTP授权码
            messageBufferPacker.packString("CTP");
            messageBufferPacker.packString(TradeManager.getInstance().getAuthKey());
            // 可选参数
            messageBufferPacker.packMapHeader(0);

            messageBufferPacker.close();
        } catch (IOException e) {
        }

        return messageBufferPacker.toByteArray();
    }
    //endregion
}
