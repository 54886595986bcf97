/*
 * Shows the signed-in user's follow list as pages of ten that load in sequence. onCreate starts
 * the first request, and pulling the header or footer calls onRefresh or onLoad, which change the
 * shared page counter and request again. Each request is a GET for one page, built from the stored
 * user id and token. onCompleted takes the reply that carries this screen's api tag and appends
 * the parsed follows to productList, which the adapter draws. A reply with an unsuccessful flag
 * and a data status of 401 opens a dialog that leads back to login.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.adapter.MyFollowAdapter;
import com.jallerio.bean.MyFollowBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myfollow)
public class MyFollowActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    /**
     * page is the next page to fetch and starts at 1. limit is the page size sent with every
     * request.
     */
    int page = 1;
    int limit = 10;
    @ViewInject(R.id.rv_ranking )
    private RecyclerView rv_ranking;
    @ViewInject(R.id.lin_follows )
    private LinearLayout lin_follows;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.root_layout )
    private LinearLayout root_layout;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    private MyFollowAdapter adapter;
    private List<MyFollowBean.Follows> productList = new ArrayList<>();

    /**
     * The progress dialog is shown before the first request, and onCompleted or the offline branch
     * hides it. The adapter wraps the same productList object that onCompleted appends to, so new
     * data only needs a notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        mProgressDialog.show();
        getMyFollow(page);
        adapter = new MyFollowAdapter(this,productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的关注");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page is advanced before the request. If the request fails, getMyFollow or
        // onCompleted rolls it back, so the next scroll asks for the same page again.
        page++;
        getMyFollow(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // The list is cleared and the adapter is notified before the reply arrives, so the screen
        // goes empty at once and page 1 fills it again from scratch.
        page = 1;
        productList.clear();
        getMyFollow(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * The parameter page shadows the field, so the URL uses the argument while the rollback below
     * uses this.page. For example, page=3 with limit=10 asks the server for follows 21 to 30.
     */
    private void getMyFollow(int page) {
        boolean flag = NetworkUtils.isConnected(this);
        if(!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this,lin_follows,"网络错误,请检查网络","设置");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // When offline, a load that had moved page from 2 to 3 is set back to 2. Page 1 is
            // never taken below 1.
            if (this.page > 1) {
                this.page--;
            }
        }else {
            int user_id = PrefUtils.getInt("User_id", 0, this);
            String token = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/user/" + user_id + "/follows?access-token="+token+"&page=" + page + "&limit=" + limit;
            RequestParams params = new RequestParams(url);
            new NewXutils().sendGetToServer(params, this, "我的关注接口");
        }
    }

    /**
     * Every reply first hides the progress dialog. Only a successful reply whose tag matches the
     * one sent by getMyFollow changes the list.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Any failed reply undoes the increment from onLoad, the same way the offline branch does,
        // so a failed fetch of page 3 leaves page at 2.
        if (!isSuccess && page > 1) {
            page--;
        }
        if (isSuccess && api.equals("我的关注接口")) {
            Log.e("result",result);
            MyFollowBean myFollowBean = (MyFollowBean) GsonUtil.convertJson2Object(result, MyFollowBean.class, 65537);
            if(myFollowBean.isSuccess()) {
                // The empty-state layout is hidden as soon as any page brings items. Nothing in
                // this class makes it visible again.
                if (myFollowBean.getData().getFollows().size()>0){
                    root_layout.setVisibility(View.GONE);
                }
                for (int i =0 ; i < myFollowBean.getData().getFollows().size(); i++){
                    productList.add(myFollowBean.getData().getFollows().get(i));
                    adapter.notifyDataSetChanged();
                }
            }else {
                //判断返回状态码
                try {
                    // Here the success flag is false, so status is read from the nested data
                    // object. If data is missing or is not an object, the JSONException is only
                    // printed.
                    String data = new JSONObject(result).getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    int status = jsonObject1.getInt("status");
                    if(status == 401){
                        loginOffDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 账号在其他设备登录的提示
     */
    private void loginOffDialog() {
        // The single-button dialog opens LoginActivity and then finishes this screen, so pressing
        // back from login does not return to the follow list.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("该账号已在其他设备上登录")
                .title("提示").style(1)
                .btnNum(1).btnText("确认")
                .show(R.style.myDialogAnim);
        //让弹框消失
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                //页面跳转到登录页
                Intent intent = new Intent(MyFollowActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
    }
}
