/*
 * Shows a list of fans with avatar, nickname, level title, total yield and a follow toggle button.
 * The button's label and action depend on the item's share relation, where "1" means already
 * followed. A tap calls cancelFollow or getFollow, which show the shared progress dialog and send
 * a DELETE or POST to the follow endpoint with the token stored in PrefUtils. On a success reply
 * they flip the item's relation, relabel the button, adjust the stored Follows_count by one and
 * redraw the list. Because the relation lives in the list items, the next bind and the next tap
 * both read the updated value.
 */
package com.jallerio.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.MyFensBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.text.DecimalFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.ViewHolder> {
    private Context mContext;
    List<MyFensBean.Fans> mDataList;
    /**
     * Both network calls share this dialog. Back can cancel it but a touch outside cannot, and
     * every request callback dismisses it.
     */
    public ProgressDialog mProgressDialog;

    public MyFansAdapter(Context context, List<MyFensBean.Fans> dataList) {
        mContext = context;
        mDataList = dataList;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_myfollow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_follow_name.setText(mDataList.get(position).getProfile().getNickname());
        Glide.with(mContext)
                .load(mDataList.get(position).getProfile().getAvatar_base_url()+"/"+mDataList.get(position).getProfile().getAvatar_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang) //占位符，也就是加载中的图片，可放个gif
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade(1000) //crossFade()方法，默认会执行一个动画
                .into(holder.iv_follow_head);

        // "level_id":1,"level_name":"初入江湖"
        if (mDataList.get(position).getProperty().getLevel_id()==1){
            // Ids 1 to 9 each map to a fixed level title. Any other id sets no text, so a recycled
            // row keeps the title it showed last.
            holder.tv_follow_level.setText("初入江湖");
        }else if (mDataList.get(position).getProperty().getLevel_id()==2){
            holder.tv_follow_level.setText("厚积薄发");
        }else if (mDataList.get(position).getProperty().getLevel_id()==3){
            holder.tv_follow_level.setText("略有小成");
        }else if (mDataList.get(position).getProperty().getLevel_id()==4){
            holder.tv_follow_level.setText("稳步前进");
        }else if (mDataList.get(position).getProperty().getLevel_id()==5){
            holder.tv_follow_level.setText("勇攀高峰");
        }else if (mDataList.get(position).getProperty().getLevel_id()==6){
            holder.tv_follow_level.setText("登临绝顶");
        }else if (mDataList.get(position).getProperty().getLevel_id()==7){
            holder.tv_follow_level.setText("一鸣惊人");
        }else if (mDataList.get(position).getProperty().getLevel_id()==8){
            holder.tv_follow_level.setText("笑傲江湖");
        }else if (mDataList.get(position).getProperty().getLevel_id()==9){
            holder.tv_follow_level.setText("独孤求败");
        }

        // Total yield is the net value minus 1, shown as a percentage with two decimals. "1.5"
        // gives (1.5-1)*100 = 50, shown as "50.00%"; "0.8" gives about -20, shown as "-20.00%".
        // Text that is not a number makes parseFloat throw.
        DecimalFormat df = new DecimalFormat("0.00");
        String net_value= mDataList.get(position).getProperty().getNet_value();
        float net_values=Float.parseFloat(net_value);
        holder.tv_follow_total_yield.setText(df.format((net_values-1)*100)+"%");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The label is set on every bind from the relation, so a recycled button never keeps
        // another row's label.
        if (mDataList.get(position).getShare().getRelation().equals("1")){
            holder.bt_relation.setText("取消关注");
        }else {
            holder.bt_relation.setText("添加关注");
        }
        // The click checks the relation again instead of the label. After a successful call has
        // flipped the item, the next tap sends the opposite request.
        holder.bt_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getShare().getRelation().equals("1")){
                    cancelFollow(mDataList.get(position).getProfile().getUser_id(),holder.bt_relation,position);
                }else {
                    getFollow(mDataList.get(position).getProfile().getUser_id(),holder.bt_relation,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    //取消关注
    private void cancelFollow(int follow_id, final Button bt_relation, final int position) {

        // Sends DELETE /v1/user/follow/{follow_id} with the token as the access-token query
        // parameter; the logged URL leaves the token out. A missing token is read as the empty
        // string.
        mProgressDialog.show();

        final String Token = PrefUtils.getString("Token", "", mContext);

        String url = Constant.SERVER_URL + "/v1/user/follow/"+follow_id+"?access-token=" + Token;
        Log.e("url",Constant.SERVER_URL + "/v1/user/follow/"+follow_id);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("取消关注", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a true success field changes any state, and false leaves the row as it
                    // was. A reply that lacks success or is not JSON throws JSONException, which
                    // is printed and ignored.
                    if (jsonObject.getBoolean("success")) {

                        // Setting relation to "0" and calling notifyDataSetChanged rebinds rows,
                        // so this one shows the follow label. The direct setText updates the
                        // button passed into this call. Follows_count is read with a default of 0
                        // and lowered by one, so a count starting at 0 becomes -1.
                        mDataList.get(position).getShare().setRelation("0");
                        MyFansAdapter.this.notifyDataSetChanged();
                        bt_relation.setText("添加关注");
                        int follows_count= PrefUtils.getInt("Follows_count",0,mContext);
                        follows_count--;
                        PrefUtils.putInt("Follows_count",follows_count,mContext);
                        Toasty.success(mContext,"取消关注成功!",Toast.LENGTH_SHORT,true).show();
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
                // xUtils calls onFinished after whichever outcome fired, so the dialog is closed
                // on every path.
                mProgressDialog.dismiss();
            }
        });
    }


    //关注接口
    private void getFollow(int follow_id, final Button bt_relation, final int position) {

        // Sends a POST to /v1/user/follow with the token in the query. The body is JSON carrying
        // follow_uid as a string.
        mProgressDialog.show();

        final String Token = PrefUtils.getString("Token", "", mContext);

        String url = Constant.SERVER_URL + "/v1/user/follow?access-token=" + Token;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("follow_uid", follow_id+"");
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("关注接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {

                        // This mirrors the unfollow success path: relation becomes "1", the button
                        // shows the unfollow label, and Follows_count goes up by one.
                        mDataList.get(position).getShare().setRelation("1");
                        MyFansAdapter.this.notifyDataSetChanged();
                        bt_relation.setText("取消关注");
                        int follows_count= PrefUtils.getInt("Follows_count",0,mContext);
                        follows_count++;
                        PrefUtils.putInt("Follows_count",follows_count,mContext);
                        Toasty.success(mContext,"关注成功!",Toast.LENGTH_SHORT,true).show();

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

    /**
     * Caches the avatar, the three text views and the relation button of each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_follow_head;
        TextView tv_follow_name, tv_follow_level, tv_follow_total_yield;
        Button bt_relation;
        public ViewHolder(View convertView) {
            super(convertView);
            iv_follow_head = (ImageView) convertView.findViewById(R.id.iv_follow_head);
            tv_follow_name = (TextView) convertView.findViewById(R.id.tv_follow_name);
            tv_follow_level = (TextView) convertView.findViewById(R.id.tv_follow_level);
            tv_follow_total_yield = (TextView) convertView.findViewById(R.id.tv_follow_total_yield);

            bt_relation = (Button) convertView.findViewById(R.id.bt_relation);
        }
    }
}
