/*
 * Holds the play-session state of the lazily created shared instance: tower HP, mana, souls,
 * kills, combo, day, upgrade levels, queued enemy counts and the earthquake spell. update drives
 * it every frame by advancing the combo timer, earthquake, spawning and mana regeneration. In the
 * normal state it then moves to the shop on stage clear, or to game over when HP reaches zero.
 * nextDay leads into battle and goShop or retry lead into the shop, each saving every counter to
 * shared preferences under profile-suffixed keys that loadGame reads back. These transitions call
 * mainLayer, so it must be assigned first.
 */
package com.fenbenia.FatChickiDreamCn;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenbenia.framework.iDreamLogic;
import com.talvetro.gamecenter.DGC;

import org.cocos2d.nodes.Director;

public class MainGameLogic {
	
	public boolean IsSubmitScore = false;

	private static MainGameLogic _sharedMainGameLogic;

	protected MainGameLayer _mainGameLayer;

	// game logic
	public boolean dirty;
	public int HP;
	public int MP;
	public int combo;
	/**
	 * Seconds since the last kill; update grows it and changeKill compares it with 0.5 to extend
	 * or restart the combo.
	 */
	public double comboInterval;
	public int soul;
	public int kill;
	public int day;
	public boolean raining;
	/**
	 * Receives the visual side of each transition (reset, shop, game over, spawns, shake); nothing
	 * in this class assigns it.
	 */
	public MainGameLayer mainLayer;

	/**
	 * Kept as an AppDef.GameState ordinal, the form saveGame writes and update compares against.
	 */
	public int state;
	public boolean inLand;
	public boolean inCastle;

	// upgrade
	public int towerLevel;
	/**
	 * Mana, tower and thunder start at level 1 and the rest at 0 (see initGame); value tables are
	 * read at level - 1, cost tables at level for the next upgrade.
	 */
	public int manaLevel;
	public int thunderLevel;
	public int fireLevel;
	public int frostLevel;
	public int archerLevel;
	public int golemLevel;
	public int earthquakeLevel;

	protected boolean _isGameProcessing = false;
	
	// game enemy appear
	public double interval;
	/**
	 * Randomized gap before the next spawn; interval accumulates frame time until it passes this.
	 */
	public double enemyAppearInterval;
	public int totalEnemy;
	/**
	 * Enemies per type still waiting to spawn; countNumEnemy fills it and enemyAppear decrements
	 * it.
	 */
	public int[] numEnemy = new int[AppDef.NUM_ENEMY];
	
	protected int _curGameMode = 0;
	protected int _difficulty = 0;
	protected boolean _isInit;

	// Profile
	public int curProfile;

	// recover
	public double recoverInterval;

	// earth quake
	public boolean earthquake;
	public double earthquakeInterval;
	public int earthquakeNum;

	/**
	 * Synchronized on the class so concurrent first calls create one instance; init runs once
	 * after construction.
	 */
	public static MainGameLogic sharedMainGameLogic() {
		synchronized (MainGameLogic.class) {
			if (_sharedMainGameLogic == null) {
				_sharedMainGameLogic = new MainGameLogic();
				_sharedMainGameLogic.init();
			}
			return _sharedMainGameLogic;
		}
	}

	/**
	 * _isInit starts false so the first newGame runs initData.
	 */
	MainGameLogic() {
		initGame();
		_isInit = false;
	}

	public void init() {

	}

	public void initData() {
		_isInit = true;
	}

	public void newGame() {
		if (!_isInit) {
			initData();
		}

	}

	/**
	 * Joins the package prefix and achievementID[Index] with a dot, then posts sinaMsg[Index];
	 * Index must be valid for both arrays.
	 */
	public void unlockAchievement(int Index) {
		String id = String.format("%s.%s", "com.fenbenia.FatChickiDream", iDreamLogic.achievementID[Index]);
		iDreamLogic.sharediDreamLogic().unlockAchievement(id);
		String sinaMsg = iDreamLogic.sinaMsg[Index];
		Log.d("", sinaMsg);
		DGC.updateSinaStatus(sinaMsg);
	}

