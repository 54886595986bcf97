/*
 * Runs the home screen: a toolbar whose left button opens the host activity's left page and whose
 * right button opens instrument search, plus one list whose adapter shows both an ad banner and a
 * news feed. HomeAdBannerPresenter and FocusNewsPresenter fetch data and report back through the
 * two callback interfaces; banners go to updateBanner and news goes to addNews. Pull-to-refresh
 * calls getBanners and refreshNews again, while reaching the end of the list calls getNews. Both
 * news callbacks stop the refresh spinner, and the adapter's pause and resume follow the
 * fragment's.
 */
package com.qz.trader.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.home.fragment.home.HomeListAdapter;
import com.qz.trader.ui.home.model.HomeAdBannerBean;
import com.qz.trader.ui.home.model.HomeNewsBean;
import com.qz.trader.ui.home.presenter.FocusNewsPresenter;
import com.qz.trader.ui.home.presenter.HomeAdBannerPresenter;
import com.qz.trader.ui.quotation.InstrumentSearchActivity;
import com.jallerio.R;
import com.jallerio.databinding.FragmentHomeBinding;

import java.util.List;

/**
 * home
 */
public class HomeFragment extends BaseFragment
        implements HomeAdBannerPresenter.IAdBannerCallback, FocusNewsPresenter.IFocusNewsCallback {
    private FragmentHomeBinding mBinding;
    private HomeAdBannerPresenter mHomeAdBannerPresenter;
    private FocusNewsPresenter mFocusNewsPresenter;
    private HomeListAdapter mHomeListAdapter;//资讯列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast means this fragment must be hosted by MainActivity, or tapping the menu button
        // throws ClassCastException.
        initToolBarLeftMenu(getResources().getDrawable(R.drawable.ic_home_menu), v -> ((MainActivity) (getActivity())).showLeftPage());
        initToolBarRightMenu(getResources().getDrawable(R.drawable.ic_home_search), v -> {
            Intent intent = new Intent(getActivity(), InstrumentSearchActivity.class);
            startActivity(intent);
        });
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created before either presenter starts, so a callback arriving at any
        // later point finds mHomeListAdapter non-null.
        mBinding.list.setAdapter(mHomeListAdapter = new HomeListAdapter(this));
        // The two colors come from different R classes, one from this app and one from another
        // package.
        mBinding.list.setStyle(ContextCompat.getColor(getActivity(), R.color.color_c1c1), ContextCompat.getColor(getActivity(), com.cfmmc.sjkh.R.color.transparent));
        mHomeAdBannerPresenter = new HomeAdBannerPresenter(this);
        mHomeAdBannerPresenter.getBanners();
        mFocusNewsPresenter = new FocusNewsPresenter(this);
        mFocusNewsPresenter.refreshNews();
        // Load-more calls getNews while pull-to-refresh calls refreshNews, and the result callback
        // receives a refresh flag telling the two apart.
        mBinding.list.setOnLoadMoreListener(() -> mFocusNewsPresenter.getNews());
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            mHomeAdBannerPresenter.getBanners();
            mFocusNewsPresenter.refreshNews();
        });
        mBinding.refreshLayout.setColorSchemeResources(R.color.btn_main_color);
    }

    @Override
    public void onPause() {
        super.onPause();
        // mHomeListAdapter is only assigned in onViewCreated, so this relies on the view having
        // been created before the fragment pauses.
        mHomeListAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHomeListAdapter.onResume();
    }

    @Override
    public void onAdBannerSuccess(List<HomeAdBannerBean> bannerModels) {
        mHomeListAdapter.updateBanner(bannerModels);
    }


    @Override
    public void onFocusNewsResult(boolean refresh, List<HomeNewsBean.HomeNewsItemBean> newsList, boolean hasNext) {
        // The refresh flag is passed straight to the adapter together with the items, so the
        // adapter decides how the new page joins the existing list.
        mHomeListAdapter.addNews(refresh, newsList);
        // hasNext is handed to the list so its load-more state matches whether the presenter
        // reported more pages.
        mBinding.list.onLoadCompleted(hasNext);
        mBinding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFocusNewsError() {
        // The refresh spinner is cleared here too, so a failed pull-to-refresh stops spinning.
        mBinding.list.onLoadError();
        mBinding.refreshLayout.setRefreshing(false);
    }


}
