/*
 * Drives the battle scene through the Play helper: each test goes to the menu, may seed save slot
 * 0 with Play.battleSlot, enters the slot, then advances simulated time, taps or presses buttons
 * and checks MainGameLogic fields, layer nodes and the slot-0 keys in shared preferences. enter()
 * must run before layer or logic are read, and logic is fetched again after a scene change.
 * aimsAtTheNearest checks each defender's newly picked target against per-frame snapshots of enemy
 * states, and assertSaved compares the saved slot with expected values.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CocosNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	/**
	 * State fields hold plain ints, so the enum ordinals are cached once for comparing.
	 */
	static final int HIDE = Enemy.EnemyState.ENEMY_HIDE.ordinal();
	static final int DISAPPEAR = Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal();
	static final int NORMAL = AppDef.GameState.GAME_NORMAL.ordinal();
	static final int SHOP = AppDef.GameState.GAME_SHOP.ordinal();

	MainGameLayer layer;
	MainGameLogic logic;

	@Test
	public void aNewGameIsSavedAndItsHelpHoldsThePlayUntilTapped() {
		Play.toMenu();
		enter();
		SharedPreferences p = Play.prefs();
		// A default of -1 makes a missing key fail instead of reading as 0.
		assertTrue(p.getBoolean("isResumedGame0", false));
		assertEquals(NORMAL, p.getInt("state0", -1));
		for (String key : new String[] { "day0", "kill0", "soul0", "fireLevel0", "archerLevel0" })
			assertEquals(key, 0, p.getInt(key, -1));
		assertEquals(1, p.getInt("thunderLevel0", -1));
		assertEquals(AppDef.ManaLevelValue[0], p.getInt("MP0", -1));
		assertEquals(AppDef.TowerLevelDuration[0], p.getInt("HP0", -1));

		GameHelpLayer help = layer.gameHelpLayer;
		assertTrue(help.isVisible() && help.helpSprite[0].isVisible());
		// comboInterval serves as the battle clock here: it stays still while the help holds play,
		// so an unchanged value after idling proves the hold.
		double time = logic.comboInterval;
		Play.idle(2);
		Play.tap(240, 160);
		assertTrue(help.helpSprite[1].isVisible());
		assertFalse(help.helpSprite[0].isVisible());
		Play.idle(1);
		assertEquals(time, logic.comboInterval, 0);
		Play.tap(240, 160);
		assertFalse(help.isVisible());
		Play.idle(1);
		// One second of play must move the clock by nearly a second; 0.9 leaves slack for the
		// frame steps.
		assertTrue(logic.comboInterval > time + 0.9);
	}

	@Test
	public void theDefendersShootTheNearestEnemyAndAWonDayIsSavedInTheShopAndOnTheNextDay() {
		// Key and value pairs for slot 0: day index 10 and archer and golem level 10.
		Play.battleSlot("day", 10, "archerLevel", 10, "golemLevel", 10);
		Play.toMenu();
		enter();
		int total = logic.totalEnemy, appeared = 0, archerAims = 0, golemAims = 0, combos = 0;
		Set<Integer> types = new HashSet<Integer>();
		assertTrue(layer.golem[1]._objectInstance.getNode().isVisible());
		boolean[] hidden = new boolean[AppDef.MAX_ENEMY], alive = new boolean[AppDef.MAX_ENEMY];
		// Steps 16 ms frames until the day ends, failing after 60 simulated seconds.
		for (double t = 0; logic.state == NORMAL; t += 0.016) {
			assertTrue(t < 60);
			// States are captured before the step so that changes made by it can be spotted
			// afterwards.
			for (int i = 0; i < hidden.length; i++) {
				hidden[i] = layer.enemy[i].state == HIDE;
				alive[i] = !hidden[i] && layer.enemy[i].state != DISAPPEAR;
			}
			int combo = logic.combo;
			double frame = logic.comboInterval;
			Play.idle(0.016);
			for (int i = 0; i < hidden.length; i++) {
				// An enemy counts as appeared once it leaves the hidden state; on the first frame
				// every enemy already shown counts too.
				if ((hidden[i] || t == 0) && layer.enemy[i].state != HIDE) {
					appeared++;
					types.add(layer.enemy[i]._type);
				}
			}
			// Frames in which the clock did not move are left out of the aim and combo checks.
			if (frame == logic.comboInterval)
				continue;
			for (Archer a : layer.archer)
				archerAims += aimsAtTheNearest(a._attackInterval, a.targetIdx, a._objectInstance.getNode(), alive);
			for (Golem g : layer.golem)
				golemAims += aimsAtTheNearest(g._attackInterval, g.targetIdx, g._objectInstance.getNode(), alive);
			// The combo label is checked only when the combo changes and is at least 2.
			if (logic.combo != combo && logic.combo >= 2) {
				combos++;
				assertTrue(layer.lblCombo.isVisible());
				assertEquals("" + logic.combo, layer.lblCombo.getString());
			}
		}
		assertEquals(SHOP, logic.state);
		// Every enemy of the day must have appeared and been killed.
		assertEquals(total, appeared);
		assertEquals(total, logic.kill);
		assertEquals(Set.of(Enemy.EnemyType.ENEMY_TYPE_SOLDIER.ordinal(), Enemy.EnemyType.ENEMY_TYPE_VIKING.ordinal()), types);
		assertTrue(archerAims > 10 && golemAims > 5 && combos > 0);
		// Kills are zero-padded to six digits and soul to eight, so 25 kills read 000025.
		assertEquals(String.format("%06d", total), layer.lblKill.getString());
		assertEquals(String.format("%08d", logic.soul), layer.lblSoul.getString());
		int soul = logic.soul;
		assertTrue(soul > 0);
		// The shop save still holds day index 10; confirming the shop advances it to 11.
		assertSaved(SHOP, 10, total, soul);

		Play.idle(4.5);
		assertTrue(layer.nResearchLayer.isVisible());
		assertFalse(layer.gameHelpLayer.isVisible());
		Play.press(layer.nResearchLayer.btnConfirm);
		Play.idle(1.5);
		assertEquals(NORMAL, logic.state);
		assertSaved(NORMAL, 11, total, soul);

		Play.press(layer.btnPause);
		Play.press(layer.pauseLayer.btnQuit);
		Play.press(layer.pauseLayer.btnYes);
		Play.idle(9);
		MainMenuLayer menu = ((MainMenuScene) Play.scene()).mainLayer;
		Play.press(menu.startBtn);
		Play.idle(1);
		// The slot shows one more than the saved day index, so index 11 reads 12.
		assertEquals("12", menu.slotLayer.lblDay[0].getString());
		assertEquals("" + total, menu.slotLayer.lblKill[0].getString());
		Play.press(menu.slotLayer.btnStart);
		Play.idle(1.5);
		logic = MainGameLogic.sharedMainGameLogic();
		assertEquals(11, logic.day);
		assertEquals(total, logic.kill);
		assertEquals(soul, logic.soul);
		assertEquals(10, logic.archerLevel);
		assertEquals(10, logic.golemLevel);
		assertTrue(((MainGameScene) Play.scene()).mainLayer.archer[1]._objectInstance.getNode().isVisible());
	}

	@Test
	public void aLevelEightArcherShootsMoreOftenThanALevelSeven() {
		Play.battleSlot("archerLevel", 8);
		Play.toMenu();
		enter();
		double longest = 0;
		// About two seconds in 120 frames; the longest wait between shots must stay below the
		// entry at index 6, which the test name pairs with level seven.
		for (int i = 0; i < 120; i++) {
			Play.idle(0.016);
			longest = Math.max(longest, layer.archer[0]._attackInterval);
		}
		assertTrue(longest > 0 && longest < AppDef.ArcherLevelSpeed[6]);
	}

	@Test
	public void enemiesAttackTheCastleUntilTheGameIsOverAndRetryReplaysTheDayFromTheShop() {
		Play.toMenu();
		enter();
		// Two taps dismiss the two help pages that a new game opens with.
		Play.tap(240, 160);
		Play.tap(240, 160);
		// 30 is the limit passed to Play.until.
		Play.until(() -> logic.HP < AppDef.TowerLevelDuration[0], 30);
		boolean attacking = false;
		for (Enemy e : layer.enemy)
			attacking |= e.state == Enemy.EnemyState.ENEMY_ATTACK.ordinal() && e.getPosition().x < 100;
		assertTrue(attacking);
		Play.until(() -> logic.state == AppDef.GameState.GAME_OVER.ordinal(), 30);
		assertEquals(0, logic.HP);
		Play.idle(9.5);
		assertTrue(layer.endingLayer.isVisible());
		Play.press(layer.endingLayer.continueBtn);
		assertEquals(SHOP, logic.state);
		// The new game began on day index 0 and the retry stores the shop one index lower, so -1;
		// kill and soul restart at 0.
		assertSaved(SHOP, -1, 0, 0);
		assertEquals(AppDef.TowerLevelDuration[0], Play.prefs().getInt("HP0", -1));
		Play.idle(1.5);
		assertTrue(layer.nResearchLayer.isVisible());
	}

	@Test
	public void pauseStopsTheBattleUntilResumedAndQuitAsksFirst() {
		Play.battleSlot();
		Play.toMenu();
		enter();
		PauseLayer pause = layer.pauseLayer;
		Play.press(layer.btnPause);
		assertTrue(pause.isVisible() && pause.layerPause.isVisible());
		// comboInterval is again the battle clock; it must not move while paused.
		double time = logic.comboInterval;
		Play.idle(1);
		assertEquals(time, logic.comboInterval, 0);
		Play.press(pause.btnQuit);
		assertTrue(pause.layerQuit.isVisible());
		assertFalse(pause.layerPause.isVisible());
		Play.press(pause.btnNo);
		assertTrue(pause.layerPause.isVisible());
		assertFalse(pause.layerQuit.isVisible());
		Play.press(pause.btnContinue);
		assertFalse(pause.isVisible());
		Play.idle(0.5);
		assertTrue(logic.comboInterval > time);

		Play.press(layer.btnPause);
		Play.press(pause.btnQuit);
		Play.press(pause.btnYes);
		Play.idle(2);
		assertTrue(Play.scene() instanceof MainMenuScene);
	}

	/** 1 when the defender has just picked a target and it is the nearest live enemy left of x 470, else 0. */
	int aimsAtTheNearest(double interval, int target, CocosNode from, boolean[] alive) {
		// A nonzero interval means no target was just picked, a negative index means none, and
		// hidden defenders are skipped.
		if (interval != 0 || target < 0 || !from.isVisible())
			return 0;
		int nearest = Integer.MAX_VALUE;
		// Candidates are enemies not hidden, left of x 470, and either live before the step or not
		// disappearing after it, so one killed in the same step still counts.
		for (int i = 0; i < alive.length; i++)
			if (layer.enemy[i].state != HIDE && (alive[i] || layer.enemy[i].state != DISAPPEAR) && layer.enemy[i].getPosition().x < 470)
				nearest = Math.min(nearest, distance(layer.enemy[i], from));
		assertTrue(layer.enemy[target].getPosition().x < 470);
		// Distances are whole pixels, so a target at the same truncated distance as the nearest
		// passes.
		assertEquals(nearest, distance(layer.enemy[target], from));
		return 1;
	}

	static int distance(Enemy e, CocosNode from) {
		// Truncates to int: a gap of 30.9 pixels becomes 30.
		return (int) Math.hypot(e.getPosition().x - from.getPositionX(), e.getPosition().y - from.getPositionY());
	}

	void assertSaved(int state, int day, int kill, int soul) {
		SharedPreferences p = Play.prefs();
		// -9 as default, because -1 is a valid expected day after a retry.
		assertEquals(state, p.getInt("state0", -9));
		assertEquals(day, p.getInt("day0", -9));
		assertEquals(kill, p.getInt("kill0", -9));
		assertEquals(soul, p.getInt("soul0", -9));
		assertEquals(logic.MP, p.getInt("MP0", -9));
	}

	/** Menu Start, then the slot's Start. */
	void enter() {
		Play.startSlot();
		// Read from the scene now showing, so objects from an earlier entry are never used.
		layer = ((MainGameScene) Play.scene()).mainLayer;
		logic = MainGameLogic.sharedMainGameLogic();
	}

}
