/*
 * Tests whether the app can record by actually starting an AudioRecord with the class's static
 * settings: 44100 Hz, stereo, 16-bit PCM from the microphone. If recording does not start, it
 * releases the recorder, shows a dialog whose positive button opens the system application
 * settings list, and returns false. Otherwise it stops and releases the recorder and returns true.
 */
package com.qualelin.server.kinclient.chat.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * 检查录音权限工具类
 */
public class CheckAudioPermissionUtils {
    // 参数一：麦克风；参数二：采样频率；参数三：录制通道；参数四：量化位数；
    public static int audioSource = MediaRecorder.AudioSource.MIC;// 获取声音源，麦克风
    public static int sampleRateInHz = 44100;// 采样频率
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;// 设置通道为双声道录音
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 指定采样的格式
    /**
     * Rewritten by each isHasPermission call with the minimum buffer size for the settings above.
     */
    public static int bufferSizeInBytes = 0;// 最小缓存区域

    public static boolean isHasPermission(final Context context) {
        bufferSizeInBytes = 0;
        // 获取到最小buffer大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        // 实例化录音对象
        AudioRecord mAudioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);

        try {
            // A refused start may throw IllegalStateException; it is swallowed so that the
            // recording-state check below decides the result.
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.release();
            new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("经检测语音权限未开启，设置方法：三方手机管理(应用宝、360)->安全->权限管理程序->应用程序->勾选语音权限。" +
                            "或去设置中心找到应用设置权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            context.startActivity(intent);
                        }
                    })
                    .show();
            // Returns while the dialog is still showing; the user's choice does not change this
            // result, so a later call is needed to see a granted permission.
            return false;
        }
        // The probe recorder is stopped and released, so the microphone is free again for the
        // caller's own recording.
        mAudioRecord.stop();
        mAudioRecord.release();
        return true;
    }
}
