/*
 * Shows a top-trader follow screen with four ranking tabs backed by a view pager, plus a banner
 * inviting the user to apply as a trader. onCreate reads the saved token, builds the views and
 * starts two requests. The binding-list request reports back through onCompleted under its label,
 * and the risk request stores its raw response in preferences. Tapping the banner posts an apply
 * request whose result also lands in onCompleted, which branches on the label string sent with
 * each request. Results are persisted through PrefUtils rather than kept in fields.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.adapter.GenDanAdapter;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.IndicatorUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.NoticeView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：牛人跟单界面
 */
@ContentView(R.layout.activity_gendans)
public class GenDanActivitys extends SwipeBackActivity implements View.OnClickListener {

    @ViewInject(R.id.noticeView)
    private NoticeView noticeView;
    @ViewInject(R.id.gendan_pager)
    private ViewPager gendan_pager;
    @ViewInject(R.id.gendan_tab)
    private TabLayout gendan_tab;
    @ViewInject(R.id.lin_apply)
    LinearLayout lin_apply;
    @ViewInject(R.id.iv_close_apply)
    ImageView iv_close_apply;

    @ViewInject(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    /**
     * A new dialog replaces this on each successful apply; its close and confirm buttons route to
     * onClick.
     */
    private Dialog dialog_apply;
    /**
     * Read once in onCreate and used by the apply request; the binding-list and risk requests read
     * the token again themselves.
     */
    String token;
    /**
     * Number of bound entries from the last successful binding-list response, also saved as the
     * "size" preference.
     */
    int size = 0;

    public String[] notices = new String[]{"张三跟单李四……", "张三跟单李四……", "张三跟单李四……", "张三跟单李四……", "张三跟单李四……"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = PrefUtils.getString("Token", "", GenDanActivitys.this);
        initView();
        initToolbar();
        //绑定列表接口,风控接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getRisk hands its request to xUtils' asynchronous http().request, so its result
                // arrives later in the callback, not on this thread.
                getBindingList();
                getRisk();
            }
        }).start();
    }

    /***
     * 初始化pagerView
     */
    private void initView() {
        gendan_tab.addTab(gendan_tab.newTab().setText("成功数"));
        gendan_tab.addTab(gendan_tab.newTab().setText("盈利率"));
        gendan_tab.addTab(gendan_tab.newTab().setText("跟单量"));
        gendan_tab.addTab(gendan_tab.newTab().setText("资金量"));
        gendan_tab.setTabGravity(TabLayout.GRAVITY_FILL);
        //预加载
        gendan_pager.setOffscreenPageLimit(4);
        // The page count comes from the tab count, so each tab added above also gets a page.
        GenDanAdapter adapter = new GenDanAdapter(getSupportFragmentManager(), gendan_tab.getTabCount());
        gendan_pager.setAdapter(adapter);
        IndicatorUtils.setIndicator(this, gendan_tab, Constant.TAB_MARGIN_DIP, Constant.TAB_MARGIN_DIP);
        // The page listener moves the tab and the tab listener moves the page, keeping both in
        // step in either direction.
        gendan_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(gendan_tab));
        gendan_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                gendan_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //观察是否申请过牛人，没有就显示申请条
        String trader_apply = PrefUtils.getString("trader_apply", "", GenDanActivitys.this);
        // The banner shows only when the stored value is exactly "[]". Any other value, including
        // the default for a never-written key, hides it. A successful apply overwrites this value
        // with the returned data.
        if (trader_apply.equals("[]")) {
            lin_apply.setVisibility(View.VISIBLE);
        } else {
            lin_apply.setVisibility(View.GONE);
        }
        iv_close_apply.setOnClickListener(this);
        lin_apply.setOnClickListener(this);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarLayout.setExpandedTitleColor(ContextCompat.getColor(GenDanActivitys.this, R.color.white));
        toolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(GenDanActivitys.this, R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the two dialog buttons wired in applyDialog; both only dismiss
        // the dialog.
        switch (v.getId()) {
            case R.id.lin_apply:
                //申请牛人接口
                getApplyNiuRen(v);
                break;
            case R.id.iv_close_apply:
                lin_apply.setVisibility(View.GONE);
                break;
            case R.id.iv_close_xuzhi:
                dialog_apply.dismiss();
                break;
            case R.id.iv_ok_apply:
                dialog_apply.dismiss();
                break;
        }
    }


    /**
     * 申请牛人接口
     */
    private void getApplyNiuRen(View v) {
        boolean flag = NetworkUtils.isConnected(GenDanActivitys.this);
        // Without a connection a snackbar with a settings action is shown and no request is sent.
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, v, "网络错误,请检查网络", "设置");
        } else {
            // The user id defaults to 0 when not saved and is sent as a form field, with the token
            // in the query string. The label "申请牛人接口" is what onCompleted matches.
            int user_id = PrefUtils.getInt("User_id", 0, GenDanActivitys.this);
            String url = Constant.SERVER_URL + "/v1/trader/trader-apply?access-token=" + token;
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("user_id", user_id + "");
            new NewXutils().sendPostToServer(params, GenDanActivitys.this, "申请牛人接口");
        }
    }

    /**
     * 获取绑定列表
     */
    private void getBindingList() {
        String token = PrefUtils.getString("Token", "", GenDanActivitys.this);
        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);
        new NewXutils().sendGetToServer(params, GenDanActivitys.this, "绑定列表接口");
    }


    /**
     * Shared completion handler: api is the label given when the request was sent, so those
     * literals must stay identical to the strings compared here. A showing progress dialog from
     * the base class is dismissed first, and every failure shows the same snackbar.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Snackbar.make(toolbarLayout, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
        } else {
            if (api.equals("申请牛人接口")) {
                Log.e("申请牛人接口", result);
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    boolean success = jSONObject.getBoolean("success");
                    if (success) {
                        // The dialog is shown before data is parsed. If parsing throws, trader_id,
                        // the banner and trader_apply stay as they were and the error is only
                        // printed.
                        applyDialog();
                        String data = jSONObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        int trader_id = object.getInt("id");
                        PrefUtils.putInt("trader_id", trader_id, GenDanActivitys.this);
                        lin_apply.setVisibility(View.GONE);
                        // Storing the data text here makes the next visit hide the banner, since
                        // it is no longer "[]".
                        PrefUtils.putString("trader_apply", data, GenDanActivitys.this);
                    } else {
                        Toasty.error(GenDanActivitys.this, "申请牛人失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (api.equals("绑定列表接口")) {//进来判断是否绑定
                Log.e("绑定列表接口", result);
                FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
                if (firmBindBean.isSuccess()) {
                    // The count is saved even when it is zero.
                    size = firmBindBean.getData().size();
                    PrefUtils.putInt("size", size, GenDanActivitys.this);
                    // The id of an entry with active and is_main both equal to 1 becomes
                    // account_ship_id. If several match, the last wins; if none match, the earlier
                    // saved value stays.
                    for (int i = 0; i < firmBindBean.getData().size(); i++) {
                        if (firmBindBean.getData().get(i).getActive() == 1 && firmBindBean.getData().get(i).getIs_main() == 1) {
                            int id = firmBindBean.getData().get(i).getId();
                            PrefUtils.putInt("account_ship_id", id, GenDanActivitys.this);
                        }
                    }

                }
            }
        }
    }


    private void applyDialog() {
        // A new dialog is built each time; it fills the width, sits centered and closes on an
        // outside touch.
        dialog_apply = new Dialog(GenDanActivitys.this, R.style.selectorDialog);
        View view = getLayoutInflater().inflate(R.layout.apply_dialog, null);
        dialog_apply.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog_apply.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog_apply.onWindowAttributesChanged(lParams);
        dialog_apply.setCanceledOnTouchOutside(true);
        dialog_apply.show();
        // The buttons are looked up after show and routed to this activity's onClick by their ids.
        ImageView iv_close_xuzhi = (ImageView) view.findViewById(R.id.iv_close_xuzhi);
        iv_close_xuzhi.setOnClickListener(this);
        ImageView iv_ok_apply = (ImageView) view.findViewById(R.id.iv_ok_apply);
        iv_ok_apply.setOnClickListener(this);
    }

    /**
     * 风控接口
     */
    private void getRisk() {
        String token = PrefUtils.getString("Token", "", GenDanActivitys.this);
        String url = Constant.SERVER_URL + "/v1/trader/risk?access-token=" + token;
        // The token is sent in the query string, but the logged URL leaves it out.
        Log.e("url", Constant.SERVER_URL + "/v1/trader/risk");
        RequestParams params = new RequestParams(url);
        // Only a successful response is stored, raw, under risk_result; errors and cancellation
        // leave any earlier stored value untouched.
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("风控数据", result);
                PrefUtils.putString("risk_result", result, GenDanActivitys.this);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
