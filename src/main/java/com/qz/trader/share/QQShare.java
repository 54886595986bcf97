/*
 * Sends a ShareMediaData to QQ chats or Qzone through the Tencent SDK and reports the outcome to
 * an IQQShareResultListener. Each share method first checks that the QQ package is installed. It
 * then builds a Bundle of SDK parameters from the media type and passes itself as the SDK's
 * IUiListener. onComplete maps to success, while onError and onCancel both map to failure. The
 * host Activity must forward its results to onActivityResult here.
 */
package com.qz.trader.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.drarovo.lib.util.L;
import com.drarovo.lib.util.PackageUtil;
import com.jallerio.R;

import java.util.ArrayList;

public class QQShare implements IUiListener {

	private static final String TAG = "QQShare";
	private static final String QQ_PACKAGENAME = "com.tencent.mobileqq";
	private Activity mContext;
	private Tencent mTencent;
	private IQQShareResultListener mListener;

	public QQShare(Activity context, IQQShareResultListener listener) {
		this.mContext = context;
		mListener = listener;
		// One SDK instance is created per QQShare, keyed by the app id string resource.
		mTencent = Tencent.createInstance(mContext.getResources().getString(R.string.tencent_appid),
				mContext.getApplicationContext());
	}

	public boolean isQQAPPinstalled() {
		return PackageUtil.hasInstalledApp(mContext, QQ_PACKAGENAME);
	}

	public void openQQ() {
		if (isQQAPPinstalled()) {
			PackageUtil.openApp(mContext,QQ_PACKAGENAME);
		} else {
			Toast.makeText(mContext, R.string.share_QQ_not_installed, Toast.LENGTH_SHORT).show();
		}
	}

	public void shareToQQ(ShareMediaData mediaData) {
		// When QQ is missing, the listener gets a failure straight away and the SDK is never
		// called.
		if (!isQQAPPinstalled()) {
			Toast.makeText(mContext, R.string.share_QQ_not_installed, Toast.LENGTH_SHORT).show();
			mListener.onQQShareFail();
			return;
		}
		Toast.makeText(mContext, R.string.share_jumping, Toast.LENGTH_SHORT).show();
		final Bundle params = new Bundle();
		// Image shares send only imageurl, which holds a local file path for this type. Every
		// other type sends title and summary, and only web pages add the link and thumbnail URL.
		if (mediaData.mediaType == ShareMediaData.MEDIATYPE_IMAGE) {
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", mediaData.imageurl);
			params.putInt("cflag", 2);
		} else {
			params.putString("title", mediaData.title);
			params.putString("summary", mediaData.des);
			if (mediaData.mediaType == ShareMediaData.MEDIATYPE_WEBPAGE) {
				params.putInt("req_type", 1);
				params.putString("targetUrl", mediaData.linkurl);
				params.putString("imageUrl", mediaData.imageurl);
			} else {
				params.putInt("req_type", 6);
			}
		}
		mTencent.shareToQQ(mContext, params, this);
	}

	/**
	 * Unlike shareToQQ, images go through publishToQzone, and every other type (text included) is
	 * sent as a link share with targetUrl and a one-element image URL list.
	 */
	public void shareToQzone(ShareMediaData mediaData) {
		if (!isQQAPPinstalled()) {
			Toast.makeText(mContext, R.string.share_QQ_not_installed, Toast.LENGTH_SHORT).show();
			mListener.onQQShareFail();
			return;
		}
		Toast.makeText(mContext, R.string.share_jumping, Toast.LENGTH_SHORT).show();
		final Bundle params = new Bundle();
		if (mediaData.mediaType == ShareMediaData.MEDIATYPE_IMAGE) {
			params.putInt("req_type", 3);
			params.putString("summary", "");
			ArrayList<String> imageUrls = new ArrayList<String>(1);
			imageUrls.add(mediaData.imageurl);
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.publishToQzone(mContext, params, this);
		} else {
			params.putString("title", mediaData.title);
			params.putString("summary", mediaData.des);
			params.putString("targetUrl", mediaData.linkurl);
			params.putInt("req_type", 1);
			ArrayList<String> imageUrls = new ArrayList<String>(1);
			imageUrls.add(mediaData.imageurl);
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.shareToQzone(mContext, params, this);
		}
	}

	@Override
	public void onComplete(Object response) {
		L.d(TAG, "onComplete");
		mListener.onQQShareSuccess();
	}

	@Override
	public void onError(UiError e) {
		L.d(TAG, "onerror code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		mListener.onQQShareFail();
	}

	/**
	 * Cancelling is reported as failure, because the listener has no separate cancel outcome.
	 */
	@Override
	public void onCancel() {
		L.d(TAG, "cancel");
		mListener.onQQShareFail();
	}

	/**
	 * Hands the Activity result to the SDK with this object as listener, which is how onComplete,
	 * onError or onCancel get called after a share returns.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}

	public interface IQQShareResultListener {
		public void onQQShareSuccess();

		public void onQQShareFail();
	}
}
