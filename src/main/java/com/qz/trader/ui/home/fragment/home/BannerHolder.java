/*
 * A home-list row that wraps a Banner carousel of HomeAdBannerBean ads. The constructor configures
 * the style, the image loader, a 3.5 s auto-play delay and a click handler that opens WebActivity
 * with the ad's url. setData replaces the ad list, pushes it into the banner and restarts
 * auto-play. onResume and onPause, which HomeListAdapter forwards, start and stop the auto-play so
 * the carousel does not advance while the screen is paused.
 */
package com.qz.trader.ui.home.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.home.model.HomeAdBannerBean;
import com.jallerio.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends HomeBaseHolder {

    /**
     * Shared by setData and the click listener; a banner click position indexes into this list.
     */
    private List<HomeAdBannerBean> mList = new ArrayList<>();
    private Banner mBanner;

    public BannerHolder(View itemView) {
        super(itemView);
        // The root of home_item_banner must itself be a Banner, or this cast throws.
        mBanner = (Banner) itemView;

        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // Delay between slides in milliseconds.
        mBanner.setDelayTime(3500);
        mBanner.setIndicatorGravity(7);
        mBanner.setOnBannerListener(position -> {
            HomeAdBannerBean bean = mList.get(position);
            // Ads with an empty or null url are shown but do nothing when tapped.
            if(!TextUtils.isEmpty(bean.getUrl())) {
                Intent intent = new Intent(mBanner.getContext(), WebActivity.class);
                intent.putExtra("url", bean.getUrl());
                mBanner.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setData(Object object) {
        // HomeListAdapter.onBindViewHolder passes a HomeBaseTemplate, which is not a List, so that
        // call is ignored; ads only arrive through HomeListAdapter.updateBanner and
        // onCreateViewHolder.
        if(null != object && object instanceof List) {
            mList.clear();
            if(null != object) {
                mList.addAll((List<HomeAdBannerBean>) object);
            }
            mBanner.update(mList);
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        mBanner.stopAutoPlay();
    }

    private class BannerImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View view) {
            // The banner hands back the elements of mList passed to update, so each path is a
            // HomeAdBannerBean whose thumbnail url is loaded.
            HomeAdBannerBean bean = (HomeAdBannerBean) path;

            Glide.with(context)
                    .load(bean.getThumb_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into((ImageView) view);
        }

        @Override
        public View createImageView(Context context) {
            return new ImageView(context);
        }
    }

    /**
     * Inflates the banner layout without attaching it, as RecyclerView requires.
     */
    public static BannerHolder getBannerHolder(ViewGroup parent) {
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_banner, parent, false));
    }
}
