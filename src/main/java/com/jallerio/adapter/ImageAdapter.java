package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.CircleBean;

import java.util.List;

/**
 * Thumbnail grid of a post's images, loaded from base_url + "/" + path.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CircleBean.Data.Share.ImageAttachments> mList;

    public ImageAdapter(Context context, List<CircleBean.Data.Share.ImageAttachments> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
            vh = new ViewHolder();
            vh.show_icon_msg = (ImageView) convertView.findViewById(R.id.show_icon_msg);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CircleBean.Data.Share.ImageAttachments image = mList.get(position);
        Glide.with(mContext)
                .load(image.getBase_url() + "/" + image.getPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_fail)
                .crossFade(1000)
                .into(vh.show_icon_msg);
        return convertView;
    }

    class ViewHolder {
        ImageView show_icon_msg;
    }
}
