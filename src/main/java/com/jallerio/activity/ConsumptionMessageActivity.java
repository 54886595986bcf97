/*
 * Shows the user's money log as a paged list with pull-to-refresh and load-more. Every fetch goes
 * through getConsumption, which GETs one page for the stored token and appends each parsed record
 * to mList, the list the adapter displays. The shared page counter moves forward on load-more and
 * back to 1 on refresh, and rollbackPage steps it back when a fetch cannot be made or fails. A
 * failure response with status 401 opens a dialog that sends the user to the login screen.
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
import com.jallerio.adapter.ConsumptionMessageAdapter;
import com.jallerio.bean.MoneyBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.swipeback.SwipeBackActivity;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_consumption_message)
public class ConsumptionMessageActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {


    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    @ViewInject(R.id.lin_system_message)
    private LinearLayout lin_system_message;

    @ViewInject(R.id.rv_system_message)
    private RecyclerView rv_system_message;

    ConsumptionMessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every add or clear must be followed by
     * notifyDataSetChanged for the view to match.
     */
    List<MoneyBean> mList=new ArrayList<>();
    /**
     * The page last requested; load-more advances it before fetching, so a failed fetch must undo
     * that step.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        getConsumption(page);
    }
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("消费记录");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView() {
        // The progress dialog comes from the inherited activity and is shown again by
        // getConsumption, and every callback path dismisses it.
        mProgressDialog.show();
        adapter = new ConsumptionMessageAdapter(ConsumptionMessageActivity.this,mList);


        rv_system_message.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);



    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The load indicator stops right away rather than when the response arrives.
        page++;
        getConsumption(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // The list is emptied before the request, and the notify makes the cleared list show while
        // page 1 loads.
        page=1;
        mList.clear();
        getConsumption(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }


    /**
     * The page is passed in and marked final so the callbacks can compare the page they fetched
     * against the current field in rollbackPage.
     */
    private void getConsumption(final int page) {
        mProgressDialog.show();





        String token = PrefUtils.getString("Token", "", ConsumptionMessageActivity.this);


        boolean connected = NetworkUtils.isConnected(ConsumptionMessageActivity.this);
        // Offline, no request is made, so the progress dialog shown above is dismissed here and the
        // page is stepped back.
        if(!connected){
            mProgressDialog.dismiss();
            rollbackPage(page);
            NetworkUtils.showNetworkErrorSnackBar(ConsumptionMessageActivity.this, lin_system_message, "网络错误,请检查网络", "设置");
        }else {


            // The token and page number travel as query parameters on the log endpoint.
            String myMsgUrl = Constant.SERVER_URL + "/v1/user/all_money_logs?access-token=" + token + "&page=" + page;

            RequestParams params = new RequestParams(myMsgUrl);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.e("result=", result);
                    mProgressDialog.dismiss();

                    try {

                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            String data = obj.getString("data");

                            JSONArray jsonArray = new JSONArray(data);
                            // The root layout is hidden only when this page brings rows; an empty
                            // page leaves its visibility unchanged.
                            if (jsonArray.length() > 0) {

                                root_layout.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {


                                MoneyBean moneyBean = new MoneyBean();
                                JSONObject o = jsonArray.getJSONObject(i);
                                String _id = o.getString("_id");
                                // _id is itself a JSON object, and its "$id" member becomes the
                                // entry's number.
                                JSONObject jsonObject = new JSONObject(_id);
                                String d_num = jsonObject.getString("$id");

                                moneyBean.setD_num(d_num);
                                String type = o.getString("type");
                                moneyBean.setType(type);
                                String event = o.getString("event");
                                moneyBean.setEvent(event);
                                String note = o.getString("note");
                                moneyBean.setNote(note);
                                long created_at = o.getLong("created_at");
                                moneyBean.setCreated_at(created_at);
                                int amount = o.getInt("amount");
                                moneyBean.setAmount(amount);


                                mList.add(moneyBean);

                                // The adapter is notified after each row is appended, not once per
                                // page.
                                adapter.notifyDataSetChanged();

                                Log.e("type",type);

                            }
                        } else {
                            // On a failure response, data is an object with a status code; only
                            // 401 gets handling, and any other status, like a JSONException,
                            // changes nothing on screen.
                            String data = obj.getString("data");
                            JSONObject object = new JSONObject(data);
                            int status = object.getInt("status");
                            if (status == 401) {

                                loginOffDialog();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request steps the page back so the next load-more asks for the same
                    // page again.
                    mProgressDialog.dismiss();
                    rollbackPage(page);
                }

                @Override
                public void onCancelled(CancelledException cex) {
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
     * Steps back only pages above 1, and only while page still equals the failed one. E.g. if page
     * 3 fails while page is 3, page becomes 2; if a refresh has since reset page to 1, it stays 1.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    /**
     * Shows a single-button dialog whose button opens LoginActivity, finishes this screen and
     * dismisses the dialog.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(ConsumptionMessageActivity.this);
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(NormalDialog.STYLE_TWO)
                .btnNum(1).btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent=new Intent(ConsumptionMessageActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

    }

}
