/*
 * An AsyncTask that publishes a post with images. The constructor shows a progress dialog,
 * doInBackground calls FileUploadMoment.postFiles against "/v1/share" with the stored token, and
 * onPostExecute closes the dialog and shows a success or error toast. postFiles catches its own
 * exceptions, so doInBackground always receives "1" or "0".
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

public class UploadMomentFileTask extends AsyncTask<String, Void, String> {
 

    private Activity context=null;
    private String type=null;
    private List<FormFile> formFiles=null;
    private Map<String,String> map=null;
    
    private ProgressDialog pdialog;

    public UploadMomentFileTask(Activity ctx,List<FormFile> formFiles,Map<String,String> map){
        this.context= ctx;
        this.formFiles=formFiles;
        this.map=map;

        pdialog = ProgressDialog.show(context,  "上传文件","文件正在上传，请耐心等候...");

    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        // "1" equals FileUploadMoment.SUCCESS; "0" shows the error toast.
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
        // The token is appended to the query string; the logged URL below omits it.
        String requestURL = Constant.SERVER_URL+"/v1/share" + "?access-token=" + token;

        Log.e("url", Constant.SERVER_URL+"/v1/share");

        FileUploadMoment uploadUtils = new FileUploadMoment();

        // Blocks until the upload and reply check finish; a points request started by postFiles
        // may still be running when this returns.
        String result = uploadUtils.postFiles(requestURL, map, formFiles, "UTF-8",context);

        return result;
    }
}
