/*
 * Detail-price screen with two tabs hosted in pankou_content: an order-book table
 * (PankouDetailFragment) and trade details (TradeDetailFragment). Each child fragment is created
 * on its first selection and is then hidden or shown. The latest quote snapshot is kept so a child
 * created later starts with it. Snapshots, trade data and instrument changes are forwarded to
 * whichever children already exist. The order-book tab is selected when the view is created.
 */
package com.qz.trader.ui.quotation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.presenter.TradeDetailFragment;
import com.jallerio.R;
import com.jallerio.databinding.FragmentPanhouBinding;

import java.util.Map;

public class PankouFragment extends BaseFragment implements View.OnClickListener{
    private FragmentPanhouBinding mBinding;
    private PankouDetailFragment mPankouDetailFragment;
    private TradeDetailFragment mTradeDetailFragment;
    private int mCurIndex = -1;
    private DetailQuoDataBean mDetailQuoDataBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentPanhouBinding.inflate(inflater, container, false);
        // Toolbar listeners are set here; the tab buttons get theirs in onViewCreated.
        mBinding.ivTitleBarBack.setOnClickListener(this);
        mBinding.makeorder.setOnClickListener(this);
        mBinding.addSelf.setOnClickListener(this);
        mBinding.tvToolbarTitle.setText(R.string.detail_price);
        mBinding.tvInstruId.setText(((InstrumentDetailActivity)getActivity()).getDisplayName());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSelfInstrumentBtn(((InstrumentDetailActivity)getActivity()).isInSelfInstrument());
        mBinding.btnPankou.setOnClickListener(this);
        mBinding.btnDetailtrade.setOnClickListener(this);
        changeTab(1);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.btnPankou) {
            changeTab(1);
        } else if (v == mBinding.btnDetailtrade) {
            changeTab(2);
        } else if (v == mBinding.ivTitleBarBack) {
            getActivity().finish();
        } else if (mBinding.makeorder == v) {
            ((InstrumentDetailActivity) getActivity()).onTradeClicked(v);
        } else if (mBinding.addSelf == v) {
            ((InstrumentDetailActivity) getActivity()).onAddSelfInstrumentClicked(v);
        }
    }

    private void changeTab(int index) {
        if (mCurIndex == index) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every existing child is hidden first, so only the selected one is visible after commit.
        hideFragments(transaction);
        if (index == 1) {
            mBinding.btnPankou.setSelected(true);
            mBinding.btnDetailtrade.setSelected(false);
            mBinding.linePk.setBackgroundColor(getResources().getColor(R.color.btn_main_color));
            mBinding.lineTrade.setBackgroundColor(getResources().getColor(com.cfmmc.sjkh.R.color.transparent));
            if (mPankouDetailFragment == null) {
                mPankouDetailFragment = new PankouDetailFragment();
                transaction.add(R.id.pankou_content, mPankouDetailFragment);
                // The new child is not attached yet; PankouDetailFragment stores this snapshot and
                // draws it in its own onViewCreated.
                if (mDetailQuoDataBean != null) {
                    mPankouDetailFragment.updateQuoData(mDetailQuoDataBean);
                }
            } else {
                transaction.show(mPankouDetailFragment);
            }
        } else if (index == 2) {
            mBinding.btnDetailtrade.setSelected(true);
            mBinding.btnPankou.setSelected(false);
            mBinding.linePk.setBackgroundColor(getResources().getColor(com.cfmmc.sjkh.R.color.transparent));
            mBinding.lineTrade.setBackgroundColor(getResources().getColor(R.color.btn_main_color));
            if (mTradeDetailFragment == null) {
                mTradeDetailFragment = new TradeDetailFragment();
                // Passes the cached snapshot before the child is added, so it starts from the
                // latest quote.
                if (mDetailQuoDataBean != null) {
                    mTradeDetailFragment.updateQuoData(mDetailQuoDataBean);
                }
                transaction.add(R.id.pankou_content, mTradeDetailFragment);
            } else {
                transaction.show(mTradeDetailFragment);
            }
        }
        // commit schedules the transaction, so the add or show takes effect asynchronously on the
        // main thread.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mPankouDetailFragment != null) {
            transaction.hide(mPankouDetailFragment);
        }
        if (mTradeDetailFragment != null) {
            transaction.hide(mTradeDetailFragment);
        }
    }

    /**
     * Cached so a tab created later starts with this snapshot, then forwarded to any child that
     * already exists.
     */
    public void updateQuoData(DetailQuoDataBean dataBean) {
        mDetailQuoDataBean = dataBean;
        if (mPankouDetailFragment != null) {
            mPankouDetailFragment.updateQuoData(dataBean);
        }
        if (mTradeDetailFragment != null) {
            mTradeDetailFragment.updateQuoData(dataBean);
        }
    }

    /**
     * Trade data is not cached; it reaches the trade tab only if that fragment already exists.
     */
    public void updateTradeData(Map<String, String> data) {
        if (mTradeDetailFragment != null) {
            mTradeDetailFragment.updateTradeData(data);
        }
    }

    /**
     * Clears the cached snapshot and relabels the toolbar. The selected tab and the existing
     * children stay in place.
     */
    public void onInstrumentChanged() {
        mDetailQuoDataBean = null;
        mBinding.tvInstruId.setText(((InstrumentDetailActivity) getActivity()).getDisplayName());
        if (mPankouDetailFragment != null) {
            mPankouDetailFragment.onInstrumentChanged();
        }
        if (mTradeDetailFragment != null) {
            mTradeDetailFragment.onInstrumentChanged();
        }
    }

    /**
     * Null-safe, so the activity can call it before the view is created.
     */
    public void updateSelfInstrumentBtn(boolean selected) {
        if (mBinding != null) {
            mBinding.addSelf.setImageResource(selected ? R.drawable.ic_quo_collected : R.drawable.ic_quo_uncollect);
        }
    }
}