	public void onSinaStatusUpdated() {

	}

	public void startGame() {
		_isGameProcessing = true;
	}

	public void pauseGame() {
		_isGameProcessing = false;
	}

	public void resumeGame() {
		_isGameProcessing = true;
	}

	public void quitGame() {
		_isGameProcessing = false;
	}

	public void gameover() {
		_isGameProcessing = false;
	}

	public void updateGameLoop(float dt) {
	}
	
	/**
	 * Each type gets its base count plus a daily increment from its start day on, truncated to
	 * int; e.g. base 5, daily 2, start day 3, day 4 gives 5 + 2 * (4 - 3 + 1) = 9.
	 */
	public void countNumEnemy() {
		totalEnemy = 0;
		for (int i = 0; i < AppDef.NUM_ENEMY; i++) {
			numEnemy[i] = AppDef.EnemyBase[i];
			if (day >= AppDef.nEnemyStartDay[i])
				numEnemy[i] += (int)(AppDef.nEnemyDaily[i] * (day - AppDef.nEnemyStartDay[i] + 1));
			totalEnemy += numEnemy[i];
		}
	}

	/**
	 * MP and HP begin at the level-1 maxima, and the enemy counts are computed for day 0.
	 */
	public void initGame() {
		state = AppDef.GameState.GAME_NULL.ordinal();
		inCastle = false;
		dirty = true;
		raining = false;

		// upgrade
		manaLevel = 1;
		towerLevel = 1;
		thunderLevel = 1;
		fireLevel = 0;
		frostLevel = 0;
		archerLevel = 0;
		golemLevel = 0;
		earthquakeLevel = 0;

		// recover
		recoverInterval = 0;

		// game
		interval = 0;
		enemyAppearInterval = 0;
		comboInterval = 0;
		combo = 0;
		day = 0;
		
		// quake
		earthquake = false;
		earthquakeInterval = 0;
		earthquakeNum = 0;

		kill = 0;
		curProfile = 0;

		// init data
		for (int i = 0; i < AppDef.NUM_ENEMY; i++)
			numEnemy[i] = 0;

		soul = 0;
		MP = AppDef.ManaLevelValue[manaLevel - 1];
		HP = AppDef.TowerLevelDuration[towerLevel - 1];
		countNumEnemy();
	}

	/**
	 * Decrements day so the following nextDay replays the same day, with kills cleared and MP and
	 * HP refilled.
	 */
	public void retry() {
		
		state = AppDef.GameState.GAME_SHOP.ordinal();
		kill = 0;
		day--;
		MP = AppDef.ManaLevelValue[manaLevel - 1];
		HP = AppDef.TowerLevelDuration[towerLevel - 1];
		mainLayer.goShop();
		saveGame();
	}

	/**
	 * HP carries over between days; only MP is refilled. Rain is rolled only from startRainDay on,
	 * otherwise the previous raining value stays.
	 */
	public void nextDay() {
		combo = 0;
		state = AppDef.GameState.GAME_NORMAL.ordinal();
		day++;

		// test rain
		if (day >= AppDef.startRainDay) {
			if (GameController.sharedGameController().getRandom(99)  < 20)
				raining = true;
			else
				raining = false;
		}

		MP = AppDef.ManaLevelValue[manaLevel - 1];
		
		countNumEnemy();
		resetEarthquake();
		
		mainLayer.reset();
		saveGame();
	}

	/**
	 * Soul must strictly exceed the cost; e.g. cost 100 fails at soul 100 and succeeds at 101,
	 * leaving 1.
	 */
	public boolean addManaLevel() {
		boolean result = false;
		if (soul > AppDef.ManaLevelSoul[manaLevel]) {
			soul -= AppDef.ManaLevelSoul[manaLevel];
			manaLevel++;
			result = true;
		}

		return result;
	}

