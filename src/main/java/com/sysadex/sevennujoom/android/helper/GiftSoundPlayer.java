/*
 * Plays gift sounds from audio files through one SoundPool on the music stream, with at most one
 * sound playing at a time. The constructor loads every gift that GiftV3.queryAudioList reports.
 * soundIds maps each gift id to its sample id so that later calls reuse it. add loads a sound on
 * demand, remove plays it, and release clears the map and frees the pool.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.models.GiftV3;

import java.util.List;

public class GiftSoundPlayer {
	private Context context;
	private SoundPool soundPool;
	/**
	 * Maps a gift id, as a string, to its SoundPool sample id; the same id is also copied into the
	 * gift's soundId.
	 */
	private ArrayMap<String, Integer> soundIds;
	private int playingStreamId;
	/**
	 * Left and right volume for every play, on SoundPool's 0 to 1 scale.
	 */
	private float volume = 0.4f;
	private AudioManager audioManager;
	private static final String TAG = GiftSoundPlayer.class.getName();

	public GiftSoundPlayer(Context context) {
		this.context = context;
		soundIds = new ArrayMap<String, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Logger.debug("hemeng", "当前音量是：" + currentVolume);
		}
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				Logger.debug("hemeng", "sampleId " + sampleId + "  status " + status);
			}
		});
		loadAllSounds();
	}

	public void loadAllSounds() {
		Logger.info(TAG, "loadAllSound");
		GiftV3 temp = new GiftV3();
		List<GiftV3> list = temp.queryAudioList(context);

		if (list != null) {
			for (GiftV3 gift : list) {
				if (FaceResourceLoader.isExistingFile(gift.getAudio_path())) {
					// SoundPool loads asynchronously: the id comes back at once, and the listener
					// above logs when the sample is ready. A gift whose file is missing is skipped
					// and gets no entry.
					int soundId = soundPool.load(gift.getAudio_path(), 0);
					gift.soundId = soundId;
					Logger.debug(TAG, gift.getName() + " == " + gift.soundId);
					soundIds.put(gift.getGid() + "", soundId);
				} else {
					Logger.debug(TAG, gift.getName() + " audio file is not existed");
				}
			}
		}

	}

	public void loadSound(GiftV3 gift) {
		if (gift == null || TextUtils.isEmpty(gift.getAudio_path())) {
			return;
		}

		// A gift that is already loaded reuses its sample id instead of loading the file again.
		Integer loadedId = soundIds.get(gift.getGid() + "");
		if (loadedId != null) {
			gift.soundId = loadedId;
			return;
		}

		if (FaceResourceLoader.isExistingFile(gift.getAudio_path())) {
			int soundId = soundPool.load(gift.getAudio_path(), 0);
			gift.soundId = soundId;
			Logger.debug(TAG, gift.getName() + " == " + gift.soundId);
			soundIds.put(gift.getGid() + "", soundId);
		} else {
			Logger.debug(TAG, gift.getName() + " audio file is not existed");
		}
	}

	public void release() {
		if (soundIds != null) {
			soundIds.clear();
		}

		if (soundPool != null) {
			soundPool.release();
		}
	}

	public void playGiftSound(GiftV3 gift) {
		Logger.info(TAG, "play");
		Integer soundId = soundIds.get(gift.getGid() + "");
		// With no sample id yet, the sound is only loaded and nothing plays on this call; a later
		// call for the same gift plays it.
		if (soundId == null) {
			if (FaceResourceLoader.isExistingFile(gift.getAudio_path())) {
				int id = soundPool.load(gift.getAudio_path(), 0);
				gift.soundId = id;
				Logger.debug("hemeng", gift.getName() + " == " + gift.soundId);
				soundIds.put(gift.getGid() + "", id);
			} else {
				Logger.debug("hemeng", gift.getName() + " audio file is not existed");
			}
		} else {
			Logger.info(TAG, "play soundId:" + soundId);
			// Priority 1, no loop, normal rate.
			playingStreamId = soundPool.play(soundId, volume, volume, 1, 0, 1);
		}
	}

	/**
	 * Queues the gift's sound: it is loaded so that it can play at once.
	 */
	public void add(GiftV3 gift) {
		loadSound(gift);
	}

	/**
	 * The gift's turn has come: its sound plays.
	 */
	public void remove(GiftV3 gift) {
		if (gift != null) {
			playGiftSound(gift);
		}
	}

}
