/*
 * Uploads a single file, whose path is the first argument to execute, to the video-a endpoint
 * through UploadZUtils. A progress dialog stays up during the upload. onPostExecute closes it and
 * shows a long success toast only when the result equals "1", ignoring case.
 */
package com.jallerio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.File;

public class UploadVideoTaskG extends AsyncTask<String, Void, String> {

	private ProgressDialog pdialog;
	private Activity context = null;

	/**
	 * Must be called on the UI thread because it shows the dialog immediately.
	 */
	public UploadVideoTaskG(Activity ctx) {
		this.context = ctx;
		pdialog = ProgressDialog.show(context, "上传视频", "视频正在上传，请耐心等候...");
	}

	@Override
	protected void onPostExecute(String result) {
		pdialog.dismiss();
		if ("1".equalsIgnoreCase(result)) {
			Toasty.success(context, "上传成功", Toast.LENGTH_LONG).show();
		} else {
			Toasty.error(context, "上传失败", Toast.LENGTH_LONG).show();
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

		// execute must be given at least one path; with none, params[0] throws before any upload
		// starts.
		File file = new File(params[0]);
		Log.e("file======", file.toString());
		String token = PrefUtils.getString("Token", "",context);
		String url = Constant.SERVER_URL + "/v1/open/video-a?access-token="+ token;
		// The logged URL leaves out the access token.
		Log.e("url", Constant.SERVER_URL + "/v1/open/video-a");
		UploadZUtils uploadUtils = new UploadZUtils();
		return uploadUtils.uploadFile(file, url, context);

	}

	@Override
	protected void onProgressUpdate(Void... value) {

	}

}
