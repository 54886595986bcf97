/*
 * Binds a list of followable traders into rows that show a nickname, follow volume, rank badge and
 * circular avatar. A row can open the trader's details or start following. The follow path runs
 * from the row button to genDanXuZhiDialog, which shows a confirmation dialog. When the agreement
 * checkbox is ticked and OK is tapped, it goes on to getTraderSettting, which POSTs a follow
 * request for that trader's id. The dialog and the request share the gendan_type field: the
 * dialog's second checkbox writes "1" or "2" into it, and the request sends it as follow_type. One
 * ProgressDialog, built in the constructor, is shown while the request runs and is dismissed by
 * its callbacks.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.GenDanDetailsActivity;
import com.jallerio.activity.GenDanProtocolActivity;
import com.jallerio.bean.GenDanListBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZiJinLiangAdapter extends RecyclerView.Adapter<ZiJinLiangAdapter.ViewHolder> {
    private Context mContext;
    List<GenDanListBean.Data.Traders> mDataList;
    /**
     * Holds the most recently built dialog so its own buttons can dismiss it. Each follow-button
     * tap replaces it with a new one.
     */
    Dialog dialog_gendan;
    /**
     * Gates the follow button: while it is true, taps do nothing.
     */
    boolean isSetting = false;
    /**
     * Written by the dialog's follow-type checkbox and read when the request body is built. It
     * starts at "1".
     */
    String gendan_type;
    public ProgressDialog mProgressDialog;

    public ZiJinLiangAdapter(Context mContext, List<GenDanListBean.Data.Traders> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        gendan_type = "1";
        // The progress dialog is built once and reused for every request. Back can cancel it, but
        // a touch outside cannot.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zijinliang_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_nick.setText(mDataList.get(position).getProfile().getNickname());
        // The follow volume gets a currency suffix, so 5000 shows as "5000元".
        holder.tv_money.setText(mDataList.get(position).getTrader().getFollow_volume() + "元");
        // Joins the base URL and path with a slash. It is built once per bind and used both for
        // the avatar load and the details intent.
        final String head_url = mDataList.get(position).getProfile().getAvatar_base_url() + "/" + mDataList.get(position).getProfile().getAvatar_path();

        final int ranking = mDataList.get(position).getTrader().getRanking();
        // Only ranks 1 to 3 have badges. Other ranks clear the badge.
        if (ranking == 1) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_one);
        } else if (ranking == 2) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_two);
        } else if (ranking == 3) {
            holder.iv_ranking.setImageResource(R.mipmap.paihang_three);
        } else {
            // Clearing is needed because rows are recycled; without it, a rank-4 row could still
            // show a badge left by an earlier top-3 row.
            holder.iv_ranking.setImageDrawable(null);
        }


        // The avatar is cropped to a circle, and the same default image is used while loading and
        // on failure. Loading into the same recycled ImageView replaces that view's earlier Glide
        // request.
        Glide.with(mContext)   //加载图片
                .load(head_url)     //图片地址
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存图片
                .placeholder(R.mipmap.touxiang)      //设置图片未加载成功前显示的内容
                .error(R.mipmap.touxiang)    //加载失败时显示的图片
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade(1000)           //设置图片渐变显示时长
                .into(holder.iv_head);

        // The button starts the follow flow with the trader's server id, not the list position.
        holder.bt_gendan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSetting) {
                    // The id is read from mDataList at click time, using the position captured
                    // when the row was bound.
                    genDanXuZhiDialog(mDataList.get(position).getTrader().getId());
                }

            }
        });

        // Opens the details screen with the avatar URL, nickname, follow count, follow volume and
        // rank under the keys "head_url", "nick", "number", "money" and "ranking".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GenDanDetailsActivity.class);
                intent.putExtra("head_url", head_url);

                intent.putExtra("nick", mDataList.get(position).getProfile().getNickname());
                intent.putExtra("number", mDataList.get(position).getTrader().getFollow_count());
                intent.putExtra("money", mDataList.get(position).getTrader().getFollow_volume());
                intent.putExtra("ranking", ranking);

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;
        private ImageView iv_ranking;
        private ImageView iv_huo;
        private TextView tv_nick;
        private TextView tv_level;
        private TextView tv_money;
        private Button bt_gendan;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            iv_huo = (ImageView) convertView.findViewById(R.id.iv_huo);
            tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            bt_gendan = (Button) convertView.findViewById(R.id.bt_gendan);
        }


    }

    /**
     * Builds a new full-width, centered dialog on every call and wires its close, OK,
     * protocol-link and follow-type controls. The id is kept only for the OK button's request.
     */
    private void genDanXuZhiDialog(final int id) {
        dialog_gendan = new Dialog(mContext, R.style.selectorDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.gendan_dialog, null);
        dialog_gendan.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog_gendan.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog_gendan.onWindowAttributesChanged(lParams);
        dialog_gendan.setCanceledOnTouchOutside(true);
        // The dialog is shown before its listeners are set. That works because the setup runs on
        // the same UI thread pass, before any tap can be handled.
        dialog_gendan.show();


        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gendan.dismiss();
            }
        });

        ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the agreement checkbox unticked, OK does nothing and shows no message.
                if (checkBox.isChecked())
                {
                    dialog_gendan.dismiss();
                    // Closes the dialog, then sends the follow request. gendan_type then holds
                    // whatever the follow-type checkbox last set.
                    getTraderSettting(id);

                }

            }
        });


        TextView tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the protocol text as its own screen, and the dialog stays open underneath.
                Intent intent = new Intent(mContext, GenDanProtocolActivity.class);
                mContext.startActivity(intent);
            }
        });

        // The dialog's checkbox starts in its layout state, and gendan_type is set to match it.
        CheckBox checkbox_gendan = (CheckBox) view.findViewById(R.id.checkbox_gendan);
        // Without this reset, gendan_type would still hold the choice from an earlier dialog even
        // though the new checkbox shows its layout default.
        gendan_type = checkbox_gendan.isChecked() ? "2" : "1";

        // Each toggle rewrites the shared field at once, so the request built on OK sends the
        // latest choice.
        checkbox_gendan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gendan_type = "2";
                } else {
                    //跟单类型:1-手动,2-自动
                    gendan_type = "1";
                }

                Log.e("gendan_type", "" + gendan_type);
            }
        });

    }

    /**
     * Shows the progress dialog, then POSTs a follow request. The saved token comes from
     * preferences, defaulting to an empty string, and is sent as a query parameter.
     */
    private void getTraderSettting(int id) {
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", mContext);
        // For id 42 this is SERVER_URL + "/v1/trader/follow/42?access-token=" + token. The logged
        // URL on the next line leaves the token out.
        String url = Constant.SERVER_URL + "/v1/trader/follow/" + id + "?access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/trader/follow/" + id);

        RequestParams params = new RequestParams(url);
        // account_ship_id and confirm are sent as fixed values; only follow_type changes, taken
        // from the dialog's checkbox.
        params.addBodyParameter("account_ship_id", "3");
        //跟单类型:1-手动,2-自动
        params.addBodyParameter("follow_type", gendan_type);
        Log.e("gendan_type", "" + gendan_type);

        params.addBodyParameter("confirm", "1");


        // xUtils sends the request asynchronously. onFinished also runs after onSuccess, onError
        // or onCancelled, so the dialog gets dismissed twice, and the second dismiss has no
        // effect.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("设置是自动跟单还是手动跟单接口=", result);
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    // Reads success and keeps data as a raw string. Only when success is false is
                    // data parsed as an object for its message. A missing key or malformed JSON
                    // throws JSONException, which is caught and printed.
                    boolean success = jSONObject.getBoolean("success");
                    String data = jSONObject.getString("data");
                    if (success == false) {
                        String message = new JSONObject(data).getString("message");
                        // Only the "Money is not enough." message gets a toast. Success and every
                        // other failure message show nothing to the user.
                        if (message.equals("Money is not enough.")) {
                            Toasty.info(mContext, "您没有足够的吉豆", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error is not shown or logged; only the progress dialog is closed.
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs last in every case, so the progress dialog is closed even if a callback
                // above did not close it.
                mProgressDialog.dismiss();
            }

        });

    }

}
