/*
 * Binds a ranked list of traders into RecyclerView rows and runs the flow for following one. Each
 * row shows a statistic chosen by the constructor's type, a medal for the first three positions, a
 * circular avatar, and a follow button. The button's enabled state comes from the row's followed
 * flag and the stored "trader" preference. Tapping the button rebuilds mList from stored JSON,
 * then stops with a toast if no account is bound. Otherwise it either posts a follow request at
 * once with the stored risk and follow type, or shows a notice dialog, then a risk picker, and
 * only then posts. A successful post stores the chosen risk and follow type, which a later tap
 * reads to pick between the two paths.
 */
package com.jallerio.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.GenDanDetailsActivity;
import com.jallerio.activity.GenDanProtocolActivity;
import com.jallerio.bean.GenDanListBean;
import com.jallerio.bean.RiskBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every row shares one progress dialog, one notice-dialog field and one risk-picker field, so each
 * field refers only to the latest dialog of its kind.
 */
public class GenDanLiangAdapter extends RecyclerView.Adapter<GenDanLiangAdapter.ViewHolder> {
    /**
     * Follow mode sent as follow_type when the flow goes through the notice dialog. It starts at 1
     * and becomes 2 while checkbox_gendan is checked. It is a field shared by every row, and each
     * new notice dialog sets it again from its own checkbox state.
     */
    int gendan_type = 1;
    private Context mContext;
    /**
     * Held by reference: getItemCount, each bind and each click listener read the caller's list
     * directly, so the list must not shrink below a position that a visible row or pending click
     * still uses.
     */
    List<GenDanListBean.Data.Traders> mDataList;
    /**
     * Risk options built on each follow or row tap from the stored "risk_result" JSON. The risk
     * picker dialog uses this list, and the details screen receives it as a Serializable extra.
     */
    List<RiskBean> mList = new ArrayList<>();
    /**
     * Chooses the statistic each row shows: 1 good count, 2 total close profit with a percent
     * sign, 3 follow count, 4 follow volume. Any other value leaves tv_title and tv_people as the
     * layout or a recycled row left them. The same value is passed on to the details screen.
     */
    int type;
    /**
     * Shared by every follow request: getTraderSettting shows it, and each of the four request
     * callbacks dismisses it.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Raw "risk_result" string from the most recent readRiskList call.
     */
    String risk;
    /**
     * Notice dialog of the latest follow attempt; each genDanXuZhiDialog call replaces it.
     */
    Dialog dialog_gendan;
    /**
     * Risk picker; null until the first gendanDialog call. The notice dialog's OK handler checks
     * it so a second picker is not opened over a showing one.
     */
    Dialog gendan_dialog;

    public GenDanLiangAdapter(Context mContext, List<GenDanListBean.Data.Traders> dataList, int type) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.type = type;

        // Back can dismiss the progress dialog, but a touch outside it cannot.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gendanliang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_nick.setText(mDataList.get(position).getTrader().getTitle());
        // Label and value depend on type; e.g. type 2 with a total close profit of 12.5 shows
        // "12.5%" after the label.
        if (type == 1) {
            holder.tv_title.setText("成功数：");
            holder.tv_people.setText(mDataList.get(position).getTrader().getGood_count() + "次");
        } else if (type == 2) {
            holder.tv_title.setText("盈利率：");
            holder.tv_people.setText(mDataList.get(position).getTrader().getTotal_close_profit() + "%");
        } else if (type == 3) {
            holder.tv_title.setText("跟单人数：");
            holder.tv_people.setText(mDataList.get(position).getTrader().getFollow_count() + "人");
        } else if (type == 4) {
            holder.tv_title.setText("资金量：");
            holder.tv_people.setText(mDataList.get(position).getTrader().getFollow_volume() + "元");
        }

        // Avatar URL is the base URL and path joined with a slash. It is built once per bind and
        // captured by the row click listener for the details screen.
        final String head_url = mDataList.get(position).getProfile().getAvatar_base_url() + "/" + mDataList.get(position).getProfile().getAvatar_path();


