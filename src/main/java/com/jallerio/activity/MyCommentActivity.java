/*
 * Lists the user's comments with pull-to-refresh and load-more paging. getMyComment sends each
 * page request through NewXutils tagged "我的评论接口", and onCompleted handles that tag. It appends the
 * comments to productList, which the adapter shares, and hides root_layout once a page holds any.
 * The page field is raised before a load and stepped back when the network is down or the request
 * fails, and a refresh resets it to 1 and empties the list. A reply whose success flag is false
 * and whose data carries status 401 opens a dialog that sends the user to LoginActivity.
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
import com.jallerio.adapter.MyCommentAdapter;
import com.jallerio.bean.MyCommentBean;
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

/**
 * 我的评论列表
 */
@ContentView(R.layout.activity_mycomment)
public class MyCommentActivity  extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener  {
    @ViewInject(R.id.rv_ranking)
    private RecyclerView rv_ranking;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    @ViewInject(R.id.lin_follows)
    private LinearLayout lin_follows;
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;




    private MyCommentAdapter adapter;
    /**
     * 1-based number of the page last requested. onLoad raises it, and every decrement is guarded
     * by page > 1, so it never drops below 1.
     */
    int page = 1;
    /**
     * The adapter is given this same list instance, so adding to it or clearing it and then
     * notifying updates the rows.
     */
    private List<MyCommentBean.Data.Comment> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        getMyComment(page);
        adapter = new MyCommentAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // This dialog is dismissed in onCompleted, so it is shown only when a request can go out.
        if (NetworkUtils.isConnected(this)) {
            mProgressDialog.show();
        }

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的评论");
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
        // Example: on page 2, reaching the footer requests page 3; if that fails, onCompleted or
        // getMyComment brings it back to 2.
        page ++;
        getMyComment(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Cleared before page 1 is requested so the reply refills the list from empty instead of
        // adding duplicates. The notify right after blanks the old rows at once.
        productList.clear();
        getMyComment(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }



    /**
     * The parameter shadows the field. The URL uses the argument, while the offline branch lowers
     * this.page to undo the increment made in onLoad.
     */
    private void getMyComment(int page) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_follows, "网络错误,请检查网络", "设置");
            if (this.page > 1) {
                this.page--;
            }

        } else {
            String token = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/user/share-comment?access-token=" + token+"&page="+page;
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            newXutils.sendGetToServer(params, this, "我的评论接口");
        }
    }


    public void onCompleted(String result, boolean isSuccess, String api) {
        // Closed on every reply, success or not, matching the show in onCreate.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess && page > 1) {
            page--;
        }
        if (isSuccess) {
            if (api.equals("我的评论接口")) {
                Log.e("result", result);
               // A reply whose success flag is false adds no rows and falls to the raw JSON status
               // check below.
               MyCommentBean circleBean = (MyCommentBean) GsonUtil.convertJson2Object(result, MyCommentBean.class, 65537);
                if(circleBean.isSuccess()){
                    if(circleBean.getData().getComment().size()>0){
                        root_layout.setVisibility(View.GONE);
                    }

                    for(int i = 0;i<circleBean.getData().getComment().size();i++){
                        // Comments whose share has no message are left out. The list can therefore
                        // grow by less than a page, even though root_layout was already hidden.
                        if(circleBean.getData().getComment().get(i).getShare().getMessage()!=null){
                        productList.add(circleBean.getData().getComment().get(i));
                        adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Data is read as a string and parsed again. Only status 401 opens the
                        // login dialog; other statuses and malformed JSON leave the screen as it
                        // is.
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        if(status == 401)
                        {
                            loginOffDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //登陆超期弹框
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(this);

        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Confirming opens the login screen and finishes this one, so the list is
                        // not shown again under the rejected token.
                        Intent intent = new Intent(MyCommentActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });
    }
}
