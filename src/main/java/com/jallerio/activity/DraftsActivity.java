/*
 * Shows the drafts box as a paged list that grows on scroll and resets on pull-down. The token is
 * read in initViews, each page request goes through getDraftsBox, and onCompleted appends the
 * returned items to productList, the list the adapter draws. The page field is shared between
 * these methods. onLoad raises it before the request, and it is stepped back when the request
 * cannot be sent or the reply reports failure, so the next scroll retries that page.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.adapter.DraftsAdapter;
import com.jallerio.bean.ReceiveResultBean;
import com.jallerio.network.NewXutils;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 草稿箱
 */
@ContentView(R.layout.activity_inbox)
public class DraftsActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    @ViewInject(R.id.rv_ranking)
    private RecyclerView rv_ranking;
    private DraftsAdapter adapter;
    /**
     * Created with the field so it exists before the adapter wraps it; onRefresh clears it and
     * onCompleted appends to it.
     */
    private List<ReceiveResultBean.Maildata> productList = new ArrayList<>();
    ReceiveResultBean receiveBoxBean;
    @ViewInject(R.id.layout_inbox)
    private LinearLayout layout_inbox;
    private int page = 1;
    private String token;
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // Its token and adapter must exist before getDraftsBox builds the URL and the reply fills
        // the list.
        initViews();
        getDraftsBox(page);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("草稿箱");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        token = PrefUtils.getString("Token","",this);
        // Looks up the same view that @ViewInject already targets and replaces the injected
        // reference with the result of findViewById.
        layout_inbox = (LinearLayout) findViewById(R.id.layout_inbox);
        mProgressDialog.show();
        adapter = new DraftsAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
    }

    /**
     * Requests the given draft page; with no connection it returns after the snackbar, closing the
     * spinner shown in initViews and stepping a loaded page back.
     */
    private void getDraftsBox(int page) {
        String url = Constant.SERVER_URL + "/v1/mail/draftbox?&access-token="+token+"&page="+page;
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag){
            NetworkUtils.showNetworkErrorSnackBar(this,layout_inbox,"网络错误,请检查网络","设置");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The parameter shadows the field, so this.page is what steps back: a scroll to page 4
            // while offline leaves the counter at 3, and page 1 stays at 1.
            if (this.page > 1) {
                this.page--;
            }
            return;
        }else {
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            newXutils.sendGetToServer(params,this,"草稿箱接口");
        }
    }

    /**
     * Parses only replies tagged with the string getDraftsBox sends; a failed reply steps page
     * back only when it carries that same tag.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (isSuccess) {
            if (api.equals("草稿箱接口")) {
                Log.e("result",result);
                receiveBoxBean = (ReceiveResultBean) GsonUtil.convertJson2Object(result, ReceiveResultBean.class, 65537);
                if (receiveBoxBean.isSuccess()) {
                    mProgressDialog.dismiss();
                    // root_layout is hidden once a page brings items and never shown again here,
                    // even after a refresh empties the list.
                    if (receiveBoxBean.getData().getMaildata() != null
                            && receiveBoxBean.getData().getMaildata().size() > 0) {
                        root_layout.setVisibility(View.GONE);
                    }
                    // New items go after earlier pages' items rather than replacing them; the
                    // adapter is notified after each one.
                    if (receiveBoxBean.getData().getMaildata() != null) {
                        for (int i = 0; i < receiveBoxBean.getData().getMaildata().size(); i++) {
                            productList.add(receiveBoxBean.getData().getMaildata().get(i));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }
        } else if ("草稿箱接口".equals(api) && page > 1) {
            page--;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page count goes up before any reply arrives and is stepped back if the load fails.
        page++;
        getDraftsBox(page);
        // stopLoad is called right after sending, not when the reply arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing now and notifying after the request shows an empty list until onCompleted adds
        // page 1 back.
        productList.clear();
        getDraftsBox(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }
}
