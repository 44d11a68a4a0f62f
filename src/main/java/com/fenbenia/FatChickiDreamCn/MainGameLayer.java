/*
 * Runs the main battle screen: the constructor builds the sky and ground backdrops, two sets of
 * castle sprites, fixed pools of enemies, archers, golems, flying items, smoke and rain, plus the
 * HUD, then registers itself as the shared MainGameLogic's mainLayer and schedules update every
 * frame. While the game state is GAME_NORMAL and the pause layer is hidden, update drives thunder,
 * fire, the logic, enemies, archers, golems and the boss, then refreshes the HUD when the logic
 * marks itself dirty. Touch handlers sort each touch into the castle or the land area and store
 * that choice in the shared logic's inCastle and inLand flags, so later move and end events go to
 * the same effect. The show* methods reuse the first idle flying item instead of allocating new
 * ones.
 */
package com.fenbenia.FatChickiDreamCn;

import android.view.MotionEvent;

import com.fenbenia.framework.AccelerometerListener;
import com.fenbenia.framework.AccelerometerManager;
import com.fenbenia.framework.AnimateFS;
import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.GUIBase;
import com.fenbenia.framework.GUIButton;
import com.fenbenia.framework.GUICheckBox;
import com.fenbenia.framework.GUILayer;
import com.fenbenia.framework.GUIProgressBar;
import com.fenbenia.framework.LabelAtlasFS;
import com.fenbenia.framework.SpriteFS;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.instant.CallFuncND;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.FadeTo;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCPoint;

public class MainGameLayer extends GUILayer implements AccelerometerListener {
	AccelerometerManager _accelerometer;
	boolean _isInitAccelerometer;

	/**
	 * These layers and the scene are not created here; they are reached only through these fields,
	 * so they must be assigned before onSceneActive, the GUI callbacks or the first scheduled
	 * update, which reads pauseLayer on every frame.
	 */
	public EndingLayer endingLayer;
	public GameHelpLayer gameHelpLayer;
	public NResearchLayer nResearchLayer;
	public PauseLayer pauseLayer;
	public RankingLayer rankingLayer;
	public MainGameScene sceneNode;

	/**
	 * Measured in seconds: update adds each frame's dt, and every touch-down resets it to 0, so a
	 * touch that comes less than 0.3 s after the previous one counts as a double tap. Because it
	 * starts at 0, a touch within 0.3 s of construction also counts as a double tap.
	 */
	float tapInterval = 0; // 第一次和第二次点击之间的时间间隔

	/**
	 * Indexed by the Integer passed through CallFuncND to initSmoke and hideSmoke.
	 */
	SpriteFS[] smokeEffect = new SpriteFS[AppDef.MAX_SMOKE];

	/**
	 * Every pool is filled once in the constructor and reused; nothing is added to or removed from
	 * the arrays at run time.
	 */
	Enemy[] enemy = new Enemy[AppDef.MAX_ENEMY];
	MovingItem[] movingItem = new MovingItem[AppDef.MAX_ITEM];
	Archer[] archer = new Archer[AppDef.MAX_ARCHER];
	Golem[] golem = new Golem[AppDef.MAX_GOLEM];
	ColorLineNode[] rain = new ColorLineNode[AppDef.MAX_RAIN];
	SpriteFS skySprite; // 云层背景
	SpriteFS nskySprite; // 云层背景
	/**
	 * shake and stopShake move only this node, so the hill, ground and castle shake while the sky,
	 * HUD, smoke and rain stay still.
	 */
	CocosNode root; // 山地背景与城堡的CocosNode
	SpriteFS hillSprite; // 山地背景
	SpriteFS bgSprite; // 绿草背景
	SpriteFS nbgSprite; // 改进后的绿草背景
	SpriteFS castleLeftSprite; // 城堡左
	SpriteFS castleSprite; // 城堡中
	SpriteFS castleRightSprite; // 城堡右
	SpriteFS castleHeadSprite;
	// 改进过的
	SpriteFS nCastleLeftSprite;
	/**
	 * Alternate castle set that castleUpdate shows in place of the original one once towerLevel
	 * reaches 5.
	 */
	SpriteFS nCastleSprite;
	SpriteFS nCastleRightSprite;
	SpriteFS nCastleHeadSprite;
	SpriteFS nCastlePartSprite;
	/**
	 * Extra copy of the castle head, positioned by its anchor rather than its top-left corner,
	 * that showSkullAnimation flashes over the castle.
	 */
	SpriteFS castleHeadEffect;

	Boss boss;

	Thunder thunder;
	Fire fire;

	SpriteFS topMenu; // 上部浮层（HP,MP,SOUL）
	SpriteFS bottomMenu; // 底部浮层（技能）
	GUIProgressBar barHP; // HP进度条
	GUIProgressBar barMP; // MP进度条
	GUICheckBox cbSound; // 声音开关
	GUIButton btnPause; // 暂停
	
