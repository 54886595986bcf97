/*
 * Shows a list of instruments with live quote ticks, subscribing only to the rows currently on
 * screen. Instrument lists arrive through onInstrumentDataChanged, which fills the adapter,
 * scrolls to the top and, when resumed, rebuilds the subscriptions after the list has settled.
 * setSubData and clearSubData keep mSubDataLists and the two position fields in step with the
 * QuoServerManager subscriptions. Subscriptions are made when scrolling stops, on resume and when
 * the page becomes visible, and are dropped on pause and when it is hidden. Ticks pass through
 * mHandler to the adapter only while the list is not scrolling, and header taps cycle which change
 * and quantity columns are shown.
 */
package com.qz.trader.ui.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.NetworkManager;
import com.qz.trader.manager.QuoCategoryManager;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.VarietyNameManager;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.quotation.adapter.HangqingAdapter;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.model.ListQuoDataBean;
import com.drarovo.lib.util.L;
import com.drarovo.lib.util.UIUtil;
import com.jallerio.R;
import com.jallerio.databinding.FragmentHangqingBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情页
 *
 */
public class HangqingFragment extends BaseFragment implements View.OnClickListener,
        InstrumentManager.IInstrumentDataListener, QuoServerManager.IQuoDataListener,
        NetworkManager.OnNetworkChangedListener {

    private static final String TAG = "Hangqing";

    private FragmentHangqingBinding mBinding;
    private LinearLayoutManager mLinearLayoutManager;
    private HangqingAdapter mHangqingAdapter;

    /**
     * Items whose "eTick." keys are currently subscribed; null means nothing is subscribed, and
     * the lifecycle methods test exactly that to choose between subscribing and unsubscribing.
     */
    private List<InstrumentBean> mSubDataLists;
    /**
     * First and last subscribed positions, both inclusive, or -1 when none; setSubData compares
     * them with the visible range to skip work when the window has not moved.
     */
    private int mSubFirstPosition = -1;
    private int mSubLastPosition = -1;

    /**
     * Latest state from the scroll listener; incoming ticks are dropped unless it is idle.
     */
    private int mListViewScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Change column mode, cycling 1 then 2, which updateLabel shows as change and then change
     * percent.
     */
    private int mShowIncreaseType = 1;
    /**
     * Quantity column mode, cycling 1 to 3: volume, open interest, then open interest change.
     */
    private int mShowQuantityType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VarietyNameManager.getInstance().init();

        QuoServerManager.getInstance().init();
        QuoServerManager.getInstance().addQuoDataListener(this);

        InstrumentManager.getInstance().addInstrumentDataListener(this);

        NetworkManager.getInstance().addOnNetworkChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentHangqingBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBarLeftMenu(getResources().getDrawable(R.drawable.ic_home_menu), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).showLeftPage();
            }
        });
        initToolBarRightMenu(getResources().getDrawable(R.drawable.ic_home_search), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索
                startActivity(new Intent(getActivity(), InstrumentSearchActivity.class));
            }
        });

        mBinding.list.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getActivity()));
        int dividerMargin = (int) UIUtil.dip2px(getActivity(), 5.0F);
        mBinding.list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.list_line))
                .margin(dividerMargin)
                .size(1)
                .build());
        mBinding.list.setAdapter(mHangqingAdapter = new HangqingAdapter(mBinding.list, mLinearLayoutManager));

        mBinding.layoutIncrease.setOnClickListener(this);
        mBinding.layoutQuantity.setOnClickListener(this);

        InstrumentManager.getInstance().onQuoCategorySelectedChanged(true);

        // Labels are set from the starting modes 1 and 1 before any tap.
        updateLabel();

        mBinding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every state change also clears the adapter's selection.
                mListViewScrollState = newState;
                mHangqingAdapter.resetSelect();
                //停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // setSubData itself returns early if the visible rows are the same as those
                    // already subscribed.
                    setSubData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Sets the title bar indicator from the current state; later changes arrive through
        // onNetworkChanged.
        if (!NetworkManager.getInstance().isNetworkConnected()) {
            showTitleBarNetworkError();
        } else {
            hideTitleBarNetworkError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NetworkManager.getInstance().removeOnNetworkChangedListener(this);
        QuoServerManager.getInstance().removeQuoDataListener(this);
        InstrumentManager.getInstance().removeInstrumentDataListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBinding.layoutIncrease) {
            mShowIncreaseType++;
            if (mShowIncreaseType > 2) {
                mShowIncreaseType = 1;
            }
            updateLabel();
            mHangqingAdapter.switchType(mShowIncreaseType, mShowQuantityType);
        } else if (view == mBinding.layoutQuantity) {
            mShowQuantityType++;
            if (mShowQuantityType > 3) {
                mShowQuantityType = 1;
            }
            mHangqingAdapter.switchType(mShowIncreaseType, mShowQuantityType);
            updateLabel();
        }
    }

    private void updateLabel() {
        if (mShowIncreaseType == 1) {
            mBinding.increase.setText(R.string.increase);
        } else {
            mBinding.increase.setText(R.string.increase_precent);
        }

        if (mShowQuantityType == 1) {
            mBinding.quantity.setText(R.string.volume);
        } else if (mShowQuantityType == 2) {
            mBinding.quantity.setText(R.string.openInterest);
        } else if (mShowQuantityType == 3){
            mBinding.quantity.setText(R.string.increaseOpenInterest);
        }
    }

    @Override
    public void onInstrumentDataChanged(List<InstrumentBean> dataLists, boolean isdxSearchData) {
        if (dataLists == null) {
            return;
        }

        mBinding.setTitle(QuoCategoryManager.getInstance().getCurrentQuoCategory().getName().trim());
        mHangqingAdapter.setDataList(dataLists);
        mBinding.list.scrollToPosition(0);
        if (isResumed()) {
            // Old subscriptions are removed at once, and setSubData is posted so that it runs on a
            // later pass of the main queue, after the new data and the scroll to the top have been
            // applied to the list.
            clearSubData();
            mBinding.list.post(new Runnable() {
                @Override
                public void run() {
                    setSubData();
                }
            });
        }
    }

    /**
     * Unsubscribes each held item by its "eTick." key, then sets the range to -1 and the list to
     * null so later checks read it as unsubscribed; calling it with nothing subscribed only resets
     * the fields.
     */
    private void clearSubData() {
        mSubFirstPosition = -1;
        mSubLastPosition = -1;
        if (mSubDataLists != null) {
            for (InstrumentBean bean : mSubDataLists) {
                QuoServerManager.getInstance().unSubscribe(("eTick." + bean.getInstrumentID()).getBytes());
                L.d(TAG, "unSub=eTick." + bean.getInstrumentID());
            }
            mSubDataLists.clear();
        }
        mSubDataLists = null;
    }

    /**
     * Subscribes the currently visible rows and records them. Example: visible 3 to 9 with 3 to 9
     * already recorded returns at once; otherwise the old set is cleared, and with 8 items the
     * last position 9 is clamped to 7, so items 3 to 7 are subscribed.
     */
    private void setSubData() {
        if (mHangqingAdapter.getItemCount() <= 0) {
            return;
        }

        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        // The layout manager reports a negative position when no row is laid out, so nothing is
        // subscribed yet.
        if (firstPosition < 0) {
            return;
        }
        if (mSubFirstPosition == firstPosition && mSubLastPosition == lastPosition) {
            return;
        }

        if (mSubDataLists != null) {
            clearSubData();
        }

        mSubFirstPosition = firstPosition;
        mSubLastPosition = lastPosition;

        // Keeps the loop below inside the adapter's list.
        if (mSubLastPosition > mHangqingAdapter.getItemCount() - 1) {
            mSubLastPosition = mHangqingAdapter.getItemCount() - 1;
        }

        L.d(TAG, mSubFirstPosition + "----" + mSubLastPosition);

        mSubDataLists = new ArrayList<>();
        List<InstrumentBean> listsData = mHangqingAdapter.getAllList();
        InstrumentBean bean;
        for (int i = mSubFirstPosition; i <= mSubLastPosition; i++) {
            bean = listsData.get(i);
            mSubDataLists.add(bean);
            //订阅页面可视区域的合约行情数据
            QuoServerManager.getInstance().subscribe(("eTick." + bean.getInstrumentID()).getBytes());
            L.d(TAG, "sub=eTick." + bean.getInstrumentID());
        }

        // After the loop, the full set of subscribed items is also passed to subscribeLocalData in
        // one call.
        QuoServerManager.getInstance().subscribeLocalData(mSubDataLists);
    }

    @Override
    public void onQuoDataReceived(String subKey, Map<String, String> localMap) {
        if (mSubDataLists == null || getActivity() == null) {
            return;
        }
        if (subKey.startsWith("eTick.")) {
            ListQuoDataBean quoDataBean = new ListQuoDataBean(subKey, localMap);
            Message message = mHandler.obtainMessage(1, quoDataBean);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment; mSubDataLists is checked again because subscriptions may have been cleared
     * between posting and handling, and ticks that arrive during scrolling are discarded, not
     * queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ListQuoDataBean quoBean = (ListQuoDataBean) msg.obj;
            if (mSubDataLists == null) {
                return;
            }
            if (mListViewScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                mHangqingAdapter.updateQuoData(quoBean);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mSubDataLists == null) {
                setSubData();
            }
        } else {
            if (mSubDataLists != null) {
                clearSubData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSubDataLists == null && getUserVisibleHint()) {
            setSubData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSubDataLists != null) {
            clearSubData();
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        if (getActivity() == null) {
            return;
        }

        if (!isNetworkConnected) {
            showTitleBarNetworkError();
        } else {
            hideTitleBarNetworkError();
            if (mSubDataLists != null) {
                for (InstrumentBean bean : mSubDataLists) {
                    QuoServerManager.getInstance().subscribe(("eTick." + bean.getInstrumentID()).getBytes());
                }
                QuoServerManager.getInstance().subscribeLocalData(mSubDataLists);
            }
        }
    }
}
