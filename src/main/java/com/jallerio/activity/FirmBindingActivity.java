/*
 * Shows the user's bound trading accounts in a list, where only entries with active == 1 appear,
 * the main account is sorted first and its card is coloured differently. onResume clears the
 * shared productList and calls getBindingList, so the list is refetched every time the screen
 * returns to the foreground, including after adding an account. Tapping a non-main card opens
 * mainDialog, which can call postAccountId; a successful POST clears the list and refetches it the
 * same way. A failed fetch whose status is 401 opens loginOffDialog, which sends the user to
 * LoginActivity.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.FirmBindBean;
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

@ContentView(R.layout.activity_firm_binding)
public class FirmBindingActivity extends SwipeBackActivity {
    @ViewInject(R.id.lin_firm_bind)
    private RelativeLayout lin_firm_bind;
    @ViewInject(R.id.lv_firm_bind)
    private ListView lv_firm_bind;
    @ViewInject(R.id.iv_no_data)
    private ImageView iv_no_data;
    @ViewInject(R.id.bt_add_account)
    private Button bt_add_accounts;
    /**
     * FirmBindAdapter keeps this same list object rather than a copy, so every clear or add here
     * must be followed by notifyDataSetChanged for the ListView to match.
     */
    private List<FirmBindBean.Data> productList = new ArrayList<>();
    private FirmBindAdapter adapter;
    Intent intent;
    View vFooter;
    /**
     * Button inside the list footer; bt_add_accounts above is the separate layout button shown
     * only when the fetched list is empty.
     */
    private Button bt_add_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        // The footer is added before setAdapter, so the add button always sits below the last
        // account row.
        vFooter = View.inflate(this, R.layout.layout_add_account, null);
        lv_firm_bind.addFooterView(vFooter);
        bt_add_account = (Button) vFooter.findViewById(R.id.bt_add_account);
        bt_add_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(FirmBindingActivity.this, AddAccountActivity.class);
                startActivity(intent);
            }
        });
        bt_add_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(FirmBindingActivity.this, AddAccountActivity.class);
                startActivity(intent);
            }
        });
        // Built after the footer is attached; onResume, which runs after onCreate, relies on
        // adapter being non-null.
        adapter = new FirmBindAdapter(this, productList);
        lv_firm_bind.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the fetch keeps results from a previous visit from being appended a
        // second time.
        productList.clear();
        adapter.notifyDataSetChanged();
        getBindingList();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("实盘绑定");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getBindingList() {
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(FirmBindingActivity.this, lin_firm_bind, "网络错误,请检查网络", "设置");
        } else {
            // The stored token goes in the query string; an empty default still sends the request,
            // and a rejected token can lead to the 401 branch below.
            String getToken = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + getToken;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    Log.e("绑定列表", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Checked with plain JSONObject first, because the failure shape carries a
                        // nested data object with a status and is not parsed into FirmBindBean.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 0x00010001);
                            if (firmBindBean.isSuccess()) {
                                // The visibility switch uses the full server count, so if every
                                // entry is inactive the list stays visible but shows no rows.
                                if (firmBindBean.getData().size() > 0) {
                                    iv_no_data.setVisibility(View.GONE);
                                    bt_add_accounts.setVisibility(View.GONE);
                                    lv_firm_bind.setVisibility(View.VISIBLE);
                                } else {
                                    bt_add_accounts.setVisibility(View.VISIBLE);
                                    lv_firm_bind.setVisibility(View.GONE);
                                }
                                // Only entries with active == 1 are copied into productList;
                                // inactive ones are skipped.
                                for (int i = 0; i < firmBindBean.getData().size(); i++) {
                                    if (firmBindBean.getData().get(i).getActive() == 1) {
                                        productList.add(firmBindBean.getData().get(i));
                                        Collections.sort(productList, new Comparator<FirmBindBean.Data>() {
                                            @Override
                                            public int compare(FirmBindBean.Data lhs, FirmBindBean.Data rhs) {
                                                // Puts the larger is_main first, which places the
                                                // entry with is_main == 1 at the top. For is_main
                                                // values 0 and 1, compare(0, 1) returns 1, so the 0
                                                // entry sorts after the 1 entry.
                                                return lhs.getIs_main() < rhs.getIs_main() ? 1 : -1;
                                            }
                                        });
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // On failure, data is read as a string and parsed again as an object;
                            // a missing key or a missing status field throws JSONException, which
                            // is only printed.
                            String data = jsonObject.getString("data");
                            JSONObject jsonObjects = new JSONObject(data);
                            int status = jsonObjects.getInt("status");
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
                    mProgressDialog.dismiss();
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
     * Reads rows straight from the activity's productList, so it shows whatever that list holds at
     * the last notifyDataSetChanged.
     */
    public class FirmBindAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<FirmBindBean.Data> mDataList;
        private Context mContext;

        public FirmBindAdapter(Context context, List<FirmBindBean.Data> dataList) {
            mContext = context;
            mDataList = dataList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is also the row id, so ids shift when the list is re-sorted or
            // refetched.
            return position;
        }

        public class ViewHolder {
            ImageView iv_head_iamge;
            TextView tv_broken_id;
            TextView tv_account_id;
            CardView cardview;
            View tv_ismian;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates firmbind_item only when there is no recycled view, and keeps the looked-up
            // child views in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.firmbind_item, null);
                holder = new ViewHolder();
                holder.iv_head_iamge = (ImageView) convertView.findViewById(R.id.iv_head_iamge);
                holder.tv_broken_id = (TextView) convertView.findViewById(R.id.tv_broken_id);
                holder.tv_account_id = (TextView) convertView.findViewById(R.id.tv_account_id);
                holder.cardview = (CardView) convertView.findViewById(R.id.cardview);
                holder.tv_ismian = convertView.findViewById(R.id.tv_ismian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the account id text and the card colour are bound for each row: reds for the
            // main account, bules for all others.
            holder.tv_account_id.setText(mDataList.get(position).getAccount_id());
            if (mDataList.get(position).getIs_main() == 1) {
                holder.cardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.reds));
            } else {
                holder.cardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.bules));
            }
            // The listener is set again on every bind, so a recycled card always reacts for its
            // current position; taps on the main account do nothing.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataList.get(position).getIs_main() != 1) {
                        mainDialog(mDataList.get(position).getId());
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Asks the user to confirm before making account id the main one.
     */
    private void mainDialog(final int id) {
        final NormalDialog dialog = new NormalDialog(FirmBindingActivity.this);
        dialog.content("设置为主账号")
                .isTitleShow(false)
                .contentTextSize(20)
                .contentGravity(Gravity.CENTER)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        // The first listener only closes the dialog; the second calls postAccountId(id) and then
        // closes it.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        postAccountId(id);
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Sends a POST to main-setting for the chosen id, using the same connectivity check and
     * progress dialog as getBindingList.
     */
    private void postAccountId(int id) {
        mProgressDialog.show();
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(FirmBindingActivity.this, lin_firm_bind, "网络错误,请检查网络", "设置");
        } else {
            String getToken = PrefUtils.getString("Token", "", this);
            String url = Constant.SERVER_URL + "/v1/trader/main-setting/" + id + "?access-token=" + getToken;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    Log.e("设置主账号", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean success = jsonObject.getBoolean("success");
                        // On success the list is cleared and refetched, so the new main account
                        // moves to the top and gets the main colour. A success flag of false is
                        // ignored.
                        if (success) {
                            productList.clear();
                            adapter.notifyDataSetChanged();
                            getBindingList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mProgressDialog.dismiss();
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
     * Shown when the binding list request returns status 401; its single button opens
     * LoginActivity and finishes this screen.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(this);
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
                        Intent intent = new Intent(FirmBindingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                }
        );
    }
}
