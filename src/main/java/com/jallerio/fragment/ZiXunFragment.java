/*
 * Shows a paged news list in a RecyclerView, filled by POST requests of ten rows each. The page
 * field holds the last requested page: initData fetches page 1, a footer load advances it, and a
 * header refresh clears newsList and resets it to 1. getNews appends each successful result to
 * newsList, which the adapter renders, and steps page back when offline or on error. A floating
 * button appears when scrolling down and jumps back to the top.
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
 * 资讯Fragment
 */

public class ZiXunFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener{
    private PullRefreshLayout news_layout;
    FloatingActionButton fab;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    RecyclerView news_list;
    public ProgressDialog mProgressDialog;
    List<NewsDataBean.Data> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.listviews_news;
    }

    @Override
    protected void initView() {
        fab = (FloatingActionButton) findView(R.id.fab);
        // The button starts hidden and is shown only by the scroll listener below.
        fab.hide();
        news_layout= (PullRefreshLayout) findView(R.id.news_layout);
        news_list = (RecyclerView) findView(R.id.rv_news);
        headerView= (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        newsAdapter = new NewsAdapter(getActivity(), newsList,1);
        news_list.setAdapter(newsAdapter);
        //下拉刷新
        headerView.setOnRefreshListener(this);
        //上滑加载
        footerView.setOnLoadListener(this);
        //创建对话框
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // 是否可以按回退键取消
        mProgressDialog.setCancelable(false);
        // 点击对话框以外的区域是否让对话框消失
        mProgressDialog.setCanceledOnTouchOutside(false);
        news_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Moves within the touch slop are ignored, so small jitters do not toggle the
                // button; dy > 0 means scrolling toward later items.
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
     * The parameter shadows the page field, which is written only to undo an advance. Example:
     * onLoad sets page to 3 and the device is offline, so the field drops back to 2 and the next
     * load asks for 3 again. Offline on the first call leaves it at 0, and the next load asks for
     * 1.
     */
    private void getNews(final int page) {
        boolean flag= NetworkUtils.isConnected(getActivity());
        if (!flag){
            ZiXunFragment.this.page = page - 1;
            NetworkUtils.showNetworkErrorSnackBar(getActivity(),news_layout,
                    "网络错误,请检查网络","设置");
        }else{
            RequestParams params = new RequestParams(Constant.NEWS_URL);
            params.addBodyParameter("rows", "10");
            params.addBodyParameter("page", page+"");
            params.addBodyParameter("type", "1");
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("最新财经接口",result);
                    NewsDataBean newsData = (NewsDataBean) GsonUtil.convertJson2Object(result, NewsDataBean.class,
                            65537);
                    // Rows are appended only when code is 10000 and data is non-null; any other
                    // response adds nothing.
                    if (newsData.getCode() == 10000){
                        if (newsData.getData() != null){
                            for (int i = 0;i<newsData.getData().size();i++){
                                newsList.add(newsData.getData().get(i));
                                newsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ZiXunFragment.this.page = page - 1;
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
        // The page is advanced before the request is sent; it is stepped back if that request
        // fails, but stays advanced if it returns nothing.
        page++;
        getNews(page);
        // The footer stops loading as soon as the request is sent, not when the response arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page=1;
        // Clearing before the request makes the refreshed rows replace the old ones; the notify
        // below shows the emptied list until the response fills it.
        newsList.clear();
        getNews(page);
        headerView.stopRefresh();
        newsAdapter.notifyDataSetChanged();
    }
}
