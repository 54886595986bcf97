/*
 * An AsyncTask that uploads a list of attachment files to "/v1/share/upload". The constructor
 * shows a progress dialog, and doInBackground calls FileUpload.postFiles with a single text field
 * and the given type. onPostExecute closes the dialog and shows a success toast only for "1".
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadMultipleAttachTask extends AsyncTask<String, Void, String> {
 

    private Activity context=null;
    private String content=null;
    private String type=null;
    private List<FormFile> formFiles=null;
    
    private ProgressDialog pdialog;

    /**
     * type is stored here and passed as-is to FileUpload.postFiles.
     */
    public UploadMultipleAttachTask(Activity ctx,List<FormFile> formFiles,String type){
        this.context= ctx;
        this.formFiles=formFiles;
        this.type=type;

        pdialog = ProgressDialog.show(context,  "上传文件","文件正在上传，请耐心等候...");

    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        // Anything but "1" is reported as a failure.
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
        String requestURL = Constant.SERVER_URL+"/v1/share/upload" + "?access-token=" + token;

        Log.e("url", Constant.SERVER_URL+"/v1/share/upload");

        // The only text field sent is "message", whose value is a single space.
        Map<String, String> map=new HashMap<String ,String>();
        map.put("message", " ");
        FileUpload uploadUtils = new FileUpload();

        // Runs on the background thread; the returned string is handed to onPostExecute on the UI
        // thread.
        String result = uploadUtils.postFiles(requestURL, map, formFiles, "UTF-8",context,type);

        return result;
    }
}
