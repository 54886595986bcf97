/*
 * Sends a list of form files in the background to the open video endpoint through FileUploadVideo,
 * with no text fields. A progress dialog opened by the constructor covers the screen until
 * onPostExecute dismisses it. onPostExecute then shows a success toast for the result "1" and a
 * failure toast for anything else, including null.
 */
package com.jallerio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jallerio.bean.FormFile;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoFileTask extends AsyncTask<String, Void, String> {

	private ProgressDialog pdialog;
	private Activity context = null;
	private List<FormFile> formFiles = null;

	/**
	 * Call on the UI thread, because the dialog is shown here and not in onPreExecute.
	 */
	public UploadVideoFileTask(Activity ctx, List<FormFile> formFiles) {
		this.context = ctx;
		this.formFiles = formFiles;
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
		// If no token is stored, the default "" leaves the access-token parameter with no value.
		String token = PrefUtils.getString("Token", "",context);
		String path = Constant.SERVER_URL + "/v1/open/video?access-token=" + token;

		// The map stays empty, so the request carries only the files.
		Map<String, String> map = new HashMap<String, String>();
		FileUploadVideo uploadUtils = new FileUploadVideo();

		return uploadUtils.postFiles(path, map, formFiles, "UTF-8",context);
	}

	@Override
	protected void onProgressUpdate(Void... value) {
		
	}

}
