package com.drarovo.lib.net;

import com.drarovo.lib.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to a local path on OkHttp's worker thread; the listener is called there.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final IDownloadListener mListener;

    public DownloadManager(IDownloadListener listener) {
        mListener = listener;
    }

    public void startDownload(final String url, final String path) {
        Request request = new Request.Builder().url(url).build();
        mListener.onDownloadStart();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(TAG, url, e);
                mListener.onDownloadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    response.close();
                    mListener.onDownloadFailure();
                    return;
                }
                long total = response.body().contentLength();
                long current = 0;
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = response.body().byteStream();
                    os = new FileOutputStream(new File(path));
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        current += len;
                        if (total > 0) {
                            mListener.onDownloadProgress(total, current);
                        }
                    }
                    os.flush();
                    mListener.onDownloadSuccess(url, path);
                } catch (IOException e) {
                    L.e(TAG, url, e);
                    mListener.onDownloadFailure();
                } finally {
                    if (is != null) is.close();
                    if (os != null) os.close();
                    response.close();
                }
            }
        });
    }

    public interface IDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long total, long current);

        void onDownloadSuccess(String content, String path);

        void onDownloadFailure();
    }
}
