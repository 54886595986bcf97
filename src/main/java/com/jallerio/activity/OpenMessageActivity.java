/*
 * Loads the user's notices from the server once, on creation, and lists them in a RecyclerView
 * with the newest first by created_at text. onCreate sets up the toolbar, binds the adapter, then
 * sends the request. The adapter reads the same mList that the callback fills, so added items
 * appear after notifyDataSetChanged. With no network connection, the progress dialog is dismissed
 * and a snackbar appears instead of a request. A failed reply with status 401 offers a return to
 * login.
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
import com.jallerio.adapter.SystemMessageAdapter;
import com.jallerio.bean.SysMessageBean;
import com.jallerio.bean.SystemMessageBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_open_message)
public class OpenMessageActivity extends SwipeBackActivity {

    /**
     * Hidden once a reply holds at least one notice, and left visible when the reply is empty.
     */
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;
    @ViewInject(R.id.rv_system_message)
    private RecyclerView rv_system_message;
    @ViewInject(R.id.lin_system_message)
    private LinearLayout lin_system_message;//主布局
    SystemMessageAdapter adapter;
    /**
     * Shared with the adapter. Items are only ever appended, never cleared, so each handled reply
     * adds to what is already shown.
     */
    List<SysMessageBean> mList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        getSystemMessage();
    }

    /**
     * @Description RecyclerView的初始化
     */
    private void initView() {
        adapter = new SystemMessageAdapter(this,mList);
        rv_system_message.setAdapter(adapter);

    }

    private void getSystemMessage() {
        // mProgressDialog comes from the base class. On the offline branch it is dismissed at once.
        mProgressDialog.show();
        // An empty default token still sends a request, with an empty access-token.
        String token = PrefUtils.getString("Token","",this);
        boolean flag = NetworkUtils.isConnected(this);
        // The offline branch returns without a request, so the list stays empty until the activity
        // is opened again.
        if(!flag){
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(this,lin_system_message,"网络错误,请检查网络","设置");
        }else{
            String url = Constant.SERVER_URL+"/v1/user/notice?access-token="+token;
            Log.e("url=",Constant.SERVER_URL+"/v1/user/notice");
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    Log.e("result=",result);
                    mProgressDialog.dismiss();
                    // isSuccess chooses between filling the list and checking the failure status.
                    SystemMessageBean systemMessageBean = GsonUtil.convertJson2Object(result, SystemMessageBean.class, 0x00010001);
                    if(systemMessageBean.isSuccess()){
                        if(systemMessageBean.getData().size()>0){
                            root_layout.setVisibility(View.GONE);
                        }
                        // Each notice is copied into a SysMessageBean, with created_at turned into
                        // text. The list is re-sorted and the adapter notified after every single
                        // addition, so n notices cause n sorts.
                        for(int i = 0;i<systemMessageBean.getData().size();i++){
                            SysMessageBean sysMessageBean = new SysMessageBean();
                            sysMessageBean.setCreat_time(String.valueOf(systemMessageBean.getData().get(i).getCreated_at()));
                            sysMessageBean.setContent(systemMessageBean.getData().get(i).getContent());
                            sysMessageBean.setType(systemMessageBean.getData().get(i).getType());
                            mList.add(sysMessageBean);
                            Collections.sort(mList, new Comparator<SysMessageBean>() {
                                @Override
                                public int compare(SysMessageBean lhs, SysMessageBean rhs) {
                                    // Sorts in descending string order: with equal-length values
                                    // "1700" comes before "1600", and with unequal lengths
                                    // character order decides, so "99" comes before "100".
                                    return rhs.getCreat_time().compareTo(lhs.getCreat_time());
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        try {
                            // Same failure handling as in OpenActivity: only status 401 triggers
                            // the login dialog, and a malformed data value is printed and dropped.
                            String data = new JSONObject(result).getString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            int status = jsonObject.getInt("status");
                            if(status == 401){
                                loginOffDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On failure, the progress dialog is dismissed and the list keeps its current
                    // items.
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("实盘开户消息");                                    // Title
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Confirming starts LoginActivity, finishes this activity, then dismisses the dialog.
     */
    private void loginOffDialog(){
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(OpenMessageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
    }
}
