/*
 * Sends a ShareMediaData to a WeChat chat (session) or the timeline through the WeChat open SDK
 * and reports the outcome through IWXShareResultListener. Text is sent at once. A web page needs a
 * thumbnail: with no usable bitmap but an image URL, ThumbImageDownload fetches one and calls back
 * into callBack, which sends the page. Images are decoded from a local path and shrunk to a
 * thumbnail. Results come back as a local ACTION_WXENTRY_RESP broadcast, which the receiver
 * registered in the constructor turns into success or failure. destory clears the API and context,
 * so a new instance is needed afterwards.
 */
package com.qz.trader.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarovo.lib.util.StringUtil;
import com.jallerio.R;

public class WXShare implements ThumbImageDownload.IDownloadCallBack {

	public final static String ACTION_WXENTRY_RESP = "ACTION_WXENTRY_RESP";

	private Context mContext;
	private IWXAPI mApi;
	private IWXShareResultListener mListener;

	public WXShare(Context context, IWXShareResultListener listener) {
		mContext = context;
		mListener = listener;
		String appid = context.getString(R.string.wx_id);
		mApi = WXAPIFactory.createWXAPI(context, appid);
		mApi.registerApp(appid);
		registerBoradcastReceiver();
	}

	private void registerBoradcastReceiver() {
		IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(ACTION_WXENTRY_RESP);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, theFilter);
	}

	private void shareSuccess() {
		if (mListener != null) {
			mListener.onWxShareSuccess();
		}
	}

	private void shareFail() {
		if (mListener != null) {
			mListener.onWxShareFail();
		}
	}

	public boolean isWXAppInstalled() {
		return mApi.isWXAppInstalled();
	}

	/**
	 * Any exception from unregistering is ignored, so the API is still detached.
	 */
	public void destory() {
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		mApi.detach();
		mApi = null;
		mContext = null;
	}

	public void openWX() {
		if (isWXAppInstalled()) {
			mApi.openWXApp();
		} else {
			Toast.makeText(mContext, R.string.share_weixin_not_installed, Toast.LENGTH_SHORT).show();
		}
	}

	public void shareTimeline(ShareMediaData mediaData) {
		if (!isWXAppInstalled()) {
			Toast.makeText(mContext, R.string.share_weixin_not_installed, Toast.LENGTH_SHORT).show();
			mListener.onWxShareFail();
			return;
		}
		// A media type other than the three constants sends nothing and calls no listener.
		if (mediaData.mediaType == ShareMediaData.MEDIATYPE_TEXT) {
			shareText(mediaData, true);
		} else if (mediaData.mediaType == ShareMediaData.MEDIATYPE_WEBPAGE) {
			shareLink(mediaData, true);
		} else if (mediaData.mediaType == ShareMediaData.MEDIATYPE_IMAGE) {
			shareImage(mediaData, true);
		}
	}

	public void shareSession(ShareMediaData mediaData) {
		if (!isWXAppInstalled()) {
			Toast.makeText(mContext, R.string.share_weixin_not_installed, Toast.LENGTH_SHORT).show();
			mListener.onWxShareFail();
			return;
		}
		if (mediaData.mediaType == ShareMediaData.MEDIATYPE_TEXT) {
			shareText(mediaData, false);
		} else if (mediaData.mediaType == ShareMediaData.MEDIATYPE_WEBPAGE) {
			shareLink(mediaData, false);
		} else if (mediaData.mediaType == ShareMediaData.MEDIATYPE_IMAGE) {
			shareImage(mediaData, false);
		}
	}

	/**
	 * The title becomes the text body, and isCircle picks the timeline scene over the chat scene.
	 */
	private void shareText(ShareMediaData mediaData, boolean isCircle) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = mediaData.title;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = mediaData.des;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}

	private void shareLink(ShareMediaData mediaData, boolean isCircle) {
		// callBack and isCircle are stored on the data because the thumbnail download finishes
		// asynchronously. callBack then needs the scene to send with.
		mediaData.callBack = this;
		mediaData.isCircle = isCircle;
		Toast.makeText(mContext, R.string.share_jumping, Toast.LENGTH_SHORT).show();
		// The choice runs in this order: a non-recycled bitmap already present is sent at once.
		// Otherwise a non-empty imageurl is downloaded first. Otherwise the page goes out with the
		// default thumbnail.
		if (mediaData.bitmap != null && !mediaData.bitmap.isRecycled()) {
			sendWebpage(mediaData);
		} else if (!StringUtil.isNullorEmpty(mediaData.imageurl)) {
			ThumbImageDownload download = new ThumbImageDownload(mContext, mediaData);
			download.execute();
		} else {
			sendWebpage(mediaData);
		}
	}

	private void shareImage(ShareMediaData mediaData, boolean isCircle) {
		mediaData.callBack = this;
		mediaData.isCircle = isCircle;
		Toast.makeText(mContext, R.string.share_jumping, Toast.LENGTH_SHORT).show();
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = mediaData.imageurl;
		WXMediaMessage msg = new WXMediaMessage(imgObj);

		// Here imageurl is a local file path. If it cannot be decoded, the listener gets a failure
		// and nothing is sent.
		Bitmap thumb = BitmapFactory.decodeFile(mediaData.imageurl);
		if (thumb == null) {
			shareFail();
			return;
		}
		// The full image is scaled to 150 by 150 for the thumbnail, and the decoded original is
		// recycled straight away.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		thumb.recycle();
		msg.thumbData = ThumbImageUtils.bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = mediaData.isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}

	private void sendWebpage(ShareMediaData mediaData) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mediaData.linkurl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Timeline shares use the title as the description too, while chat shares use des.
		msg.description = mediaData.isCircle ? mediaData.title : mediaData.des;
		msg.title = mediaData.title;
		if (mediaData.bitmap != null && !mediaData.bitmap.isRecycled()) {
			msg.thumbData = ThumbImageUtils.bmpToByteArray(mediaData.bitmap, false);
		} else {
			msg.thumbData = ThumbImageUtils.getDefaultThumbData(mContext);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mediaData.isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}

	/**
	 * Called by ThumbImageDownload after the load, whether it succeeded or failed. A null bitmap
	 * falls back to the default thumbnail in sendWebpage.
	 */
	@Override
	public void callBack(ShareMediaData mediaData) {
		sendWebpage(mediaData);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing isSuccess extra counts as failure.
			if (intent.getAction().equals(ACTION_WXENTRY_RESP)) {
				boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
				if (isSuccess) {
					shareSuccess();
				} else {
					shareFail();
				}
			}
		}
	};

	/**
	 * Appends the current time in milliseconds to the type, so for type "img" at time 1000 the
	 * value is "img1000". A null type gives the time alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public interface IWXShareResultListener {
		public void onWxShareSuccess();

		public void onWxShareFail();
	}


}
