/*
 * Uploads a list of FormVoice files with a record id to the mail upload endpoint through
 * VoiceUpload. It passes type along so VoiceUpload can broadcast the server reply as "voice" or
 * "attachment". The constructor shows the progress dialog, doInBackground runs the request and
 * onPostExecute dismisses the dialog. VoiceUpload returns "1" only for HTTP 200, so the success
 * toast appears only then.
 */
package com.jallerio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jallerio.bean.FormVoice;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVoiceFileTask extends AsyncTask<String, Void, String> {

    private ProgressDialog pdialog;
    private Activity context = null;
    private String content = null;
    private List<FormVoice> formFiles = null;
    private String type = null;
    private String ids = null;

    /**
     * Call on the UI thread. type must not be null: after a 200 reply VoiceUpload calls
     * type.equals, and the resulting exception is caught there and reported as failure.
     */
    public UploadVoiceFileTask(Activity ctx, List<FormVoice> formFiles, String type, String ids) {
        this.context = ctx;
        this.formFiles = formFiles;
        this.type = type;
        this.ids = ids;
        pdialog = ProgressDialog.show(context, "上传文件", "文件正在上传，请耐心等候...");
    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        if ("1".equalsIgnoreCase(result)) {
            Toasty.success(context, "上传成功!", Toast.LENGTH_SHORT, true).show();
        } else {
            Toasty.error(context, "上传失败!", Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
        String token = PrefUtils.getString("Token", "",context);
        // If no token is stored, the default "" leaves the access-token parameter empty.
        String requestURL = Constant.SERVER_URL + "/v1/mail/upload?access-token=" + token;
        Log.e("url",Constant.SERVER_URL + "/v1/mail/upload");

        Map<String, String> map = new HashMap<>();
        map.put("message", " ");
        map.put("id", ids);
        Log.e("ids==", ids);

        // Each call builds a fresh uploader; postFiles catches its own exceptions and returns "0"
        // instead of throwing into the task.
        VoiceUpload uploadUtils = new VoiceUpload();

        return uploadUtils.postFiles(requestURL, map, formFiles, "UTF-8",context,type);
    }

    @Override
    protected void onProgressUpdate(Void... value) {

    }

}