        mDataList.get(position).getTrader().getRanking();
        // Only the top three positions set a medal image. From position 3 on it is cleared.
        if (position == 0) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_one);
        } else if (position == 1) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_two);
        } else if (position == 2) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_three);
        } else {
            holder.iv_ranking.setImageDrawable(null);
        }

        // Level gets an "Lv." prefix, e.g. level 3 shows "Lv.3".
        holder.tv_level.setText("Lv." + mDataList.get(position).getTrader().getLevel());

        // Shows the touxiang mipmap while loading and on failure, crops the image to a circle, and
        // fades it in over 1000 ms.
        Glide.with(mContext).load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))// 显示为圆形
                .crossFade(1000)
                .into(holder.iv_head);

        Log.e("getFollowed", mDataList.get(position).getFollowed());
        // A followed value of "0" enables a green button, and any other value greys and disables
        // it. Both branches set background, colour and enabled state, so a recycled holder keeps
        // nothing from its previous row.
        if (mDataList.get(position).getFollowed().equals("0")) {
            holder.bt_gendan.setBackgroundResource(R.drawable.green_gendan);
            holder.bt_gendan.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.bt_gendan.setEnabled(true);
        } else {
            holder.bt_gendan.setBackgroundResource(R.drawable.gray_gendan);
            holder.bt_gendan.setTextColor(mContext.getResources().getColor(R.color.textColor));
            holder.bt_gendan.setEnabled(false);
        }

        // Whenever the stored "trader" string differs from "[]", including when none is stored,
        // the button is greyed and disabled whatever followed says. This overrides the branch
        // above.
        if (!PrefUtils.getString("trader", "", mContext).equals("[]")) {
            holder.bt_gendan.setBackgroundResource(R.drawable.gray_gendan);
            holder.bt_gendan.setTextColor(mContext.getResources().getColor(R.color.textColor));
            holder.bt_gendan.setEnabled(false);
        }

        holder.bt_gendan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList is rebuilt first so that the risk picker opened below sees the currently
                // stored options.
                readRiskList();
                // Each of these preferences reads as 0 when absent.
                int risk_id = PrefUtils.getInt("Risk", 0, mContext);
                int follow_type = PrefUtils.getInt("Follow_Type", 0, mContext);
                int size = PrefUtils.getInt("size", 0, mContext);

                // With no bound account (size 0), the flow ends with a toast and no dialog or
                // request.
                if (size == 0){
                    Toasty.info(mContext, "您还没有绑定实盘账号", Toast.LENGTH_SHORT).show();
                }else {
                    // A stored risk of 0 sends the user through the notice dialog and risk picker.
                    // Any other value posts at once with the stored risk and follow type.
                    if (risk_id == 0) {
                        genDanXuZhiDialog(mDataList.get(position).getTrader()
                                        .getId(), holder.bt_gendan,
                                mDataList.get(position).getProfile().getNickname());
                    } else {
                        getTraderSettting(mDataList.get(position).getTrader().getId(), risk_id, follow_type, holder.bt_gendan);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refilled so the details screen receives the current risk options.
                readRiskList();
                Intent intent = new Intent(mContext, GenDanDetailsActivity.class);
                intent.putExtra("head_url", head_url);
                intent.putExtra("nick", mDataList.get(position).getTrader().getTitle());
                intent.putExtra("number", mDataList.get(position).getTrader().getFollow_count());
                intent.putExtra("money", mDataList.get(position).getTrader().getFollow_volume());
                // ranking is the adapter position, so the top row sends 0.
                intent.putExtra("ranking", position);
                intent.putExtra("id", mDataList.get(position).getTrader().getId());
                intent.putExtra("followed", mDataList.get(position).getFollowed());
                intent.putExtra("level", mDataList.get(position).getTrader().getLevel());
                intent.putExtra("info", mDataList.get(position).getTrader().getInfo());
                // The cast works because mList holds an ArrayList, which implements Serializable.
                intent.putExtra("risk_list", (Serializable) mList);
                intent.putExtra("type", type);
                mContext.startActivity(intent);


            }
        });
    }

    /** Fills mList with the risk options of the stored "risk_result" JSON, as each follow or row tap needs them. */
    private void readRiskList() {
        mList.clear();
        // A missing field or malformed text throws JSONException, which is caught below. mList
        // then keeps whatever entries were added before the failure.
        risk = PrefUtils.getString("risk_result", "", mContext);
        try {
            JSONObject getJsonObject = new JSONObject(risk);
            boolean success = getJsonObject.getBoolean("success");
            if (success){
                // data is read as a string and parsed a second time as an array. Each element must
                // carry both name and id, or parsing stops at that element.
                String data = getJsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String name = json.getString("name");
                    int id = json.getInt("id");

                    Log.e("name", name);
                    RiskBean riskBean = new RiskBean();
                    riskBean.setName(name);
                    riskBean.setId(id);

                    mList.add(riskBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Shows the notice for following trader_id; nick is used only in the notice text. Confirming
     * requires the agreement checkbox and passes gendan_type and the same button on to the risk
     * picker, so that a later success can grey that row's button.
     */
    private void genDanXuZhiDialog(final int trader_id, final Button button, String nick) {
        dialog_gendan = new Dialog(mContext, R.style.selectorDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.gendan_dialog, null);
        dialog_gendan.setContentView(view, new  ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog_gendan.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the gravity changes; the attributes are otherwise re-applied as read.
        dialogWindow.setGravity(Gravity.CENTER);
        dialog_gendan.onWindowAttributesChanged(lp);
        dialog_gendan.setCanceledOnTouchOutside(true);
        dialog_gendan.show();

        TextView tv_gendan_content = view.findViewById(R.id.tv_gendan_content);
        tv_gendan_content.setText("尊敬的用户您好，感谢您跟单" + nick + "，您跟单完全自愿，事后产生的赔率将于本平台无关，感谢您的配合，祝您愉快~");
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gendan.dismiss();

            }
        });
        ImageView iv_ok = view.findViewById(R.id.iv_ok);

       final CheckBox checkBox = view.findViewById(R.id.checkbox);
        TextView tv_protocol = view.findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GenDanProtocolActivity.class);
                mContext.startActivity(intent);
            }
        });
        CheckBox checkbox_gendan = view.findViewById(R.id.checkbox_gendan);
        // Reset from this dialog's own checkbox before any listener runs, so a value left by an
        // earlier dialog does not carry over.
        gendan_type = checkbox_gendan.isChecked() ? 2 : 1;
        checkbox_gendan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gendan_type = 2;
                } else {
                    gendan_type = 1;
                }
                Log.e("gendan_type", "" + gendan_type);
            }
        });

        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agreement checkbox is not ticked, the OK tap does nothing and the dialog
                // stays open.
                if (checkBox.isChecked()) {

                    dialog_gendan.dismiss();
                    // The risk picker opens unless one is already showing.
                    if (gendan_dialog == null || !gendan_dialog.isShowing()){
                        // gendan_type is copied into the picker's parameter here, so checkbox
                        // changes after this point do not reach that picker.
                        gendanDialog(trader_id, gendan_type,button);
                    }
                }
            }
        });
    }

    /**
     * Posts the follow request for trader id with the stored account_ship_id, follow_type, risk_id
     * and a fixed confirm of 1. The access token goes in the query string and is left out of the
     * logged URL. On success it stores risk_id and follow_type and greys the given button. On
     * failure it shows one of two toasts depending on the server message.
     */
    private void getTraderSettting(int id, final int risk_id, final int follow_type, final Button button) {
        mProgressDialog.show();

        int account_ship_id = PrefUtils.getInt("account_ship_id", 0, mContext);
        String token = PrefUtils.getString("Token", "", mContext);
        String url = Constant.SERVER_URL + "/v1/trader/follow/" + id + "?access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/trader/follow/" + id);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_ship_id", account_ship_id + "");
        Log.e("account_ship_id", account_ship_id + "");
        params.addBodyParameter("follow_type", follow_type + "");//跟单类型是自动的还是手动跟单
        Log.e("follow_type", follow_type + "");
        params.addBodyParameter("confirm", "1");
        params.addBodyParameter("risk", risk_id + "");
        Log.e("risk", risk_id + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Every callback dismisses the progress dialog, so it closes however the request
                // ends.
                mProgressDialog.dismiss();

                Log.e("设置是自动跟单还是手动跟单接口=", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Only success true with data true counts. Success true with data false
                        // stores nothing and shows nothing.
                        boolean data = jsonObject.getBoolean("data");
                        if (data) {
                            Toasty.success(mContext, "跟单成功", Toast.LENGTH_SHORT).show();
                            // These stored values make the next follow tap skip both dialogs
                            // whenever risk_id is non-zero.
                            PrefUtils.putInt("Risk", risk_id, mContext);
                            PrefUtils.putInt("Follow_Type", follow_type, mContext);
                            button.setBackgroundResource(R.drawable.gray_gendan);
                            button.setTextColor(mContext.getResources().getColor(R.color.textColor));
                            button.setEnabled(false);
                        }
                    } else {
                        // On failure, data is itself a JSON string holding a message field. A body
                        // without it throws, and the exception is only printed.
                        String data = jsonObject.getString("data");
                        JSONObject json = new JSONObject(data);

                        String message = json.getString("message");
                        // Only this exact message text chooses the first toast; every other
                        // message gets the generic one.
                        if (message.equals("money is not enough.")) {
                            Toasty.info(mContext, "您没有足够的吉豆", Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.info(mContext, "跟单失败", Toast.LENGTH_SHORT).show();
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
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Shows a full-width bottom sheet listing mList through LvAdapter. The chosen follow mode
     * arrives as gendan_type, and the picked option's id becomes the risk of the request.
     */
    private void gendanDialog(final int trader_id, final int gendan_type, final Button button) {
        gendan_dialog = new Dialog(mContext, R.style.head_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.gendan_bottom_dialog, null);
        gendan_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = gendan_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gendan_dialog.onWindowAttributesChanged(wl);
        gendan_dialog.setCanceledOnTouchOutside(true);
        gendan_dialog.show();
        ListView lv_gendan = view.findViewById(R.id.lv_gendan);
        // Final so the OK listener can read its selection states.
        final LvAdapter adapter = new LvAdapter(mContext, mList);
        lv_gendan.setAdapter(adapter);

        Button bt_ok = view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each index whose state is true sends a request with that option's id and the
                // same trader and button. Entries that are null or false are skipped.
                for (int i = 0; i < mList.size(); i++) {
                    if (adapter.states.get(i) != null && adapter.states.get(i)) {
                        Log.e("data", mList.get(i).getName());
                        gendan_dialog.dismiss();

                        getTraderSettting(trader_id, mList.get(i).getId(), gendan_type, button);
                    }
                }

                // Dismissed here too, so OK closes the picker even when nothing is selected.
                gendan_dialog.dismiss();

            }
        });

        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gendan_dialog.dismiss();

            }
        });


    }

    /**
     * Looks up each row view once per inflated item, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head, iv_ranking, iv_huo;
        private TextView tv_nick, tv_people, tv_title, tv_level;
        private Button bt_gendan;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            iv_huo = (ImageView) convertView.findViewById(R.id.iv_huo);
            tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_people = (TextView) convertView.findViewById(R.id.tv_people);

            bt_gendan = (Button) convertView.findViewById(R.id.bt_gendan);

        }
    }
}
