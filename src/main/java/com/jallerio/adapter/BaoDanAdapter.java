/*
 * Shows WeiTuoBean orders in a ListView, one recycled row per order with instrument, time, price,
 * a coloured direction/offset label and a status, with the volume spread over total, filled and
 * cancelled columns. Rows are reused through a ViewHolder stored in the view tag, and the list is
 * held by reference, so the caller's changes appear after the adapter is notified. There is no
 * click handling; the adapter only displays.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.WeiTuoBean;

import java.util.List;

/**
 * 报单界面listview适配器
 */
public class BaoDanAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
    List<WeiTuoBean> mDataList;

    public BaoDanAdapter(Context context, List<WeiTuoBean> dataList) {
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
            // Inflated without a parent, so the layout parameters on the row's root in XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.baodan_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_baodan_name = (TextView) convertView.findViewById(R.id.tv_baodan_name);
            viewHolder.tv_baodan_date = (TextView) convertView.findViewById(R.id.tv_baodan_date);
            viewHolder.tv_baodan_num = (TextView) convertView.findViewById(R.id.tv_baodan_num);
            viewHolder.tv_baodan_price = (TextView) convertView.findViewById(R.id.tv_baodan_price);
            viewHolder.tv_baodan_kaiping = (TextView) convertView.findViewById(R.id.tv_baodan_kaiping);
            viewHolder.tv_baodan_state = (TextView) convertView.findViewById(R.id.tv_baodan_state);
            viewHolder.tv_chengjiao = (TextView) convertView.findViewById(R.id.tv_chengjiao);
            viewHolder.tv_chedan = (TextView) convertView.findViewById(R.id.tv_chedan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_baodan_name.setText(mDataList.get(position).getInstrumentid());
        viewHolder.tv_baodan_date.setText(mDataList.get(position).getOrderTime());
        viewHolder.tv_baodan_price.setText(mDataList.get(position).getPrice());

        String direction = mDataList.get(position).getDirection(); // long 多  short 空
        String offset = mDataList.get(position).getOffset(); //open 开  close  平

        // "long" gives 买 and red text, any other direction 卖 and green; "open" gives 开, any other
        // offset 平. The colour is set in both branches because a recycled row keeps the colour of
        // the row it last showed.
        if(direction.equals("long")){
            if(offset.equals("open")){
                viewHolder.tv_baodan_kaiping.setText("买开");
            }else{
                viewHolder.tv_baodan_kaiping.setText("买平");
            }
            viewHolder.tv_baodan_kaiping.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            if(offset.equals("open")){
                viewHolder.tv_baodan_kaiping.setText("卖开");
            }else{
                viewHolder.tv_baodan_kaiping.setText("卖平");
            }
            viewHolder.tv_baodan_kaiping.setTextColor(mContext.getResources().getColor(R.color.green));
        }

        // Status decides which columns receive the volume: pending shows it only as the total,
        // filled also as the filled count, cancelled also as the cancelled count, so a cancelled
        // order of volume 3 shows 3, 0 and 3. A status outside these three leaves the four fields
        // as a recycled row last set them, and a null status throws.
        if(mDataList.get(position).getStatus().equals("pending")){ //pending 未成交 cancelled 已撤单  filled 已成交
            viewHolder.tv_baodan_state.setText("未成交");
            viewHolder.tv_baodan_num.setText(mDataList.get(position).getVolume()+"");
            viewHolder.tv_chengjiao.setText("0");
            viewHolder.tv_chedan.setText("0");
        }else if(mDataList.get(position).getStatus().equals("filled")){
            viewHolder.tv_baodan_state.setText("已成交");
            viewHolder.tv_baodan_num.setText(mDataList.get(position).getVolume()+"");
            viewHolder.tv_chengjiao.setText(mDataList.get(position).getVolume()+"");
            viewHolder.tv_chedan.setText("0");
        }else if(mDataList.get(position).getStatus().equals("cancelled")){
            viewHolder.tv_baodan_state.setText("已撤单");
            viewHolder.tv_baodan_num.setText(mDataList.get(position).getVolume()+"");
            viewHolder.tv_chengjiao.setText("0");
            viewHolder.tv_chedan.setText(mDataList.get(position).getVolume()+"");
        }

        return convertView;
    }

    /**
     * Caches the row's eight text views so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        TextView tv_baodan_name,tv_baodan_date,tv_baodan_num,tv_baodan_price,tv_baodan_kaiping,tv_baodan_state,tv_chengjiao,tv_chedan;
    }
}
