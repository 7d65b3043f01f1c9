package com.qualelin.server.kinclient.chat.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.velbelia.tools.utils.LogUtil;

import java.io.File;

/**
 * 录音工具: records one voice message at a time into an AMR file in the given folder. While it
 * records, the listener gets the loudness (dB) and the time so far every 100 ms; at the end it
 * gets the length and the file, or nothing when the recording is cancelled.
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    /** The longest recording, 60 s; the screen's own timer stops it at 59 s. */
    public static final int MAX_LENGTH = 60 * 1000;
    private static final int SPACE = 100;

    private final String mFolderPath;
    private String mFilePath;
    private MediaRecorder mMediaRecorder;
    private long mStartTime;
    private OnAudioStatusUpdateListener mListener;
    private final Handler mHandler = new Handler();

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   loudness in dB
         * @param time milliseconds recorded so far
         */
        void onUpdate(double db, long time);

        /**
         * @param time milliseconds recorded
         * @param path the recorded file
         */
        void onStop(long time, String path);

        void onError();
    }

    public AudioRecoderUtils(String folderPath) {
        this.mFolderPath = folderPath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts recording. When the folder cannot be made, the file goes to the app's own files
     * folder instead.
     */
    public void startRecord(Context context) {
        File dir = new File(mFolderPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getFilesDir();
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            updateMicStatus();
        } catch (Exception e) {
            LogUtil.e(TAG, "start failed: " + e);
            releaseRecorder();
            mFilePath = null;
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    /**
     * Ends the recording and reports its length and file. A recording too short to hold any sound
     * makes the recorder's stop fail; it is still reported, with its short length.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        long time = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "stop failed: " + e);
        }
        releaseRecorder();
        if (mListener != null) {
            mListener.onStop(time, mFilePath);
        }
        mFilePath = null;
    }

    /**
     * Ends the recording without reporting it and deletes its file.
     */
    public void cancelRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "cancel: " + e);
        }
        releaseRecorder();
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
        mFilePath = null;
    }

    private void releaseRecorder() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * The loudness is 20 * log10 of the largest amplitude since the last call; silence reports
     * nothing.
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            double ratio = (double) mMediaRecorder.getMaxAmplitude();
            if (ratio > 1 && mListener != null) {
                mListener.onUpdate(20 * Math.log10(ratio), SystemClock.elapsedRealtime() - mStartTime);
            }
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
