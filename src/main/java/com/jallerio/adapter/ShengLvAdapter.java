/*
 * RecyclerView adapter that shows five rows, each with the same fixed label and value text, and
 * opens GenDanDetailsActivity when any row is tapped.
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

public class ShengLvAdapter extends RecyclerView.Adapter<ShengLvAdapter.ViewHolder> {
    /**
     * Stored by the constructor; neither getItemCount nor onBindViewHolder reads it.
     */
    List<String> mDataList;
    private Context mContext;


    public ShengLvAdapter(Context context, List<String> data) {
        mContext = context;
        mDataList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.gendanliang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row gets the same two strings, position is not used, and the holder's other views
        // keep their layout defaults.
        holder.tv_name.setText("胜率：");
        holder.tv_people.setText("80%");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every row opens the details screen with
                // identical input.
                Intent intent = new Intent(mContext, GenDanDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count is the constant 5, regardless of the size of mDataList.
        return 5;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head,iv_ranking,iv_huo;
        private TextView tv_name,tv_nick,tv_level,tv_people;
        private Button bt_gendan;
        /**
         * Looks up all eight views once per inflated row; onBindViewHolder writes only tv_name and
         * tv_people.
         */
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
