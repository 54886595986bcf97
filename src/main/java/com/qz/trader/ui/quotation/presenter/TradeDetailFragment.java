/*
 * Shows a rolling list of the latest individual trades for the instrument chosen in the host
 * InstrumentDetailActivity, trimmed to as many rows as fit the list height. onCreate reads the
 * price format and instrument id from the activity, subscribes to the "eDTick." topic, and
 * requests the initial list. onTradeDetailList installs that list and sets mInited. Live trades
 * from updateTradeData go through mHandler and are appended only after that. fixList drops the
 * oldest rows from the front to keep within mItemMaxCount. onInstrumentChanged repeats the
 * subscribe-and-request cycle for a new instrument.
 */
package com.qz.trader.ui.quotation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.TradeItemBean;
import com.qz.trader.ui.trade.presenter.TradeDetailListPresenter;
import com.jallerio.R;
import com.jallerio.databinding.FragmentPankouTradeDetailBinding;
import com.jallerio.databinding.PankouItemTradeValueBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeDetailFragment extends BaseFragment implements TradeDetailListPresenter.ITradeDetailListCallback {

	private final static String TAG = "TradeList";

	private DecimalFormat mPriceDecimalFormat;

	private FragmentPankouTradeDetailBinding mBinding;

	private String mInstrumentId;

	private TradeDetailListPresenter mTradeDetailListPresenter;

	private List<TradeItemBean> mDataList = new ArrayList<>();

	private ListAdapter mListAdapter;

	/**
	 * Number of rows that fit the list. It stays 0 until updateCount runs after layout, and while
	 * 0, getItemCount shows nothing.
	 */
	private int mItemMaxCount = 0;

	private float mPreSettlementPrice;

	/**
	 * False until the initial list arrives; while false, mHandler discards live trades.
	 */
	private boolean mInited = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host to be InstrumentDetailActivity; any other host throws
		// ClassCastException.
		InstrumentDetailActivity activity = (InstrumentDetailActivity) getActivity();

		mPriceDecimalFormat = activity.getPriceDecimalFormat();

		mInstrumentId = activity.getInstrumentId();

		// The topic is the text "eDTick." plus the instrument id as bytes. onDestroy and
		// onInstrumentChanged rebuild the same string to unsubscribe.
		QuoServerManager.getInstance().subscribe(("eDTick." + mInstrumentId).getBytes());

		mTradeDetailListPresenter = new TradeDetailListPresenter(this);
		mTradeDetailListPresenter.request(mInstrumentId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mTradeDetailListPresenter.destroy();

		QuoServerManager.getInstance().unSubscribe(("eDTick." + mInstrumentId).getBytes());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mBinding = FragmentPankouTradeDetailBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));

		mBinding.list.setAdapter(mListAdapter = new ListAdapter());

		mBinding.list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
				.color(getResources().getColor(R.color.list_line))
				.size(1)
				.build());

		// Posting defers the count until the list has been laid out, so getHeight() is no longer
		// 0.
		mBinding.list.post(new Runnable() {
			@Override
			public void run() {
				updateCount();
			}
		});
	}

	private void updateCount() {
		if (getActivity() == null) {
			return;
		}

		// Whole rows that fit: a 600px list with 60px items gives 10. A partial row is dropped by
		// integer division.
		int maxCount = mBinding.list.getHeight() / getActivity().getResources().getDimensionPixelSize(R.dimen.pankou_detail_item_height);
		if (maxCount != mItemMaxCount) {
			mItemMaxCount = maxCount;
			fixList();
		}
	}

	private void fixList() {
		// Removes from index 0, the oldest entries. With 13 items and a maximum of 10, rm is 3,
		// and the first three are removed.
		if (mDataList != null && mItemMaxCount > 0 && mDataList.size() > mItemMaxCount) {
			int rm = mDataList.size() - mItemMaxCount;
			for (int i = 0; i < rm; i++) {
				mDataList.remove(0);
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemHolder> {

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			PankouItemTradeValueBinding itemTradeBinding = PankouItemTradeValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			return new ItemHolder(itemTradeBinding);
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {

			TradeItemBean item = mDataList.get(position);

			// Cuts the time at its last '.', so "09:30:01.500" shows as "09:30:01". A time without
			// '.' makes lastIndexOf return -1, and substring then throws.
			holder.itemTradeValueBinding.time.setText(item.getTime().substring(0, item.getTime().lastIndexOf('.')));

			holder.itemTradeValueBinding.kaiping.setText(item.getTickType());

			// 价格颜色按与昨结算价的比较来
			float yz = item.getPrice();
			int color;

			// Prices below the previous settlement use the green color, above it the red color,
			// and equal prices the neutral color.
			if (yz < mPreSettlementPrice) {
				color = R.color.green_hq;
			} else if (yz > mPreSettlementPrice) {
				color = R.color.red_hq;
			} else {
				color = R.color.color_bcbc;
			}

			holder.itemTradeValueBinding.price.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), color));

			holder.itemTradeValueBinding.price.setText(mPriceDecimalFormat.format(item.getPrice()));

			// The volume color comes from the tick color string, compared case-insensitively.
			// Anything other than "Green" or "Red" gets the neutral color.
			if ("Green".equalsIgnoreCase(item.getTickColor())) {
				color = R.color.green_hq;
			} else if ("Red".equalsIgnoreCase(item.getTickColor())) {
				color = R.color.red_hq;
			} else {
				color = R.color.color_bcbc;
			}

			holder.itemTradeValueBinding.nowhand.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), color));
			holder.itemTradeValueBinding.nowhand.setText(String.valueOf(item.getVolumeDelta()));

			holder.itemTradeValueBinding.zengcang.setText(String.valueOf(item.getOpenInsterestDelta()));

		}

		@Override
		public int getItemCount() {

			// Never shows more rows than fit, even before fixList has trimmed the data.
			return Math.min(mDataList != null ? mDataList.size() : 0, mItemMaxCount);
		}

		class ItemHolder extends RecyclerView.ViewHolder {

			public ItemHolder(PankouItemTradeValueBinding itemTradeValueBinding) {
				super(itemTradeValueBinding.getRoot());

				this.itemTradeValueBinding = itemTradeValueBinding;
			}

			PankouItemTradeValueBinding itemTradeValueBinding;
		}
	}

	@Override
	public void onTradeDetailList(List<TradeItemBean> dataList) {
		mDataList = dataList;
		fixList();

		mInited = true;
	}

	public void updateQuoData(DetailQuoDataBean data) {
		// Redraws only when the price actually changes. The adapter is null until the view is
		// created.
		if (mPreSettlementPrice != data.preSettlementPrice) {
			mPreSettlementPrice = data.preSettlementPrice;
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 逐笔成交，交给Handler在主线程加入列表
	 *
	 * @param map
	 */
	public void updateTradeData(Map<String, String> map) {

		TradeItemBean item = new TradeItemBean(map);

		// The message code 1 is not checked by handleMessage; the trade object rides in msg.obj.
		mHandler.sendMessage(mHandler.obtainMessage(1, item));
	}

	public void onInstrumentChanged() {
		// Cleared first so trades of the old instrument still queued in mHandler are dropped until
		// the new list arrives.
		mInited = false;

		mDataList.clear();
		mListAdapter.notifyDataSetChanged();

		// Unsubscribes with the old id before the activity's new id replaces it.
		QuoServerManager.getInstance().unSubscribe(("eDTick." + mInstrumentId).getBytes());

		InstrumentDetailActivity activity = (InstrumentDetailActivity) getActivity();

		mPriceDecimalFormat = activity.getPriceDecimalFormat();

		mInstrumentId = activity.getInstrumentId();

		QuoServerManager.getInstance().subscribe(("eDTick." + mInstrumentId).getBytes());

		mTradeDetailListPresenter.request(mInstrumentId);
	}

	/**
	 * A no-argument Handler runs handleMessage on the looper of the thread that created the
	 * fragment, so list changes and adapter updates stay on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!mInited) {
				return;
			}
			TradeItemBean item = (TradeItemBean)msg.obj;
			mDataList.add(item);
			fixList();
		}
	};
}
