package com.qualelin.push;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zenlavio.ruidan.R;

/**
 * 播放音频
 */

public class SoundUtils {



	private SoundPool mSoundPool;
	private int mSoundId;
	private SoundUtils() {
	}

	public static SoundUtils getInstance() {
		return SoundUtils.Holder.instance;
	}

	/**
	 * The holder class creates the single instance on first getInstance, and class initialization
	 * makes this thread-safe.
	 */
	private static class Holder {
		private final static SoundUtils instance = new SoundUtils();
	}

	/**
	 * Must be called before play. Loading is asynchronous, so a play right after init may be
	 * silent.
	 */
	public void init(Context context) {
		// With one stream, only one sound plays at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		mSoundId = mSoundPool.load(context, R.raw.new_ticket_male, 1);// 加载到缓存
	}

	public void play() {
		mSoundPool.play(mSoundId, 1, 1, 0, 0, 1);// 播放
	}

	public void playSound(int playSound) {
		if (playSound == 1){
			play();
		}
	}
}
