/*
 * A single news row. setData casts the bound object to HomeNewsItemBean, shows its time and
 * trimmed title, and loads the thumbnail through Glide with 4dp rounded corners and full disk
 * caching. A tap opens WebActivity with the detail url of the item bound last. hideLine lets hosts
 * that draw their own dividers hide the row's separator. HomeListAdapter (view type 3) and
 * ZiXunFragment both create rows through getHolder.
 */
package com.qz.trader.ui.home.fragment.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cfmmc.sjkh.R;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.home.model.HomeNewsBean;
import com.drarovo.lib.util.UIUtil;

import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsHolder extends HomeBaseHolder  implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mTimeView;
    private ImageView mImageView;
    private View mLineView;
    /**
     * The item bound last, which onClick reads; recycling replaces it on every setData, and a tap
     * before any bind would find it null.
     */
    private HomeNewsBean.HomeNewsItemBean mHomeNewsBean;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NewsHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.title);
        mTimeView = (TextView) itemView.findViewById(R.id.time);
        mImageView = (ImageView) itemView.findViewById(R.id.image);
        mLineView = itemView.findViewById(com.jallerio.R.id.line);

        itemView.setOnClickListener(this);
    }

    public void hideLine() {
        mLineView.setVisibility(View.GONE);
    }

    @Override
    public void setData(Object object) {
        mHomeNewsBean = (HomeNewsBean.HomeNewsItemBean) object;
        mTimeView.setText(mHomeNewsBean.getTime());
        // A null title would throw here because of the trim.
        mTitleView.setText(mHomeNewsBean.getTitle().trim());
        Glide.with(itemView.getContext())
                .load(mHomeNewsBean.getThumbnail_url())
                .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(), (int) UIUtil.dip2px(itemView.getContext(), 4), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }

    public static NewsHolder getHolder(ViewGroup parent) {
        // Inflates the row without attaching it, as RecyclerView requires.
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(com.jallerio.R.layout.home_item_news, parent, false));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), WebActivity.class);
        // Opens the detail page of whatever item this holder currently shows.
        intent.putExtra("url", mHomeNewsBean.getDetail_url());
        itemView.getContext().startActivity(intent);
    }
}
