/*
 * Shows a paged list of orders for the signed-in user's trader, with pull-to-refresh at the top
 * and load-more at the bottom. initView wires the header and footer listeners and binds
 * GenDansAdapter to two shared lists: mList holds one MyCattleBean per order and mLists holds
 * NiuRenBean trader profiles. getMyTrader fetches one page using the stored token; on success it
 * adds one profile plus one bean per order and refreshes the adapter. On a failure reply whose
 * data status is 401 it opens a dialog leading to LoginActivity. onRefresh resets the page to 1
 * and clears mList, while onLoad moves to the next page, so pages build up in mList.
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
import com.jallerio.adapter.GenDansAdapter;
import com.jallerio.bean.MyCattleBean;
import com.jallerio.bean.NiuRenBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 牛人跟单
 */

public class GenDanFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    BaseHeaderView headerView;
    BaseFooterView footerView;
    private RecyclerView rv_gendan;
    private GenDansAdapter mAdapter;
    /**
     * Both lists go to the adapter by reference, so getMyTrader fills them and then calls
     * notifyDataSetChanged.
     */
    List<MyCattleBean> mList = new ArrayList<>();
    /**
     * Gains one profile per successful reply; onRefresh clears only mList, not this list.
     */
    List<NiuRenBean> mLists = new ArrayList<>();
    private LinearLayout lin_gendan;
    public ProgressDialog mProgressDialog;
    private LinearLayout root_layout;
    /**
     * Page to request next: it starts at 1, onRefresh resets it to 1, and onLoad adds one.
     */
    int page = 1;
    /**
     * Read from the "trader_id" preference, or 0 when that preference is absent.
     */
    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliangs;
    }

    @Override
    protected void initView() {
        rv_gendan = (RecyclerView) findView(R.id.rv_gendan);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        lin_gendan = (LinearLayout) findView(R.id.lin_gendan);
        root_layout = (LinearLayout) findView(R.id.root_layout);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        mAdapter = new GenDansAdapter(getActivity(), mList, mLists);
        rv_gendan.setAdapter(mAdapter);
        id = PrefUtils.getInt("trader_id", 0, getActivity());
    }

    @Override
    protected void initData() {
        getMyTrader(page);

    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page is raised before the request and is not lowered when that request fails or
        // returns no orders.
        page++;
        getMyTrader(page);
        // getMyTrader only queues the asynchronous request, so the footer stops loading before the
        // reply arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing first makes the old rows vanish at the notifyDataSetChanged below, before the
        // fresh page arrives.
        mList.clear();
        getMyTrader(page);
        headerView.stopRefresh();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so the call requests exactly the page passed in.
     */
    private void getMyTrader(int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            // Unlike the chart screens, the dialog is shown only after the connectivity check, so
            // the offline path has nothing to dismiss.
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", getActivity());
            // The token is sent as the access-token query parameter and is empty when no "Token"
            // preference is stored.
            String url = Constant.SERVER_URL + "/v1/trader/my-trader?access-token=" + token + "&page=" + page;
            // the access token is kept out of the log
            Log.e("url", Constant.SERVER_URL + "/v1/trader/my-trader?page=" + page);
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("我是牛人跟单列表=", result);
                    mProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "success" key throws, and the outer catch only prints the
                        // stack trace, leaving the list as it was.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // "data" is read as a string and parsed again, so it must be an object
                            // holding "orders" and "trader_profile".
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            String orders = jsonObject1.getString("orders");
                            NiuRenBean niuRenBean = new NiuRenBean();
                            String trader_profile = jsonObject1.getString("trader_profile");
                            JSONObject jsonObject7 = new JSONObject(trader_profile);
                            String avatar_base_url = jsonObject7.getString("avatar_base_url");
                            niuRenBean.setAvatar_base_url(avatar_base_url);
                            String avatar_path = jsonObject7.getString("avatar_path");
                            niuRenBean.setAvatar_path(avatar_path);
                            String nickname = jsonObject7.getString("nickname");
                            niuRenBean.setNickname(nickname);
                            // The profile is added before the orders are read, so a reply with an
                            // empty orders array still adds one entry here.
                            mLists.add(niuRenBean);
                            // Each element has the form {"order":{...},"follow_count":...}. For
                            // example, order {id 7, price "12.5", volume 2} with follow_count 3
                            // gives a bean with order_id 7, price "12.5", volume 2 and
                            // follow_count "3".
                            JSONArray jsonArray = new JSONArray(orders);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyCattleBean myCattleBean = new MyCattleBean();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String order = jsonObject2.getString("order");
                                JSONObject jsonObject4 = new JSONObject(order);
                                int order_id = jsonObject4.getInt("id");
                                myCattleBean.setOrder_id(order_id);
                                String order_symbol = jsonObject4.getString("symbol");
                                Log.e("order_symbol", order_symbol);
                                myCattleBean.setOrder_symbol(order_symbol);
                                String order_price = jsonObject4.getString("price");
                                myCattleBean.setOrder_price(order_price);
                                int order_volume = jsonObject4.getInt("volume");
                                myCattleBean.setOrder_volume(order_volume);
                                String order_direction = jsonObject4.getString("direction");
                                myCattleBean.setOrder_direction(order_direction);
                                String order_offset = jsonObject4.getString("offset");
                                myCattleBean.setOrder_offset(order_offset);
                                long order_created_at = jsonObject4.getLong("created_at");
                                myCattleBean.setOrder_created_at(order_created_at);
                                String follow_count = jsonObject2.getString("follow_count");
                                myCattleBean.setFollow_count(follow_count);
                                mList.add(myCattleBean);

                                // The empty-state layout is hidden once an order is added. This
                                // class never makes it visible again, so it stays hidden after a
                                // later refresh that returns nothing.
                                if (mList.size() > 0) {
                                    root_layout.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Failure replies are read again for a data object; only status 401
                            // causes an action, and any other status or shape is ignored.
                            try {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                if (jsonObject1.getInt("status") == 401) {
                                    // The dialog text treats a 401 as the account having been
                                    // logged in on another device.
                                    loginOffDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    // A cancelled request also closes the dialog; onFinished repeats the dismiss
                    // afterwards.
                    mProgressDialog.dismiss();

                }

                @Override
                public void onFinished() {
                    // Runs after every outcome, so the dialog never stays up once the request has
                    // ended.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * A one-button dialog whose button opens LoginActivity and finishes the host activity, which
     * takes it off the back stack.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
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
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        // The dialog is dismissed after finish has been requested; declaring it
                        // final lets the anonymous listener reach it.
                        dialog.dismiss();
                    }
                }
        );
    }

}
