/*
 * Plays one video from a source string passed in the launching intent, on a SurfaceView with a
 * single MediaPlayer. Preparation starts only once the surface exists (isReady) and the
 * permissions are granted (hasPermission). Whichever of surfaceCreated or permissionGranted
 * happens second calls initPlay. prepareAsync leads to onPrepared, which hides the spinner and
 * starts playback. Completion or an error shows the play button, and play then either restarts the
 * finished video or, after an error, sets the source again and re-prepares.
 */
package com.qualelin.server.kinclient.chat;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionsUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

public class VideoPlayActivity extends BaseNormalActivity
        implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private final String TAG = "VideoPlayActivity";
    private String mVideoSource;
    /**
     * Set only when onPause paused a video that was playing, so onResume restarts playback only in
     * that case.
     */
    private boolean isPause;
    /**
     * Set by the error listener after it resets the player. play() checks it to choose between a
     * plain restart and a full setup again.
     */
    private boolean isError;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder surfaceHolder;
    @BindView(R.id.id_surface)
    SurfaceView surfaceView;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    private boolean hasPermission = false;
    private boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Read before initView, which passes this value to setDataSource.
        mVideoSource = getIntent().getStringExtra("key_video_source");
        initView();
        initData();
        // Request code 1002; the outcome reaches permissionGranted through the callback below.
        PermissionsUtil.getPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                },
                1002, true,
                new PermissionsUtil.PermissionsResultCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode, boolean isGranted, String[] deniedPermissions) {
                        permissionGranted(isGranted);
                    }
                });
    }

    private void initData() {

    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_play)
    public void play() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        VisibleUtil.gone(iv_play);
        if (isError) {
            // The error listener reset the player, so it needs its source and preparation again.
            isError = false;
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(mVideoSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.setDisplay(surfaceHolder);
            VisibleUtil.visible(pb_loading);
            initPlay();
            return;
        }
        // After onCompletion the player is in its completed state, where start() plays again from
        // the beginning.
        mMediaPlayer.start();
    }

    private void initView() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // reset() returns the player to its idle state and drops the data source, which is
                // why play() must set it again. Returning false makes MediaPlayer also call
                // onCompletion, which shows the play button so the user can retry.
                mMediaPlayer.reset();
                isError = true;
                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mVideoSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //得到显示视频的画布
        surfaceHolder = surfaceView.getHolder();
        //设置画布回调函数
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Until onPrepared fires, the spinner shows and the play button stays hidden.
        VisibleUtil.gone(iv_play);
        VisibleUtil.visible(pb_loading);
    }

    private void permissionGranted(boolean isGranted) {
        LogUtil.e(TAG, "permissionGranted..." + isGranted);
        if (isGranted) {
            hasPermission = true;
            // If the surface does not exist yet, surfaceCreated starts preparation instead.
            if (isReady) {
                initPlay();
            }
        } else {
            // On denial the screen closes, so playback never starts without the permissions.
            ToastUtil.showToast(this, "没有播放视频权限");
            finish();
        }
    }

    private void initPlay() {
        LogUtil.e(TAG, "initPlay...");
        try {
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Only a preparation still awaited has failed; a rerun on a prepared player is ignored.
            if (pb_loading.getVisibility() == View.VISIBLE) {
                VisibleUtil.gone(pb_loading);
                ToastUtil.showToast(this, "视频无法播放");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop() leaves the player needing a new prepare, so isPause is cleared to keep onResume
        // from calling start on it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            isPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            //释放资源占用
            mMediaPlayer.release();
            // Nulling the field makes the null checks in the lifecycle methods above skip a
            // released player.
            mMediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.e(TAG, "surfaceCreated...");
        //播放器设置画布
        mMediaPlayer.setDisplay(holder);
        isReady = true;
        if (hasPermission) {
            initPlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Fires once prepareAsync completes and starts playback without waiting for a tap.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.e(TAG, "onPrepared...");
        VisibleUtil.gone(pb_loading);
        mMediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.e(TAG, "onCompletion...");
        VisibleUtil.visible(iv_play);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so PermissionsUtil can finish a permission flow that went through another
        // screen.
        PermissionsUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