	/**
	 * HP grows by the gap between the old and new maxima so damage taken is kept; e.g. max 100 to
	 * 150 with HP 60 gives 110.
	 */
	public boolean addTowerLevel() {
		boolean result = false;
		if (soul > AppDef.TowerLevelSoul[towerLevel]) {
			HP += AppDef.TowerLevelDuration[towerLevel]
					- AppDef.TowerLevelDuration[towerLevel - 1];
			soul -= AppDef.TowerLevelSoul[towerLevel];
			towerLevel++;
			result = true;
		}

		return result;
	}

	public boolean addThunderLevel() {
		boolean result = false;
		if (soul > AppDef.ThunderLevelSoul[thunderLevel]) {
			soul -= AppDef.ThunderLevelSoul[thunderLevel];
			thunderLevel++;
			result = true;
		}

		return result;
	}

	public boolean addArcherLevel() {
		boolean result = false;
		if (soul > AppDef.ArcherLevelSoul[archerLevel]) {
			soul -= AppDef.ArcherLevelSoul[archerLevel];
			archerLevel++;
			result = true;
		}

		return result;
	}

	public boolean addGolemLevel() {
		boolean result = false;
		if (soul > AppDef.GolemLevelSoul[golemLevel]) {
			soul -= AppDef.GolemLevelSoul[golemLevel];
			golemLevel++;
			result = true;
		}

		return result;
	}

	public boolean addFireLevel() {
		boolean result = false;
		if (soul > AppDef.FireLevelSoul[fireLevel]) {
			soul -= AppDef.FireLevelSoul[fireLevel];
			fireLevel++;
			result = true;
		}

		return result;
	}

	public boolean addFrostLevel() {
		boolean result = false;
		if (soul > AppDef.FrostLevelSoul[frostLevel]) {
			soul -= AppDef.FrostLevelSoul[frostLevel];
			frostLevel++;
			result = true;
		}

		return result;
	}

	public boolean addEarthquakeLevel() {
		boolean result = false;
		if (soul > AppDef.EarthquakeLevelSoul[earthquakeLevel]) {
			soul -= AppDef.EarthquakeLevelSoul[earthquakeLevel];
			earthquakeLevel++;
			result = true;
		}

		return result;
	}

	/**
	 * With getRandom(100) returning 50 the next gap is 0.1 + 0.5 * 0.3 = 0.25 s. The type is
	 * picked weighted by remaining counts: counts {3, 2} and num 4 skip type 0 (num becomes 1) and
	 * pick type 1. If the layer refuses the spawn, nothing is decremented and the next gap tries
	 * again.
	 */
	public void enemyAppear(float dt) {

		interval += dt;

		if (interval > enemyAppearInterval) {
			interval = 0;

			// random appear interval
			enemyAppearInterval = 0.1 + (double)GameController.sharedGameController().getRandom(100) / 100 * 0.3;

			int remainEnemy = 0;

			for (int i = 0; i < AppDef.NUM_ENEMY; i++)
				remainEnemy += numEnemy[i];

			if (remainEnemy > 0) {
				int num = 0;
				if (remainEnemy > 1)
					num = GameController.sharedGameController().getRandom(remainEnemy);
				for (int i = 0; i < AppDef.NUM_ENEMY; i++) {
					if (num < numEnemy[i]) {
						if (mainLayer.enemyAppear(i))
							numEnemy[i]--;
						break;
					}
					num -= numEnemy[i];
				}
			}

		}
	}

	/**
	 * Clamps to 0 and the current level's maximum; dirty marks the display for refresh.
	 */
	public void changeMP(int value) {
		MP += value;
		if (MP < 0)
			MP = 0;
		if (MP > AppDef.ManaLevelValue[manaLevel - 1])
			MP = AppDef.ManaLevelValue[manaLevel - 1];
		dirty = true;
	}

