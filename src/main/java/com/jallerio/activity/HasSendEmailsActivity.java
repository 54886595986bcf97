/*
 * Shows the sent-mail list with pull-to-refresh and load-more paging. onCreate reads the saved
 * token and requests page 1. getSendBox builds and sends the request, and onCompleted turns each
 * answer tagged "发件箱接口" into a SendBoxBean and appends its mail items to maildataList, the list
 * the adapter displays. The page field is shared by onLoad, onRefresh and the failure paths: it
 * moves forward on load-more, resets to 1 on refresh, and steps back, never below 1, when a
 * request fails or the server reports failure.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.adapter.HasSendEmailsAdapter;
import com.jallerio.bean.SendBoxBean;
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
 * 已发送
 */
@ContentView(R.layout.activity_inbox)
public class HasSendEmailsActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    @ViewInject(R.id.rv_ranking)
    private RecyclerView rv_ranking;

    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    @ViewInject(R.id.layout_inbox)
    private LinearLayout layout_inbox;
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;

    SendBoxBean sendBoxBean;
    private List<SendBoxBean.Maildata> maildataList;
    private HasSendEmailsAdapter adapter;
    /**
     * Number of the page most recently requested; it starts at 1 and is kept at 1 or above.
     */
    private int page = 1;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initViews();
        getSendBox(page);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("已发送");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // An empty string is used when no token is saved. The token is read once here, so every
        // later page request uses the same value.
        token = PrefUtils.getString("Token", "", this);
        mProgressDialog.show();
        maildataList = new ArrayList<>();
        adapter = new HasSendEmailsAdapter(this, maildataList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
    }

    private void getSendBox(int page) {
        // With page 2, for example, the query ends in "&access-token=" followed by the token and
        // then "&page=2".
        String url = Constant.SERVER_URL + "/v1/mail/sendbox?&access-token=" + token + "&page=" + page;
        // With no connection no request is sent and onCompleted never runs, so the progress dialog
        // opened in initViews is closed here and the page number is stepped back.
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (this.page > 1) {
                this.page--;
            }
            NetworkUtils.showNetworkErrorSnackBar(this, layout_inbox, "网络错误,请检查网络", "设置");
        } else {
            RequestParams params = new RequestParams(url);
            new NewXutils().sendGetToServer(params, this, "发件箱接口");
        }
    }

    /**
     * The progress dialog is closed first, whatever the outcome. Only a successful answer carrying
     * the sendbox tag changes the list.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (isSuccess) {
            if (api.equals("发件箱接口")) {
                Log.e("result", result);
                sendBoxBean = (SendBoxBean) GsonUtil.convertJson2Object(result, SendBoxBean.class, 65537);
                if (sendBoxBean.isSuccess()) {
                    mProgressDialog.dismiss();
                    // root_layout is hidden only when the page brought at least one mail; an empty
                    // page leaves it as it was.
                    if (sendBoxBean.getData().getMaildata() != null && sendBoxBean.getData().getMaildata().size() > 0) {
                        root_layout.setVisibility(View.GONE);
                    }

                    if (sendBoxBean.getData().getMaildata() != null) {
                        // Items are appended rather than replacing the list, so pages pile up in
                        // the order they arrive until onRefresh clears them.
                        for (int i = 0; i < sendBoxBean.getData().getMaildata().size(); i++) {

                            maildataList.add(sendBoxBean.getData().getMaildata().get(i));
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else if (page > 1) {
                    // The server reported failure, so the page that onLoad advanced to is undone
                    // and the next load-more asks for the same page again.
                    page--;
                }

            }
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page number goes up before the answer arrives and is stepped back if that page fails.
        page++;
        getSendBox(page);
        // The footer is stopped as soon as the request is sent, without waiting for its answer.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // The list is cleared and the adapter notified before the answer arrives, so the screen
        // empties at once and page 1 then refills it.
        maildataList.clear();
        getSendBox(page);
        // The header closes right after the request goes out, not when the data comes back.
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }
}
