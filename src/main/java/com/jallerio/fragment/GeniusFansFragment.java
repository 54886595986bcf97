/*
 * Shows a paged list of fans of the current trader, fetched from the /v1/trader/follow endpoint
 * and parsed into WoShiGenDansBean with GsonUtil. The page field is moved by the pull-to-refresh
 * handlers, and getTraderData appends each page to the adapter's shared list. rollbackPage undoes
 * a load-more advance when that page cannot be loaded. A failure body with status 401 opens a
 * dialog leading to LoginActivity.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.activity.LoginActivity;
import com.jallerio.adapter.GeniusFansAdapter;
import com.jallerio.bean.WoShiGenDansBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GeniusFansFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener{
    private RecyclerView rv_gendan;
    private GeniusFansAdapter mAdapter;
    /**
     * The adapter holds this same list, so changes here need notifyDataSetChanged to reach the
     * screen.
     */
    List<WoShiGenDansBean.Data.Orders> mList = new ArrayList<>();
    public ProgressDialog mProgressDialog;
    private LinearLayout lin_gendan;
    private LinearLayout root_layout;
    /**
     * Next page to request; onRefresh sets it back to 1 and onLoad raises it, subject to
     * rollbackPage.
     */
    int page = 1;
    BaseHeaderView headerView;
    int id;
    BaseFooterView footerView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliangs;
    }

    @Override
    protected void initView() {
        rv_gendan = (RecyclerView)findView(R.id.rv_gendan);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        lin_gendan = (LinearLayout)findView(R.id.lin_gendan);
        root_layout = (LinearLayout)findView(R.id.root_layout);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        mAdapter = new GeniusFansAdapter(getActivity(), mList);
        rv_gendan.setAdapter(mAdapter);
        // Read once from preferences, falling back to 0 when no "trader_id" is stored.
        id = PrefUtils.getInt("trader_id",0,getActivity());
    }

    @Override
    protected void initData() {
        getTraderData(page);
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // Incremented before the request and rolled back if the load is offline or fails, so the
        // same page is requested again on the next pull-up.
        page++;
        getTraderData(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing before the request means page 1 is appended to an empty list rather than after
        // older rows.
        mList.clear();
        getTraderData(page);
        headerView.stopRefresh();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 获取牛粉列表
     */
    private void getTraderData(final int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            // Offline: the advance made by onLoad is undone before the snackbar appears, and no
            // request is sent.
            rollbackPage(page);
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        }else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "",getActivity());
            String url = Constant.SERVER_URL +"/v1/trader/follow?access-token="+token+"&page="+page;
            Log.e("url", url.replace("access-token=" + token, "access-token=***"));
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("我是牛人牛粉列表=", result);
                    mProgressDialog.dismiss();
                    WoShiGenDansBean woShiGenDanBean = (WoShiGenDansBean) GsonUtil.convertJson2Object(result, WoShiGenDansBean.class, 65537);
                    if (woShiGenDanBean.isSuccess()) {
                        // root_layout is hidden only if this page has at least one order; an empty
                        // page leaves it as it was.
                        if (woShiGenDanBean.getData().getOrders().size()>0){
                            root_layout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < woShiGenDanBean.getData().getOrders().size(); i++) {
                            mList.add(woShiGenDanBean.getData().getOrders().get(i));
                            mAdapter.notifyDataSetChanged();
                        }

                    }else {
                        // A response whose success flag is false also undoes the page advance,
                        // before the 401 check runs.
                        rollbackPage(page);
                        try {
                            String data = new JSONObject(result).getString("data");
                            int status = new JSONObject(data).getInt("status");
                            if (status==401){
                                loginOffDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Network errors and cancellations roll back too, so each failed or cancelled
                    // page is requested again on the next pull-up.
                    rollbackPage(page);
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    rollbackPage(page);
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }
    }
    private void rollbackPage(int failedPage) {
        // Steps back only if the failed page is above 1 and no refresh or later load has moved the
        // field since. For example, page 3 failing while the field is 3 gives 2; if a refresh has
        // reset the field to 1, a failed page 3 leaves it at 1.
        if (failedPage > 1 && page == failedPage) {
            page--;
        }
    }

    /**
     * Single-button dialog: the click starts LoginActivity, finishes the host activity and
     * dismisses the dialog.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
    }


}
