/*
 * Fills a RecyclerView with five rows from the gendanliang_item layout. Every row gets the same
 * profit-rate label and percentage, and tapping any row opens GenDanDetailsActivity with no
 * extras. The row count and the text do not depend on the list passed to the constructor, so every
 * row looks the same.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.activity.GenDanDetailsActivity;

import java.util.List;

public class YingLiLvAdapter extends RecyclerView.Adapter<YingLiLvAdapter.ViewHolder> {
    private Context mContext;
    List<String> mDataList;

    public YingLiLvAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        //dataList是想要传递过来的数据
    }

    @Override
    public YingLiLvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YingLiLvAdapter.ViewHolder holder = new YingLiLvAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gendanliang_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(YingLiLvAdapter.ViewHolder holder, int position) {
        // The position is not used, so each of the five rows gets the same fixed label and value.
        holder.tv_name.setText("盈利率：");
        holder.tv_people.setText("80%");
        // The click listener is set again on every bind. The intent carries no data, so the
        // details screen opens the same way from any row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GenDanDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so positions 0 to 4 are bound whatever mDataList holds, including
        // when it is null or empty.
        return 5;
    }

    /**
     * Caches the row's views once at inflation. Only tv_name and tv_people are filled by this
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;
        private ImageView iv_ranking;
        private ImageView iv_huo;
        private TextView tv_name;
        private TextView tv_nick;
        private TextView tv_level;
        private TextView tv_people;
        private Button bt_gendan;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            iv_huo = (ImageView) convertView.findViewById(R.id.iv_huo);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            tv_people = (TextView) convertView.findViewById(R.id.tv_people);
            bt_gendan = (Button) convertView.findViewById(R.id.bt_gendan);
        }


    }
}
