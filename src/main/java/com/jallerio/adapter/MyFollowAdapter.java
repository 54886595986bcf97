/*
 * Lists the users being followed, with avatar, nickname, level title, total yield and a button
 * that only unfollows. cancelFollow shows the progress dialog and sends a DELETE to the follow
 * endpoint with the stored token. On a success reply it removes the entry from the list, redraws,
 * and lowers the stored Follows_count by one. The adapter modifies the same list object the caller
 * passed in, so the caller's list loses the entry too.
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
import com.jallerio.bean.MyFollowBean;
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

public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.ViewHolder> {
    private Context mContext;
    List<MyFollowBean.Follows> mDataList;
    /**
     * Back can cancel this dialog but a touch outside cannot. It is shown at the start of
     * cancelFollow and closed from the request callbacks.
     */
    public ProgressDialog mProgressDialog;

    public MyFollowAdapter(Context context, List<MyFollowBean.Follows> dataList) {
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

        // Total yield is (net value - 1) * 100 with two decimals. "1.5" shows "50.00%" and "0.8"
        // shows "-20.00%". Text that is not a number makes parseFloat throw.
        DecimalFormat df = new DecimalFormat("0.00");
        String net_value= mDataList.get(position).getProperty().getNet_value();
        float net_values=Float.parseFloat(net_value);
        holder.tv_follow_total_yield.setText(df.format((net_values-1)*100)+"%");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // No relation is checked and the label is never set here. A tap always sends the unfollow
        // request for the row's user id.
        holder.bt_relation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    cancelFollow(mDataList.get(position).getProfile().getUser_id(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //取消关注
    public void cancelFollow(int follow_uid,int position) {
        mProgressDialog.show();
        // The item is captured before the request, so on success it is removed with
        // List.remove(Object). Removing by element rather than by index means the call does not
        // depend on the position the item held when the request started.
        final MyFollowBean.Follows item = mDataList.get(position);

        // A missing token is read as the empty string. The request is DELETE
        // /v1/user/follow/{follow_uid}, and the logged URL leaves the token out.
        final String Token = PrefUtils.getString("Token", "", mContext);

        String url = Constant.SERVER_URL + "/v1/user/follow/"+follow_uid+"?access-token=" + Token;
        Log.e("url",Constant.SERVER_URL + "/v1/user/follow/"+follow_uid);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Removing the entry and calling notifyDataSetChanged redraws the list
                        // with later rows moved up one place. Follows_count, read with a default
                        // of 0, then drops by one.
                        mDataList.remove(item);
                        MyFollowAdapter.this.notifyDataSetChanged();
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

            }

            // onCancelled leaves the dialog alone. onFinished runs after every outcome, including
            // cancellation, and closes it.
            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Holds the views of each inflated row, found once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_follow_head;
        TextView tv_follow_name, tv_follow_level, tv_follow_total_yield;

        Button  bt_relation;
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
