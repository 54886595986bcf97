/*
 * Turns a list of system messages into RecyclerView rows. Each message's type string picks an
 * icon, a title and a fixed body text, and its creation time is shown as a formatted date. Tapping
 * a row opens a details screen picked by the same type. The list is stored as passed in, and both
 * the row count and each bind read from it.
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

import com.jallerio.R;
import com.jallerio.activity.DismissDetailsActivity;
import com.jallerio.activity.ThrougnSuccessfulActivity;
import com.jallerio.bean.SysMessageBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {
    private Context mContext;
    List<SysMessageBean> mDataList;

    public SystemMessageAdapter(Context context, List<SysMessageBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.system_message_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String type = mDataList.get(position).getType();
        // Only "open_back" and "open_pass" are matched, and each sets the icon, title and body
        // together.
        if (type.equals("open_back")) {
            holder.iv_state.setImageResource(R.mipmap.jinggao);
            holder.tv_title.setText("驳回通知");
            holder.tv_content.setText("亲爱的用户,我们已经收到您的实盘开户请求,很抱歉您未通过,请点击查看详情");
        } else if (type.equals("open_pass")) {
            holder.iv_state.setImageResource(R.mipmap.id_load_clone_b);
            holder.tv_title.setText("通过通知");
            holder.tv_content.setText("亲爱的用户,恭喜您成功开通实盘账户,请点击查看详情,进行下一步操作");
        }
        // The pattern gives minute precision, so a message shows as year/month/day hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // creat_time holds seconds as a decimal string and is multiplied by 1000 to give the
        // milliseconds that format expects, so "1500000000" becomes 1500000000000L.
        final long creat_date = Long.parseLong(mDataList.get(position).getCreat_time()) * 1000;
        final String date = sdf.format(creat_date);
        holder.tv_date.setText(date);
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's action; it uses the type, date and position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("open_back")) {
                    Intent it = new Intent(mContext, DismissDetailsActivity.class);
                    it.putExtra("date", date);
                    // Only rejection notices forward the server's content text; pass notices send
                    // just the date.
                    it.putExtra("content", mDataList.get(position).getContent());
                    mContext.startActivity(it);
                } else if (type.equals("open_pass")) {
                    Intent intent = new Intent(mContext, ThrougnSuccessfulActivity.class);
                    intent.putExtra("date", date);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the four row views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_state;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        }


    }

}
