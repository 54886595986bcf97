package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.databinding.ActivityNewBanktransferBinding;
import com.jallerio.databinding.DialogTradeQueryBankBalanceBinding;
import com.jallerio.databinding.DialogTradeTransferAccountsBinding;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventBankAccountMessage;
import com.qz.trader.manager.trade.event.EventBankBalanceInfo;
import com.qz.trader.manager.trade.event.EventBankTransferInfo;
import com.qz.trader.manager.trade.event.EventBankTransferRecordInfo;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.trade.presenter.BankTransferPresenter;
import com.qz.trader.ui.widgets.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Bank-futures transfer: bank to futures, futures to bank, the bank balance and the transfer
 * records of the account's bank link.
 */
public class NewBankTransferActivity extends BaseActivity {

    private static final int TYPE_BANK_TO_FUTURE = 1;
    private static final int TYPE_FUTURE_TO_BANK = 2;

    private ActivityNewBanktransferBinding mBinding;
    private BankTransferPresenter mPresenter;
    private EventBankAccountMessage mBankAccount;
    private TransferRecodeView mRecordView;
    private int mTransferType = TYPE_BANK_TO_FUTURE;
    private Dialog mBalanceDialog;
    private DialogTradeQueryBankBalanceBinding mBalanceBinding;
    private Dialog mTransferDialog;
    private DialogTradeTransferAccountsBinding mTransferBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_banktransfer);
        initToolBar();
        mPresenter = new BankTransferPresenter();
        List<EventBankAccountMessage> accounts = TradeManager.getInstance().getBankAccounts();
        if (accounts != null && !accounts.isEmpty()) {
            mBankAccount = accounts.get(0);
            mBinding.bankAccount.setText(mBankAccount.getBankAccount());
        } else {
            mBinding.bankAccount.setText("未查询到签约银行");
        }
        mRecordView = new TransferRecodeView(this);
        mBinding.recordContent.addView(mRecordView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText("银行转期货"));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText("期货转银行"));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText("转账记录"));
        mBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mBinding.queryBalance.setOnClickListener(v -> showBalanceDialog());
        mBinding.transfer.setOnClickListener(v -> showTransferDialog());
        EventBus.getDefault().register(this);
    }

    private void onTab(int position) {
        boolean record = position == 2;
        mBinding.layoutTransfer.setVisibility(record ? View.GONE : View.VISIBLE);
        mBinding.recordContent.setVisibility(record ? View.VISIBLE : View.GONE);
        if (record) {
            mRecordView.clear();
            mPresenter.queryRecord("");
        } else {
            mTransferType = position == 0 ? TYPE_BANK_TO_FUTURE : TYPE_FUTURE_TO_BANK;
        }
    }

    private boolean checkAccount() {
        if (mBankAccount == null) {
            MyToast.showToast(this, "未查询到签约银行", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void showBalanceDialog() {
        if (!checkAccount()) {
            return;
        }
        if (mBalanceDialog == null) {
            mBalanceBinding = DialogTradeQueryBankBalanceBinding.inflate(getLayoutInflater());
            mBalanceDialog = new Dialog(this, R.style.selectorDialog);
            mBalanceDialog.setContentView(mBalanceBinding.getRoot());
            mBalanceBinding.cancel.setOnClickListener(v -> mBalanceDialog.dismiss());
            mBalanceBinding.sure.setOnClickListener(v -> mPresenter.queryBankBalance(mBankAccount,
                    mBalanceBinding.bankPassword.getText().toString(), mBalanceBinding.fundPassword.getText().toString()));
        }
        mBalanceBinding.bankName.setText(mBankAccount.getBankAccount());
        mBalanceBinding.balance.setText(null);
        mBalanceDialog.show();
    }

    private void showTransferDialog() {
        if (!checkAccount()) {
            return;
        }
        String amountStr = mBinding.amount.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            MyToast.showToast(this, "请输入转账金额", Toast.LENGTH_SHORT);
            return;
        }
        if (mTransferDialog == null) {
            mTransferBinding = DialogTradeTransferAccountsBinding.inflate(getLayoutInflater());
            mTransferDialog = new Dialog(this, R.style.selectorDialog);
            mTransferDialog.setContentView(mTransferBinding.getRoot());
            mTransferBinding.cancel.setOnClickListener(v -> mTransferDialog.dismiss());
        }
        final double tradeAmount = amount;
        mTransferBinding.sure.setOnClickListener(v -> mPresenter.transferAccount(mTransferType, mBankAccount,
                mTransferBinding.bankPassword.getText().toString(), mTransferBinding.fundPassword.getText().toString(), tradeAmount));
        mTransferBinding.bankName.setText(mBankAccount.getBankAccount());
        mTransferBinding.amountInfo.setText((mTransferType == TYPE_BANK_TO_FUTURE ? "银行转期货 " : "期货转银行 ") + amountStr);
        mTransferDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventTradeSubMessage event) {
        if (event.messageType == EventTradeSubMessage.TYPE_EBANKBALANCE && mBalanceBinding != null) {
            EventBankBalanceInfo info = (EventBankBalanceInfo) event.data;
            mBalanceBinding.balance.setText("可取资金 " + info.getBankFetchAmount() + "\n可用资金 " + info.getBankUseAmount());
        } else if (event.messageType == EventTradeSubMessage.TYPE_EBANKTOFUTURE
                || event.messageType == EventTradeSubMessage.TYPE_EFUTURETOBANK) {
            EventBankTransferInfo info = (EventBankTransferInfo) event.data;
            boolean ok = info.getErrorID() == 0;
            MyToast.showToast(this, ok ? "转账成功" : (TextUtils.isEmpty(info.getErrorMsg()) ? "转账失败" : info.getErrorMsg()), Toast.LENGTH_SHORT);
            if (ok && mTransferDialog != null) {
                mTransferDialog.dismiss();
                mBinding.amount.setText(null);
            }
        } else if (event.messageType == EventTradeSubMessage.TYPE_ETRANSFERSERIAL) {
            mRecordView.addItem((EventBankTransferRecordInfo) event.data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.destroy();
        mRecordView.destroy();
        if (mBalanceDialog != null) {
            mBalanceDialog.dismiss();
        }
        if (mTransferDialog != null) {
            mTransferDialog.dismiss();
        }
    }
}
