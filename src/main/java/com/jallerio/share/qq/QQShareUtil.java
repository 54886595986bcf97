/*
 * Builds the parameter bundles the Tencent SDK takes for sharing a link to QQ or to Qzone, copying
 * each field from a ShareContent and handing the bundle, the calling activity and a result
 * listener to the SDK. Both methods keep no state and take the Tencent instance from the caller.
 */
package com.jallerio.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.jallerio.R;
import com.jallerio.share.bean.ShareContent;

import java.util.ArrayList;

public class QQShareUtil {
    public static void shareToQQ(Activity context, Tencent mTencent, ShareContent shareContent, IUiListener iUiListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.title);// 标题
        params.putString("summary", shareContent.content);//摘要
        params.putString("targetUrl", shareContent.url);// 内容地址
        params.putString("imageUrl", shareContent.img_url);// 网络图片地址
        // The app name is read from string resources through the activity, so the context must be
        // a live activity.
        params.putString("appName", context.getString(R.string.app_name));// 应用名称
        params.putInt("cflag", 2);
        // The listener receives the SDK's completion, error and cancel callbacks for this share.
        mTencent.shareToQQ(context, params, iUiListener);
    }

    public static void shareToQQZone(Activity context, Tencent mTencent, ShareContent shareContent, IUiListener iUiListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.title);
        params.putString("summary", shareContent.content);
        params.putString("targetUrl", shareContent.url);
        // Qzone takes its images as a string list under the same key, so the single image address
        // is wrapped in a one-item list, while the QQ variant passes it as a plain string.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareContent.img_url);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(context, params, iUiListener);
    }

}
