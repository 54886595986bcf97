/*
 * Shows two single-choice settings lists and posts the user's pick to the server: a fixed pair of
 * follow modes (自动跟单 and 手动跟单), and risk-control options loaded from the server. onCreate fills
 * the mode list locally, starts the GET for risk options, then binds AutoAdapter to lv_setting and
 * RiskAdapter to lv_gendan; the risk rows arrive later in the request callback. Each adapter
 * preselects the row whose label equals the outer name or risk_name field, which its constructor
 * derives from the stored Follow_Type or Risk preference. Tapping a row whose id differs from that
 * preference calls postAutoOrHand or postRisk, and only a successful response rewrites the
 * preference.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.AutoBean;
import com.jallerio.bean.RiskBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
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

@ContentView(R.layout.activity_gendan_setting)
public class GenDanSettingActivity extends SwipeBackActivity {

    @ViewInject(R.id.lv_gendan)
    ListView lv_gendan;
    @ViewInject(R.id.lv_setting)
    ListView lv_setting;
    @ViewInject(R.id.layout_setting)
    LinearLayout layout_setting;
    /**
     * adapters drives lv_setting with the mode rows; adapter drives lv_gendan with the risk rows.
     */
    AutoAdapter adapters;
    RiskAdapter adapter;
    /**
     * The adapters hold these same list objects, so appending here and calling
     * notifyDataSetChanged is how rows appear; mLists gets its two rows from setAutoAndHand, while
     * mList starts empty and is filled by getRisk's callback.
     */
    List<AutoBean> mLists = new ArrayList<>();
    List<RiskBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Labels of the selected mode row and the selected risk row. The adapter constructors seed
     * them from preferences, the checked listeners overwrite them, and getView checks the row
     * whose name equals them; an empty value matches no row.
     */
    String name="";
    String risk_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // getRisk only starts an asynchronous request, and its onSuccess runs after onCreate
        // returns, so adapter exists by the time rows are added to it.
        setAutoAndHand();
        getRisk();
        mContext = this;
        adapters = new AutoAdapter(this,mLists);
        lv_setting.setAdapter(adapters);

        adapter = new RiskAdapter(this, mList);
        lv_gendan.setAdapter(adapter);
    }

    private void setAutoAndHand() {
        // Ids 1 and 2 are sent as follow_type and stored under Follow_Type. The labels must equal
        // the strings AutoAdapter's constructor picks for those ids, or the saved mode is not
        // preselected.
        AutoBean autoBean = new AutoBean();
        autoBean.setName("自动跟单");
        autoBean.setId(1);
        mLists.add(autoBean);
        AutoBean autoBean1 = new AutoBean();
        autoBean1.setName("手动跟单");
        autoBean1.setId(2);
        mLists.add(autoBean1);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("跟单设置");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取个人风控设置
     */
    private void getRisk() {
        // Without a connection only a snackbar is shown, the risk list stays empty and nothing
        // retries.
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            // 无网络连接
            NetworkUtils.showNetworkErrorSnackBar(this, layout_setting, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", this);
            // The token travels as the access-token query parameter; the URL logged below leaves
            // it out.
            String path = Constant.SERVER_URL + "/v1/trader/risk?access-token=" + token;
            Log.e("url", Constant.SERVER_URL + "/v1/trader/risk");
            RequestParams params = new RequestParams(path);
            x.http().request(HttpMethod.GET, params,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            mProgressDialog.dismiss();
                            Log.e("风控数据", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // There are two expected shapes. With success true, data holds a
                                // JSON array of objects with name and id. With success false, data
                                // holds an object whose status 401 opens loginOffDialog. Other
                                // statuses and malformed JSON end with only a printed stack trace.
                                if (jsonObject.getBoolean("success")) {
                                    String data = jsonObject.getString("data");
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String name = object.getString("name");
                                        int id = object.getInt("id");
                                        Log.e("name",name);
                                        RiskBean riskBean = new RiskBean();
                                        riskBean.setName(name);
                                        riskBean.setId(id);
                                        // Rows are appended, not replaced, so a second getRisk
                                        // call would list them twice. After each append the redraw
                                        // lets RiskAdapter preselect the row whose name equals
                                        // risk_name.
                                        mList.add(riskBean);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String data = jsonObject.getString("data");
                                    JSONObject statusObject = new JSONObject(data);
                                    int status = statusObject.getInt("status");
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
     * 风控
     */
    private void postRisk(final int id) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            // 无网络连接
            NetworkUtils.showNetworkErrorSnackBar(this, layout_setting, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", this);
            String path = Constant.SERVER_URL + "/v1/trader/risk?access-token=" + token;
            RequestParams params = new RequestParams(path);
            // The chosen risk id goes in the POST body as id, while the token stays in the query
            // string of the same path getRisk reads.
            params.addBodyParameter("id", id + "");
            x.http().request(HttpMethod.POST, params,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("result", result);
                            mProgressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    // Risk is stored only on success, and RiskAdapter's tap
                                    // handler compares against it. After a failed request, another
                                    // tap on the same row sends again; after a success, a repeated
                                    // tap sends nothing.
                                    PrefUtils.putInt("Risk", id, mContext);
                                    Toasty.success(GenDanSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.error(GenDanSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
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
     * 自动还是手动
     */
    private void postAutoOrHand(final int id) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            // 无网络连接
            NetworkUtils.showNetworkErrorSnackBar(this, layout_setting, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.show();
            String token = PrefUtils.getString("Token", "", this);
            String path = Constant.SERVER_URL + "/v1/trader/follow-setting?access-token=" + token;
            RequestParams params = new RequestParams(path);
            // The mode id, 1 or 2 from setAutoAndHand, is sent as follow_type.
            params.addBodyParameter("follow_type", id + "");
            x.http().request(HttpMethod.POST, params,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("result", result);
                            mProgressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    // Only a success updates Follow_Type. AutoAdapter reads it to
                                    // preselect a row when constructed and to decide on a tap
                                    // whether the mode changed.
                                    PrefUtils.putInt("Follow_Type", id, mContext);
                                    Toasty.success(GenDanSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.error(GenDanSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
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
     * 登录弹出框
     */
    private void loginOffDialog() {
        // This notice has a single button, which opens LoginActivity and finishes this screen so
        // Back does not return to it.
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
                        Intent intent = new Intent(GenDanSettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                }
        );

    }

    /**
     * Binds the mode rows to radio buttons and keeps one checked. index is the row chosen in this
     * session (-1 for none), while the outer name field carries the preselection from preferences.
     */
    public class AutoAdapter extends BaseAdapter {
        List<AutoBean> mDataList;
        private LayoutInflater mInflater;
        private Context mContext;
        int index = -1;// 默认没选中任何项
        int follow_type=0;
        public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();// 用于记录每个RadioButton的状态

        public AutoAdapter(Context context, List<AutoBean> mDataList) {
            mContext = context;
            this.mDataList = mDataList;
            mInflater = LayoutInflater.from(context);
            // The default 0 matches neither id, so name stays empty and no row starts checked.
            // Example: a stored 2 gives name 手动跟单, which is the second row's label.
            follow_type = PrefUtils.getInt("Follow_Type", 0, mContext);
            if (follow_type==1) {
                name="自动跟单";
            } else if (follow_type==2){
                name="手动跟单";
            }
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
            return position;
        }

        public final class ViewHolder {
            RadioButton rb_operate_data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder is stored in the tag, so findViewById runs once per row view even
            // when views are recycled.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.risk_item, null);
                holder = new ViewHolder();
                holder.rb_operate_data = (RadioButton) convertView.findViewById(R.id.rb_operate_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.rb_operate_data.setText(mDataList.get(position).getName());
            // 监听radioButton 改变时候的事件
            holder.rb_operate_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // 如果某一个项改变了，将所有的项设为false
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        index = position;
                        notifyDataSetChanged();
                        Log.e("name",mDataList.get(index).getName());
                        name=mDataList.get(index).getName();
                    }
                }
            });
            // In the first pass only the row at index is checked, and states records each row's
            // checked value.
            if (index == position) {
                holder.rb_operate_data.setChecked(true);
                states.put(position, true);
            } else {
                holder.rb_operate_data.setChecked(false);
                states.put(position, false);
            }
            // In the second pass a row whose label equals name is also checked. On first display
            // index is -1, so this is what preselects the saved mode. setChecked(true) fires the
            // listener above, which moves index here and redraws. Trace: Follow_Type 2 gives name
            // 手动跟单; row 1 checks, index becomes 1, and the next pass checks row 1 and unchecks row
            // 0.
            if (name.equals(mDataList.get(position).getName())) {
                Log.e("position",position+"");
                int pos = position;
                if (pos == position) {
                    holder.rb_operate_data.setChecked(true);
                    states.put(position, true);
                }
            }
            // A tap checks the RadioButton, which runs the checked listener before onClick, so
            // index already equals position for the tapped row. The request goes out only when the
            // row's id differs from Follow_Type, read here with default 1. Example: with nothing
            // stored, tapping 自动跟单 (id 1) sends nothing, while tapping 手动跟单 posts 2.
            holder.rb_operate_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int follow_type= PrefUtils.getInt("Follow_Type", 1, mContext);
                    if (follow_type!=mDataList.get(position).getId()) {
                        if (index == position) {
                            postAutoOrHand(mDataList.get(index).getId());
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Uses the same selection scheme as AutoAdapter for the server-supplied risk rows, with
     * risk_name as the preselected label and Risk as the stored preference.
     */
    public class RiskAdapter extends BaseAdapter {
        List<RiskBean> mDataList;
        private LayoutInflater mInflater;
        private Context mContext;
        int index = -1;// 默认没选中任何项

        int risk=0;

        public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();// 用于记录每个RadioButton的状态


        public RiskAdapter(Context context, List<RiskBean> mDataList) {
            mContext = context;
            this.mDataList = mDataList;
            mInflater = LayoutInflater.from(context);
            // Only stored ids 1 to 3 map to a label, and that label must equal the server's name
            // for the row to be preselected; any other stored id leaves risk_name empty.
            risk = PrefUtils.getInt("Risk", 0, mContext);
            if (risk ==1) {
                risk_name="1:1跟单";
            } else if (risk ==2){
                risk_name="30%资金量";
            } else if (risk ==3){
                risk_name="50%仓位量";
            }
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
            return position;
        }

        public final class ViewHolder {
            RadioButton rb_operate_data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.risk_item, null);
                holder = new ViewHolder();
                holder.rb_operate_data = (RadioButton) convertView.findViewById(R.id.rb_operate_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.rb_operate_data.setText(mDataList.get(position).getName());
            // 监听radioButton 改变时候的事件
            holder.rb_operate_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                // 如果某一个项改变了，将所有的项设为false
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        index = position;
                        notifyDataSetChanged();
                        Log.e("name",mDataList.get(position).getName());
                        // Writing the outer risk_name keeps this row checked through later
                        // redraws, because the label pass below matches it.
                        risk_name=mDataList.get(position).getName();
                    }
                }
            });
            if (index == position) {
                holder.rb_operate_data.setChecked(true);
                states.put(position, true);
            } else {
                holder.rb_operate_data.setChecked(false);
                states.put(position, false);
            }
            // Preselects by label as AutoAdapter does. A row picked in this session stays checked
            // here too, since its name was written into risk_name.
            if (risk_name.equals(mDataList.get(position).getName())) {
                Log.e("position",position+"");
                int pos = position;
                if (pos == position) {
                    holder.rb_operate_data.setChecked(true);
                    states.put(position, true);
                }
            }
            holder.rb_operate_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default here is 1, unlike the constructor's 0, so with nothing stored a
                    // tap on the row whose id is 1 sends nothing. Otherwise postRisk runs only for
                    // the tapped row, and only when its id differs from the stored one.
                    int risk= PrefUtils.getInt("Risk", 1, mContext);
                    if (risk!=mDataList.get(position).getId()) {
                        if (index == position) {
                            postRisk(mDataList.get(index).getId());
                        }
                    }
                }
            });
            return convertView;
        }
    }

}
