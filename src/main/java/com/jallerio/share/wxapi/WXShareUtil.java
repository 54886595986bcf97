package com.jallerio.share.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallerio.share.bean.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares ShareContent as a web-page card to a WeChat chat or to the Moments timeline. The card's
 * thumbnail is the app icon (WeChat needs thumbnail bytes, the content only has an image URL).
 */
public class WXShareUtil {

    public static void shareToWX(Activity context, IWXAPI api, ShareContent shareContent) {
        share(context, api, shareContent, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWXCircle(Activity context, IWXAPI api, ShareContent shareContent) {
        share(context, api, shareContent, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(Activity context, IWXAPI api, ShareContent shareContent, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
        if (icon != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(icon, 100, 100, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
