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
 * Posts text fields plus files (all under "file[]") as multipart, off the main thread. The reply is
 * broadcast with action and extra named by type ("attachment" or "voice"). Returns SUCCESS when the
 * server answered with 2xx, FAILURE otherwise.
 */
public class FileUpload {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    public String postFiles(String destPath, Map<String, String> params, List<FormFile> formFiles,
                            String enc, Activity mContext, String type) {
        RequestParams requestParams = new RequestParams(destPath);
        requestParams.setMultipart(true);
        requestParams.setCharset(enc);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        for (FormFile formFile : formFiles) {
            requestParams.addBodyParameter("file[]", formFile.getUploadFile(), formFile.getContentType());
        }
        try {
            String contentStr = x.http().postSync(requestParams, String.class);
            Log.e("FileUpload", contentStr);
            Intent intent = new Intent(type);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(type, contentStr);
            mContext.sendBroadcast(intent);
            return SUCCESS;
        } catch (Throwable e) {
            e.printStackTrace();
            return FAILURE;
        }
    }
}
