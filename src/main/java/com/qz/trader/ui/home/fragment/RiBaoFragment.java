/*
 * Sets up a news list screen. onCreate reads the "type" int argument, onViewCreated builds a
 * vertical list with 1-pixel dividers backed by mNewsList through the inner ListAdapter, and
 * registers this fragment as the list's load-more listener and as the FocusNewsPresenter callback.
 * The presenter is created with the view and destroyed in onDestroy. Row count follows mNewsList's
 * size, so rows appear only as entries are added to that list and notified to the adapter.
 */
package com.qz.trader.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.home.model.HomeNewsBean;
import com.qz.trader.ui.home.presenter.FocusNewsPresenter;
import com.drarovo.lib.widget.StarRecyclerview;
import com.jallerio.R;
import com.jallerio.databinding.FragmentNewsListBinding;
import com.jallerio.databinding.NewsItemRibaoBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RiBaoFragment extends BaseFragment 
        implements StarRecyclerview.OnLoadMoreListener,FocusNewsPresenter.IFocusNewsCallback {
    private static final int PAGESIZE = 20;
    private FragmentNewsListBinding mBinding;
    private List<HomeNewsBean> mNewsList = new ArrayList<>();
    private ListAdapter mListAdapter;

    /**
     * SimpleDateFormat is not thread-safe, so this per-fragment instance should not be shared
     * across threads; the pattern uses a 24-hour clock with seconds.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private FocusNewsPresenter mFocusNewsPresenter;
    /**
     * Page numbering starts at 1.
     */
    private int mPage = 1;
    private int mType = 0;

    public RiBaoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // Bundle; a bundle without "type" yields 0.
        mType =  getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentNewsListBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are 1 pixel high in color_d3d3, drawn between rows.
        mBinding.list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.color_d3d3)).size(1).build());
        mBinding.list.setAdapter(mListAdapter = new ListAdapter());
        mBinding.list.setOnLoadMoreListener(this);

        // The presenter is created only once the view exists, and it reports back to this fragment
        // through the callback interface.
        mFocusNewsPresenter = new FocusNewsPresenter(this);
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFocusNewsPresenter is set in onViewCreated, so this assumes the view was created before
        // the fragment is destroyed.
        mFocusNewsPresenter.destroy();
    }

    @Override
    public void onLoadMore() {


    }

    @Override
    public void onFocusNewsResult(boolean refresh, List<HomeNewsBean.HomeNewsItemBean> newsList, boolean hasNext) {

    }

    @Override
    public void onFocusNewsError() {

    }


    /**
     * Keeps the row's binding and registers itself as the click listener on the whole row root, so
     * a tap anywhere on the row reaches onClick.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NewsItemRibaoBinding itemRibaoBinding;

        public ItemHolder(NewsItemRibaoBinding binding) {
            super(binding.getRoot());
            this.itemRibaoBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewsItemRibaoBinding binding = NewsItemRibaoBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new ItemHolder(binding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return mNewsList != null ? mNewsList.size() : 0;
        }
    }
}
