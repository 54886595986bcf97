/*
 * Shows a list of traders fetched from the server, sorted by follow_trade_count, in a
 * RecyclerView. initView builds the progress dialog, views and adapter and registers a broadcast
 * receiver. initData runs the first request. The receiver clears the shared list and requests it
 * again whenever a matching refresh broadcast arrives. A failed response whose status is 401 opens
 * a dialog that sends the user back to LoginActivity.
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

public class GenDanLiangFragment extends BaseFragment {
    private RecyclerView rv_gendan;
    private GenDanLiangAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so every add or clear here must be followed
     * by notifyDataSetChanged before the RecyclerView reflects it.
     */
    List<GenDanListBean.Data.Traders> mList = new ArrayList<>();
    GenDanListBean genDanListBean;
    /**
     * Shown before each request and dismissed in every callback, including onFinished, so each
     * request path ends with it hidden.
     */
    public ProgressDialog mProgressDialog;
    private LinearLayout lin_gendan;
    private LinearLayout root_layout;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliang;
    }

    @Override
    protected void initView() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        rv_gendan = (RecyclerView)findView(R.id.rv_gendan);
        lin_gendan = (LinearLayout)findView(R.id.lin_gendan);
        root_layout = (LinearLayout)findView(R.id.root_layout);
        // The adapter receives mList itself rather than a copy made here; the third argument, 3,
        // is passed through unchanged.
        mAdapter = new GenDanLiangAdapter(getActivity(), mList,3);
        rv_gendan.setAdapter(mAdapter);
        // Registered against the host activity here and unregistered in onDestroy; the receiver
        // field is initialized when the fragment is constructed, so it already exists at this
        // point.
        RegisterActivityReceiver();
    }

    @Override
    protected void initData() {
        getGenDanLiangList();
    }

    /**
     * 获取跟单量表
     */
    private void getGenDanLiangList() {
        // When offline, only a snackbar is shown: no request is sent, the dialog is never shown
        // and the list keeps its current contents.
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        }else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "",getActivity());
            // The stored token travels as a query parameter; an empty token from preferences is
            // still sent as-is.
            String url = Constant.SERVER_URL +"/v1/trader?access-token="+token+"&order=follow_trade_count";
            // The token is replaced with *** so the logged URL does not carry it.
            Log.e("url", url.replace("access-token=" + token, "access-token=***"));
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("跟单量列表=", result);
                    mProgressDialog.dismiss();
                    // Results are appended to mList without clearing it first, so a repeated load
                    // must clear the list beforehand, as the receiver does.
                    genDanListBean = (GenDanListBean) GsonUtil.convertJson2Object(result, GenDanListBean.class, 65537);
                    if (genDanListBean.isSuccess()) {
                        if (genDanListBean.getData().getTraders().size()>0){
                            // root_layout is hidden only when at least one trader comes back; with
                            // zero traders its visibility is left unchanged.
                            root_layout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < genDanListBean.getData().getTraders().size(); i++) {
                            mList.add(genDanListBean.getData().getTraders().get(i));
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        try {
                            // On failure the body's "data" field is parsed again as an object;
                            // only status 401 triggers the logout dialog, while other statuses and
                            // malformed bodies are just printed.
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
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException e) {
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
     * Single-button dialog: clicking it starts LoginActivity, finishes the host activity and then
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver is not left attached to the
        // activity after the fragment is destroyed.
        relaseRegisterActivityReceiver();
    }

    /**
     * 注册跟单量刷新广播监听器
     */
    ActivityReceiver activityReceiver=new ActivityReceiver();
    private void RegisterActivityReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("Refresh_GenDan");
        getActivity().registerReceiver(activityReceiver, intentFilter);
    }

    /**
     * 取消注册跟单量刷新广播监听器
     */
    private void relaseRegisterActivityReceiver() {
        getActivity().unregisterReceiver(activityReceiver);
    }

    /**
     * 广播接收器
     */
    private class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an int extra "Refresh_GenDan" equal to 3 triggers a reload; a missing extra
            // reads as 0 and is ignored. The list is cleared first so the new response does not
            // duplicate old rows.
            if (intent.getIntExtra("Refresh_GenDan",0)==3){
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getGenDanLiangList();
            }
        }
    };
}
