/*
 * Binds follow records to rows that show the follower's circular avatar, their nickname, and a
 * message combining the follow date, formatted as yyyy/MM/dd, with the current user's nickname
 * read from preferences.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.WoShiGenDansBean;
import com.jallerio.utlis.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GeniusFansAdapter extends RecyclerView.Adapter<GeniusFansAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Every bind dereferences each element's profile and follow, so both must be non-null.
     */
    List<WoShiGenDansBean.Data.Orders> mDataList;

    public GeniusFansAdapter(Context mContext, List<WoShiGenDansBean.Data.Orders> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.geniusfans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String head_url =mDataList.get(position).getProfile().getAvatar_base_url()+"/"+ mDataList.get(position).getProfile().getAvatar_path();
        Glide.with(mContext)
                .load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                .placeholder(R.mipmap.touxiang) //图片加载出来前，显示的图片
                .error(R.mipmap.touxiang)  //图片加载失败后，显示的图片
                .bitmapTransform( new CropCircleTransformation(mContext))//圆形
                .crossFade(1000)//过渡动画
                .into(holder.iv_head);

        holder.tv_nick.setText(mDataList.get(position).getProfile().getNickname());
        // A new formatter is made on every bind and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Passing through String.valueOf and Long.parseLong accepts created_at whatever its type,
        // as long as its text is a plain integer; otherwise NumberFormatException is thrown.
        // Seconds times 1000 gives milliseconds, so 86400 becomes 86,400,000.
        long stamptime = Long.parseLong(String.valueOf(mDataList.get(position).getFollow().getCreated_at())) * 1000;
        //转换成自己的时间格式
        String date = sdf.format(stamptime);

        // Read on every bind; with nothing stored, the default "" leaves the greeting without a
        // name.
        String Nickname = PrefUtils.getString("Nickname","",mContext);
        holder.tv_context.setText(date+",亲爱的"+Nickname+":\"" + mDataList.get(position).getProfile().getNickname() + "\"跟单你啦~");

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Caches the three row views once per inflated layout; the ids must exist in geniusfans_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_head;
        private TextView tv_nick;
        private TextView tv_context;
        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = convertView.findViewById(R.id.iv_head);
            tv_nick = convertView.findViewById(R.id.tv_nick);
            tv_context = convertView.findViewById(R.id.tv_context);
        }
    }
}
