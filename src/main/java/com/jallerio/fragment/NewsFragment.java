/*
 * Shows a paged news list of one type in a RecyclerView, with pull-to-refresh at the top and
 * load-more at the bottom. The type comes from the fragment argument "type", parsed as an int,
 * with a default of 1. Each request posts rows 10, the page and the type to the news URL, and a
 * good reply is appended to the list handed to the adapter. Refresh clears the list and restarts
 * at page 1, and load asks for the next page. A floating button appears while scrolling down and,
 * when tapped, jumps back to the top.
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

/*
新闻列表
 */
public class NewsFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener{
      RecyclerView news_list;
      private NewsAdapter newsAdapter;
    private PullRefreshLayout news_layout;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    List<NewsDataBean.Data> newsList=new ArrayList<NewsDataBean.Data>();
    public    ProgressDialog   mProgressDialog;
    /**
     * Last page loaded successfully; it starts at 1 and is reset to 1 by refresh.
     */
    int page=1;
    int type=1;
    FloatingActionButton fab;

    @Override
    protected int getLayoutId() {
        return R.layout.listviews_news;
    }

    @Override
    protected void initView() {
        fab = (FloatingActionButton)findView(R.id.fab);
        // The button starts hidden and is shown only by a scroll toward the end of the list.
        fab.hide();
        news_layout= (PullRefreshLayout) findView(R.id.news_layout);
        news_list = (RecyclerView)findView(R.id.rv_news);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        newsAdapter =new NewsAdapter(getActivity(), newsList,1);
        news_list.setAdapter(newsAdapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // The dialog cannot be dismissed by back or by outside touches, so it stays until getNews
        // closes it.
        mProgressDialog=new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The type argument is a string and must parse as an int; without arguments type stays 1.
        if(getArguments() != null){
             String mType = getArguments().getString("type");
            Log.e("type",mType);
            type = Integer.parseInt(mType);
        }

        news_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断用户滚动列表后手指下滑还是上划，以便随之跟进fab的显示与隐藏
                boolean isSignificantDelta = Math.abs(dy) > ViewConfiguration.getTouchSlop();
                // Moves no larger than the touch slop are ignored, so small jitters do not toggle
                // the button; dy > 0 means scrolling toward the end of the list.
                if (isSignificantDelta) {
                    if (dy > 0) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                }
            }
        });
        //void scrollToPosition (int position)：仅仅只是确保该position在屏幕可见。
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news_list.scrollToPosition(0);
                fab.hide();
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog is dismissed in onSuccess or onError; when the network check fails no request
        // runs, so getNews dismisses it directly.
        mProgressDialog.show();
        getNews(page,type);
    }

    /**
     * The page parameter is final so the callback can copy it into the field of the same name,
     * which it shadows.
     */
    private void getNews(final int page,int type){ //查询新闻
        boolean flag= NetworkUtils.isConnected(getActivity());
        if (!flag){
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(getActivity(),news_layout, "网络错误,请检查网络","设置");
        }else {
            RequestParams params=new RequestParams(Constant.NEWS_URL);
            params.addBodyParameter("rows","10");
            params.addBodyParameter("page",page+"");
            params.addBodyParameter("type",type+"");
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    Log.e("result=",result);
                    mProgressDialog.dismiss();
                    NewsDataBean newsData=(NewsDataBean) GsonUtil.convertJson2Object(result,
                            NewsDataBean.class, 65537);
                    // Items are appended only when code is 10000 and data is present; only then
                    // does page move to the page requested.
                    if (newsData.getCode()==10000&&newsData.getData()!=null){
                        NewsFragment.this.page = page;
                        for (int i=0;i<newsData.getData().size();i++){
                            // newsList is the list handed to the adapter at setup, so adding to it
                            // and notifying is how new rows appear.
                            newsList.add(newsData.getData().get(i));
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mProgressDialog.dismiss();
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
    public void onLoad(BaseFooterView baseFooterView) {  //底部刷新
        // The next page is requested; page advances only when that request succeeds.
        getNews(page + 1,type);
        // stopLoad runs right after the request starts, so the footer's loading state ends before
        // the reply arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {  //顶部刷新
        page=1;
        // The list is emptied before the request, so it stays empty until page 1 returns; the
        // notify below shows that empty state.
        newsList.clear();
        getNews(page,type);
        // The header stops refreshing at once, without waiting for the reply.
        headerView.stopRefresh();
        newsAdapter.notifyDataSetChanged();
    }
}
