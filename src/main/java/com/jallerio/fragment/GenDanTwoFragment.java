/*
 * Shows a paged list of automatic orders placed by followed traders, backed by pull-to-refresh
 * header and footer views. The page field is shared by the refresh and load-more handlers:
 * onRefresh resets it to 1 and empties the list, while onLoad advances it. getMyTrader then
 * requests that page and appends the parsed rows. Each response is parsed by hand from nested JSON
 * into OrdersBean objects. As in the other list screens, a failed response with status 401 leads
 * to a logout dialog.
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
import com.jallerio.adapter.GenDansTwoAdapter;
import com.jallerio.bean.OrdersBean;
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

public class GenDanTwoFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener{
    private RecyclerView rv_gendan;
    private GenDansTwoAdapter mAdapter;
    /**
     * Shared with the adapter by reference; pages are appended in arrival order, so the list holds
     * page 1 followed by every page loaded after it.
     */
    List<OrdersBean> mList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; for example, after two pull-ups it is 3 and the URL
     * ends in &page=3.
     */
    int page = 1;
    public ProgressDialog mProgressDialog;
    private LinearLayout lin_gendan;
    private LinearLayout root_layout;
    BaseHeaderView headerView;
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
        // The third adapter argument, 1, is passed through as is, and mList is given by reference
        // so later appends show after notification.
        mAdapter = new GenDansTwoAdapter(getActivity(), mList,1);
        rv_gendan.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        getMyTrader(page);
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page is advanced before the request, and stopLoad runs immediately instead of
        // waiting for the asynchronous response.
        page++;
        getMyTrader(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // The list is cleared and the adapter notified right away, so the old rows disappear while
        // page 1 is still loading.
        mList.clear();
        getMyTrader(page);
        headerView.stopRefresh();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 获取我的跟单牛人
     */
    private void getMyTrader(int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        }else {
            // The dialog is not shown when offline, so in that case neither it nor the request
            // happens.
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "",getActivity());
            String url = Constant.SERVER_URL +"/v1/trader/auto_order?access-token="+token+"&page="+page;
            Log.e("url", url.replace("access-token=" + token, "access-token=***"));
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("我跟牛人自动列表=", result);
                    mProgressDialog.dismiss();
                    try {
                        // Expected shape: success, then data.orders as an array whose items each
                        // hold "order", "trader_order" and "trader_profile" objects. Each of these
                        // is read back as text and parsed again.
                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
                        if (success){
                            String data = obj.getString("data");
                            JSONObject object = new JSONObject(data);
                            String orders = object.getString("orders");
                            JSONArray array = new JSONArray(orders);
                            // Any missing key or wrong type throws JSONException out of the loop
                            // into the outer catch. Rows already added from this page stay in the
                            // list and the rest are skipped.
                            for (int i = 0; i < array.length(); i++) {
                                OrdersBean ordersBean = new OrdersBean();
                                JSONObject object1 = array.getJSONObject(i);
                                // "order" supplies only status and symbol.
                                String order = object1.getString("order");
                                JSONObject object2 = new JSONObject(order);
                                int status = object2.getInt("status");
                                ordersBean.setStatus(status);
                                String symbol = object2.getString("symbol");
                                ordersBean.setSymbol(symbol);
                                // "trader_order" supplies id, price, volume, direction, offset and
                                // created_at; getInt and getLong accept numbers or numeric strings
                                // and throw otherwise.
                                String trader_order = object1.getString("trader_order");
                                JSONObject object3 = new JSONObject(trader_order);
                                int id = object3.getInt("id");
                                ordersBean.setId(id);
                                String price = object3.getString("price");
                                ordersBean.setPrice(price);
                                int volume = object3.getInt("volume");
                                ordersBean.setVolume(volume);
                                String direction = object3.getString("direction");
                                ordersBean.setDirection(direction);
                                String offset = object3.getString("offset");
                                ordersBean.setOffset(offset);
                                long created_at = object3.getLong("created_at");
                                ordersBean.setCreated_at(created_at);
                                // "trader_profile" supplies the avatar path, avatar base URL and
                                // nickname stored on the bean.
                                String trader_profile = object1.getString("trader_profile");
                                JSONObject object4 = new JSONObject(trader_profile);
                                String avatar_path = object4.getString("avatar_path");
                                ordersBean.setAvatar_path(avatar_path);
                                String avatar_base_url = object4.getString("avatar_base_url");
                                ordersBean.setAvatar_base_url(avatar_base_url);
                                String nickname = object4.getString("nickname");
                                ordersBean.setNickname(nickname);
                                mList.add(ordersBean);
                                mAdapter.notifyDataSetChanged();

                                // mList is non-empty right after an add, so root_layout is hidden
                                // as soon as the first row arrives.
                                if (mList.size()>0){
                                    root_layout.setVisibility(View.GONE);
                                }
                                Log.e("mList", "" + mList.size());
                            }
                        }else {
                            try {
                                // Reached when success is false: the "data" object's status is
                                // read, and only 401 opens the logout dialog.
                                String data = obj.getString("data");
                                JSONObject object = new JSONObject(data);
                                int status = object.getInt("status");
                                if (status==401){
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
                public void onCancelled(CancelledException e) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // Every callback dismisses the dialog, so it ends hidden whichever way the
                    // request completes.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Clicking the single button starts LoginActivity, finishes the host activity and dismisses
     * the dialog.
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
