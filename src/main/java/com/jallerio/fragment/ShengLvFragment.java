/*
 * Lists traders ordered by good_count and reloads them when a "Refresh_GenDan" broadcast arrives.
 * initView binds GenDanLiangAdapter to mList and registers ActivityReceiver, which onDestroy
 * unregisters, so the two calls pair up over the fragment's life. getTraderData fetches the list
 * with the saved token, hides root_layout when at least one trader comes back, and appends each
 * trader to mList. On an unsuccessful response it reads data.status from the raw JSON; for 401 it
 * shows a dialog that opens LoginActivity and finishes the current activity. The receiver clears
 * mList before calling getTraderData, so a refresh replaces the rows instead of doubling them.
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

public class ShengLvFragment extends BaseFragment {
    private RecyclerView rv_gendan;
    private GenDanLiangAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is only changed in place.
     */
    List<GenDanListBean.Data.Traders> mList = new ArrayList<>();
    public ProgressDialog mProgressDialog;
    private LinearLayout lin_gendan, root_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliang;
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
        mAdapter = new GenDanLiangAdapter(getActivity(), mList, 1);
        rv_gendan.setAdapter(mAdapter);
        // Registered against the host activity here and released from the same activity in
        // onDestroy.
        RegisterActivityReceiver();
    }

    @Override
    protected void initData() {
        getTraderData();
    }

    private void getTraderData() {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        } else {
            // The dialog is shown only when the device is online; the offline path shows a
            // snackbar instead.
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", getActivity());
            String url = Constant.SERVER_URL + "/v1/trader?access-token=" + token + "&order=good_count";
            // the access token is left out of the log
            Log.e("url", Constant.SERVER_URL + "/v1/trader?order=good_count");
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("成功数列表=", s);
                    mProgressDialog.dismiss();
                    GenDanListBean genDanListBean = (GenDanListBean) GsonUtil.convertJson2Object(s, GenDanListBean.class, 65537);
                    if (genDanListBean.isSuccess()) {
                        if (genDanListBean.getData().getTraders().size() > 0) {
                            // Hidden only when at least one trader arrives; nothing here makes it
                            // visible again.
                            root_layout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < genDanListBean.getData().getTraders().size(); i++) {
                            mList.add(genDanListBean.getData().getTraders().get(i));
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        try {
                            // The error body must look like {"data": "{\"status\": ...}"} or a
                            // nested object; a missing key raises JSONException, which is only
                            // printed.
                            String data = new JSONObject(s).getString("data");
                            int code = new JSONObject(data).getInt("status");
                            // Any other status does nothing beyond the dialog dismissal in
                            // onFinished.
                            if (code == 401) {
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
                    // Runs after every outcome; the dismiss calls in onError and onCancelled only
                    // repeat it.
                    mProgressDialog.dismiss();
                }
            });

        }
    }

    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        // A one-button dialog, shown with the myDialogAnim animation style.
        dialog.content("该账号已在其他设备上登录").title("提示").style(1).btnNum(1).btnText("确认").show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Opens the login screen, closes the host activity, then dismisses the
                        // dialog.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Created together with the fragment, so the same instance is registered in initView and
     * unregistered in onDestroy.
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity(), so the fragment must still be attached to its activity at this
        // point.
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
            // Only an int extra "Refresh_GenDan" equal to 1 triggers a reload; a missing extra
            // reads as 0 and is ignored.
            int resultCode = intent.getIntExtra("Refresh_GenDan", 0);
            if (resultCode == 1) {
                // Cleared and notified first, so the reload's rows are not appended after the old
                // ones.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getTraderData();
            }

        }
    }
}
