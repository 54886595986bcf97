/*
 * Shows the received-mail list with pull-to-refresh and load-more paging, parsing the server's
 * JSON by hand. getReceiveBox sends the request for a page. onCompleted reads "success", walks
 * data.maildata and builds one MailData per element from its "mail" object, its "status" and an
 * optional "userProfile", then appends it to productList, which the adapter shows. The page field
 * moves forward in onLoad, resets to 1 in onRefresh and steps back, never below 1, on any failure.
 * When the server answers with success false and status 401, a dialog sends the user back to
 * LoginActivity.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.adapter.InboxAdapter;
import com.jallerio.bean.MailData;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.network.NewXutils;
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
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 收件箱
 */
@ContentView(R.layout.activity_inbox)
public class InboxActivity extends SwipeBackActivity implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {


    @ViewInject(R.id.rv_ranking)
    private RecyclerView rv_ranking;
    @ViewInject(R.id.header)
    BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    BaseFooterView footerView;
    @ViewInject(R.id.layout_inbox)
    private LinearLayout layout_inbox;

    private InboxAdapter adapter;
    /**
     * The list is shared with InboxAdapter and filled in place, so the adapter shows new items
     * after notifyDataSetChanged without being rebuilt.
     */
    private List<MailData> productList = new ArrayList<>();

    /**
     * Current page, starting at 1, shared by onLoad, onRefresh and the failure paths in
     * getReceiveBox and onCompleted.
     */
    private int page = 1;
    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initViews();
        getReceiveBox(page);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("收件箱");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // The token is read once; if none is saved, an empty string is used and still goes into
        // every request URL.
        token = PrefUtils.getString("Token", "", this);
        mProgressDialog.show();
        adapter = new InboxAdapter(this, productList);
        rv_ranking.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The page advances before the request is sent. If the request cannot be sent or fails,
        // getReceiveBox or onCompleted steps it back, so the same page is asked for next time.
        page++;
        getReceiveBox(page);
        // The footer is stopped as soon as the request is sent, not when its answer arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Clearing before the answer arrives empties the screen at once, and page 1 then refills
        // it.
        productList.clear();
        getReceiveBox(page);
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }

    private void getReceiveBox(int page) {
        String url = Constant.SERVER_URL + "/v1/mail/receivebox?&access-token=" + token + "&page=" + page;
        // 日志中不输出 access-token
        Log.e("url", Constant.SERVER_URL + "/v1/mail/receivebox?&page=" + page);
        // With no connection nothing is sent, so the dialog opened in initViews is closed here and
        // the page advance is undone.
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, layout_inbox, "网络错误,请检查网络", "设置");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (this.page > 1) {
                this.page--;
            }
        } else {
            RequestParams params = new RequestParams(url);
            new NewXutils().sendGetToServer(params, this, "收件箱接口");
        }
    }

    /**
     * isSuccess false means the request itself failed and is reported in a Snackbar. An answer
     * that arrives but holds success false is handled separately below.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (!isSuccess) {
            Snackbar.make(layout_inbox, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
            if (page > 1) {
                page--;
            }
        } else {
            if (api.equals("收件箱接口")) {
                Log.e("result", result);
                try {
                    // A missing key or malformed JSON throws a JSONException, caught at the end.
                    // Items added before the throw stay in the list, and the rest of that page is
                    // dropped.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // data and maildata are fetched as text and parsed again, so each must
                        // hold JSON, and maildata must be an array of per-mail entries.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String maildata = jsonObject1.getString("maildata");
                        JSONArray jsonArray = new JSONArray(maildata);
                        // root_layout is hidden only when the page has at least one mail.
                        if (jsonArray.length() > 0){
                            root_layout.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            MailData mailData = new MailData();
                            // Each element keeps the message fields inside "mail", while "status"
                            // sits beside it on the element itself.
                            String mail = jsonArray.getJSONObject(i).getString("mail");
                            int status = jsonArray.getJSONObject(i).getInt("status");
                            JSONObject jsonObject2 = new JSONObject(mail);
                            int user_id = jsonObject2.getInt("user_id");
                            int id = jsonObject2.getInt("id");
                            String message = jsonObject2.getString("message");
                            int created_at = jsonObject2.getInt("created_at");
                            int is_attach = jsonObject2.getInt("is_attach");
                            int level = jsonObject2.getInt("level");
                            String subject = jsonObject2.getString("subject");

                            String userProfile = jsonArray.getJSONObject(i).getString("userProfile");
                            Log.e("userProfile", userProfile);

                            // An empty userProfile string skips the profile fields, so that
                            // MailData has no sender id, avatar or nickname. Any other text must
                            // parse as a JSON object.
                            if (!userProfile.equals("")) {
                                JSONObject jsonObject3 = new JSONObject(userProfile);
                                int user_ids = jsonObject3.getInt("user_id");
                                String avatar_path = jsonObject3.getString("avatar_path");
                                String avatar_base_url = jsonObject3.getString("avatar_base_url");
                                String nickname = jsonObject3.getString("nickname");

                                mailData.setUser_ids(user_ids);
                                mailData.setAvatar_path(avatar_path);
                                mailData.setAvatar_base_url(avatar_base_url);
                                mailData.setNickname(nickname);
                            }
                            mailData.setUser_id(user_id);
                            mailData.setMessage(message);
                            mailData.setLevel(level);
                            mailData.setId(id);
                            mailData.setSubject(subject);
                            mailData.setCreated_at(created_at);
                            mailData.setIs_attach(is_attach);
                            mailData.setStatus(status);

                            // Entries are appended, so pages pile up in arrival order until
                            // onRefresh clears the list.
                            productList.add(mailData);
                            adapter.notifyDataSetChanged();

                            Log.e("user_id", user_id + "");
                        }


                    } else {
                        // The failure body is parsed in its own try, so a missing data or status
                        // only prints a stack trace. Any status other than 401 is ignored.
                        try {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            int status = jsonObject1.getInt("status");
                            if (status == 401) {
                                // The dialog reads status 401 as the account being logged in on
                                // another device.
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
        }
    }

    /**
     * Shows a one-button dialog. Its button opens LoginActivity, finishes this screen so going
     * back does not return to the inbox, and closes the dialog.
     */
    private void loginOffDialog() {
        NormalDialog dialog = new NormalDialog(InboxActivity.this);
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        // The click listener is attached after show(), so it is set while the dialog is already on
        // screen.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(InboxActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
    }
}
