/*
 * Loads the image at a ShareMediaData's imageurl with Glide at 150 by 150 pixels through
 * GlideShareTransform. It stores the result in the data's bitmap and then calls the data's
 * callBack. On load failure, bitmap is set to null and the same callback still runs, so the caller
 * continues either way. callBack must be set on the data before execute is called.
 */
package com.qz.trader.share;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class ThumbImageDownload {
	
	private static String TAG = "ThumbImageDownload";

	private ShareMediaData mMediaData;
	private Context mContext;

	public ThumbImageDownload(Context context, ShareMediaData data) {
		mContext = context;
		mMediaData = data;
	}

	public void execute() {
		SimpleTarget target = new SimpleTarget<GlideDrawable>(150, 150) {

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				// A GIF yields only its first frame. Any other result is cast to
				// GlideBitmapDrawable.
				if (resource instanceof GifDrawable) {
					mMediaData.bitmap = ((GifDrawable) resource).getFirstFrame();
				} else {
					mMediaData.bitmap = ((GlideBitmapDrawable) resource).getBitmap();
				}
				mMediaData.callBack.callBack(mMediaData);
			}
		};

		RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                mMediaData.bitmap = null;
                mMediaData.callBack.callBack(mMediaData);
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide deliver the resource to the target above, where the
                // callback runs.
                return false;
            }
        };


		Glide.with(mContext).load(mMediaData.imageurl).listener(listener)
				.transform(new BitmapTransformation[]{new GlideShareTransform(mContext)})
				.into(target);

	}

	public static interface IDownloadCallBack {
		public void callBack(ShareMediaData mediaData);
	}
}
