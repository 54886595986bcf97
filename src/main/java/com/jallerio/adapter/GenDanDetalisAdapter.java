/*
 * Renders order records as list rows showing the poster's circular avatar, nickname, a one-line
 * order description and the creation date. For each row it builds the avatar URL and loads it with
 * Glide. It also maps the order's offset and direction to short words and looks up the instrument
 * name by symbol in the AddOptionalListBean singleton. Finally, it formats the seconds timestamp
 * as year/month/day. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.WoShiGenDanBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GenDanDetalisAdapter extends BaseAdapter {
    List<WoShiGenDanBean.Data.Orders> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch fields shared by all getView calls; each is reassigned on every bind before it is
     * read, so no value carries over from one row to the next.
     */
    String type = "";
    String inst_name = "";
    String offset = "";


    public GenDanDetalisAdapter(Context context, List<WoShiGenDanBean.Data.Orders> mData) {
        mContext = context;
        mDataList = mData;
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
            convertView = mInflater.inflate(R.layout.gendans_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            viewHolder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**
         * 头像
         */
        String head_url = mDataList.get(position).getProfile().getAvatar_base_url() + "/" + mDataList.get(position).getProfile().getAvatar_path();
        // The URL joins the base and the path with a slash, so base x and path y/z.png give
        // x/y/z.png. The placeholder shows while loading and also on failure, and the circle crop
        // and 1000 ms cross-fade apply to the loaded image.
        Glide.with(mContext)
                .load(head_url)// 图片地址
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)//加载中的图片
                .error(R.mipmap.touxiang)//加载失败的图片
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade(1000)
                .into(viewHolder.iv_head);  //控件id
        /**
         * 昵称
         */
        viewHolder.tv_nick.setText(mDataList.get(position).getProfile().getNickname());

        // Any offset other than exactly "open" gets the second word, and any direction other than
        // "long" likewise; equals is called on the order's value, so that value must be non-null.
        if (mDataList.get(position).getOrder().getOffset().equals("open")) {
            offset = "开";
        } else {
            offset = "平";
        }

        if (mDataList.get(position).getOrder().getDirection().equals("long")) {
            type = "买";
        } else {
            type = "卖";
        }

        /**
         * 根据ID获取合约名称
         */
        inst_name = "";
        // Scans the whole singleton list with no early exit, so if several entries share the
        // symbol the last match's name wins. With no match the name stays empty and the
        // description ends with the volume unit.
        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
            if (mDataList.get(position).getOrder().getSymbol().equals(((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentID())) {
                inst_name = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentName();
            }
        }
        /**
         * 描述
         */
        viewHolder.tv_context.setText("以" + mDataList.get(position).getOrder().getPrice() +
                type + offset + mDataList.get(position).getOrder().getVolume() + "手" + inst_name);

        /**
         * 时间转换
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // created_at is read as seconds and scaled to milliseconds for Date, so 1500000000 becomes
        // 1500000000000. It passes through String.valueOf and Long.parseLong, so it must print as
        // a plain integer; the formatter uses the device's default time zone.
        long stamptime = Long.parseLong(String.valueOf(mDataList.get(position).getOrder().getCreated_at())) * 1000;
        String date = sdf.format(new Date(stamptime));
        viewHolder.tv_date.setText(date);


        return convertView;
    }


    /**
     * Holds the four child views, looked up once when a row view is inflated.
     */
    public final class ViewHolder {
        ImageView iv_head;
        TextView tv_nick;
        TextView tv_context;
        TextView tv_date;
    }

}
