/*
 * Uploads one image to the server's card-b endpoint off the main thread and reports the result.
 * The constructor shows a progress dialog at once, doInBackground posts the file through
 * UploadZUtils, and onPostExecute dismisses that dialog and shows a success toast only when the
 * reply is "1".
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

public class UploadFileTaskF extends AsyncTask<String, Void, String> {
    private ProgressDialog pdialog;
    // 上下文
    private Activity context = null;

    /**
     * 数据初始化
     *
     * @param inContext
     */
    public UploadFileTaskF(Activity inContext) {
        this.context = inContext;
        //获取进度条
        pdialog = ProgressDialog.show(this.context, "上传图片", "图片正在上传，请耐心等候...");
    }

    /**
     * 后台完成上传后的服务端返回数据
     *
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        //判断数据是否上传成功
        if ("1".equalsIgnoreCase(result)) {
            Toasty.success(context, "上传成功", Toast.LENGTH_LONG).show();
        } else {
            // Any reply other than "1", ignoring case, lands here, and so does null, because
            // equalsIgnoreCase returns false for null.
            Toasty.error(context, "上传失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 执行前的数据执行
     */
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
    protected String doInBackground(String... params) //params---图片的路径
    {
        // The image path must be the first argument to execute; calling execute with no arguments
        // throws ArrayIndexOutOfBoundsException here.
        File file = new File(params[0]);
        Log.e("file======", file.toString());

        //授权码
        String Token = PrefUtils.getString("Token","", context);
        // The token goes into the access-token query parameter, and the URL logged on the next
        // line leaves it out.
        String url = Constant.SERVER_URL + "/v1/open/card-b?access-token=" + Token;
        Log.e("url", Constant.SERVER_URL + "/v1/open/card-b");
        //把文件转换成流，并且上传
        String result = new UploadZUtils().uploadFile(file, url,context);
        return result;
    }
}
