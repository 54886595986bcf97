package com.jallerio.utlis;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Records the microphone to an AMR file, reporting the level (dB) and elapsed time every 100 ms. */
public class AudioRecoderUtils {
    private static final int SPACE = 100;
    private final String folderPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    private final Runnable updateMicStatus = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder != null) {
                double ratio = mediaRecorder.getMaxAmplitude();
                double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
                if (listener != null) {
                    listener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
                handler.postDelayed(this, SPACE);
            }
        }
    };

    public AudioRecoderUtils() {
        folderPath = Environment.getExternalStorageDirectory() + "/record/";
        new File(folderPath).mkdirs();
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /** Returns false when the recorder could not start, e.g. without the microphone or storage. */
    public boolean startRecord() {
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
            handler.post(updateMicStatus);
            return true;
        } catch (Exception e) {
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(updateMicStatus);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (listener != null) {
            listener.onStop(filePath);
        }
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
