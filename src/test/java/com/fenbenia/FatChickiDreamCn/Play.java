package com.fenbenia.FatChickiDreamCn;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Drives the game as a player would: the app's start, frames, touches at game coordinates and keys. */
public class Play {
	public static MainActivity activity;
	public static ActivityController<MainActivity> controller;

	/** Starts MainActivity afresh: the game's singletons are static, so each start clears them first. */
	public static MainActivity start() {
		reset(Director.class, "shared");
		reset(org.cocos2d.actions.Scheduler.class, "shared");
		reset(org.cocos2d.nodes.TextureManager.class, "shared");
		reset(GameController.class, "_sharedGameController");
		reset(MainGameLogic.class, "_sharedMainGameLogic");
		reset(SoundMgr.class, "_sharedSoundMgr");
		reset(RankingLogic.class, "sharedLogic");
		reset(com.fenbenia.framework.iDreamLogic.class, "_sharediDreamLogic");
		com.talvetro.gamecenter.DGC.scores.clear();
		com.talvetro.gamecenter.DGC.achievements.clear();
		com.talvetro.gamecenter.DGC.statuses.clear();
		com.talvetro.gamecenter.DGC.lastScreen = null;
		ActivityController<MainActivity> c = controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = c.get();
		// the device has an accelerometer, so onResume starts listening to it
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		return activity;
	}

	/** Starts the game and waits through the splash and the menu's intro. */
	public static MainActivity toMenu() {
		start();
		idle(9);
		return activity;
	}

	public static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public static Scene scene() {
		return Director.sharedDirector().runningScene();
	}

	static View glView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	static void touch(int action, float x, float y) {
		CCSize s = Director.sharedDirector().winSize();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * s.width / 480, (320 - y) * s.height / 320, 0);
		glView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at game coordinates (480x320, y up), then one frame. */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.02);
	}

	/** A stroke through the points x1, y1, x2, y2, ... with a frame between points. */
	public static void drag(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			idle(0.02);
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		idle(0.02);
	}

	/** A jolt along x and back, as the accelerometer reports it. */
	public static void shake() {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sm = shadowOf(manager);
		for (float x : new float[] { 20, 0 })
			sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
					.setValues(new float[] { x, 0, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	public static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	public static android.media.SoundPool soundPool() {
		try {
			Field f = SoundMgr.class.getDeclaredField("mSoundPool");
			f.setAccessible(true);
			return (android.media.SoundPool) f.get(SoundMgr.sharedSoundMgr());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A tap on the middle of a node, which must stand on the screen. */
	public static void press(CocosNode n) {
		CCPoint p = n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
		assertTrue(n + " at " + p.x + "," + p.y, p.x > 0 && p.x < 480 && p.y > 0 && p.y < 320);
		tap(p.x, p.y);
	}

	public static SharedPreferences prefs() {
		return activity.getSharedPreferences("PREF_GJ", 0);
	}

	/** Saves slot 0 as resumable, with the given (key, int value) pairs. */
	public static void saveSlot(Object... kv) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("PREF_GJ", 0).edit();
		e.putBoolean("isResumedGame0", true);
		for (int i = 0; i < kv.length; i += 2)
			e.putInt(kv[i] + "0", (Integer) kv[i + 1]);
		e.commit();
	}

	/** Saves slot 0 in battle on day 0 with the first levels, then the given (key, int value) pairs. */
	public static void battleSlot(Object... kv) {
		saveSlot("state", AppDef.GameState.GAME_NORMAL.ordinal(), "manaLevel", 1, "towerLevel", 1, "thunderLevel", 1,
				"HP", 100);
		saveSlot(kv);
	}

	/** On the menu: picks the difficulty in Options. */
	public static void pickDifficulty(int difficulty) {
		MainMenuScene menu = (MainMenuScene) scene();
		press(menu.mainLayer.optionBtn);
		idle(0.5);
		press(menu.optionLayer.difficultyBtn[difficulty]);
		press(menu.optionLayer.backBtn);
		idle(0.5);
	}

	/** On the menu: Start, then the slot picker's Start. */
	public static void startSlot() {
		MainMenuScene menu = (MainMenuScene) scene();
		press(menu.mainLayer.startBtn);
		idle(1);
		press(menu.slotLayer.btnStart);
		idle(1.5);
	}

	/** Runs frames until done, failing after the given game time. */
	public static void until(BooleanSupplier done, double seconds) {
		for (double t = 0; !done.getAsBoolean(); t += 0.05) {
			assertTrue("waited " + seconds + " s", t < seconds);
			idle(0.05);
		}
	}

	static void reset(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
