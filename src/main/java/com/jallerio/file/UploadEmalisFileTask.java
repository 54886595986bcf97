/*
 * An AsyncTask that sends mail with attachments. The constructor shows a progress dialog at once,
 * and doInBackground builds the "/v1/mail" URL with the stored token and calls
 * FileUploadEmails.postFiles off the main thread. onPostExecute then dismisses the dialog and
 * shows a success toast only when the result is "1". Construct it on the UI thread, since the
 * constructor shows the dialog.
 */
package com.jallerio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jallerio.bean.FormFile;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.util.List;
import java.util.Map;

public class UploadEmalisFileTask extends AsyncTask<String, Void, String> {
 

    private Activity context=null;
    private String type=null;
    private List<FormFile> formFiles=null;
    private Map<String,String> map=null;
    
    private ProgressDialog pdialog;

    /**
     * map holds the request's text fields and formFiles the attachments; both reach postFiles
     * unchanged.
     */
    public UploadEmalisFileTask(Activity ctx,List<FormFile> formFiles,Map<String,String> map){
        this.context= ctx;
        this.formFiles=formFiles;
        this.map=map;

        pdialog = ProgressDialog.show(context,  "上传文件","文件正在上传，请耐心等候...");

    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        // Any other result, including "0" or null, shows the error toast.
        if ("1".equalsIgnoreCase(result)){
        	Toasty.success(context, "上传成功!", Toast.LENGTH_SHORT,true).show();
        }else{
        	Toasty.error(context, "上传失败!", Toast.LENGTH_SHORT,true).show();
        }
    }


    @Override
    protected void onPreExecute() {
 
    }

    @Override
    protected void onProgressUpdate(Void... values) {
 
    }

    @Override
    protected void onCancelled() {
 
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
    	 
    	String token = PrefUtils.getString("Token", "", context);
    	String requestURL = Constant.SERVER_URL+"/v1/mail" + "?access-token=" + token;

        // Logs the URL without the token.
        Log.e("url", Constant.SERVER_URL+"/v1/mail");

        FileUploadEmails uploadUtils = new FileUploadEmails();
        Log.e("map==", map.toString());

        String result = uploadUtils.postFiles(requestURL, map, formFiles, "UTF-8",context);

        return result;
    }
}
