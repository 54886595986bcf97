package com.jallerio.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.MyFollowBean;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Followed users to pick a mail addressee from: round avatar and nickname per row.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MyFollowBean.Follows> mList;

    public AddressAdapter(Context context, List<MyFollowBean.Follows> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            float d = mContext.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new ViewHolder();
            vh.iv_head = new ImageView(mContext);
            row.addView(vh.iv_head, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            vh.tv_name = new TextView(mContext);
            vh.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            vh.tv_name.setTextColor(0xFF333333);
            vh.tv_name.setPadding((int) (12 * d), 0, 0, 0);
            row.addView(vh.tv_name);
            row.setTag(vh);
            convertView = row;
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyFollowBean.Follows.Profile profile = mList.get(position).getProfile();
        vh.tv_name.setText(profile.getNickname());
        Glide.with(mContext)
                .load(profile.getAvatar_base_url() + "/" + profile.getAvatar_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(vh.iv_head);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
    }
}
