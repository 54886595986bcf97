/*
 * Binds each comment in a list to a card row showing a round avatar, the sharer's nickname, the
 * share's creation time, the comment text, and either the first image attachment or the share's
 * message. The adapter holds the caller's list by reference and reads it by position on every
 * bind. onCreateViewHolder inflates mycomment_item into a ViewHolder that caches its views, and
 * onBindViewHolder fills them. Tapping a card opens MyCommentDetailsActivity with that comment's
 * share_id.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.MyCommentDetailsActivity;
import com.jallerio.bean.MyCommentBean;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.ViewHolder> {
    private Context mContext;
    List<MyCommentBean.Data.Comment> mDataList;

    public MyCommentAdapter(Context context, List<MyCommentBean.Data.Comment> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mycomment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The avatar URL is the base URL and the path joined with "/". It is cropped to a circle
        // and cached on disk. The same avatar resource serves as both placeholder and error image.
        Glide.with(mContext)
                .load(mDataList.get(position).getShare_profile().getAvatar_base_url()+"/"+mDataList.get(position).getShare_profile().getAvatar_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang) //占位符，也就是加载中的图片，可放个gif
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade(1000) //crossFade()方法，默认会执行一个动画
                .into(holder.iv_head_iamge);

        // Both branches set both visibilities because holders are recycled. A row without
        // attachments must hide an image view left visible by an earlier row, and the reverse.
        // Only the first attachment is ever shown.
        if (mDataList.get(position).getImage_attachments().size()>0){
            holder.tv_comment_message.setVisibility(View.GONE);
            holder.iv_iamge.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mDataList.get(position).getImage_attachments().get(0).getBase_url()+"/"+mDataList.get(position).getImage_attachments().get(0).getPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_load_big) //占位符，也就是加载中的图片，可放个gif
                    .error(R.mipmap.icon_fail_big)
                    .into(holder.iv_iamge);
        }else {
            holder.iv_iamge.setVisibility(View.GONE);
            holder.tv_comment_message.setVisibility(View.VISIBLE);
            holder.tv_comment_message.setText(mDataList.get(position).getShare().getMessage());

        }
        holder.tv_comment_nick.setText(mDataList.get(position).getShare_profile().getNickname());

        // created_at is treated as seconds and multiplied by 1000 to give the milliseconds that
        // format expects, so 60 becomes 60000. String.valueOf followed by Long.parseLong accepts
        // either a number or a numeric string. The pattern uses the device's default time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long share_date = Long.parseLong(String.valueOf(mDataList.get(position).getShare().getCreated_at()))*1000L;
        String d1 = sdf1.format(share_date);
        holder.tv_comment_date.setText(d1);

        holder.tv_comment_content.setText(mDataList.get(position).getComment().getContent());

        // The listener captures the position from bind time and reads the list again only when
        // tapped. It sends the comment's share_id as the "share_id" extra.
        holder.cardview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MyCommentDetailsActivity.class);
                intent.putExtra("share_id",mDataList.get(position).getComment().getShare_id());
                Log.e("share_id",""+mDataList.get(position).getComment().getShare_id());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Looks up each item view once per inflated layout, so later binds reuse the references
     * instead of calling findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head_iamge, iv_iamge;
        TextView  tv_comment_nick, tv_comment_date, tv_comment_content,tv_comment_message;
        CardView cardview;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_head_iamge = (ImageView) convertView.findViewById(R.id.iv_head_iamge);
            iv_iamge = (ImageView) convertView.findViewById(R.id.iv_iamge);

            tv_comment_nick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
            tv_comment_date = (TextView) convertView.findViewById(R.id.tv_comment_date);
            tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            tv_comment_message = (TextView) convertView.findViewById(R.id.tv_comment_message);

            cardview = (CardView) convertView.findViewById(R.id.cardview);
        }
    }
}
