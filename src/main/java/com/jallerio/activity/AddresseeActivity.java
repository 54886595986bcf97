/*
 * Shows a paged list of the accounts the signed-in user follows, fetched from the server, and lets
 * the user pick one to hand back to the calling screen. onCreate attaches the adapter and requests
 * the first page. getMyFollow sends a GET through NewXutils, and onCompleted handles responses
 * labelled with the same api string, appending each follow to productList, which the adapter also
 * reads. Pull-to-refresh resets to page 1 and clears the list, and pull-up moves to the next page.
 * The page field is stepped back when a request cannot be sent or fails, so the next pull-up asks
 * for the same page again.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallerio.R;
import com.jallerio.adapter.AddressAdapter;
import com.jallerio.bean.MyFollowBean;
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

@ContentView(R.layout.activity_address)
public class AddresseeActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    @ViewInject(R.id.lin_follows)
    private LinearLayout lin_follows;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    @ViewInject(R.id.rv_ranking)
    private ListView rv_ranking;
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;

    /**
     * Holds the "requestCode" extra; an item click returns a selection only when it equals the
     * code checked in the click handler.
     */
    private String resultCode;
    /**
     * Current page, starting at 1; onLoad raises it, onRefresh resets it, and the failure paths
     * lower it only while it is above 1.
     */
    int page = 1;
    int limit = 10;
    private AddressAdapter adapter;
    /**
     * Shared with the adapter, so after each append or clear the adapter must be notified.
     */
    private List<MyFollowBean.Follows> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        getMyFollow(page);
        adapter = new AddressAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        if (NetworkUtils.isConnected(this)) {
            // The dialog is shown only when connected, the same case in which getMyFollow sends a
            // request; onCompleted dismisses it.
            mProgressDialog.show();
        }
        resultCode = getIntent().getStringExtra("requestCode");
        rv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productList directly because the adapter was built on this same
                // list.
                String nickname = productList.get(position).getProfile().getNickname();
                int u_id = productList.get(position).getProfile().getUser_id();
                String avatar_base_url = productList.get(position).getProfile().getAvatar_base_url();
                String avatar_path = productList.get(position).getProfile().getAvatar_path();
                Intent intent = new Intent();
                intent.putExtra("nickname", nickname);
                intent.putExtra("u_id", u_id);
                intent.putExtra("avatar_base_url", avatar_base_url);
                intent.putExtra("avatar_path", avatar_path);
                // Only return the chosen addressee when opened for a result
                if ("121212".equals(resultCode)) {
                    setResult(121212, intent);
                    finish();
                }
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择收件人");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The parameter shadows the field, so this.page is what gets rolled back. For example, pulling
     * up offline from page 2 raises the field to 3, and this branch brings it back to 2.
     */
    private void getMyFollow(int page) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_follows, "网络错误,请检查网络", "设置");
            if (this.page > 1) {
                this.page--;
            }
        } else {
            // Both values come from preferences, with defaults of 0 and an empty token if they
            // were never saved.
            int user_id = PrefUtils.getInt("User_id", 0, this);
            String token = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/user/" + user_id + "/follows?access-token=" + token + "&page=" + page + "&limit=" + limit;
            RequestParams params = new RequestParams(url);
            new NewXutils().sendGetToServer(params, this, "我的关注接口");
        }
    }

    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // A failed load of page 3 leaves page at 2, so the next pull-up asks for page 3 again.
        if (!isSuccess && page > 1) {
            page--;
        }
        if (isSuccess && api.equals("我的关注接口")) {
            Log.e("result", result);
            MyFollowBean myFollowBean = (MyFollowBean) GsonUtil.convertJson2Object(result, MyFollowBean.class, 65537);
            if (myFollowBean.isSuccess()) {
                if (myFollowBean.getData().getFollows().size() > 0) {
                    // The empty-state layout is hidden once a non-empty page arrives; nothing in
                    // this class shows it again.
                    root_layout.setVisibility(View.GONE);
                }
                // Follows are appended in the order the server returns them, after any already
                // loaded.
                for (int i = 0; i < myFollowBean.getData().getFollows().size(); i++) {
                    productList.add(myFollowBean.getData().getFollows().get(i));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page advances before the request and is stepped back if that load fails.
        page++;
        getMyFollow(page);
        // The footer stops right after the request is issued, not when the response arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing before the request means the page 1 results replace the old entries instead of
        // being added after them.
        productList.clear();
        getMyFollow(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }
}