	LabelAtlasFS lblKill; // 杀死鸡的数目
	LabelAtlasFS lblDay; // 当前第几天
	LabelAtlasFS lblSoul; // 灵魂数

	SpriteFS comboSprite;
	LabelAtlasFS lblCombo;

	/**
	 * The order of addChild calls and their z values sets the drawing order: the sky at 1 sits
	 * under the root node at 2; inside root the castle pieces stack at 5, 7, 11, 200 and 201;
	 * smoke and menus sit at 30, HUD widgets at 31, the combo display at 400 and the rain at 410.
	 */
	MainGameLayer() {
		setIsTouchEnabled(true);
		this.isAccelerometerEnabled_ = false;

		// Loaded first because showSkullAnimation later asks EffectAnimation for the skull
		// animation.
		EffectAnimation.initAnimation();

		// 背景层
		skySprite = SpriteFS.spriteFS("sky");
		this.addChild(skySprite, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(skySprite, 0, 0);

		// 改进的背景
		nskySprite = SpriteFS.spriteFS("background_2_new");
		this.addChild(nskySprite, 1);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nskySprite, 0, 0);

		root = CocosNode.node();
		addChild(root, 2);

		hillSprite = SpriteFS.spriteFS("map_02");
		root.addChild(hillSprite, 2);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(hillSprite, -10, 59); // 这样设置座标正好是左上角

		bgSprite = SpriteFS.spriteFS("map_01");
		root.addChild(bgSprite, 2);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(bgSprite, -10, 21); // 这样设置座标正好是左上角

		// 改进的背景
		nbgSprite = SpriteFS.spriteFS("background_1_new");
		root.addChild(nbgSprite, 2);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nbgSprite, -10, 21); // 这样设置座标正好是左上角

		// 游戏刚开始时，贴图是没改进的

		nskySprite.setVisible(false);
		nbgSprite.setVisible(false);

		castleLeftSprite = SpriteFS.spriteFS("map_04");
		root.addChild(castleLeftSprite, 5);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(castleLeftSprite, 44, 80); // 这样设置座标正好是左上角

		castleSprite = SpriteFS.spriteFS("map_03");
		root.addChild(castleSprite, 7);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(castleSprite, -4, 86); // 这样设置座标正好是左上角

		castleRightSprite = SpriteFS.spriteFS("map_04");
		// A z value of 201 draws the right castle piece over the head sprite at 200.
		root.addChild(castleRightSprite, 201);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(castleRightSprite, -24, 181); // 这样设置座标正好是左上角

		castleHeadSprite = SpriteFS.spriteFS("map_05");
		root.addChild(castleHeadSprite, 200);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(castleHeadSprite, 22, 94); // 这样设置座标正好是左上角

