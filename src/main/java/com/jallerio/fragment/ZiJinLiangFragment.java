/*
 * Shows a list of traders in a RecyclerView, fetched from the server and sorted by follow volume.
 * initView builds the loading dialog, binds the adapter to mList and registers a broadcast
 * receiver, and initData then starts the first fetch. Each fetch appends the returned traders to
 * mList and refreshes the adapter. A Refresh_GenDan broadcast carrying the value 4 empties the
 * list and fetches again. A failed response whose data reports status 401 opens a dialog that
 * sends the user to LoginActivity.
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
 * 跟单榜Fragment
 */

public class ZiJinLiangFragment extends BaseFragment {
    private RecyclerView rv_gendan;
    private LinearLayout lin_gendan;
    private LinearLayout root_layout;
    public ProgressDialog mProgressDialog;
    private GenDanLiangAdapter mAdapter;
    /**
     * The adapter renders this same list, so the callbacks change it directly and then notify the
     * adapter.
     */
    List<GenDanListBean.Data.Traders> mList = new ArrayList<>();
    /**
     * One receiver instance is kept so the same object can be registered in onCreateView and
     * unregistered in onDestroy.
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliang;
    }

    @Override
    protected void initView() {
        //创建对话框
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // 是否可以按回退键取消
        mProgressDialog.setCancelable(true);
        // 点击对话框以外的区域是否让对话框消失
        mProgressDialog.setCanceledOnTouchOutside(false);
        rv_gendan = (RecyclerView) findView(R.id.rv_gendan);
        lin_gendan = (LinearLayout) findView(R.id.lin_gendan);
        root_layout = (LinearLayout) findView(R.id.root_layout);
        mAdapter = new GenDanLiangAdapter(getActivity(), mList, 4);
        rv_gendan.setAdapter(mAdapter);
        // The receiver is released in onDestroy, and Android throws IllegalArgumentException when
        // a receiver that was never registered is unregistered.
        RegisterActivityReceiver();
    }

    @Override
    protected void initData() {
        getZiJinLiangList();
    }

    //资金量排名
    private void getZiJinLiangList() {
        // With no connection, no request is sent and the dialog stays hidden; a snackbar with a
        // settings action appears on lin_gendan instead.
        boolean flag= NetworkUtils.isConnected(getActivity());
        if (!flag){
            NetworkUtils.showNetworkErrorSnackBar(getActivity(),lin_gendan,
                    "网络错误,请检查网络","设置");
        }else{
            mProgressDialog.show();
            // The token is read again on every call, and when none is stored the empty default is
            // sent as the access-token value.
            String token = PrefUtils.getString("Token", "", getActivity());
            String url = Constant.SERVER_URL + "/v1/trader?access-token=" + token + "&order=follow_volume";
            // The logged URL masks the token with asterisks, so the real request URL is not
            // written to the log.
            Log.e("url", Constant.SERVER_URL + "/v1/trader?access-token=***&order=follow_volume");
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("资金量列表=",result);
                    // The dialog is dismissed before parsing, and xUtils calls onFinished after
                    // success, error or cancellation, so it also closes on those paths.
                    mProgressDialog.dismiss();
                    GenDanListBean genDanListBean = (GenDanListBean) GsonUtil.convertJson2Object(result,
                            GenDanListBean.class, 65537);
                    if (genDanListBean.isSuccess()) {
                        // root_layout is hidden only when at least one trader arrived; an empty
                        // result leaves its visibility unchanged.
                        if(genDanListBean.getData().getTraders().size()>0){
                            root_layout.setVisibility(View.GONE);
                        }
                        // Traders are appended after the existing rows, so a reload has to clear
                        // mList first, as onReceive does.
                        for (int i = 0; i < genDanListBean.getData().getTraders().size(); i++) {
                            mList.add(genDanListBean.getData().getTraders().get(i));
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        try {
                            // The data field is read as a string and parsed again; only status 401
                            // leads to the re-login dialog, other statuses are ignored, and
                            // malformed JSON is only printed.
                            String data = new JSONObject(result).getString("data");
                            if (new JSONObject(data).getInt("status") == 401) {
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

    //退出登录的dialog
    private void loginOffDialog() {
        // This one-button dialog opens LoginActivity, finishes the hosting activity and then
        // dismisses itself.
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
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relaseRegisterActivityReceiver();
    }

    // 注册广播
    private void RegisterActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string is also the key of the int extra that onReceive reads.
        intentFilter.addAction("Refresh_GenDan");
        getActivity().registerReceiver(activityReceiver, intentFilter);
    }

    // 取消广播
    private void relaseRegisterActivityReceiver() {
        getActivity().unregisterReceiver(activityReceiver);
    }


    // 广播
    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0 and is ignored, so only the value 4 reloads this list.
            // Clearing first empties the screen; if the device is offline, it stays empty and the
            // snackbar is shown.
            int ID = intent.getIntExtra("Refresh_GenDan", 0);
            if (ID == 4){
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getZiJinLiangList();
            }
        }
    }
}
