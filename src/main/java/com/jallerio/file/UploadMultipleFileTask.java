/*
 * Uploads a list of form files off the UI thread to the mail upload endpoint, sending the record
 * id and a one-space message as text fields. The constructor shows a progress dialog straight
 * away. doInBackground builds the URL with the stored token and passes everything to FileUpload.
 * onPostExecute closes the dialog and shows the success toast only when the returned string is
 * "1".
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

public class UploadMultipleFileTask extends AsyncTask<String, Void, String> {

	private ProgressDialog pdialog;
	private Activity context = null;
	private String content = null;
	private List<FormFile> formFiles = null;
	private String type=null;
	private String ids=null;

	/**
	 * Must run on the UI thread because it opens the modal dialog at once. The dialog stays up
	 * until onPostExecute dismisses it.
	 */
	public UploadMultipleFileTask(Activity ctx,List<FormFile> formFiles,String type,String ids) {
		this.context = ctx;
		this.formFiles = formFiles;
		this.type=type;
		this.ids=ids;

		pdialog = ProgressDialog.show(context, "上传文件", "文件正在上传，请耐心等候...");
	}

	@Override
	protected void onPostExecute(String result) {
		pdialog.dismiss();
		// Calling equalsIgnoreCase on the literal means a null result does not throw. Null and any
		// other value both show the failure toast.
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

		String requestURL = Constant.SERVER_URL + "/v1/mail/upload?access-token=" + token;
		// The logged URL leaves out the access token.
		Log.e("url",Constant.SERVER_URL + "/v1/mail/upload");

		Map<String, String> map = new HashMap<>();
		map.put("message", " ");
		map.put("id", ids);
		Log.e("ids==", ids);

		FileUpload uploadUtils = new FileUpload();

		return uploadUtils.postFiles(requestURL, map, formFiles, "UTF-8",context,type);
	}

	@Override
	protected void onProgressUpdate(Void... value) {
		
	}

}
