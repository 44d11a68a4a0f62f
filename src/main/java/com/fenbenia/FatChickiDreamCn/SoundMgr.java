/*
 * Central sound singleton: initSounds loads each effect clip into a SoundPool keyed by SoundEffect
 * and sets up the audio and vibrator services, and it must run before any play, stop or vibrate
 * call. Effects play at the music stream's current volume as a fraction of its maximum, and only
 * while isSEOn is set. Looped effects keep their stream id per effect so stopSound can end them.
 * The on/off flags are public fields read at each call. playBGM remembers the current track so
 * repeated requests for it are skipped unless forced.
 */
package com.fenbenia.FatChickiDreamCn;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;

import org.cocos2d.nodes.Director;

public class SoundMgr {
	public enum SoundEffect {
		SE_Click,
		
		SE_ARCHER_ATTACK,
		SE_BURN,
		SE_ELECTRIC,
		SE_FIREBALL_LAND,
		SE_FIREBALL,
		SE_HIT,
		SE_ALL_DIE,
		SE_ICE,
		SE_COMBO,
		SE_THUNDER,
		SE_ROCK,
		SE_THROW,
		SE_CATAPULT,
		SE_OPENING,
		SE_ERROR,
		SE_GAME_OVER,
		SE_EARTHQUAKE,
		
		SE_COUNT,
	}
	
	public enum BGM {
		BGM_NONE,
		BGM_MAIN,
		BGM_COUNT,
	}
	
	private static SoundMgr _sharedSoundMgr;
	
	private  SoundPool mSoundPool;
	private  HashMap<SoundEffect, Integer> mSoundPoolMap;
	/**
	 * Stream id of the latest looped play per effect, indexed by ordinal; a new loop of the same
	 * effect overwrites it.
	 */
	private  int[] mLoopedStreams = new int[SoundEffect.SE_COUNT.ordinal()];
	private  AudioManager  mAudioManager;
	private  Context mContext;
	private	 MediaPlayer mediaPlayer;
	private	 Vibrator		vibrator;
	
	public boolean isSEOn, isBGMOn, isVibrateOn;
	private BGM curBGM;
	
	/**
	 * Creates the instance on first call inside a synchronized block, so concurrent first calls
	 * share one instance.
	 */
	public static SoundMgr sharedSoundMgr() {
		synchronized (GameController.class) {
			if (_sharedSoundMgr == null) _sharedSoundMgr = new SoundMgr();
			return _sharedSoundMgr;
		}
	}
	
	/**
	 * Effects and music start on; isVibrateOn stays false until setVibrate_OnOff.
	 */
	protected SoundMgr() {
		synchronized (SoundMgr.class) {
			isSEOn = true;
			isBGMOn = true;
			curBGM = BGM.BGM_NONE;
		}
	}
	
	public void initSounds(Context theContext) { 
		mContext = theContext;
		
		vibrator = (Vibrator)Director.sharedDirector().getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		
		// Up to 4 effects play at once on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<SoundEffect, Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		addSound(SoundEffect.SE_Click, R.raw.click);
		
		addSound(SoundEffect.SE_ARCHER_ATTACK, R.raw.archer);
		addSound(SoundEffect.SE_BURN, R.raw.burning);
		addSound(SoundEffect.SE_ELECTRIC, R.raw.electriccurrent);
		addSound(SoundEffect.SE_FIREBALL_LAND, R.raw.explode_large);
		addSound(SoundEffect.SE_FIREBALL, R.raw.fireball);
		addSound(SoundEffect.SE_HIT, R.raw.hit);
		addSound(SoundEffect.SE_ALL_DIE, R.raw.hit_blood_spat);
		addSound(SoundEffect.SE_ICE, R.raw.ice);
		addSound(SoundEffect.SE_COMBO, R.raw.fatchicklaugh);
		addSound(SoundEffect.SE_THUNDER, R.raw.lightning_strike);
		addSound(SoundEffect.SE_ROCK, R.raw.rock);
		addSound(SoundEffect.SE_THROW, R.raw.ow);
		addSound(SoundEffect.SE_CATAPULT, R.raw.catapult);
		addSound(SoundEffect.SE_OPENING, R.raw.opening);
		addSound(SoundEffect.SE_ERROR, R.raw.error);
		addSound(SoundEffect.SE_GAME_OVER, R.raw.game_over);
		addSound(SoundEffect.SE_EARTHQUAKE, R.raw.earthquakes);
	} 
	
	public  void addSound(SoundEffect index, int SoundID) { 
		// SoundPool.load returns a sound id at once while decoding continues in the background, so
		// a play right after loading may be silent.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1)); 
	}
	
	public  void playSound(SoundEffect index) { 
		if (isSEOn) {
			// The music stream level is divided by its maximum, so 6 of 15 gives 0.4 for both
			// channels.
			float streamVolume = mAudioManager.getStreamVolume(
					AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(
					AudioManager.STREAM_MUSIC);
			
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}
	}

	public  void playLoopedSound(SoundEffect index) { 
		if (isSEOn) {
			float streamVolume = mAudioManager.getStreamVolume(
					AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(
					AudioManager.STREAM_MUSIC);
		
			// Loop count -1 repeats until stopSound is called.
			mLoopedStreams[index.ordinal()] = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
		}
	}
	
	public void stopSound(SoundEffect index) {
		float streamVolume = mAudioManager.getStreamVolume(
				AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(
				AudioManager.STREAM_MUSIC);
		
		// stop takes the stream ID that play returned, not the sound ID.
		mSoundPool.stop(mLoopedStreams[index.ordinal()]);
	}
	
	public void playBGM(BGM index, boolean force) {

		
		// A request for the track already set does nothing unless force is true; otherwise any
		// playing MediaPlayer is stopped and dropped before switching.
		if (curBGM != index || force) {
			if (mediaPlayer != null) { 
				mediaPlayer.stop();
				mediaPlayer = null;
			}
			
			curBGM = index;
			if (isBGMOn) { 
				switch (index) {
				case BGM_NONE:
					break;

				case BGM_MAIN:
					break; 
			   }
			}
		}
	}
	
	/**
	 * Flips the flag and returns its new value.
	 */
	public boolean SwitchSE_OnOff() {
		setSE_OnOff(!isSEOn);
		return isSEOn;
	}
	
	public boolean SwitchBGM_OnOff() {
		setBGM_OnOff(!isBGMOn);
		return isBGMOn;
	}
	
	public void setSE_OnOff(boolean value) {
		isSEOn = value;
	}
	
	public void setBGM_OnOff(boolean value) {
		isBGMOn = value;
	}
	
	public void setVibrate_OnOff(boolean value) {
		isVibrateOn = value;
	}
	
	public boolean getIsSEOn() {
		return isSEOn;
	}
	
	public boolean getIsBGMOn() {
		return isBGMOn;
	}
	
	public boolean getIsVibrateOn() {
		return isVibrateOn;
	}
	
	/**
	 * Buzzes for 100 ms only when vibration was switched on.
	 */
	public void vibrate() {
		if (isVibrateOn) vibrator.vibrate(100);
	}
}
