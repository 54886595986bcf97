/*
 * A paged news list screen. onCreateView inflates the binding layout, and onViewCreated then sets
 * up the StarRecyclerview with a vertical linear layout, a 1px divider and the inner NewsAdapter
 * over mNewsList. onViewCreated also registers the fragment as the load-more listener and creates
 * a FocusNewsPresenter that reports back through the IFocusNewsCallback methods. onDestroy
 * destroys the presenter, so the presenter exists only between onViewCreated and onDestroy.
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
import com.qz.trader.ui.home.fragment.home.NewsHolder;
import com.qz.trader.ui.home.model.HomeNewsBean;
import com.qz.trader.ui.home.presenter.FocusNewsPresenter;
import com.drarovo.lib.widget.StarRecyclerview;
import com.jallerio.R;
import com.jallerio.databinding.FragmentNewsListBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZiXunFragment extends BaseFragment
	implements StarRecyclerview.OnLoadMoreListener,
	 	       FocusNewsPresenter.IFocusNewsCallback {

    private FocusNewsPresenter mFocusNewsPresenter;
    private FragmentNewsListBinding mBinding;
    private NewsAdapter mNewsAdapter;
    /**
     * Backing list for NewsAdapter, which reads this field directly for its count and for each
     * bound row rather than keeping a copy.
     */
    private List<HomeNewsBean> mNewsList = new ArrayList<>();
    private int mPage = 1;
    private static final int PAGESIZE = 10;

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
        mBinding.list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.color_d3d3))
                .size(1).build());
        // The adapter is stored and attached in one expression, so mNewsAdapter and the list
        // always refer to the same instance.
        mBinding.list.setAdapter(mNewsAdapter = new NewsAdapter());
        mBinding.list.setOnLoadMoreListener(this);
        // The presenter is created last, after the list and its listener are in place.
        this.mFocusNewsPresenter = new FocusNewsPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having run, since that is where the presenter is assigned.
        mFocusNewsPresenter.destroy();
    }

    @Override
    public void onFocusNewsResult(boolean refresh, List<HomeNewsBean.HomeNewsItemBean> newsBeanList, boolean hasMore) {

    }

    @Override
    public void onFocusNewsError() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Rows are NewsHolder instances from the home package, so this list shows the same row layout
     * as the home feed.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {

        @Override
        public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewsHolder holder = NewsHolder.getHolder(parent);
            // Each row's own separator view is hidden because the RecyclerView already draws a 1px
            // divider through its item decoration.
            holder.hideLine();
            return holder;
        }

        @Override
        public void onBindViewHolder(NewsHolder holder, int position) {
            holder.setData(mNewsList.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing if the list reference is ever null.
            return mNewsList != null ? mNewsList.size() : 0;
        }
    }
}
