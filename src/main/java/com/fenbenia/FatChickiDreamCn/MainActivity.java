/*
 * Android activity that hosts the cocos2d GL view next to an EditText used for text input.
 * onCreate sets up the window and layout. The first onStart after a create attaches the Director,
 * initialises GameController and opens the LoadDefault scene. Pause and resume pause the Director
 * and start or stop accelerometer listening. Accelerometer callbacks are forwarded to the static
 * listener. The back key opens a quit dialog that can pause and resume the game.
 */
package com.fenbenia.FatChickiDreamCn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenbenia.framework.AccelerometerListener;
import com.fenbenia.framework.AccelerometerManager;
import com.fenbenia.framework.iDreamLogic;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity implements AccelerometerListener,
		View.OnKeyListener {
	private CCGLSurfaceView mGLSurfaceView;
	private boolean isAfterCreate;
	/**
	 * Target for forwarded accelerometer events; while it is null, onShake and
	 * onAccelerationChanged do nothing.
	 */
	public static AccelerometerListener listener;

	private Scene scene;
	private boolean isBack = false;
	public int mDeviceOrientation;
	OrientationEventListener mOrientationEventListener;
	/**
	 * Set in onCreate and returned by getContext(); it is null until the first onCreate.
	 */
	private static Context CONTEXT;
	private EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, and only when the isiDreamVersion flag is set.
		if (AppDef.isiDreamVersion == true) {
			iDreamLogic.sharediDreamLogic().initializeDream(this);
		}

		listener = null;
		isAfterCreate = true;
		super.onCreate(savedInstanceState);

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// no sleep mode
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The GL view and the EditText share one layout. onStart hands the EditText and the
		// InputMethodManager to GameController, and Enter presses reach onKey.
		LinearLayout mLinearLayout = new LinearLayout(this);
		mGLSurfaceView = new CCGLSurfaceView(this);
		mLinearLayout.addView(mGLSurfaceView);

		mEditText = new EditText(this);
		mEditText.setText("");
		mLinearLayout.addView(mEditText);
		mEditText.setOnKeyListener(this);

		setContentView(mLinearLayout);
		mEditText.setFocusableInTouchMode(true);
		mEditText.setEnabled(true);
		mEditText.requestFocus();
		CONTEXT = this;
		SoundMgr.sharedSoundMgr().initSounds(this);

	}

	public static Context getContext() {
		return CONTEXT;
	}

	@Override
	public void onStart() {
		super.onStart();
		Director.sharedDirector().attachInView(mGLSurfaceView);
		// screen setup
		Director.sharedDirector().setLandscape(false);
		Director.sharedDirector().setDisplayFPS(false);
		// Frame interval of one sixtieth of a second, about 60 frames per second.
		Director.sharedDirector().setAnimationInterval(1.0f / 60);

		// onCreate sets isAfterCreate to true, so game setup and the first scene run only on the
		// first onStart after creation, not each time the activity returns from the background.
		if (isAfterCreate == true) {
			isAfterCreate = false;
			GameController.sharedGameController().initData();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			GameController.sharedGameController().setEditText(mEditText, imm);
			GameController.sharedGameController().replaceScene(
					GameController.SceneType.LoadDefaultSceneType);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the Director and stopping the sensor keeps the game frozen while the activity is
		// not in front; onResume reverses both.
		Director.sharedDirector().pause();
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.sharedDirector().resume();

		// Listening starts only on devices where the manager reports an accelerometer.
		if (AccelerometerManager.isSupported()) {
			AccelerometerManager.startListening(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ranking is saved whenever the activity is destroyed.
		RankingLogic.sharedRankingLogic().saveRanking();

		if (GameController.sharedGameController().playerState == GameController.PlayerState.Player_at_MainGame)
			;
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}

	@Override
	public void onShake(float force) {
		if (listener != null) {
			listener.onShake(force);
		}
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		if (listener != null) {
			listener.onAccelerationChanged(x, y, z);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBack = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed here and returns true, so super.onKeyDown never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popupBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKey(View v, int key, KeyEvent event) {
		// Only key-down Enter is consumed; every other key returns false and goes on to the
		// EditText's normal handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			case KeyEvent.KEYCODE_ENTER:
				// Enter on the keypad closes the edit text input
				GameController.sharedGameController().hideTextField();
				return true;
			default:
				break;
			}
		}

		return false;
	}
	
	public void popupBack()
	{

		// The game is paused only in the main game scene while in normal state, so play stops
		// while the dialog is open.
		if(GameController.sharedGameController().curActiveScene == GameController.SceneType.MainGameSceneType)
		{
			if(MainGameLogic.sharedMainGameLogic().state == AppDef.GameState.GAME_NORMAL.ordinal())
				onPause();
		}		
		
		// Not cancelable, so the dialog closes only through one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getContext().getString(R.string.BackButton_Popup))
				.setCancelable(false)
				.setPositiveButton(
						getContext().getString(
								R.string.BackButton_Popup_Quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// System.exit skips onDestroy, so the ranking is saved first.
								RankingLogic.sharedRankingLogic().saveRanking();
								System.exit(0);
							}
						})
				.setNegativeButton(
						getContext().getString(
								R.string.BackButton_Popup_Cancel),
						new DialogInterface.OnClickListener() {
							// The Cancel button calls onResume whether or not the dialog paused
							// anything.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								//실수로 뒤로가기 눌렀는지도 모야아니까
								//처리 다시한번 원상복귀 시켜준다.
								onResume();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();		
	}
}
