/*
 * Plays one sound file at a time through a single shared MediaPlayer held in static state, and
 * pause, resume, stop and release all act on that player. isPause records a pause made here, so
 * resume only restarts a paused player. release drops the player, so the next playSound builds a
 * new one.
 */
package com.qualelin.server.kinclient.chat.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 媒体播放工具类
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String filePath,
                                 MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the OnCompletionListener, so
                    // callers see a playback error as completion.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // reset returns a reused player, including a stopped one, to the idle state that
            // setDataSource needs.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // prepare blocks the calling thread. Any failure here ends playback at once and the
            // completion listener is still called.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static void stop() {
        // Also stops a paused player; after this only playSound, which resets the player, makes it
        // play again.
        if (mMediaPlayer != null && (mMediaPlayer.isPlaying() || isPause)) {
            mMediaPlayer.stop();
            isPause = false;
        }
    }
}
