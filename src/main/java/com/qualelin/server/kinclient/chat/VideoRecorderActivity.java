/*
 * Records a short video with a custom recorder view and returns it to the caller. The camera opens
 * only after the storage, camera and audio permissions are granted. A long press on the shoot
 * button starts recording, and a progress listener keeps the elapsed time in currentTime. A
 * recording that ends normally reaches recordFinished, which finishes with RESULT_OK carrying the
 * file's absolute path and the time. One that is too short is deleted and the recorder is reset
 * for another try.
 */
package com.qualelin.server.kinclient.chat;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.chat.views.CircleButtonView;
import com.qualelin.server.kinclient.chat.views.MovieRecorderView;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionsUtil;
import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

import java.io.IOException;

public class VideoRecorderActivity extends BaseNormalActivity {

    private final String TAG = "VideoRecorderActivity";
    @BindView(R.id.movieRecorderView)
    MovieRecorderView movieRecorderView;
    @BindView(R.id.shoot_button)
    CircleButtonView buttonShoot;
    private int currentTime = 0;//当前录像时间
    private int mMaxTime = 10;//一次拍摄最长时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        ButterKnife.bind(this);
        // The intent extra overrides the default; if the caller sends none, mMaxTime stays 10.
        mMaxTime = getIntent().getIntExtra("key_video_max_time", mMaxTime);
        initView();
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

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    private void initView() {
        buttonShoot.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                LogUtil.e(TAG, "onClick...");

            }
        });
        buttonShoot.setOnLongClickListener(new CircleButtonView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                LogUtil.e(TAG, "onLongClick...");
                // Both this finish listener and onRecordFinishedListener below call
                // recordFinished, so either path ends the screen with a result.
                movieRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinish() {
                        LogUtil.e(TAG, "onRecordFinish...");
                        recordFinished();
                    }
                });//开始录制
            }

            @Override
            public void onNoMinRecord(int mTimeCount) {
                LogUtil.e(TAG, "onNoMinRecord..." + mTimeCount);
                // Reached for a press shorter than the button's minimum. resetData discards the
                // partial file so it is never returned.
                ToastUtil.showToast(VideoRecorderActivity.this, "视频录制时间太短");
                resetData();
            }

            @Override
            public void onRecordFinishedListener() {
                LogUtil.e(TAG, "onRecordFinishedListener...");
                recordFinished();
            }
        });
        movieRecorderView.setOnRecordProgressListener(new MovieRecorderView.OnRecordProgressListener() {
            @Override
            public void onProgressChanged(int maxTime, int progressTime) {
                // Keeps the latest progress value so recordFinished can report it as video_time;
                // resetData sets it back to 0.
                currentTime = progressTime;
            }
        });
        // The same maximum goes to both the button and the recorder so their limits agree.
        buttonShoot.setTime(mMaxTime, 1);
        movieRecorderView.setRecordMaxTime(mMaxTime);
        movieRecorderView.setRecordPath(ConfigUtil.FILE_VIDEO);
        movieRecorderView.setRecordRatio(0.75f);
    }

    private void permissionGranted(boolean isGranted) {
        LogUtil.e(TAG, "permissionGranted..." + isGranted);
        if (isGranted) {
            // The camera is opened only here, after the permissions are granted.
            movieRecorderView.openCamera();
        } else {
            ToastUtil.showToast(this, "没有录制视频权限");
            finish();
        }
    }

    private void resetData() {
        // The file is deleted only if the recorder reports one.
        if (movieRecorderView.getRecordFile() != null) {
            movieRecorderView.getRecordFile().delete();
        }
        movieRecorderView.stop();
        currentTime = 0;
        try {
            // The camera is set up again after stop so the next long press can record. A failure
            // here is only logged, and the button is still re-enabled.
            movieRecorderView.initCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
        buttonShoot.setEnabled(true);
    }

    private void recordFinished() {
        movieRecorderView.stop();
        // recordFinished expects getRecordFile to be non-null, since its path is read here and
        // again for the result extra.
        LogUtil.e(TAG, "record finished: " + movieRecorderView.getRecordFile().getAbsolutePath() + ", " + currentTime);
        Intent intent = new Intent();
        //取绝对路径
        intent.putExtra("video_path", movieRecorderView.getRecordFile().getAbsolutePath());
        intent.putExtra("video_time", currentTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the finish() in recordFinished as well, so stop can be called a second time
        // on the same recorder.
        movieRecorderView.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionsUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
