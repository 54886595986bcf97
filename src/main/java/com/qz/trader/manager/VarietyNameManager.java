package com.qz.trader.manager;

import com.qz.trader.ui.quotation.model.VarietyNameBean;
import com.qz.trader.ui.quotation.presenter.VarietyNamePresenter;

import java.util.List;

/**
 * Loads the variety (product) names once and keeps them.
 */
public class VarietyNameManager implements VarietyNamePresenter.IQuoVarietyCallback {
    private static VarietyNameManager sVarietyNameManager;
    private VarietyNamePresenter mPresenter;
    private List<VarietyNameBean> mVarietyNames;

    public static synchronized VarietyNameManager getInstance() {
        if (sVarietyNameManager == null) {
            sVarietyNameManager = new VarietyNameManager();
        }
        return sVarietyNameManager;
    }

    private VarietyNameManager() {
    }

    /**
     * Requests the names while none are loaded; later calls do nothing.
     */
    public void init() {
        if (mVarietyNames != null) {
            return;
        }
        if (mPresenter == null) {
            mPresenter = new VarietyNamePresenter(this);
        }
        mPresenter.getVariety();
    }

    @Override
    public void onVarietyDataResult(List<VarietyNameBean> data) {
        mVarietyNames = data;
    }
}
