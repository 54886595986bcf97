/*
 * Loads a user avatar URL into an ImageView with Glide, caching on disk, cropping to a circle and
 * showing the default avatar drawable if loading fails.
 */
package com.qz.trader.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoadUtil {

    public static void loadUserAvatar(ImageView view, String url) {
        Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(view.getContext()))
                .error(R.drawable.default_avatar)
                .into(view);
    }
}
