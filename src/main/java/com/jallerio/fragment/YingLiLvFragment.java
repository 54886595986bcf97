/*
 * Loads the trader ranking ordered by total closed profit from the server, using the stored access
 * token. The traders are appended to a list that is shared with a GenDanLiangAdapter in mode 2. A
 * placeholder is hidden once at least one trader arrives. A 401 status in a failed response brings
 * up a dialog that sends the user back to login. A "Refresh_GenDan" broadcast carrying the value 2
 * clears the list and fetches again. The receiver is registered in initView and unregistered in
 * onDestroy.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.activity.LoginActivity;
import com.jallerio.adapter.GenDanLiangAdapter;
import com.jallerio.bean.GenDanListBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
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

/**
 * Description:盈利率榜
 */

public class YingLiLvFragment extends BaseFragment {

    private RecyclerView rv_gendan;
    private LinearLayout lin_gendan;
    /**
     * The adapter holds this same list instance, so items are added and cleared in place and then
     * signalled with notifyDataSetChanged.
     */
    List<GenDanListBean.Data.Traders> mList = new ArrayList<>();
    private GenDanLiangAdapter mAdapter;
    public ProgressDialog mProgressDialog;
    /**
     * A single receiver instance is created with the fragment, so the object unregistered in
     * onDestroy is the one registered in initView.
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();
    /**
     * This is a placeholder that stays visible until a response with at least one trader hides it.
     */
    private LinearLayout root_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliang;
    }

    @Override
    protected void initView() {
        rv_gendan = (RecyclerView) findView(R.id.rv_gendan);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        lin_gendan = (LinearLayout) findView(R.id.lin_gendan);
        root_layout = (LinearLayout) findView(R.id.root_layout);
        mAdapter = new GenDanLiangAdapter(getActivity(), mList,2);
        rv_gendan.setAdapter(mAdapter);
        // Registration is tied to view setup and released in onDestroy. It assumes the host
        // activity is still attached at both points.
        RegisterActivityReceiver();
    }

    @Override
    protected void initData() {
        getTraderData();
    }

    private void getTraderData() {
        // When offline, a snackbar is shown and no request or progress dialog is started.
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(
                    getActivity(), lin_gendan, "网络错误,请检查网络", "设置");

        } else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", getActivity());
            // The token is passed as a query parameter, and order=total_close_profit asks the
            // server for the ranking by closed profit.
            String url = Constant.SERVER_URL + "/v1/trader?access-token=" + token + "&order=total_close_profit";
            Log.e("url", url);
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("盈利率列表=", result);
                    // The dialog is dismissed in several callbacks, so whichever one runs first
                    // closes it and the later calls find it already gone.
                    mProgressDialog.dismiss();
                    GenDanListBean genDanListBean = (GenDanListBean) GsonUtil.convertJson2Object(result,
                            GenDanListBean.class, 65537);
                    if (genDanListBean.isSuccess()) {
                        // The placeholder is only ever hidden here. An empty result leaves it as
                        // it was, including when it was hidden by an earlier response.
                        if (genDanListBean.getData().getTraders().size()>0){
                            root_layout.setVisibility(View.GONE);
                        }
                        // Results are appended and never replace the list, so any reload must
                        // clear mList first, as the receiver does.
                        for (int i = 0; i < genDanListBean.getData().getTraders().size(); i++) {
                            mList.add(genDanListBean.getData().getTraders().get(i));
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure, the body is read as {"data": {"status": n}}. Only n == 401
                        // triggers the logout dialog. Other statuses, and bodies that fail to
                        // parse, are logged and otherwise ignored.
                        try {
                            JSONObject json = new JSONObject(result);
                            String data = json.getString("data");
                            JSONObject json1 = new JSONObject(data);
                            int status = json1.getInt("status");
                            if (status == 401) {
                                loginOffDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a single-button notice saying the account was signed in on another device. Confirming
     * it opens LoginActivity and finishes the host activity, so the user cannot navigate back into
     * it.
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
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView. Leaving it registered would keep
        // delivering broadcasts to a destroyed fragment.
        relaseRegisterActivityReceiver();
    }

    private void RegisterActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Refresh_GenDan");
        getActivity().registerReceiver(activityReceiver, intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        getActivity().unregisterReceiver(activityReceiver);
    }

    private class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without this extra read as 0 and are ignored. Only the value 2 starts a
            // reload.
            int anInt = intent.getIntExtra("Refresh_GenDan", 0);
            if (anInt == 2) {
                // Clears first when online because getTraderData only appends.
                if (NetworkUtils.isConnected(getActivity())) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // When offline, the existing list is kept and getTraderData only shows the network
                // snackbar.
                getTraderData();
            }
        }
    }
}
