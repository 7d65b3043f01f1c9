/*
 * Shows a camera preview and films it. openCamera sets isOpenCamera and opens the camera at once
 * if the surface is valid; if not, surfaceCreated opens it later. surfaceDestroyed frees the
 * camera. record creates the output file, reopens the camera if needed, configures and starts a
 * MediaRecorder on the unlocked camera, and then starts a one-second timer. The timer moves
 * mTimeCount, the bar and the progress listener. stop tears down the timer, the recorder and the
 * camera together, so the preview has to be opened again after every recording. initCamera picks
 * mWidth and mHeight, and initRecord uses them as the video size.
 */
package com.qualelin.server.kinclient.chat.views;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qualelin.server.kinclient.chat.util.Utils;
import com.velbelia.tools.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 视频录制: the camera preview with a progress bar under it. record() films into a new MP4 file
 * in the record folder, counts whole seconds (reported to the progress listener) and stops by
 * itself at the longest time, telling the finish listener. The preview size is the camera's size
 * whose height/width is nearest the record ratio.
 */
public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

    private static final String TAG = "MovieRecorderView";

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public interface OnRecordProgressListener {
        void onProgressChanged(int maxTime, int progressTime);
    }

    private final SurfaceView mSurfaceView;
    private final SurfaceHolder mSurfaceHolder;
    private final ProgressBar mProgressBar;
    private final Handler mHandler = new Handler();

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private OnRecordFinishListener mOnRecordFinishListener;
    private OnRecordProgressListener mOnRecordProgressListener;
    /**
     * Seconds; it is also the progress bar's maximum, kept in step by setRecordMaxTime.
     */
    private int mRecordMaxTime = 10;
    private int mTimeCount;
    private float mRecordRatio = 0.75f;
    private String mRecordPath;
    private File mRecordFile;
    /**
     * Default video size; initCamera replaces it with the chosen preview size.
     */
    private int mWidth = 640;
    private int mHeight = 480;
    /** set by openCamera: the preview starts as soon as the surface exists */
    private boolean isOpenCamera;

    /**
     * First fires 1 s after record. With a maximum of 10 the count reaches 10 after about 10 s.
     * Only this path calls onRecordFinish; a direct stop() does not.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            mProgressBar.setProgress(mTimeCount);
            if (mOnRecordProgressListener != null) {
                mOnRecordProgressListener.onProgressChanged(mRecordMaxTime, mTimeCount);
            }
            if (mTimeCount >= mRecordMaxTime) {
                stop();
                if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.onRecordFinish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 gives the preview all space left after the 4 dp bar.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(mRecordMaxTime);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 4)));
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The null check stops a second open when openCamera already opened the camera on
                // a valid surface.
                if (isOpenCamera && mCamera == null) {
                    try {
                        initCamera();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // isOpenCamera stays true, so the next surfaceCreated opens the camera again.
                freeCameraResource();
            }
        });
    }

    public void setRecordMaxTime(int maxTime) {
        this.mRecordMaxTime = maxTime;
        mProgressBar.setMax(maxTime);
    }

    public void setRecordPath(String path) {
        this.mRecordPath = path;
    }

    /**
     * @param ratio the wanted height/width of the video, e.g. 0.75 for 4:3
     */
    public void setRecordRatio(float ratio) {
        this.mRecordRatio = ratio;
    }

    public void setOnRecordProgressListener(OnRecordProgressListener listener) {
        this.mOnRecordProgressListener = listener;
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    /**
     * Starts the preview (once the surface exists).
     */
    public void openCamera() {
        isOpenCamera = true;
        // Before the surface exists, the callback's surfaceCreated does the opening instead.
        if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            try {
                initCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera (again) and shows its preview.
     */
    public void initCamera() throws IOException {
        // Releasing first means a repeated call reopens the camera instead of holding two.
        freeCameraResource();
        try {
            // Camera.open() gives the first back-facing camera, or null when there is none.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "no camera: " + e);
            mCamera = null;
        }
        if (mCamera == null) {
            // With no camera, mCamera stays null and initRecord later sets up sound only.
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size size = pickSize(params.getSupportedPreviewSizes());
        if (size != null) {
            mWidth = size.width;
            mHeight = size.height;
            params.setPreviewSize(mWidth, mHeight);
        }
        mCamera.setParameters(params);
        // 90° rotates the preview for a portrait screen; setOrientationHint(90) tags the video the
        // same way.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewDisplay(mSurfaceHolder);
        mCamera.startPreview();
    }

    private Camera.Size pickSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Example with ratio 0.75: 1920x1080 is off by 0.1875 and 640x480 by 0, so 640x480
                // wins. The strict < keeps the earlier of two equal sizes.
                if (best == null || Math.abs((float) s.height / s.width - mRecordRatio)
                        < Math.abs((float) best.height / best.width - mRecordRatio)) {
                    best = s;
                }
            }
        }
        return best;
    }

    /**
     * Films into a new file until stop() or the longest time.
     */
    public void record(OnRecordFinishListener listener) {
        this.mOnRecordFinishListener = listener;
        try {
            File dir = new File(mRecordPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = getContext().getFilesDir();
            }
            // createTempFile gives a unique name starting "recording" and ending ".mp4" in the
            // folder.
            mRecordFile = File.createTempFile("recording", ".mp4", dir);
            if (mCamera == null) {
                initCamera();
            }
            // The recorder starts before the timer is posted, so a failure here leaves no timer
            // running.
            initRecord();
            mTimeCount = 0;
            mProgressBar.setProgress(0);
            mHandler.postDelayed(mTimerRunnable, 1000);
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "record failed: " + e);
            // Only the recorder is released here; a camera opened for this attempt stays open.
            releaseRecord();
        }
    }

    private void initRecord() throws IOException {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnErrorListener(this);
        if (mCamera != null) {
            // MediaRecorder can use the camera only once it is unlocked; freeCameraResource locks
            // it back before release.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        }
        // MediaRecorder requires sources set before the output format, and size, bit rate and
        // encoders after it.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (mCamera != null) {
            mMediaRecorder.setVideoSize(mWidth, mHeight);
            // 1024 * 1024 = 1,048,576 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        }
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    /**
     * Ends the recording (if any) and frees the recorder and the camera.
     */
    public void stop() {
        // Removing the timer first stops a tick from firing during teardown.
        mHandler.removeCallbacks(mTimerRunnable);
        if (mMediaRecorder != null) {
            // Clearing the listener keeps an error raised while stopping from calling back into
            // stop through onError.
            mMediaRecorder.setOnErrorListener(null);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // catching it lets the release below still run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "stop: " + e);
            }
        }
        releaseRecord();
        // Also releases the camera, so each recording ends the preview.
        freeCameraResource();
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void freeCameraResource() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // lock takes the camera back from the recorder before it is released.
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Any recorder error ends the recording through stop; the finish listener is not told.
        LogUtil.e(TAG, "recorder error: " + what + ", " + extra);
        stop();
    }
}