	/**
	 * Clamps to 0 and the current tower level's maximum duration.
	 */
	public void changeHP(int value) {
		HP += value;
		if (HP < 0)
			HP = 0;
		else if (HP > AppDef.TowerLevelDuration[towerLevel - 1])
			HP = AppDef.TowerLevelDuration[towerLevel - 1];
		dirty = true;
	}

	public void changeSoul(int value) {
		soul += value;
		if (soul < 0)
			soul = 0;
		else if (soul > 99999999)
			soul = 99999999;
	}

	/**
	 * A kill within 0.5 s of the previous one extends the combo, e.g. kills 0.3 s apart give 2; a
	 * later kill restarts at 1. Returns the new combo.
	 */
	public int changeKill(int value) {
		if (comboInterval < 0.5f)
			combo++;
		else
			combo = 1;
		comboInterval = 0;
		kill += value;
		dirty = true;
		return combo;
	}

	/**
	 * Clear only when no enemy is queued and every one of the MAX_ENEMY slots is hidden; getEnemy
	 * must return an object for each slot.
	 */
	public boolean checkStageClear() {
		// check all die

		int remainEnemy = 0;

		for (int i = 0; i < AppDef.NUM_ENEMY; i++)
			remainEnemy += numEnemy[i];

		if (remainEnemy == 0) {
			Enemy e;
			for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
				e = mainLayer.getEnemy(i);

				if (e.state != Enemy.EnemyState.ENEMY_HIDE.ordinal())
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Needs soul at least equal to the cost, unlike the upgrades, which need more. The soul is
	 * spent even if changeHP clamps the heal.
	 */
	public boolean recoverHP(int type) {
		boolean result = false;
		if (soul < AppDef.HPSoul[type])
			result = false;
		else {
			changeSoul(-AppDef.HPSoul[type]);
			changeHP(AppDef.HPValue[type]);
			result = true;
		}

		return result;
	}

	/**
	 * Every half second adds 5% of the maximum, truncated; e.g. max 100 adds 5, max 30 adds 1.
	 */
	public void recoverMP(float dt) {

		recoverInterval += dt;
		
		if (recoverInterval > 0.5f) {
			recoverInterval = 0;
			changeMP((int) (AppDef.ManaLevelValue[manaLevel - 1] * 0.05));
		}

		dirty = true;
	}

	public void showGameOver() {
		state = AppDef.GameState.GAME_OVER.ordinal();

		mainLayer.goGameOverDelay();
	}
	
	/**
	 * Needs the spell learned, MP at least 80% of the maximum and no quake running; costs that
	 * 80%, e.g. 80 of 100.
	 */
	public void startEarthquake() {
		if (earthquakeLevel > 0 && MP >= AppDef.ManaLevelValue[manaLevel - 1] * 0.8 && !earthquake) {
			changeMP((int)(-AppDef.ManaLevelValue[manaLevel - 1] * 0.8));
			
			earthquake = true;
			earthquakeInterval = 0;
			earthquakeNum = 0;
			
			mainLayer.earthquakeHurt();
			mainLayer.shake(true);
			SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_EARTHQUAKE);
		}
	}
	
	public void resetEarthquake() {
		earthquake = false;
		earthquakeInterval = 0;
		earthquakeNum = 0;
		
		mainLayer.stopShake();
	}
	
	/**
	 * Hits once on start and once per half-second tick, stopping after the sixth tick, so seven
	 * hits per quake.
	 */
	public void earthquakeUpdate(double dt) {
		if (earthquake) {
			earthquakeInterval += dt;
			if (earthquakeInterval > 0.5d) {
				SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_EARTHQUAKE);
				earthquakeInterval = 0;
				earthquakeNum++;
				
				mainLayer.earthquakeHurt();
				
				if (earthquakeNum >= 6) {
					resetEarthquake();
				}
			}
		}
	}

