/*
 * Lists the current user's fans, ten per page, with pull-to-refresh and load-more. getMyFollow
 * builds the fans URL from the saved User_id and Token and sends it through NewXutils tagged
 * "我的粉丝接口". onCompleted handles that tag, appends every fan from a successful reply to
 * productList, which the adapter shares, and hides root_layout once a page is non-empty. The page
 * field goes up on load and back down when offline or on failure, and a refresh resets it to 1 and
 * clears the list. A reply whose success flag is false and whose data carries status 401 shows a
 * dialog leading to LoginActivity.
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
import com.jallerio.adapter.MyFansAdapter;
import com.jallerio.bean.MyFensBean;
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
public class MyFansActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener   {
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



    private MyFansAdapter adapter;
    /**
     * 1-based page index. Every decrement is guarded by page > 1, so it never drops below 1.
     */
    int page = 1;
    /**
     * Page size, sent as the limit query parameter.
     */
    int limit = 10;
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private List<MyFensBean.Fans> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        getMyFollow(page);
        adapter = new MyFansAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // This is dismissed only in onCompleted, so it is shown only when a request can go out.
        if (NetworkUtils.isConnected(this)) {
            mProgressDialog.show();
        }

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的粉丝");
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
        // The page is bumped before the request and stepped back if that load fails.
        page ++;
        getMyFollow(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Emptied before page 1 is requested so the reply does not append duplicates. The
        // immediate notify removes the old rows at once.
        productList.clear();
        getMyFollow(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }



    /**
     * The page argument builds the URL, while this.page is what the offline branch lowers.
     * Example: onLoad moves page from 1 to 2, and with no network it returns to 1.
     */
    private void getMyFollow(int page) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_follows, "网络错误,请检查网络", "设置");
            if (this.page > 1) {
                this.page--;
            }

        } else {
            // With no saved id, the default 0 is placed in the path as it is.
            int user_id = PrefUtils.getInt("User_id", 0, this);
            String token = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/user/"+user_id+"/fans?access-token=" + token+"&page="+page+"&limit="+limit;
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            newXutils.sendGetToServer(params, this, "我的粉丝接口");
        }
    }


    public void onCompleted(String result, boolean isSuccess, String api) {
        // Closed on any reply, so the spinner shown in onCreate ends whether or not the request
        // succeeded.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess && page > 1) {
            page--;
        }
        if (isSuccess) {
            if (api.equals("我的粉丝接口")) {
                Log.e("result", result);
               // A reply whose success flag is false adds no rows and goes to the status check
               // below.
               MyFensBean myFansBean = (MyFensBean) GsonUtil.convertJson2Object(result, MyFensBean.class, 65537);
                if(myFansBean.isSuccess()){
                    // root_layout is hidden once any page has fans, and this class never makes it
                    // visible again, even after a refresh.
                    if(myFansBean.getData().getFans().size()>0){
                        root_layout.setVisibility(View.GONE);
                    }

                    // Every fan in the page is appended in reply order, with a notify after each
                    // addition.
                    for(int i = 0;i<myFansBean.getData().getFans().size();i++){
                        productList.add(myFansBean.getData().getFans().get(i));
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    try {
                        JSONObject obj = new JSONObject(result);
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        // Only status 401 in data opens the login dialog; other statuses and
                        // unparsable JSON leave the list unchanged.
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
                        // The login screen is started and this one finished before the dialog is
                        // dismissed.
                        Intent intent = new Intent(MyFansActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });
    }

}
