package com.jallerio.file;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jallerio.bean.FormFile;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;
import java.util.Map;

/**
 * Sends (or saves as draft) a mail: its fields plus inline images under "image[]" as multipart, off
 * the main thread. The reply is broadcast as "send_emalis". Returns SUCCESS when the server answered
 * with 2xx, FAILURE otherwise.
 */
public class FileUploadEmails {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    public String postFiles(String destPath, Map<String, String> params, List<FormFile> formFiles,
                            String enc, Activity mContext) {
        RequestParams requestParams = new RequestParams(destPath);
        requestParams.setMultipart(true);
        requestParams.setCharset(enc);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        for (FormFile formFile : formFiles) {
            requestParams.addBodyParameter("image[]", formFile.getUploadFile(), formFile.getContentType());
        }
        try {
            String contentStr = x.http().postSync(requestParams, String.class);
            Log.e("FileUploadEmails", contentStr);
            Intent intent = new Intent("send_emalis");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("send_emalis", contentStr);
            mContext.sendBroadcast(intent);
            return SUCCESS;
        } catch (Throwable e) {
            e.printStackTrace();
            return FAILURE;
        }
    }
}
