package com.jallerio.file;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Posts one account-opening file (ID card front/back, photo, or one of the two videos) as
 * multipart and broadcasts the reply as "Img_Result". The endpoint in the URL gives both the file
 * field (card-a -> card_a) and the broadcast "type": card-a 1, card-b 2, photo 3, video-a 4,
 * video-b 5. Call it off the main thread; returns "1" when the reply says success, else "0".
 */
public class UploadZUtils {
    private static final String[] ENDPOINTS = {"card-a", "card-b", "photo", "video-a", "video-b"};

    public String uploadFile(File file, String requestURL, Activity context) {
        String path = requestURL.split("\\?")[0];
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int type = 0;
        for (int i = 0; i < ENDPOINTS.length; i++) {
            if (ENDPOINTS[i].equals(endpoint)) type = i + 1;
        }
        RequestParams params = new RequestParams(requestURL);
        params.setMultipart(true);
        params.addBodyParameter(endpoint.replace('-', '_'), file);
        try {
            String json = x.http().postSync(params, String.class);
            Log.e("upload " + endpoint, json);
            Intent intent = new Intent("Img_Result");
            intent.setPackage(context.getPackageName());
            intent.putExtra("type", type);
            intent.putExtra("json", json);
            context.sendBroadcast(intent);
            return new JSONObject(json).optBoolean("success") ? "1" : "0";
        } catch (Throwable e) {
            e.printStackTrace();
            return "0";
        }
    }
}
