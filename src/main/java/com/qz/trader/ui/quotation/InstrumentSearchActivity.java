package com.qz.trader.ui.quotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jallerio.R;
import com.jallerio.databinding.ActivityQuoSearchBinding;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.quotation.adapter.InstrumentSearchAdapter;
import com.qz.trader.ui.quotation.model.InstrumentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Instrument search with a history of opened results; with the "select" extra a tapped result is
 * returned to the caller instead of opened.
 */
public class InstrumentSearchActivity extends BaseActivity {

    private static final String PREF = "quo_search";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 20;

    private ActivityQuoSearchBinding mBinding;
    private InstrumentSearchAdapter mAdapter;
    private final List<InstrumentBean> mHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_quo_search);
        mAdapter = new InstrumentSearchAdapter(this, getIntent().getBooleanExtra("select", false));
        mBinding.list.setLayoutManager(new LinearLayoutManager(this));
        mBinding.list.setAdapter(mAdapter);
        mBinding.cancel.setOnClickListener(v -> finish());
        mBinding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResult(s.toString().trim());
            }
        });
        loadHistory();
        showResult("");
    }

    private void showResult(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            mAdapter.setData(new ArrayList<>(mHistory), true);
        } else {
            mAdapter.setData(InstrumentManager.getInstance().searchInstrument(keywords), false);
        }
    }

    /** History is kept as "exchangeId,instrumentId" lines, newest first. */
    private void loadHistory() {
        String saved = getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_HISTORY, "");
        for (String line : saved.split("\n")) {
            String[] ids = line.split(",", 2);
            if (ids.length == 2) {
                InstrumentBean bean = InstrumentManager.getInstance().findInstrument(ids[0], ids[1]);
                if (bean != null) {
                    mHistory.add(bean);
                }
            }
        }
    }

    private void saveHistory() {
        StringBuilder sb = new StringBuilder();
        for (InstrumentBean bean : mHistory) {
            sb.append(bean.getExchangeID()).append(',').append(bean.getInstrumentID()).append('\n');
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_HISTORY, sb.toString()).apply();
    }

    public void addToHistory(InstrumentBean bean) {
        mHistory.remove(bean);
        mHistory.add(0, bean);
        while (mHistory.size() > MAX_HISTORY) {
            mHistory.remove(mHistory.size() - 1);
        }
        saveHistory();
    }

    public void clearHistory() {
        mHistory.clear();
        saveHistory();
        showResult(mBinding.search.getText().toString().trim());
    }
}
