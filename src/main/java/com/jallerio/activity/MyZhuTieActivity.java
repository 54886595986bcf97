/*
 * Shows a paged list of one user's shares under a header with that user's avatar and nickname. The
 * user comes from intent extras, or from the signed-in user's stored profile when the type extra
 * is 1. onLoad and onRefresh move the shared page counter and request again, and onCompleted
 * appends each successful page to productList. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, listens for the "pinglun" action and removes a share from the list by its
 * id. Failed replies with a status of 401 send the user back to login.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.MyZhuTieAdapter;
import com.jallerio.bean.MyZhuTieBean;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myzhutie)
public class MyZhuTieActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {


    /**
     * Only a page number is kept. The request sends no limit, so the page size is left to the
     * server.
     */
    int page = 1;
    @ViewInject(R.id.rv_ranking )
    private ListView rv_ranking;
    @ViewInject(R.id.lin_follows )
    private LinearLayout lin_follows;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;

    @ViewInject(R.id.root_layout )
    private LinearLayout root_layout;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    private MyZhuTieAdapter adapter;
    private List<MyZhuTieBean.Data.Share> productList = new ArrayList<>();
    private ImageView iv_head;
    private TextView tv_nick;
    private String background;
    private String nick_name;
    private int type;
    private String head;
    private ImageView iv_circle_bg;
    /**
     * Set from the "user_id" extra first. onCreate replaces it with the stored user id when type
     * is 1, before the first request uses it.
     */
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "type" or "user_id" extra falls back to 0. Only type 1 switches the screen to
        // the signed-in user's own data.
        type = getIntent().getIntExtra("type", 0);
        head = getIntent().getStringExtra("head");
        background = getIntent().getStringExtra("background");
        nick_name = getIntent().getStringExtra("nick_name");
        user_id = getIntent().getIntExtra("user_id", 0);
        toolbar.setTitle(nick_name);
        adapter = new MyZhuTieAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // The header view is added to the ListView, so it scrolls with the rows. The avatar is
        // cropped to a circle and falls back to the touxiang image while loading or if loading
        // fails.
        View vHead = View.inflate(this, R.layout.zhutie_head, null);
        rv_ranking.addHeaderView(vHead);
        iv_head = (ImageView) vHead.findViewById(R.id.iv_head);
        Glide.with(this)
                .load(head)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(iv_head);
        iv_circle_bg = (ImageView) vHead.findViewById(R.id.iv_circle_bg);
        tv_nick = (TextView) vHead.findViewById(R.id.tv_nick);
        tv_nick.setText(nick_name);
        mProgressDialog.show();
        // The stored profile replaces the avatar, nickname and toolbar title that were set from
        // the extras. The local head here hides the field, so the field keeps the value from the
        // extra.
        if (type == 1){
            String head = PrefUtils.getString("HeadImage", "", this);
            String nickname = PrefUtils.getString("Nickname", "", this);
            user_id = PrefUtils.getInt("User_id", 0, this);
            Glide.with(this)
                    .load(head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.touxiang)
                    .error(R.mipmap.touxiang)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .crossFade(1000)
                    .into(iv_head);
            tv_nick.setText(nickname);
            toolbar.setTitle(nickname);
        }
        // The request has to come after the type check, because the URL is built from user_id.
        // Calling it earlier would ask for the extra's user when type is 1.
        getMyZhuTie(page);
        //绑定广播
        registerCommentBoradcastReceiver();
    }



    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page goes up before the request, and a failed or offline attempt moves it back, so
        // the same page is asked for again next time.
        page++;
        getMyZhuTie(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // The list is emptied and redrawn at once, and page 1 repopulates it when its reply
        // arrives.
        page = 1;
        productList.clear();
        getMyZhuTie(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * As in the load path, the parameter page goes into the URL, while this.page is the counter
     * rolled back when offline.
     */
    private void getMyZhuTie(int page) {
        boolean flag = NetworkUtils.isConnected(this);
        if(!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this,lin_follows,"网络错误,请检查网络","设置");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (this.page > 1) {
                this.page--;
            }
        }else {
            String token = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/user/"+user_id+"/share?access-token="+token+"&page=" + page ;
            // The logged URL leaves out the access token that the real request URL carries.
            Log.e("url", Constant.SERVER_URL + "/v1/user/" + user_id + "/share?page=" + page);
            RequestParams params = new RequestParams(url);
            new NewXutils().sendGetToServer(params, this, "我的主贴接口");
        }
    }

    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Any failed reply undoes the last increment above page 1, so a failed fetch of page 4
        // leaves the counter at 3.
        if (!isSuccess && page > 1) {
            page--;
        }
        if (isSuccess && api.equals("我的主贴接口")) {
            Log.e("result",result);
            MyZhuTieBean myZhuTieBean = (MyZhuTieBean) GsonUtil.convertJson2Object(result, MyZhuTieBean.class, 65537);
            if(myZhuTieBean.isSuccess()) {
                // The empty-state layout is hidden once a page brings shares. It is not shown
                // again, even when a later refresh or broadcast empties the list.
                if (myZhuTieBean.getData().getShare().size()>0){
                    root_layout.setVisibility(View.GONE);
                }
                for (int i =0 ; i < myZhuTieBean.getData().getShare().size(); i++){
                    productList.add(myZhuTieBean.getData().getShare().get(i));
                    adapter.notifyDataSetChanged();
                }
            }else {
                //判断返回状态码
                try {
                    // An unsuccessful reply is checked for a nested data.status of 401. Bodies
                    // without that shape raise a JSONException, which is only printed.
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
                Intent intent = new Intent(MyZhuTieActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
    }


    /**
     * Created along with the activity, so the instance registered in onCreate is the one passed to
     * unregisterReceiver. unregisterReceiver throws IllegalArgumentException if it is given a
     * receiver that was never registered.
     */
    CommentReceiver commentReceiver = new CommentReceiver();

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate and stops the receiver from
        // touching productList after the activity is gone.
        super.onDestroy();
        //解绑广播
        relaseRegisterCommentReceiver();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    //绑定广播的方法
    private void registerCommentBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with the action "pinglun" reach CommentReceiver.
        intentFilter.addAction("pinglun");
        registerReceiver(commentReceiver, intentFilter);
    }
    //解绑广播的方法
    private void relaseRegisterCommentReceiver() {
        unregisterReceiver(commentReceiver);
    }

    //广播接收者
    private class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The share id to remove comes from the "pinglun" extra and defaults to 0. Only a
            // "type" extra of 1 removes anything.
            int share_id = intent.getIntExtra("pinglun", 0);
            Log.e("share_id","" + share_id);
            int type = intent.getIntExtra("type", 0);
            Log.e("type","" +type);
            if(type == 1){
                for (int i=0;i<productList.size();i++){
                    // Each share whose nested id equals share_id is removed by index, and the
                    // adapter is notified after each removal.
                    if(productList.get(i).getShare().getId() == share_id){
                        productList.remove(i);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }
}
