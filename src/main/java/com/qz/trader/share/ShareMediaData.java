/*
 * Mutable share request. mediaType selects which fields apply, while bitmap, callBack and isCircle
 * are filled in by the share code during a send.
 */
package com.qz.trader.share;

import android.graphics.Bitmap;

public class ShareMediaData {

	public static final int MEDIATYPE_TEXT = 1;
	public static final int MEDIATYPE_WEBPAGE = 2;
	public static final int MEDIATYPE_IMAGE = 3;
	public int mediaType;
	public String title,des;
	public String imageurl;// webpage 缩略图url , image 本地图片路径
	public String linkurl;

	public Bitmap bitmap;
	protected ThumbImageDownload.IDownloadCallBack callBack;
	protected boolean isCircle;
}
