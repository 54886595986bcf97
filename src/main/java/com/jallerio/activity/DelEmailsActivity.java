/*
 * Shows the deleted-mail box as a paged list that grows as the user scrolls and resets on
 * pull-down. initViews, called from onCreate, reads the token, and the first page is then
 * requested. Each later page comes from onLoad, which raises the shared page counter before asking
 * getSendBox for it. onCompleted appends each page's items to maildataList, the list the adapter
 * draws. It steps the counter back when the reply reports failure, and getSendBox does the same
 * when the request cannot be sent, so the next scroll asks for that page again.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.adapter.DeleteEmailsAdapter;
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
 * 已删除
 */
@ContentView(R.layout.activity_inbox)
public class DelEmailsActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    @ViewInject(R.id.rv_ranking)
    private RecyclerView rv_ranking;
    private DeleteEmailsAdapter adapter;
    private List<SendBoxBean.Maildata> maildataList;
    SendBoxBean sendBoxBean;
    @ViewInject(R.id.layout_inbox)
    private LinearLayout layout_inbox;
    /**
     * Number of the last page asked for; starts at 1, onRefresh resets it and only onLoad raises
     * it.
     */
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
        // initViews must run before getSendBox, since the URL uses the token it reads and the
        // reply fills the adapter it creates.
        initViews();
        initToolbar();
        getSendBox(page);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("已删除");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initViews() {
        token = PrefUtils.getString("Token", "", this);
        mProgressDialog.show();
        maildataList = new ArrayList<>();
        adapter = new DeleteEmailsAdapter(this, maildataList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
    }

    /**
     * Requests the given page of the deleted box; with no connection it shows a snackbar,
     * dismisses a spinner shown in initViews and steps a loaded page back.
     */
    private void getSendBox(int page) {
        String url = Constant.SERVER_URL + "/v1/mail/delbox?&access-token=" + token + "&page=" + page;
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The parameter shadows the field, so this.page is what steps back: a scroll from page
            // 2 to 3 with no connection leaves the counter at 2, and page 1 is never taken below
            // 1.
            if (this.page > 1) {
                this.page--;
            }
            NetworkUtils.showNetworkErrorSnackBar(this, layout_inbox, "网络错误,请检查网络", "设置");
            return;
        } else {
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            newXutils.sendGetToServer(params, this, "已删除接口");

        }
    }

    /**
     * Parses a reply only when api equals the tag getSendBox sends; any failed reply, whatever its
     * tag, steps page back to undo the increment made in onLoad.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (isSuccess) {
            if (api.equals("已删除接口")) {
                Log.e("result", result);
                sendBoxBean = (SendBoxBean) GsonUtil.convertJson2Object(result, SendBoxBean.class, 65537);
                if (sendBoxBean.isSuccess()) {
                    mProgressDialog.dismiss();
                    // root_layout is hidden only once a page brings items; nothing here makes it
                    // visible again, even after a refresh clears the list.
                    if (sendBoxBean.getData().getMaildata() != null
                            && sendBoxBean.getData().getMaildata().size() > 0) {
                        root_layout.setVisibility(View.GONE);
                    }

                    // Items are appended rather than replacing the list, so page 3's items follow
                    // pages 1 and 2; the adapter is told after each item.
                    if (sendBoxBean.getData().getMaildata() != null) {
                        for (int i = 0; i < sendBoxBean.getData().getMaildata().size(); i++) {
                            maildataList.add(sendBoxBean.getData().getMaildata().get(i));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // page is advanced before the reply arrives and stepped back if the load fails.
        page++;
        getSendBox(page);
        // stopLoad runs right after the request is sent, not when the reply arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing before the request and notifying after it empties the visible list at once;
        // onCompleted adds page 1's items back.
        maildataList.clear();
        getSendBox(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }
}
