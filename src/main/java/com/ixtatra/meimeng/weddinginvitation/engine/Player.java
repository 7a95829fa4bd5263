package com.ixtatra.meimeng.weddinginvitation.engine;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 背景音乐播放: plays a local file or an http url in a loop. playUrl may run on any thread;
 * play and pause do nothing before a track is ready, and stop releases the player for good.
 */
public class Player implements MediaPlayer.OnPreparedListener {

	private MediaPlayer mediaPlayer;
	private boolean prepared;
	private boolean playing;
	private boolean released;

	public synchronized void playUrl(String url) {
		if (released) {
			return;
		}
		releasePlayer();
		playing = true;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			releasePlayer();
		}
	}

	@Override
	public synchronized void onPrepared(MediaPlayer mp) {
		if (mp != mediaPlayer) {
			return;
		}
		prepared = true;
		if (playing) {
			mp.start();
		}
	}

	public synchronized void play() {
		playing = true;
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public synchronized void pause() {
		playing = false;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		released = true;
		playing = false;
		releasePlayer();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}
}
