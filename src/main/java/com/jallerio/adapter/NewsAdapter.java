/*
 * RecyclerView adapter for news rows: each row loads a head image with rounded corners, shows the
 * title, pre-title and a yyyy-MM-dd date, and opens a detail activity when tapped. The type value
 * fixed at construction selects what is shown and where a tap leads. Type 2 hides the image and
 * pre-title; type 3 hides them too and opens NewsDetalisActivitys with title and detail instead of
 * NewsDetalisActivity.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.NewsDetalisActivity;
import com.jallerio.activity.NewsDetalisActivitys;
import com.jallerio.bean.NewsDataBean;
import com.jallerio.wight.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    List<NewsDataBean.Data> mDataList;
    private Context mContext;
    /**
     * Display mode, fixed for the adapter's lifetime, so every recycled holder gets the same
     * visibility settings. Only 2 and 3 change behaviour.
     */
    int type;
    public NewsAdapter(Context context, List<NewsDataBean.Data> data,int ty) {
        mContext = context;
        mDataList = data;
        type = ty;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.fragment_item_jiaodian, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(type==2){
            holder.tv_focus_content.setVisibility(View.GONE);
            holder.iv_focus_iamge.setVisibility(View.GONE);
        }
        final NewsDataBean.Data newsData = mDataList.get(position);
        // Corner radius 5 is passed to GlideRoundTransform. The cross-fade lasts 1000 ms, and the
        // big placeholder and error drawables cover loading and failure.
        Glide.with(mContext).load(newsData.getHeadImg()).
                placeholder(R.mipmap.icon_load_big).
                error(R.mipmap.icon_fail_big).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                bitmapTransform(new GlideRoundTransform(mContext, 5)).
                crossFade(1000).
                into(holder.iv_focus_iamge);
        // The title is trimmed for display here and again in the type-3 intent, so both show the
        // same text.
        holder.tv_focus_title.setText(newsData.getTitle().trim());
        holder.tv_focus_content.setText(newsData.getPreTitle());

        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        // newsTime is a string of seconds, scaled to milliseconds before formatting, e.g. "60"
        // becomes 60000 ms. A non-numeric value throws NumberFormatException.
        long creat_date = Long.parseLong(newsData.getNewsTime())*1000;
        final String date = sdf.format(new Date(creat_date));
        holder.tv_focus_date.setText(date);

        // Default handler passes the head image URL, id, formatted date and a constant type of 2
        // to the details screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext, NewsDetalisActivity.class);
                intent.putExtra("img_url",newsData.getHeadImg());
                intent.putExtra("id",newsData.getId());
                intent.putExtra("date",date);
                intent.putExtra("type",2);
                mContext.startActivity(intent);
            }
        });
        // setOnClickListener replaces the listener set above, so in mode 3 only this handler runs.
        if(type==3){
            holder.iv_focus_iamge.setVisibility(View.GONE);
            holder.tv_focus_content.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(mContext, NewsDetalisActivitys.class);
                    intent.putExtra("title",newsData.getTitle().trim());
                    intent.putExtra("detail",newsData.getDetail());
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_focus_iamge;
        TextView tv_focus_title,tv_focus_content,tv_focus_date;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_focus_iamge = (ImageView) itemView.findViewById(R.id.iv_focus_iamge);
            tv_focus_title= (TextView) itemView.findViewById(R.id.tv_focus_title);
            tv_focus_content = (TextView) itemView.findViewById(R.id.tv_focus_content);
            tv_focus_date = (TextView) itemView.findViewById(R.id.tv_focus_date);

        }
    }

}