	/**
	 * Stage clear is checked before HP, so clearing on the frame HP reaches zero goes to the shop
	 * rather than game over.
	 */
	public void update(float dt) {
		
		// combo
		comboInterval += dt;
		
		// earthquake
		earthquakeUpdate(dt);

		enemyAppear(dt);

		recoverMP(dt);

		if (state == AppDef.GameState.GAME_NORMAL.ordinal()) {
			if (checkStageClear()) {
				goShop();
			} else if (HP <= 0) {
				showGameOver();
			}
		}

	}

	/**
	 * Stops any running quake before saving so the shop state is written.
	 */
	public void goShop() {
		resetEarthquake();
		
		state = AppDef.GameState.GAME_SHOP.ordinal();
		mainLayer.goShopDelay();
		saveGame();
	}

	/**
	 * Clears only the resume flag for the current profile; the other saved keys remain.
	 */
	public void deleteSave() {
		SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ", 0);
		SharedPreferences.Editor _gameData = settings.edit();
		_gameData.putBoolean(String.format("isResumedGame%01d", GameController.sharedGameController().curProfile), false);
		_gameData.commit();
	}

	public void upgradeSave() {

	}

	/**
	 * Keys are the field name plus the profile number, e.g. profile 2 gives "state2".
	 */
	public void saveGame() {

		curProfile = GameController.sharedGameController().curProfile;

		String tmpStr = "";

		SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ", 0);
		SharedPreferences.Editor _gameData = settings.edit();

		tmpStr = String.format("state%01d", curProfile);
		_gameData.putInt(tmpStr, state);

		tmpStr = String.format("manaLevel%01d", curProfile);
		_gameData.putInt(tmpStr, manaLevel);
		tmpStr = String.format("towerLevel%01d", curProfile);
		_gameData.putInt(tmpStr, towerLevel);

		// thunder
		tmpStr = String.format("thunderLevel%01d", curProfile);
		_gameData.putInt(tmpStr, thunderLevel);
		tmpStr = String.format("fireLevel%01d", curProfile);
		_gameData.putInt(tmpStr, fireLevel);
		tmpStr = String.format("frostLevel%01d", curProfile);
		_gameData.putInt(tmpStr, frostLevel);

		// soldier
		tmpStr = String.format("archerLevel%01d", curProfile);
		_gameData.putInt(tmpStr, archerLevel);
		tmpStr = String.format("golemLevel%01d", curProfile);
		_gameData.putInt(tmpStr, golemLevel);

		// quake
		tmpStr = String.format("earthquakeLevel%01d", curProfile);
		_gameData.putInt(tmpStr, earthquakeLevel);

		tmpStr = String.format("MP%01d", curProfile);
		_gameData.putInt(tmpStr, MP);
		tmpStr = String.format("HP%01d", curProfile);
		_gameData.putInt(tmpStr, HP);
		tmpStr = String.format("soul%01d", curProfile);
		_gameData.putInt(tmpStr, soul);
		tmpStr = String.format("day%01d", curProfile);
		_gameData.putInt(tmpStr, day);
		tmpStr = String.format("kill%01d", curProfile);
		_gameData.putInt(tmpStr, kill);

		// save date
		String currentTime = "1234";
		tmpStr = String.format("date%01d", curProfile);
		_gameData.putString(tmpStr, currentTime);
		// The resume flag is set on the controller and then written, so the saved flag always
		// matches it.
		GameController.sharedGameController().isResumeGame = true;
		tmpStr = String.format("isResumedGame%01d", curProfile);
		_gameData.putBoolean(tmpStr, GameController.sharedGameController().isResumeGame );
		_gameData.commit();

	}

