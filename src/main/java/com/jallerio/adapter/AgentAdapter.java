/*
 * Shows CancellationsBean entries in a ListView and lets the user pick entries through a per-row
 * checkbox. getView recycles rows through a ViewHolder kept in the view tag, fills time,
 * instrument, a combined direction/offset label, volume and price, then shows or hides the
 * checkbox according to the public flag flage. Selection lives in each bean's isCheck field rather
 * than in the views, so it survives row recycling and can be read back from the caller's list;
 * both the checkbox and the whole row toggle it.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.CancellationsBean;

import java.util.List;

/**
 * 委托界面listview适配器
 */
public class AgentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * Read only in getView, so a change becomes visible only when rows are bound again, for
     * example after notifyDataSetChanged.
     */
    public boolean flage = false;
    /**
     * Held by reference, so getCount and every bind see the caller's current list contents.
     */
    List<CancellationsBean> mDataList;

    public AgentAdapter(Context context, List<CancellationsBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.agent_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_time =  (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_code =  (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_dynamic =  (TextView) convertView.findViewById(R.id.tv_dynamic);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.checkboxOperateData = (CheckBox) convertView.findViewById(R.id.checkbox_operate_data);
            viewHolder.lin_agent_item = (LinearLayout) convertView.findViewById(R.id.lin_agent_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tv_time.setText(mDataList.get(position).getOrderTime());
        viewHolder.tv_code.setText(mDataList.get(position).getInstrumentid());

        String direction = mDataList.get(position).getDirection(); // long 多  short 空
        String offset = mDataList.get(position).getOffset(); //open 开  close  平

        // Direction "long" gives a 买 label and any other value 卖; offset "open" gives 开 and any
        // other value 平, so short plus close shows 卖平. Both strings must be non-null, since equals
        // is called on them.
        if(direction.equals("long")){
            if(offset.equals("open")){
                viewHolder.tv_dynamic.setText("买开");
            }else{
                viewHolder.tv_dynamic.setText("买平");
            }
        }else{
            if(offset.equals("open")){
                viewHolder.tv_dynamic.setText("卖开");
            }else{
                viewHolder.tv_dynamic.setText("卖平");
            }
        }

        viewHolder.tv_number.setText(mDataList.get(position).getVolume()+"");
        viewHolder.tv_price.setText(mDataList.get(position).getPrice()+"");

        // Visibility is set on every bind because a recycled row may still carry the state from
        // when the flag differed.
        if (flage){
            viewHolder.checkboxOperateData.setVisibility(View.VISIBLE);
        }else{
            viewHolder.checkboxOperateData.setVisibility(View.GONE);
        }

             // Restored from the bean on each bind, because a recycled checkbox would otherwise
             // show the previous row's tick.
             viewHolder.checkboxOperateData.setChecked(mDataList.get(position).isCheck);
             // By the time this runs the CheckBox has already toggled itself, so the listener only
             // flips the bean's isCheck to match. A new listener replaces the old one on each
             // bind, so position refers to the row now shown.
             viewHolder.checkboxOperateData.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if(mDataList.get(position).isCheck){
                         mDataList.get(position).isCheck = false;
                     }else{
                         mDataList.get(position).isCheck = true;
                     }
                 }
             });

        final ViewHolder finalViewHolder = viewHolder;
        // Tapping anywhere on the row flips the bean and the checkbox together, even while the
        // checkbox is hidden.
        viewHolder.lin_agent_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDataList.get(position).isCheck){
                    mDataList.get(position).isCheck = false;
                    finalViewHolder.checkboxOperateData.setChecked(false);
                }else{
                    mDataList.get(position).isCheck = true;
                    finalViewHolder.checkboxOperateData.setChecked(true);
                }

            }
        });

        return convertView;
    }


    public final class ViewHolder {
        TextView tv_time;
        TextView tv_code;
        TextView tv_dynamic;
        TextView tv_number;
        TextView tv_price;
        CheckBox checkboxOperateData;
        LinearLayout lin_agent_item;
    }
}