		// 改进的城堡
		nCastleLeftSprite = SpriteFS.spriteFS("map_10");
		root.addChild(nCastleLeftSprite, 5);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nCastleLeftSprite, 33, 60); // 这样设置座标正好是左上角

		nCastleSprite = SpriteFS.spriteFS("map_07");
		root.addChild(nCastleSprite, 7);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nCastleSprite, -4, 27); // 这样设置座标正好是左上角

		nCastleRightSprite = SpriteFS.spriteFS("map_10");
		root.addChild(nCastleRightSprite, 201);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nCastleRightSprite, -36, 162); // 这样设置座标正好是左上角

		nCastleHeadSprite = SpriteFS.spriteFS("map_09");
		root.addChild(nCastleHeadSprite, 200);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nCastleHeadSprite, 21, 86); // 这样设置座标正好是左上角

		nCastlePartSprite = SpriteFS.spriteFS("map_08");
		root.addChild(nCastlePartSprite, 11);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(nCastlePartSprite, 0, 64);

		castleHeadEffect = SpriteFS.spriteFS("map_05");
		root.addChild(castleHeadEffect, 200);
		castleHeadEffect.setPosition(62, 178);
		castleHeadEffect.setVisible(false);
		castleHeadEffect._alphaBlendMode = 1;

		// Each gameplay object gets this layer in its init call.
		boss = new Boss(); // 创建boss
		boss.init(this);

		for (int i = 0; i < AppDef.MAX_ENEMY; i++) { // 创建一些enemy
			enemy[i] = new Enemy();
			enemy[i].init(this);
		}

		// castleUpdate and reset index archer[0], archer[1], golem[0] and golem[1] directly, so
		// MAX_ARCHER and MAX_GOLEM must both be at least 2.
		for (int i = 0; i < AppDef.MAX_ARCHER; i++) {
			archer[i] = new Archer();
			archer[i].initWithNum(this, i);
		}

		for (int i = 0; i < AppDef.MAX_GOLEM; i++) {
			golem[i] = new Golem();
			golem[i].initWithNum(this, i);
		}

		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			movingItem[i] = new MovingItem();
			movingItem[i].init(this);
		}

		thunder = new Thunder();
		thunder.init(this);

		fire = new Fire();
		fire.init(this);

		// Each smoke sprite starts hidden and becomes visible only when initSmoke runs for its
		// index.
		for (int i = 0; i < AppDef.MAX_SMOKE; i++) {
			smokeEffect[i] = SpriteFS.spriteFS("fog_1");
			this.addChild(smokeEffect[i], 30);
			smokeEffect[i].setVisible(false);
		}

		// 上部浮层
		topMenu = SpriteFS.spriteFS("menu_01");
		this.addChild(topMenu, 30);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(topMenu, 13, 0);

		// 底部浮层
		bottomMenu = SpriteFS.spriteFS("menu_02");
		this.addChild(bottomMenu, 30);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(bottomMenu, 0, 272);

		barHP = GUIProgressBar.progressBarWithFS("menu_03");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(barHP, 300, 295);
		// Only the HP bar sets this flag; the MP bar keeps the default fill direction.
		barHP.isLeftToRight = true;
		this.addChild(barHP, 31);

		barMP = GUIProgressBar.progressBarWithFS("menu_04");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(barMP, 46, 295);
		this.addChild(barMP, 31);

		// The initial state comes from GameController.soundOn, but update overwrites it every
		// frame from SoundMgr.isSEOn.
		cbSound = GUICheckBox.initWithFS("menu_005", "menu_005b");
		this.addChild(cbSound, 31);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(cbSound, 243, 295);
		cbSound
				.setChecked(GameController.sharedGameController().soundOn);

		btnPause = GUIButton.initWithTwoFS("menu_06", "menu_06b");
		this.addChild(btnPause, 31);
		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPause, 213, 299);

		// The text set here is replaced by updateInfo the first time logic.dirty is set.
		lblKill = LabelAtlasFS.label("6666", ExtensionCommon
				.frameStructByKey("menu_07"), 10, 16, 1, '0');
		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblKill, 207, 1);
		this.addChild(lblKill, 31);

		lblDay = LabelAtlasFS.label("6666",
				ExtensionCommon.frameStructByKey("menu_07"), 10, 16, 1, '0');
		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDay, 64, 1);
		this.addChild(lblDay, 31);

		lblSoul = LabelAtlasFS.label("6666", ExtensionCommon
				.frameStructByKey("menu_07"), 10, 16, 1, '0');
		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSoul, 368, 1);
		this.addChild(lblSoul, 31);

		comboSprite = SpriteFS.spriteFS("combo");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(comboSprite, 0, 0);
		this.addChild(comboSprite, 400);
		comboSprite.setVisible(false);

		lblCombo = LabelAtlasFS.label("1", ExtensionCommon
				.frameStructByKey("combo_0-9"), 42, 44, 1, '0');
		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCombo, 368, 70);
		this.addChild(lblCombo, 400);
		lblCombo.setVisible(false);

		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		// Gives the shared logic a reference back to this layer; a layer constructed later
		// replaces it.
		logic.mainLayer = this;

		rain = new ColorLineNode[AppDef.MAX_RAIN];
		for (int i = 0; i < AppDef.MAX_RAIN; i++) {
			// Each drop is a line from (50 + 20i - 100, 150) to (20i, 0); for i = 0 that is
			// (-50,150) to (0,0), and each later drop shifts 20 px to the right. The start colour
			// is fully transparent, and update sets a new end alpha each time the drop reappears.
			rain[i] = new ColorLineNode(new CCColor4B(255, 255, 255, 20),
					new CCPoint(50 + i * 20 - 100, 150), new CCPoint(0 + i
							* 20, 0));
			rain[i].setStartColor(new CCColor4B(0, 0, 0, 0));
			this.addChild(rain[i], 410);
			rain[i].setPosition(0, 0);
			rain[i].setVisible(false);
		}
		
		// Makes the scheduler call update(dt) once per frame.
		schedule("update");
		
		initGUIList();
		// Selects the castle sprite set for the tower level loaded at construction.
		castleUpdate();

		GameController.sharedGameController().stopLoadingAnimation();

	}

	/**
	 * A new game saves the fresh state straight away and opens help page 0; a resumed game loads
	 * the saved state and redraws the HUD. In both cases this layer becomes MainActivity's
	 * listener.
	 */
	@Override
	public void onSceneActive()// 进入游戏界面，游戏开始
	{
		canClick = true; // GUILayer的变量 可以点击

		// change the state
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		logic.state = AppDef.GameState.GAME_NORMAL.ordinal(); // 游戏状态为normal状态

		// 读取本地的游戏数据
		if (GameController.sharedGameController().isResumeGame == false) {
			logic.saveGame();
			showHelp(0); // show the game help
		} else // resume the game
		{
			logic.loadGame();
			this.updateInfo();
		}
		MainActivity.listener = this;
	}

	public void showHelp(int num) {
		this.gameHelpLayer.show(num);
	}

	/**
	 * Shows exactly one of the two castle sprite sets: towerLevel 5 or more selects the n* set
	 * together with the extra nCastlePartSprite, and any lower level selects the original set.
	 * Both branches place archer 0 at (15,135) and archer 1 at (85,240).
	 */
	public void castleUpdate()
	{
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();

		// 此处决定城堡的贴图改变
		if (logic.towerLevel >= 5) { // 等级5和6的图像是一个模样
			castleLeftSprite.setVisible(false);
			castleSprite.setVisible(false);
			castleRightSprite.setVisible(false);
			castleHeadSprite.setVisible(false);

			nCastleLeftSprite.setVisible(true);
			nCastleSprite.setVisible(true);
			nCastleRightSprite.setVisible(true);
			nCastleHeadSprite.setVisible(true);
			nCastlePartSprite.setVisible(true); // 等级5的图像有了一些额外的东西

			archer[0].setPosition(new CCPoint(15, 135));
			archer[1].setPosition(new CCPoint(85, 240));
		} else {
			castleLeftSprite.setVisible(true);
			castleSprite.setVisible(true);
			castleRightSprite.setVisible(true);
			castleHeadSprite.setVisible(true);

			nCastleLeftSprite.setVisible(false);
			nCastleSprite.setVisible(false);
			nCastleRightSprite.setVisible(false);
			nCastleHeadSprite.setVisible(false);
			nCastlePartSprite.setVisible(false);

			archer[0].setPosition(new CCPoint(15, 135));
			archer[1].setPosition(new CCPoint(85, 240));
		}

	}

	/**
	 * data must be an Integer index into smokeEffect, as passed by CallFuncND.
	 */
	void hideSmoke(CocosNode sender, Object data) { 
		int idx = (Integer) data;
		smokeEffect[idx].setVisible(false);
	}

	/**
	 * Smoke and the looping shake start right away; after 3 s goGameOver runs, which stops the
	 * shake. CallFunc finds the method by its name string, so renaming goGameOver would break this
	 * call.
	 */
	public void goGameOverDelay() { 
		startGameOverEffect();

		runAction(Sequence.actions(DelayTime.action(3.0f), CallFunc.action(
				this, "goGameOver")));

	}

	public void goGameOver() {
		sceneNode.startEffect();
		// show EndGame Banner
		endingLayer.animationIn();
		stopShake();
	}

	// 这段代码的注释参考initSmoke
	void startGameOverEffect() {
		for (int i = 0; i < AppDef.MAX_SMOKE; i++) {

			smokeEffect[i]
					.runAction(Sequence.actions(DelayTime.action(i * 0.2f),
							CallFuncND.action(this, "initSmoke",
									Integer.valueOf(i)), DelayTime
									.action(i * 0.2f + 1.0f), CallFuncND
									.action(this, "initSmoke",
											Integer.valueOf(i)), DelayTime
									.action(i * 0.2f + 2.0f), CallFuncND
									.action(this, "initSmoke",
											Integer.valueOf(i)), DelayTime
									.action(i * 0.2f + 3.0f), CallFuncND
									.action(this, "initSmoke",
											Integer.valueOf(i))));
		}

		shake(true);
	}

	/**
	 * Restarts one smoke puff: random rotation, scale 0, and a spot on a slanted line near the
	 * castle. With r = 34 the position is (82, 149 - 100 * 0.5) = (82, 99); as r grows the point
	 * slides from (48,49) towards (116,149). The fade, scale and rise then run at the same time,
	 * each for 0.9 s.
	 */
	public void initSmoke(CocosNode sender, Object data) { // 初始化一个烟雾
		int idx = (Integer) data;
		smokeEffect[idx].setVisible(true);

		smokeEffect[idx].setRotation(GameController.sharedGameController()
				.getRandom(360));

		// Starting from scale 0 makes the puff grow from nothing through 0.3 and 0.5 up to full
		// size.
		smokeEffect[idx].setScaleX(0);
		smokeEffect[idx].setScaleY(0);
		float randnum = GameController.sharedGameController().getRandom(68);
		smokeEffect[idx]
				.setPosition(
						(48 + randnum),
						149
								- 100
								* (1 - randnum
										/ 68));

		Action action = Sequence.actions(FadeTo.action(0.2f, (byte) 255),
				DelayTime.action(0.2f), FadeTo.action(0.5f, (byte) 0));

		smokeEffect[idx].runAction(action);

		action = Sequence.actions(ScaleTo.action(0.2f, 0.3f), ScaleTo.action(
				0.2f, 0.5f), ScaleTo.action(0.5f, 1));

		smokeEffect[idx].runAction(action);

		float rand = GameController.sharedGameController().getRandom(50);
		action = Sequence.actions(MoveBy.action(0.9f, 0,
				50 + rand));
		smokeEffect[idx].runAction(action);

		return;

	}

	/**
	 * Each cycle makes four 0.05 s moves of (3,3), (-3,-3), (3,-3) and (-3,3), which add up to
	 * (0,0), so root comes back to its origin every 0.2 s. With isLoop the cycle repeats until
	 * stopShake is called; otherwise it plays once. stopShake runs first so a cycle that was cut
	 * short cannot leave its offset behind.
	 */
	public void shake(boolean isLoop) { // 镜头会抖动
		if (isLoop) {
			stopShake();

			Action action = RepeatForever.action((Sequence.actions(
					MoveBy.action(0.05f, 3, 3), MoveBy.action(0.05f, -3, -3),
					MoveBy.action(0.05f, 3, -3), MoveBy.action(0.05f, -3, 3),
					CallFunc.action(this, "vibrate"))));
			root.runAction(action);
		} else {
			stopShake();
			Action action = Sequence.actions(MoveBy.action(0.05f, 3, 3),
					MoveBy.action(0.05f, -3, -3), MoveBy.action(0.05f, 3, -3),
					MoveBy.action(0.05f, -3, 3), CallFunc.action(this,
							"vibrate"));
			root.runAction(action);

		}

	}

	void vibrate() {
	}

	/**
	 * Stops every action on root, not only the shake, and puts root back at the origin.
	 */
	public void stopShake() {
		root.stopAllActions();
		root.setPosition(0, 0);
	}

	/**
	 * One archer appears at archerLevel 1 to 5 and two at 6 or above; golems follow the same rule
	 * with golemLevel. All enemies, flying items, rain and smoke are then cleared, and the
	 * backdrop set is chosen from logic.raining.
	 */
	public void reset() {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		if (logic.archerLevel > 0) {
			// 第一个弓箭手出现
			archer[0].show();
		}

		if (logic.archerLevel > 5) {
			// 第二个弓箭手出现
			archer[1].show();
		}

		if (logic.golemLevel > 0) {
			// 第一个金刚出现
			golem[0].show();
		}

		if (logic.golemLevel > 5) {
			// 第二个金刚出现
			golem[1].show();
		}

		this.castleUpdate();

		for (int i = 0; i < AppDef.MAX_ENEMY; i++)
			enemy[i].hide();

		for (int i = 0; i < AppDef.MAX_ITEM; i++)
			movingItem[i].hide();

		for (int i = 0; i < AppDef.MAX_RAIN; i++)
			rain[i].setVisible(false);

		for (int i = 0; i < AppDef.MAX_SMOKE; i++) {
			// The actions are stopped first so that a pending initSmoke from a game-over sequence
			// cannot show the puff again after it has been hidden.
			smokeEffect[i].stopAllActions();
			smokeEffect[i].setVisible(false);
		}

		if (logic.raining) {
			skySprite.setVisible(false);
			hillSprite.setVisible(false);
			bgSprite.setVisible(false);

			nskySprite.setVisible(true);
			nbgSprite.setVisible(true);
		}

		else {
			skySprite.setVisible(true);
			hillSprite.setVisible(true);
			bgSprite.setVisible(true);

			nskySprite.setVisible(false);
			nbgSprite.setVisible(false);
		}

		fire.hide();
	}

	/**
	 * Uses the first item in MOVING_STATE_NONE; if every item is busy, no soul appears. The soul
	 * starts 20 px above pos.
	 */
	public void showSoul(CCPoint pos) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(MovingItem.MovingItemType.MOVING_ITEM_SOUL.ordinal(),
						new CCPoint(pos.x, pos.y + 20), -1);
				break;
			}
		}
	}

	/**
	 * Stopping the old fades and resetting opacity to 255 lets a new combo restart the display at
	 * full strength, even while the previous fade is still running. "%01d" adds no padding, so 12
	 * shows as "12". After the 1 s fade both nodes stay visible at zero opacity.
	 */
	public void showCombo(int num) {

		comboSprite.stopAllActions();
		lblCombo.stopAllActions();

		comboSprite.setOpacity(255);
		lblCombo.setOpacity(255);

		CCPoint pos = new CCPoint(240, 160);
		comboSprite.setPosition(pos.x, pos.y);
		lblCombo.setPosition(pos.x + 70, pos.y);
		lblCombo.setString(String.format("%01d", num));
		comboSprite.setVisible(true);
		lblCombo.setVisible(true);

		comboSprite.runAction(FadeOut.action(1.0f));
		lblCombo.runAction(FadeOut.action(1.0f));
	}

	void skullAnimationEnd() {
		castleHeadEffect.setVisible(false);
	}

	/**
	 * Two actions run at the same time: the sprite waits 0.3 s and then fades over 0.2 s, while
	 * the skull animation plays and then calls skullAnimationEnd to hide it.
	 */
	public void showSkullAnimation() {
		castleHeadEffect.setVisible(true);
		castleHeadEffect.stopAllActions();
		castleHeadEffect.setOpacity(255);
		castleHeadEffect.runAction(Sequence.actions(DelayTime.action(0.3f),
				FadeOut.action(0.2f)));

		castleHeadEffect.runAction(Sequence.actions(AnimateFS
				.action(EffectAnimation.getSkullAnimation()), CallFunc.action(
				this, "skullAnimationEnd")));

	}

	/**
	 * On day 0 help page 2 is shown as well as the research layer.
	 */
	public void goShop() {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		if (logic.day == 0) {
			gameHelpLayer.show(2);
		}

		sceneNode.startEffect();
		nResearchLayer.show();
	}

	public void stopCatapultSound() {
		for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
			Enemy _enemy = enemy[i];
			if (_enemy.state == Enemy.EnemyState.ENEMY_HIDE.ordinal()
					|| _enemy.state == Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal()
					|| _enemy._type != Enemy.EnemyType.ENEMY_TYPE_CATAPULT.ordinal())
				continue;
			// 找到仍在场上的投石机后不做任何处理
			break;
		}

	}

	/**
	 * Fills the first hidden enemy slot with a random row. Worked example for row = 2: x = 17*2 +
	 * 48 + 500 = 582 and y = 25*2 + 48 = 98, while a griffon flies 70 px higher at y = 168. The
	 * catapult sound plays only when a free slot is found. Returns false when every slot is in
	 * use.
	 */
	public boolean enemyAppear(int type) {
		int diffX = 17;
		int diffY = 25;

		int row = GameController.sharedGameController()
				.getRandom(4);// 随机先选择一个位置

		boolean success = false;
		for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
			if (enemy[i].state != Enemy.EnemyState.ENEMY_HIDE.ordinal()) {
				continue;
			} else if (type == Enemy.EnemyType.ENEMY_TYPE_CATAPULT.ordinal()) // 投石机
			{
				SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_CATAPULT);
			}
			if (type == Enemy.EnemyType.ENEMY_TYPE_GRIFFON.ordinal()) // 秃鹰
			{
				enemy[i].appear(type, new CCPoint(diffX * row + 48 + 500,
						diffY * row + 48 + 70), row); // 48是边界，
														// 飞行的还要再高70
			} else {
				enemy[i].appear(type, new CCPoint(diffX * row + 48 + 500,
						diffY * row + 48), row); // 48是边界
			}
			success = true;
			break;
		}

		return success;
	}

	/**
	 * Like the other show* methods, this takes the first idle item. The launch offsets differ by
	 * type: arrow and ball (-10,+20), stone (+10,+80), right stone (+10,+100), right arrow
	 * (+10,+20). Only the right-hand variants pass a real targetID; the others pass -1.
	 */
	public void showArrow(CCPoint pos) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(MovingItem.MovingItemType.MOVING_ITEM_ARROW.ordinal(),
						new CCPoint(pos.x - 10, pos.y + 20), -1);
				break;
			}
		}
	}

	public void showBall(CCPoint pos) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(MovingItem.MovingItemType.MOVING_ITEM_BALL.ordinal(),
						new CCPoint(pos.x - 10, pos.y + 20), -1);
				break;
			}
		}
	}

	public void showRightStone(CCPoint pos, int targetID) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(
						MovingItem.MovingItemType.MOVING_ITEM_RIGHT_STONE.ordinal(),
						new CCPoint(pos.x + 10, pos.y + 100), targetID);
				break;
			}
		}

	}

	public void showRightArrow(CCPoint pos, int targetID) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(
						MovingItem.MovingItemType.MOVING_ITEM_RIGHT_ARROW.ordinal(),
						new CCPoint(pos.x + 10, pos.y + 20), targetID);
				break;
			}
		}
	}

	public void showStone(CCPoint pos) {
		for (int i = 0; i < AppDef.MAX_ITEM; i++) {
			if (movingItem[i].state == MovingItem.MovingItemState.MOVING_STATE_NONE
					.ordinal()) {
				movingItem[i].show(MovingItem.MovingItemType.MOVING_ITEM_STONE.ordinal(),
						new CCPoint(pos.x + 10, pos.y + 80), -1);
				break;
			}
		}
	}

	public void upgrade() {
		this.nResearchLayer.show();
	}

	/**
	 * backtomenu true sets EnterType 0 and false sets EnterType 1. The score passed is the kill
	 * count, together with the current difficulty.
	 */
	public void showRanking(boolean backtomenu) { // 是否返回主菜单
		int Score = MainGameLogic.sharedMainGameLogic().kill;

		int Type = GameController.sharedGameController().difficulty;

		rankingLayer.showRankingWithSign(Score, Type);

		if (backtomenu) {
			rankingLayer.EnterType = 0;
		} else {
			rankingLayer.EnterType = 1;
		}

	}

	/**
	 * index must lie in 0..MAX_ENEMY-1, or Java throws ArrayIndexOutOfBoundsException.
	 */
	public Enemy getEnemy(int index) {
		return enemy[index];
	}

	public void showAttack() {

		boss.setAttack();
	}

	public boolean helpLayerVisible() {
		return gameHelpLayer.isVisible();
	}

	/**
	 * While pauseLayer is visible, update returns early, so all gameplay stops.
	 */
	public void onPause() {

		pauseLayer.show();
	}

	public void onResume() {
	}

	/**
	 * Redraws only when logic.dirty is set, and clears the flag first. Day is shown one-based and
	 * zero-padded: day 0 becomes "0001". Each bar gets a ratio against its level's maximum, e.g.
	 * MP 30 with a cap of 60 gives 0.5. manaLevel and towerLevel must be at least 1, because they
	 * are used minus one as array indices.
	 */
	void updateInfo() {
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		if (logic.dirty) {
			logic.dirty = false;

			lblDay.setString(String.format("%04d", (logic.day + 1)));
			lblKill.setString(String.format("%06d", logic.kill));
			lblSoul.setString(String.format("%08d", logic.soul));
			barMP.setPercentage((float) logic.MP
					/ AppDef.ManaLevelValue[logic.manaLevel - 1]);
			barHP.setPercentage((float) logic.HP
					/ AppDef.TowerLevelDuration[logic.towerLevel - 1]);
		}
	}

	/**
	 * The 2 s delay lets the explosion effect play before goShop opens the research layer.
	 */
	public void goShopDelay() { // 爆炸效果之后再去商店
		Action action = Sequence.actions(DelayTime.action(2.0f),
				CallFunc.action(this, "goShop"));
		runAction(action);
	}

	public void enableGameOver() { // 游戏结束的界面
		endingLayer.processEnd();
	}

	/**
	 * Each pointer resets the double-tap timer and recomputes the shared inCastle and inLand
	 * flags, so with several pointers the last one decides where the following moves go. Touches
	 * are ignored while the logic is in GAME_SHOP.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		MainGameLogic logic = null;
		CCPoint ConvertedLocation = new CCPoint();
		for (int p = 0; p < pointerCount; p++) {
			CCPoint TouchPoint = Director.sharedDirector().convertCoordinate(event.getX(p),event.getY(p));

			ConvertedLocation = TouchPoint;

			if (MainGameLogic.sharedMainGameLogic().state == AppDef.GameState.GAME_SHOP.ordinal()) {
				break;
			}

			int tapCount = 1;
			if (tapInterval < 0.3) {
				tapCount = 2;
			}
			tapInterval = 0; // 开始计算两次点击的时间间隔
			logic = MainGameLogic.sharedMainGameLogic();
			logic.inCastle = false;
			logic.inLand = false;
			// 判断点击是否落在城堡区域内
			if (ConvertedLocation.y > 50
					&& ConvertedLocation.x < 272)
			{
				if (ConvertedLocation.x < 171
						&& ConvertedLocation.x < 116)
				{
					logic.inCastle = true;
				} else {
					// 城堡右侧斜边
					float x = -0.6732673f * (ConvertedLocation.y - 272) + 48;
					if (ConvertedLocation.x < x)
					{
						logic.inCastle = true;
					} else {
						logic.inCastle = false;
					}

				}
			}

			// A double tap on land, with more MP than FrostMana and frostLevel above 0, freezes
			// the first active enemy whose box contains the point and accepts startFreeze. The
			// mana is then charged, and the method returns at once, so this touch starts no fire
			// and later pointers are skipped.
			if (logic.inCastle == false && logic.MP > AppDef.FrostMana
					&& logic.frostLevel > 0 && tapCount == 2) {
				for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
					if (enemy[i].state != Enemy.EnemyState.ENEMY_HIDE.ordinal()
							&& enemy[i].state != Enemy.EnemyState.ENEMY_DISAPPEAR
									.ordinal()) {
						cpBB bb = enemy[i].getBB();
						if (bb.l < ConvertedLocation.x
								&& bb.r > ConvertedLocation.x
								&& bb.t > ConvertedLocation.y
								&& bb.b < ConvertedLocation.y // 寒冰
								&& enemy[i].startFreeze() == true) // 冻结/冰冻
						{
							logic.changeMP((int) -AppDef.FrostMana);
							return false;
						}
					}
				}
			}

			if (logic.inCastle == false) {
				logic.inLand = true;
			} else {
				logic.inLand = false;
			}

			if (logic.inCastle) {
				Director.sharedDirector()
						.convertCoordinate(TouchPoint.x,TouchPoint.y);
				// The result of addPoint decides whether later moves keep feeding thunder. When it
				// is false, both flags end up false, so move and end events for this touch do
				// nothing.
				logic.inCastle = thunder.addPoint(TouchPoint);

			} else if (logic.inLand) {
				Director.sharedDirector()
						.convertCoordinate(TouchPoint.x,TouchPoint.y);
				fire.addPoint(TouchPoint);
			}
		}
		return false;
	}

	/**
	 * After passing the point to the GUI widgets, each point goes to thunder or fire according to
	 * the flags set at touch-down.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		MainGameLogic logic = null;

		for (int p = 0; p < pointerCount; p++) {
			CCPoint ConvertedLocation = Director.sharedDirector().convertCoordinate(event.getX(p),event.getY(p));
			GUITouchesMoved(event.getPointerId(p), ConvertedLocation);
			logic = MainGameLogic.sharedMainGameLogic();

			if (logic.inCastle) {
				thunder.addPoint(ConvertedLocation);
			} else if (logic.inLand) {
				fire.addPoint(ConvertedLocation);
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		MainGameLogic logic = null;
		for (int p = 0; p < pointerCount; p++) {
			CCPoint ConvertedLocation = Director.sharedDirector()
					.convertCoordinate(event.getX(p),event.getY(p));

			GUITouchesEnded(event.getPointerId(p), ConvertedLocation);

			logic = MainGameLogic.sharedMainGameLogic();
			if (logic.inCastle) {
				thunder.endPoint(ConvertedLocation);
			} else if (logic.inLand) {
				// Fire is finished only once fireLevel is above 0, while thunder is always
				// finished.
				if(logic.fireLevel>0)
					fire.endPoint(ConvertedLocation);
			}

		}
		return false;
	}

	@Override
	public void onShake(float force) {
		// A force above 0.3 starts an earthquake; weaker shakes are ignored.
		if (force > 0.3) {
			MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
			logic.startEarthquake();
		}

	}

	/**
	 * The sound checkbox is synced even while paused. In states other than GAME_NORMAL, only the
	 * flying items and the HUD keep updating. The gameplay order is thunder, fire, logic, enemies,
	 * the combo timer, archers, golems, then boss.
	 */
	public void update(float dt) {
		tapInterval += dt;
		if (SoundMgr.sharedSoundMgr().isSEOn)
			cbSound.setChecked(true);
		else
			cbSound.setChecked(false);

		if (pauseLayer.isVisible())
			return;
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();

		if (logic.state == AppDef.GameState.GAME_NORMAL.ordinal()) {
			if (logic.raining == true) {
				for (int i = 0; i < AppDef.MAX_RAIN; i++) // 随机的设置下一个雨点的位置与透明度。 只是下一个。
				{
					// A drop that is visible in one frame is always hidden in the next, so each
					// drop flashes for at most a single frame at a new random spot and alpha.
					if (rain[i].isVisible()) // 雨滴出现在空中
					{
						rain[i].setVisible(false);
					} else {
						rain[i].setEndColor(new CCColor4B(255, 255,
								255, GameController.sharedGameController()
										.getRandom(99)));
						if (GameController.sharedGameController().getRandom(1) == 0) {
							rain[i].setVisible(true);
						} else {
							rain[i].setVisible(false);
						}
						rain[i].setPosition(
								GameController.sharedGameController().getRandom(
										200),
								GameController.sharedGameController().getRandom(
										250));
					}
				}
			}
			thunder.update(dt);
			fire.update(dt);

			logic.update(dt);
			for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
				enemy[i].update(dt);
			}
			// Advanced once per frame here, not per enemy, because the field is static.
			Enemy.comboTimer += dt;

			for (int i = 0; i < AppDef.MAX_ARCHER; i++) {
				archer[i].update(dt);
			}

			for (int i = 0; i < AppDef.MAX_GOLEM; i++) {
				golem[i].update(dt);
			}

			boss.update(dt);
		}

		for (int i = 0; i < AppDef.MAX_ITEM; i++)
			movingItem[i].update(dt);

		this.updateInfo();
	}

	/**
	 * canClick belongs to GUILayer; onSceneActive also sets it to true.
	 */
	public void SetCanClick() {
		canClick = true;
	}

	public void SetCannotClick()

	{
		canClick = false;
	}

	/**
	 * Only enemies that are neither hidden nor disappearing are shaken.
	 */
	public void earthquakeHurt() {
		for (int i = 0; i < AppDef.MAX_ENEMY; i++) {
			if (enemy[i].state != Enemy.EnemyState.ENEMY_HIDE.ordinal()
					&& enemy[i].state != Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal()) {
				enemy[i].startShake();
			}

		}
	}
	
	/**
	 * Both buttons act only in GAME_NORMAL. The click sound is requested before the toggle, and
	 * the next update copies the new isSEOn value back into the checkbox.
	 */
	@Override
	public void touchEnded(GUIBase object) {
    	MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		if (object == btnPause && 
	            logic.state == AppDef.GameState.GAME_NORMAL.ordinal()) {
	        onPause();
	    } else if (object == cbSound && 
					logic.state == AppDef.GameState.GAME_NORMAL.ordinal()) {
			SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Click);    
			SoundMgr.sharedSoundMgr().SwitchSE_OnOff();
		}
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}
}
