/*
 * Trading account login screen. Earlier logins, each a company entry with its account and, if
 * chosen, its password, are read from preferences, while the company list is fetched once per
 * process into the static sTradeCompany. fillTradeCompany copies the newest server addresses into
 * the history entries and preselects the last login. Login builds two copies of the selected
 * company: one always carrying the password goes to the presenter, the other carries it only when
 * saving is on and is written to history after success. An optional instrument extra opens its
 * detail screen after login.
 */
package com.qz.trader.ui.trade;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.trade.presenter.TradeCompanyPresenter;
import com.qz.trader.ui.trade.presenter.TradeLoginPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.drarovo.lib.util.SharePreferenceUtils;
import com.jallerio.R;
import com.jallerio.databinding.ActivityTradeLoginBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeLoginActivity extends BaseActivity implements View.OnClickListener,
        TradeLoginPresenter.ILoginCallback, TradeCompanyPresenter.ITradeCompanyCallback,
        CompanyListDialog.OnCompanySelectListener{

    private static final String KEY_TRADE_ACCOUNT = "key_trade_account";
    private static final String KEY_TRADE_LASTLOGIN_ID = "key_trade_lastlogin_id";
    private static final String KEY_TRADE_LASTLOGIN_ACCOUNT = "key_trade_lastlogin_account";
    /**
     * For this request code, onActivityResult resets the presenter's login whatever the result
     * code is.
     */
    public static final int REQUEST_CODE_TRADEPASSWORD = 2;
    private static final int REQUEST_CODE_EXCHANGE = 1;
    private ActivityTradeLoginBinding mBinding;
    private CompanyListDialog mCompanyListDialog;
    private TradeCompanyBean mTradeCompanyBean;
    /**
     * Stays null until history is read or the first login succeeds.
     */
    private List<TradeCompanyBean> mHistoryLoginData;
    private TradeLoginPresenter mTradeLoginPresenter;
    /**
     * Static, so once fetched the list is reused by later instances of this screen without another
     * fetch.
     */
    public static List<TradeCompanyBean> sTradeCompany;
    /**
     * The copy to persist on success; it holds the password only when saving was on at login.
     */
    private TradeCompanyBean mTempTradeCompanyBean;
    private boolean mIsSaveAccount = false;
    private InstrumentBean mInstrumentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the screen was not opened for an instrument.
        mInstrumentBean = (InstrumentBean) getIntent().getSerializableExtra("instrument");
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_trade_login);
        initToolBar();
        mBinding.accountCompany.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.saveAccount.setOnClickListener(this);
        mBinding.selectExchange.setOnClickListener(this);
        mTradeLoginPresenter = new TradeLoginPresenter(this, this);

        // History has to be read before fillTradeCompany runs, because that method updates and
        // searches it.
        readHistory();
        if (sTradeCompany == null) {
            new TradeCompanyPresenter(this).getCompany();
        } else {
            fillTradeCompany();
        }
    }

    private void fillTradeCompany() {
        //清空全部交易公司的账号和密码
        for (TradeCompanyBean tradeCompanyBean : sTradeCompany) {
            // These entries are shared through the static list, so clearing them means picking a
            // company from the fetched list never fills in credentials.
            tradeCompanyBean.setPasword(null);
            tradeCompanyBean.setAccount(null);
        }
        if (mHistoryLoginData != null && mHistoryLoginData.size() > 0) {
            //填充历史登录中的服务器地址信息
            for (TradeCompanyBean tradeCompanyBean : mHistoryLoginData) {
                // Entries whose id is not in the fetched list keep the addresses they were saved
                // with.
                TradeCompanyBean temp = findNewest(tradeCompanyBean.getId());
                if (temp != null) {
                    tradeCompanyBean.setBrokerID(temp.getBrokerID());
                    tradeCompanyBean.setPubAddress(temp.getPubAddress());
                    tradeCompanyBean.setReqAddress(temp.getReqAddress());
                }
            }
        }
        //填充最后一次登录信息
        String id = SharePreferenceUtils.getString(this, KEY_TRADE_LASTLOGIN_ID);
        String account = SharePreferenceUtils.getString(this, KEY_TRADE_LASTLOGIN_ACCOUNT);
        if (!TextUtils.isEmpty(id)) {
            // Only an entry matching both the saved account and id is selected; the first match
            // fills the form and the loop stops.
            for (TradeCompanyBean tradeCompanyBean : mHistoryLoginData) {
                if (TextUtils.equals(tradeCompanyBean.getAccount(), account) &&
                        TextUtils.equals(tradeCompanyBean.getId(), id)) {
                    onCompanySelected(tradeCompanyBean);
                    return;
                }
            }
        }
    }

    /**
     * Linear search by id; returns null when the list is not loaded or nothing matches.
     */
    private TradeCompanyBean findNewest(String id) {
        if (sTradeCompany != null) {
            for (TradeCompanyBean t : sTradeCompany) {
                if (TextUtils.equals(t.getId(), id)) {
                    return t;
                }
            }
        }
        return null;
    }

    private void readHistory() {
        // A null result leaves the field unchanged, so it stays null on first use.
        List<TradeCompanyBean> data = (List<TradeCompanyBean>) SharePreferenceUtils.readObject(this, KEY_TRADE_ACCOUNT);
        if (data != null) {
            mHistoryLoginData = data;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.accountCompany) {
            if (mCompanyListDialog == null) {
                mCompanyListDialog = new CompanyListDialog(this, this);
            }
            // The dialog is built once and reused; it is given the history, which may be null.
            mCompanyListDialog.show(mHistoryLoginData);
        } else if (v == mBinding.btnLogin) {
            if (mTradeCompanyBean == null) {
                MyToast.showToast(this, R.string.empty_trade_company, 0);
                return;
            }
            String account = mBinding.userAccount.getText().toString();
            String passwrod = mBinding.passwrod.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passwrod)) {
                MyToast.showToast(this, R.string.username_pw_not_null, 0);
                return;
            }
            // Copies are made so that typing does not alter the selected bean, which may be a
            // history entry or a shared company entry.
            TradeCompanyBean company = new TradeCompanyBean(mTradeCompanyBean);
            company.setAccount(account);
            if (mIsSaveAccount) {
                company.setPasword(passwrod);
            }
            mTempTradeCompanyBean = company;
            //重新构造公司信息
            company = new TradeCompanyBean(mTradeCompanyBean);
            company.setAccount(account);
            company.setPasword(passwrod);
            mTradeLoginPresenter.login(company);
        } else if (mBinding.saveAccount == v) {
            mIsSaveAccount = !mIsSaveAccount;
            MyToast.showToast(this, mIsSaveAccount ? R.string.password_save: R.string.password_not_save, 0);
            updateStatus();
        } else if (mBinding.selectExchange == v) {
            Intent intent = new Intent(this, SelectExchangeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
        }
    }

    private void updateStatus() {
        mBinding.saveAccount.setImageResource(mIsSaveAccount ? R.drawable.ic_tradelogin_pw_save:
                R.drawable.ic_tradelogin_pw_normal);
    }

    @Override
    public void onLoginSuccess() {
        // The result is set before finish so the caller receives OK.
        setResult(RESULT_OK);
        saveHistory();
        if (mInstrumentBean != null) {
            InstrumentDetailActivity.startActivity(this, mInstrumentBean, 4);
        }
        finish();
    }

    private void saveHistory() {
        if (mHistoryLoginData != null) {
            for (TradeCompanyBean t: mHistoryLoginData) {
                // An older entry with the same account and id is removed before appending, so the
                // latest login always ends last: history [A, B] after logging in as A again
                // becomes [B, A]. The loop breaks right after the removal, so the list is not
                // iterated after it changes.
                if (TextUtils.equals(t.getAccount(), mTempTradeCompanyBean.getAccount()) &&
                        TextUtils.equals(t.getId(), mTempTradeCompanyBean.getId())) {
                    mHistoryLoginData.remove(t);
                    break;
                }
            }
            mHistoryLoginData.add(mTempTradeCompanyBean);
        } else {
            mHistoryLoginData = new ArrayList<>();
            mHistoryLoginData.add(mTempTradeCompanyBean);
        }
        // The last login's id and account are stored apart from the list so fillTradeCompany can
        // preselect it next time.
        SharePreferenceUtils.putString(this, KEY_TRADE_LASTLOGIN_ID, mTempTradeCompanyBean.getId());
        SharePreferenceUtils.putString(this, KEY_TRADE_LASTLOGIN_ACCOUNT, mTempTradeCompanyBean.getAccount());
        SharePreferenceUtils.saveObject(this, KEY_TRADE_ACCOUNT, (Serializable) mHistoryLoginData);
    }

    /**
     * Writes the current history without touching the last-login keys.
     */
    public void save() {
        SharePreferenceUtils.saveObject(this, KEY_TRADE_ACCOUNT, (Serializable) mHistoryLoginData);
    }

    @Override
    public void onLoginError(String errorMessage) {
        MyToast.showToast(this, errorMessage, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTradeLoginPresenter.destroy();
    }

    @Override
    public void onTradeCompanyDataResult(List<TradeCompanyBean> data) {
        sTradeCompany = data;
        fillTradeCompany();
    }

    @Override
    public void onCompanySelected(TradeCompanyBean data) {
        mTradeCompanyBean = data;
        mBinding.accountCompany.setText(mTradeCompanyBean.getName());
        mBinding.userAccount.setText(data.getAccount());
        mBinding.passwrod.setText(data.getPasword());
        // The save toggle follows whether the chosen entry carries a password; fetched company
        // entries have none, so picking one turns saving off.
        mIsSaveAccount = !TextUtils.isEmpty(data.getPasword());
        updateStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EXCHANGE && resultCode == RESULT_OK) {
            // A history entry with this id is preferred so its saved account and password are
            // filled; otherwise the plain company entry is used.
            String id = data.getStringExtra("id");
            if (mHistoryLoginData != null) {
                for (TradeCompanyBean t : mHistoryLoginData) {
                    if (TextUtils.equals(t.getId(), id)) {
                        onCompanySelected(t);
                        return;
                    }
                }
            }
            for (TradeCompanyBean t : sTradeCompany) {
                if (TextUtils.equals(t.getId(), id)) {
                    onCompanySelected(t);
                    return;
                }
            }
        } else if (requestCode == REQUEST_CODE_TRADEPASSWORD) {
            mTradeLoginPresenter.resetLogin();
        }
    }
}
