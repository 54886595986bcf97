/*
 * Shows a paged news list of type 10, ten rows per page, fetched by POST from NEWS_URL into a list
 * shared with a NewsAdapter in mode 3. Pull-to-refresh clears the list and reloads page 1. Pulling
 * up at the footer requests the page after the last one that loaded. A floating button appears
 * while scrolling down and jumps back to the top when tapped.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;

import com.jallerio.R;
import com.jallerio.adapter.NewsAdapter;
import com.jallerio.bean.NewsDataBean;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.pullrefresh.layout.PullRefreshLayout;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:周报
 */

public class ZhouBaoFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener,
        BaseFooterView.OnLoadListener{

    private PullRefreshLayout news_layout;
    BaseHeaderView headerView;
    RecyclerView news_list;
    BaseFooterView footerView;
    FloatingActionButton fab;
    public ProgressDialog mProgressDialog;
    private NewsAdapter newsAdapter;
    /**
     * This list is shared with newsAdapter, so appends and clears here show up after
     * notifyDataSetChanged.
     */
    List<NewsDataBean.Data> newsList = new ArrayList<>();
    /**
     * 1-based page number, reset to 1 on refresh and incremented on each successful load-more.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return  R.layout.listviews_news;
    }

    @Override
    protected void initView() {
        fab = (FloatingActionButton) findView(R.id.fab);
        // The button starts hidden and only appears after a scroll gesture large enough to count.
        fab.hide();
        news_layout = (PullRefreshLayout) findView(R.id.news_layout);
        news_list = (RecyclerView) findView(R.id.rv_news);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        newsAdapter = new NewsAdapter(getActivity(),newsList,3);
        news_list.setAdapter(newsAdapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        news_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only vertical moves larger than the touch slop change the button. For example, a
                // dy of 50 above the slop shows it and -50 hides it, while smaller jitters leave
                // it unchanged.
                boolean isSignificantDelta = Math.abs(dy) > ViewConfiguration.getTouchSlop();
                if (isSignificantDelta) {
                    if (dy > 0) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animation, then hides the button
                // because the list is already at the top.
                news_list.scrollToPosition(0);
                fab.hide();
            }
        });
    }

    @Override
    protected void initData() {
        getNews(page);
    }

    /**
     * The parameter shadows the field, and the field only takes the requested value after a
     * successful response. A failed load-more therefore leaves page unchanged, and the next
     * attempt asks for the same page again.
     */
    private void getNews(final int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(
                    getActivity(), news_layout, "网络错误,请检查网络", "设置");

        } else {
            RequestParams params = new RequestParams(Constant.NEWS_URL);
            // Each request asks for 10 rows of news type 10 on the given 1-based page.
            params.addBodyParameter("rows", "10");
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("type","10");
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("最新财经接口", result);
                    NewsDataBean newsData = (NewsDataBean) GsonUtil.convertJson2Object(result, NewsDataBean.class,
                            65537);
                    // Only code 10000 counts as success. Any other code, or a missing data array,
                    // adds nothing and leaves page unchanged.
                    if (newsData.getCode() == 10000) {
                        // This records that the page loaded. For example, after page 2 succeeds,
                        // the next onLoad asks for page 3.
                        ZhouBaoFragment.this.page = page;
                        if (newsData.getData() != null) {
                            for (int i = 0; i < newsData.getData().size(); i++) {
                                // Items are appended, so refresh has to clear newsList before it
                                // requests page 1.
                                newsList.add(newsData.getData().get(i));
                                newsAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The request is asynchronous, so the footer stops loading immediately, before the
        // response arrives.
        getNews(page + 1);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // The list is cleared before the request, so the response fills an empty list. When
        // offline, the list stays empty until a later fetch succeeds.
        newsList.clear();
        getNews(page);
        // The header stops refreshing at once, without waiting for the asynchronous response.
        headerView.stopRefresh();
        newsAdapter.notifyDataSetChanged();
    }
}
