/*
 * Shows ChengJiaoBean records in a ListView: instrument, time, volume, price and a coloured label
 * built from direction and offset. Rows are recycled through a ViewHolder kept in the view tag, so
 * each bind overwrites every shown field, including the label's text colour.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.ChengJiaoBean;

import java.util.List;

/**
 * listview适配器
 */
public class ChengJiaoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
    List<ChengJiaoBean> mDataList;

    public ChengJiaoAdapter(Context context, List<ChengJiaoBean> dataList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Runs only when the ListView has no row to recycle; the holder built here is fetched
            // back through getTag afterwards.
            convertView = mInflater.inflate(R.layout.chengjiao_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_chengjiao_name = (TextView) convertView.findViewById(R.id.tv_chengjiao_name);
            viewHolder.tv_chengjiao_kaiping = (TextView) convertView.findViewById(R.id.tv_chengjiao_kaiping);
            viewHolder.tv_chengjiao_price = (TextView) convertView.findViewById(R.id.tv_chengjiao_price);
            viewHolder.tv_chengjiao_num = (TextView) convertView.findViewById(R.id.tv_chengjiao_num);
            viewHolder.tv_chengjiao_date = (TextView) convertView.findViewById(R.id.tv_chengjiao_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_chengjiao_name.setText(mDataList.get(position).getInstrumentid());
        viewHolder.tv_chengjiao_date.setText(mDataList.get(position).getOrderTime());
        // String concatenation turns the volume into text before it is displayed.
        viewHolder.tv_chengjiao_num.setText(mDataList.get(position).getVolume() + "");
        // The price is passed to setText as returned, without the string conversion used for the
        // volume.
        viewHolder.tv_chengjiao_price.setText(mDataList.get(position).getPrice());
        String direction = mDataList.get(position).getDirection(); // long 多  short 空
        String offset = mDataList.get(position).getOffset(); //open 开  close  平
        // "long" gives 买 and red text, any other direction 卖 and green; "open" gives 开, any other
        // offset 平, so long plus close shows 买平 in red. direction and offset must not be null.
        if(direction.equals("long")){
            if(offset.equals("open")){
                viewHolder.tv_chengjiao_kaiping.setText("买开");
            }else{
                viewHolder.tv_chengjiao_kaiping.setText("买平");
            }
            viewHolder.tv_chengjiao_kaiping.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            if(offset.equals("open")){
                viewHolder.tv_chengjiao_kaiping.setText("卖开");
            }else{
                viewHolder.tv_chengjiao_kaiping.setText("卖平");
            }
            viewHolder.tv_chengjiao_kaiping.setTextColor(mContext.getResources().getColor(R.color.green));
        }

        return convertView;
    }

    /**
     * Caches the five row views so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        private TextView tv_chengjiao_name,tv_chengjiao_kaiping,tv_chengjiao_price,tv_chengjiao_num,tv_chengjiao_date;
    }
}
