/*
 * Shows a paged news list with pull-to-refresh, load-more and a floating button that jumps back to
 * the top. getNews posts the page number, a page size of 10 and type 9 to the news endpoint. On
 * response code 10000 it appends the returned items to newsList, which the adapter shares, and
 * stores that page number in the page field. initData loads page 1, onLoad asks for page + 1, and
 * onRefresh clears the list and starts again at page 1. The FAB appears when the list scrolls down
 * by more than the touch slop and hides when it scrolls up or after jumping to the top.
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

public class RiBaoFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    private PullRefreshLayout news_layout;
    RecyclerView news_list;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    FloatingActionButton fab;
    private NewsAdapter newsAdapter;
    List<NewsDataBean.Data> newsList = new ArrayList<>();
    public ProgressDialog mProgressDialog;
    /**
     * Last page whose request came back with code 10000; starts at 1 and changes only in onRefresh
     * or in a successful getNews.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.listviews_news;
    }

    @Override
    protected void initView() {
        fab = (FloatingActionButton) findView(R.id.fab);
        // Stays hidden until the user scrolls down.
        fab.hide();
        news_layout = (PullRefreshLayout) findView(R.id.news_layout);
        news_list = (RecyclerView) findView(R.id.rv_news);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        // NewsAdapter holds newsList itself, so items are added to and cleared from this list,
        // then the adapter is notified.
        newsAdapter = new NewsAdapter(getActivity(), newsList, 2);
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
                // Scrolls no larger than the slop change nothing; if the slop were 8 px, dy = 5
                // would leave the FAB as it is, while dy = 20 shows it.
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
     * The parameter shadows the field; the field is written from it only after a successful code,
     * through RiBaoFragment.this.page.
     */
    private void getNews(final int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), news_layout, "网络错误,请检查网络", "设置");
        } else {
            RequestParams params = new RequestParams(Constant.NEWS_URL);
            params.addBodyParameter("rows", "10");
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("type", "9");

            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    Log.e("最新财经接口", s);
                    NewsDataBean newsData = (NewsDataBean) GsonUtil.convertJson2Object(s, NewsDataBean.class, 65537);
                    // Any other code leaves both the list and the page counter unchanged, so the
                    // next load-more asks for the same page again.
                    if (newsData.getCode() == 10000) {
                        RiBaoFragment.this.page = page;
                        // A null data list is skipped, but the page counter has already moved on.
                        if (newsData.getData() != null) {
                            for (int i = 0; i < newsData.getData().size(); i++) {
                                newsList.add(newsData.getData().get(i));
                                newsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The next page is requested; page advances only when that request succeeds.
        getNews(page + 1);
        // stopLoad runs as soon as the request is started, not when it completes.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // Reset before the request so a refresh always starts from the first page, and the list is
        // cleared so page-1 items are not appended after old ones.
        page = 1;
        newsList.clear();
        getNews(page);
        // The header stops at once, while the page-1 items arrive later through the callback.
        headerView.stopRefresh();
        newsAdapter.notifyDataSetChanged();
    }

}