	/**
	 * Missing keys read back as 0.
	 */
	public void loadGame() {
		SharedPreferences settings = Director.sharedDirector().getActivity().getSharedPreferences("PREF_GJ", 0);

		curProfile = GameController.sharedGameController().curProfile;

		String tmpStr = "";

		tmpStr = String.format("state%01d", curProfile);
		state = settings.getInt(tmpStr, 0);

		tmpStr = String.format("manaLevel%01d", curProfile);
		manaLevel = settings.getInt(tmpStr, 0);
		tmpStr = String.format("towerLevel%01d", curProfile);
		towerLevel = settings.getInt(tmpStr, 0);

		tmpStr = String.format("thunderLevel%01d", curProfile);
		thunderLevel = settings.getInt(tmpStr, 0);
		tmpStr = String.format("fireLevel%01d", curProfile);
		fireLevel = settings.getInt(tmpStr, 0);
		tmpStr = String.format("frostLevel%01d", curProfile);
		frostLevel = settings.getInt(tmpStr, 0);

		tmpStr = String.format("archerLevel%01d", curProfile);
		archerLevel = settings.getInt(tmpStr, 0);
		tmpStr = String.format("golemLevel%01d", curProfile);
		golemLevel = settings.getInt(tmpStr, 0);

		tmpStr = String.format("earthquakeLevel%01d", curProfile);
		earthquakeLevel = settings.getInt(tmpStr, 0);

		tmpStr = String.format("MP%01d", curProfile);
		MP = settings.getInt(tmpStr, 0);
		tmpStr = String.format("HP%01d", curProfile);
		HP = settings.getInt(tmpStr, 0);
		tmpStr = String.format("soul%01d", curProfile);
		soul = settings.getInt(tmpStr, 0);
		tmpStr = String.format("day%01d", curProfile);
		day = settings.getInt(tmpStr, 0);
		tmpStr = String.format("kill%01d", curProfile);
		kill = settings.getInt(tmpStr, 0);

		// init game
		if (state == AppDef.GameState.GAME_SHOP.ordinal()) {
			mainLayer.goShop();
		} else {
			state = AppDef.GameState.GAME_NORMAL.ordinal();
			MP = AppDef.ManaLevelValue[manaLevel - 1];
			countNumEnemy();
			mainLayer.reset();
		}

	}

	public void onPause() {

		mainLayer.onPause();
	}

	public void onResume() {

		mainLayer.onResume();
	}

	public void showHelp(int idx) {
		mainLayer.showHelp(idx);
	}

	public boolean helpLayerVisible() {
		return mainLayer.helpLayerVisible();
	}

	public void upgrade() {

		upgradeSave();

		mainLayer.upgrade();

	}

	public void goMenu() {
		GameController.sharedGameController().replaceScene(GameController.SceneType.MainMenuSceneType);
	}

	/**
	 * The score is the kill count, ranked under the current difficulty; the save is deleted before
	 * the ranking is checked, and a position below MAX_NUM_RECORDS qualifies.
	 */
	public void goMenuWithRanking() {
		int Score = kill;
		int Type = GameController.sharedGameController().difficulty;

		deleteSave();

		int pos = RankingLogic.sharedRankingLogic().ScoreInRanking(Score, Type);
		RankingLogic.sharedRankingLogic().curScore = Score;

		if (pos < RankingLogic.MAX_NUM_RECORDS) {

			// show ranking
			mainLayer.showRanking(true);
		} else {
			GameController.sharedGameController().replaceScene(GameController.SceneType.MainMenuSceneType);
		}
	}

	/**
	 * Same qualification as goMenuWithRanking but keeps the save and passes false to the layer.
	 */
	public boolean showRanking() {
		boolean result = false;
		int Score = kill;
		int Type = GameController.sharedGameController().difficulty;

		int pos = RankingLogic.sharedRankingLogic().ScoreInRanking(Score, Type);
		RankingLogic.sharedRankingLogic().curScore = Score;

		if (pos < RankingLogic.MAX_NUM_RECORDS) {

			// show ranking
			mainLayer.showRanking(false);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public void RankingSigned() {
	}

	public void RankingFinished() {

		// Game over is enabled only if the ranking ended during game over.
		if (state == AppDef.GameState.GAME_OVER.ordinal())
			mainLayer.enableGameOver();

	}

}
