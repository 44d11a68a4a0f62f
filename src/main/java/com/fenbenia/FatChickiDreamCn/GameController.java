/*
 * Runs as a single shared controller that owns scene switching and pausing. Its constructor
 * registers update with the cocos2d scheduler so that it runs every frame. The first replaceScene
 * call starts a scene directly; later calls record a target that update counts down for 0.2 s
 * before replaceNextScene builds it and fades to it. createNextScene also sets playerState, which
 * pauseGame and resumeGame read so the Director is paused only during the main game. The
 * text-field methods post their work to the Android UI thread.
 */
package com.fenbenia.FatChickiDreamCn;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Dictionary;
import java.util.Random;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.types.CCColor3B;

public class GameController {
	private static GameController _sharedGameController;
	
	public enum SceneType{
		NoSceneType,
		LoadDefaultSceneType,
		MainMenuSceneType,
		MainGameSceneType,
		HelpSceneType,
		RankingSceneType,
		CharacterViewSceneType,
		OptionSceneType,
		TestingSceneType,
		slotLayerSceneType,
	}
	
	SceneType curActiveScene;
	SceneType nextActiveScene;
	
	public boolean soundOn;
	
	Scene nextScene;
	float nextSceneTimeLeft;
	
	public static final String talveTroPrefix = "com.fenbenia.FatChickiDream";
	public static Dictionary<String,Object> gameData;
	
	Random _random = new Random();	
	
	protected GameController(){
		synchronized(GameController.class){
			
			// The method is named as a string with interval 0, so update runs every frame and must
			// keep its name and float parameter.
			this.schedule("update");			
		}
	}
		
	public static GameController sharedGameController() {	
		synchronized(GameController.class){
			if(_sharedGameController == null){
				_sharedGameController = new GameController();
			}			
			return _sharedGameController;
		}
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}
	
	public void schedule(String selector, float interval) {
		assert( selector!=null ) :"Argument selector must be non-null";
		assert( interval >=0 ) : "Argument interval must be positive";		  

		Scheduler.Timer timer = new Scheduler.Timer(this, selector, interval);
		Scheduler.sharedScheduler().schedule(timer);		
	}
	
	public void saveBool(String key, boolean v){
	}
	
	
	/**
	 * This must run before replaceScene, because both scene fields start as null, and replaceScene
	 * ignores every request until nextActiveScene equals NoSceneType.
	 */
	public void initData() {
		curActiveScene = SceneType.NoSceneType;
		nextActiveScene = SceneType.NoSceneType;
		nextScene = null;
		nextSceneTimeLeft = -1;
	}
	
	public void replaceScene(SceneType newScene) {
		// Only one switch can be pending at a time, so a request made while another is counting
		// down is dropped.
		if(nextActiveScene == SceneType.NoSceneType) {
			nextActiveScene = newScene;
			if(curActiveScene == SceneType.NoSceneType) {
				createNextScene(newScene);				
				Director.sharedDirector().runWithScene(nextScene);				
				curActiveScene = newScene;
				nextActiveScene = SceneType.NoSceneType;
			} else {
				// The switch is deferred to update. At 60 fps (dt ≈ 0.0167) the 0.2 s goes below
				// zero after about 13 frames.
				nextSceneTimeLeft = 0.2f;
			}
		}	
	}

	public void update(float dt) {
		if(nextActiveScene != SceneType.NoSceneType) {
			nextSceneTimeLeft -= dt;

			if(nextSceneTimeLeft < 0) {
				replaceNextScene();
			}
		}
		
	}

	protected void replaceNextScene() {
		// nextActiveScene is cleared first so that update stops counting down before the new scene
		// is built.
		curActiveScene = nextActiveScene;
		nextActiveScene = SceneType.NoSceneType;
		createNextScene(curActiveScene);
		// The new scene fades in over 1 second through white.
		Director.sharedDirector().replaceScene(FadeTransition.transition(1.0f, nextScene, new CCColor3B(255,255,255)));
	}

	protected void createNextScene(SceneType newScene) {
		// CharacterViewSceneType and NoSceneType reach default, which leaves nextScene holding the
		// previously built scene.
		switch(newScene) {
		case LoadDefaultSceneType:
			nextScene = new LoadDefaultScene();
			break;

		case MainMenuSceneType:
			nextScene = new MainMenuScene();
			break;
			
		case MainGameSceneType:
			nextScene = new MainGameScene();
				
			break;
		case HelpSceneType:
			nextScene = new HelpScene();
			break;
		
		case RankingSceneType:
				nextScene = new RankingScene();
			break;
		
		case OptionSceneType:
			nextScene = new OptionScene();
			break;
		
		case TestingSceneType:
			nextScene = new TestingScene();
			break;
		case slotLayerSceneType:
				nextScene = new slotLayerScene();
			break;
		default:
			break;
		}		

		if(newScene == SceneType.MainGameSceneType)
		{
			playerState = PlayerState.Player_at_MainGame;
		}
		else
		{
			playerState = PlayerState.Player_at_Menu;
		}
	}	
	
	public void stopLoadingAnimation(){
	}
	
	public void startingAnimation() {
    	
	}
	
	public enum PlayerState{
		Player_at_Menu,
		Player_at_MainGame
	}
		
	PlayerState playerState;

	public void pauseGame() {
		// isPaused stays true only in the main game; from a menu, the call resets it to false and
		// does not pause the Director.
		isPaused = true;
		if(playerState == PlayerState.Player_at_MainGame) {
			Director.sharedDirector().pause();
		}
		else
			isPaused = false;
	}
	
	boolean isPaused;
	public void resumeGame() {
		isPaused = false;
		if(playerState == PlayerState.Player_at_MainGame) {
			Director.sharedDirector().resume();
		}
	}
	
	protected void save() {
	}


	/**
	 * Returns 0 to bound - 1. Random.nextInt throws IllegalArgumentException unless the
	 * argument is positive.
	 */
	public int getRandom(int bound) {
		return _random.nextInt(bound);
	}
	
	public int curProfile;
	public int difficulty;
	public boolean isResumeGame;
	
	private EditText _editText;
	private InputMethodManager _imm;
	boolean _isShowEditText = false;
	
	public void setEditText(EditText textField, InputMethodManager imm)
	{
		_editText = textField;
		_imm = imm;
	}
	RankingLayer _rankingLayer;
	
	/**
	 * setEditText must be called first. The runnable runs later on the UI thread, and it blanks
	 * the field to a single space before opening the keyboard.
	 */
	public void showTextField(RankingLayer Layer)
	{
		final Activity act = Director.sharedDirector().getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_editText.setText(" ");
				_imm.showSoftInput(_editText, 0);
				_isShowEditText = true; 
			}
		});
		// The layer stored here is the one hideTextField later hands the typed text to, so
		// showTextField must run before hideTextField.
		_rankingLayer = Layer;
	}
	
	public void hideTextField()
	{
		Activity act = Director.sharedDirector().getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The typed text is handed back to the ranking layer before the keyboard is
				// hidden.
				_rankingLayer.textFieldShouldReturn(_editText.getText().toString());
				_imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
				_isShowEditText = false;
			}
		});
	}
}
