/*
 * Binds MoneyBean account records into RecyclerView rows and opens a detail screen when a row is
 * tapped. onCreateViewHolder inflates a row whose ViewHolder looks up its views once;
 * onBindViewHolder then turns the record's seconds timestamp into a date and a date-time, maps the
 * currency type and event codes to display labels, and formats the amount with two decimals and a
 * sign. The detail screen receives the whole bean through the intent under the key moneyBean.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.activity.ConsumptionDetalisActivity;
import com.jallerio.bean.MoneyBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消费信息适配器
 */

public class ConsumptionMessageAdapter extends RecyclerView.Adapter<ConsumptionMessageAdapter.ViewHolder> {
    private Context mContext;
    List<MoneyBean> mDataList;
    /**
     * Always two decimal places and at least one integer digit: 5 becomes 5.00, 0.5 becomes 0.50
     * and -3.456 rounds to -3.46.
     */
    DecimalFormat df2=new DecimalFormat("0.00");
    public ConsumptionMessageAdapter(Context context, List<MoneyBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout parameters while
        // leaving the attaching to RecyclerView.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.consumption_message_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // New formatters on each bind, using the device's default locale and time zone; both
        // format the same instant, one as a day and one down to the second.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd" );
        SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
        // 秒转毫秒
        long creat_date = mDataList.get(position).getCreated_at() * 1000L;

        // The long is boxed and DateFormat treats a Number as epoch milliseconds, which is why the
        // seconds value was multiplied by 1000 first; a created_at of 60 is formatted as 60000 ms.
        String date = sdf.format(creat_date);
        String date1 = sdf1.format(creat_date);
        holder.tv_pay_date.setText(date);
        holder.tv_time.setText(date1);
        // Only money and gala_money get a label; any other type leaves the text a recycled holder
        // last showed, and a null type throws.
        if (mDataList.get(position).getType().equals("money")){
            holder.tv_pay_refunds_type.setText("吉豆");
        }else if (mDataList.get(position).getType().equals("gala_money")){
            holder.tv_pay_refunds_type.setText("喜豆");
        }
        // Only positive amounts get an explicit plus sign; negatives keep the formatter's minus
        // and zero stays unsigned, so 12.5 shows +12.50, -3 shows -3.00 and 0 shows 0.00.
        if (mDataList.get(position).getAmount() > 0 ){
            String money = df2.format(mDataList.get(position).getAmount());
            holder.tv_pay_money.setText("+"+money);
        }else{
            String money = df2.format(mDataList.get(position).getAmount());
            holder.tv_pay_money.setText(""+money);
        }

        holder.tv_goods_num.setText(mDataList.get(position).getD_num());
        holder.tv_goods_remark.setText(mDataList.get(position).getNote());

        String event = mDataList.get(position).getEvent();

        // Each known event code maps to one label; an unknown code leaves the previous text in
        // place, and a null event throws.
        if(event.equals("trader_follow")){
            holder.tv_goods_detalis.setText("跟单");
        }else if(event.equals("integral")){
            holder.tv_goods_detalis.setText("日常任务奖励");
        }else if(event.equals("report")){
            holder.tv_goods_detalis.setText("举报");
        }else if(event.equals("signup")){
            holder.tv_goods_detalis.setText("注册");
        }else if(event.equals("add-property")){
            holder.tv_goods_detalis.setText("吉豆换吉利币");
        }else if(event.equals("open_eye")){
            holder.tv_goods_detalis.setText("开天眼");
        }else if(event.equals("resetting")){
            holder.tv_goods_detalis.setText("重置模拟盘");
        }else if(event.equals("mimic_advanced")){
            holder.tv_goods_detalis.setText("付费进阶");
        }else if(event.equals("upgrade")){
            holder.tv_goods_detalis.setText("升级");
        }else if(event.equals("share_pay")){
            holder.tv_goods_detalis.setText("圈子付费动态");
        }else if(event.equals("share_get")){
            holder.tv_goods_detalis.setText("圈子付费所得");
        }else if(event.equals("guess_single_double")){
            holder.tv_goods_detalis.setText("猜单双");
        }else if(event.equals("guess_up_down")){
            holder.tv_goods_detalis.setText("猜涨跌");
        }else if(event.equals("login")){
            holder.tv_goods_detalis.setText("登录奖励");
        }

        // The listener is replaced on each bind and captures that bind's position. putExtra
        // accepts the bean, so MoneyBean must be Serializable or Parcelable.
        holder.lin_detalis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ConsumptionDetalisActivity.class);
                        intent.putExtra("moneyBean", mDataList.get(position));
                        mContext.startActivity(intent);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    /**
     * Every view is looked up once when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pay_title,tv_pay_date,tv_amount_paid,tv_pay_money,tv_pay_refunds,tv_pay_refunds_type,tv_goods_detalis,tv_time,tv_refund_reason,tv_goods_num,tv_goods_remark;
        LinearLayout lin_goods_detalis,lin_detalis,lin_time,lin_refund_reason;

        public ViewHolder(View convertView) {
            super(convertView);
            tv_pay_title = (TextView) convertView.findViewById(R.id.tv_pay_title);
            tv_pay_date = (TextView) convertView.findViewById(R.id.tv_pay_date);
            tv_amount_paid = (TextView) convertView.findViewById(R.id.tv_amount_paid);
            tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
            tv_pay_refunds = (TextView) convertView.findViewById(R.id.tv_pay_refunds);
            tv_pay_refunds_type = (TextView) convertView.findViewById(R.id.tv_pay_refunds_type);
            lin_goods_detalis = (LinearLayout) convertView.findViewById(R.id.lin_goods_detalis);
            tv_goods_detalis = (TextView) convertView.findViewById(R.id.tv_goods_detalis);
            lin_time = (LinearLayout) convertView.findViewById(R.id.lin_time);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            lin_refund_reason = (LinearLayout) convertView.findViewById(R.id.lin_refund_reason);
            tv_refund_reason = (TextView) convertView.findViewById(R.id.tv_refund_reason);
            tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            tv_goods_remark = (TextView) convertView.findViewById(R.id.tv_goods_remark);
            lin_detalis = (LinearLayout) convertView.findViewById(R.id.lin_detalis);
        }
    }
}
