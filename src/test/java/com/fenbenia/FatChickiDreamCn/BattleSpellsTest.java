/*
 * Robolectric tests of the battle spells, driven by simulated touches and shakes. A stroke casts
 * chain lightning costing its drawn length, a closed circle casts hellfire, a double tap freezes
 * the enemy under it, and a shake starts an earthquake. Each test enters a battle through a saved
 * slot, then waits with waitFor for a suitably placed living enemy. The tests read layer and
 * logic, which enter() sets. stroke and doubleTap return the MP change measured only at the lift
 * or at the second press.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleSpellsTest {
	static final int THUNDER = Enemy.EnemyState.ENEMY_THUNDER.ordinal();
	static final int DISAPPEAR = Enemy.EnemyState.ENEMY_DISAPPEAR.ordinal();

	MainGameLayer layer;
	MainGameLogic logic;

	@Test
	public void chainLightningCostsItsLengthAndStrikesWhatItCrosses() {
		enterSavedSlot();
		Enemy e = waitFor(x -> x.getPosition().x > 150 && x.getPosition().x < 380);
		float y = e.getPosition().y + 25, end = e.getPosition().x + 60;
		// The spell is paid on lifting, so the negated MP change is its cost. That cost must equal
		// the bolt's pixel length and lie within 2 of end - 100, the stroke's span.
		int spent = -stroke(100, y, 150, y, end, y);
		assertEquals((int) layer.thunder.thunderSprite.getPixelLength(), spent);
		assertEquals(end - 100, spent, 2);
		// The crossed enemy is in the thunder state at once and has disappeared 0.6 s later.
		assertEquals(THUNDER, e.state);
		Play.idle(0.6);
		assertEquals(DISAPPEAR, e.state);
		assertTrue(logic.kill > 0);

		Enemy f = waitFor(x -> x.getPosition().x > 150 && x.getPosition().x < 380);
		y = f.getPosition().y + 25;
		// With MP at 0 the same stroke costs nothing, leaves a bolt of length 0 and strikes
		// nobody.
		logic.MP = 0;
		logic.recoverInterval = 0;
		assertEquals(0, stroke(100, y, 150, y, f.getPosition().x + 60, y));
		assertEquals(0, layer.thunder.thunderSprite.getLength());
		assertNotEquals(THUNDER, f.state);

		Play.idle(0.6);
		logic.MP = 100;
		logic.recoverInterval = 0;
		// A 300 px stroke with only 100 MP spends all of it, and the bolt ends before x = 400.
		stroke(100, 60, 120, 60, 140, 60, 160, 60, 180, 60, 200, 60, 220, 60, 240, 60, 260, 60, 280, 60, 300, 60, 400, 60);
		assertEquals(0, logic.MP);
		assertTrue(layer.thunder.thunderSprite.getEndPoint().x < 400);
		logic.MP = 50;
		logic.recoverInterval = 0;
		// A single tap is not a spell, so MP stays at 50.
		Play.tap(100, 60);
		assertEquals(50, logic.MP);
	}

	@Test
	public void hellfireNeedsAClosedCircleAndMoreThan800MP() {
		enterSavedSlot("fireLevel", 1);
		Enemy e = waitFor(x -> x.getPosition().x > 260 && x.getPosition().x < 400);
		double hp = e._hp;
		float cx = e.getPosition().x - 50, cy = e.getPosition().y;
		// The circle is centred 50 px left of the enemy and costs 800. The fireball explodes at cx
		// about 1.3 s later, and once firing the enemy has lost exactly FirePower HP.
		assertEquals(-800, stroke(circle(cx, cy)));
		FireEffect fire = layer.fire.fireEffect[0];
		assertTrue(fire.isOn && fire.ballSprite.isVisible());
		Play.idle(1.3);
		assertTrue(fire.isExplode && fire.sprite.isVisible());
		assertEquals(cx, fire.sprite.getPositionX(), 1);
		Play.until(() -> e.isFiring, 3);
		assertEquals(hp - AppDef.FirePower, e._hp, 0);
		Play.idle(1.1);
		assertEquals(DISAPPEAR, e.state);

		// A straight stroke is not a circle and costs nothing.
		assertEquals(0, stroke(150, 30, 170, 30, 190, 30, 210, 30, 230, 30, 250, 30, 270, 30));
		logic.MP = 800;
		logic.recoverInterval = 0;
		// Exactly 800 MP is not enough, so no second fire effect starts.
		assertEquals(0, stroke(circle(300, 160)));
		assertFalse(layer.fire.fireEffect[1].isOn);
	}

	@Test
	public void frostFreezesTheEnemyUnderADoubleTap() {
		enterSavedSlot("frostLevel", 1);
		Enemy e = waitFor(x -> x.getPosition().x > 200 && x.getPosition().x < 400 && alone(x));
		float y = e.getPosition().y;
		// A single tap on the enemy does not freeze it; the 0.5 s wait separates it from the
		// double taps that follow.
		Play.tap(e.getPosition().x, y + 25);
		Play.idle(0.5);
		assertFalse(e.isFreezing);
		// A double tap at y = 20, below the enemy, costs nothing.
		assertEquals(0, doubleTap(e.getPosition().x, 20));
		assertFalse(e.isFreezing);
		Play.idle(0.5);
		// On the enemy the double tap costs FrostMana and freezes it. Another double tap while it
		// is frozen costs nothing. The enemy holds its x for FrostLevelTime[0] seconds, then thaws
		// and moves left again.
		assertEquals((int) -AppDef.FrostMana, doubleTap(e.getPosition().x, y + 25));
		assertTrue(e.isFreezing);
		float x = e.getPosition().x;
		assertEquals(0, doubleTap(x, y + 25));
		Play.idle(AppDef.FrostLevelTime[0] - 1);
		assertTrue(e.isFreezing);
		assertEquals(x, e.getPosition().x, 0);
		Play.idle(1);
		assertFalse(e.isFreezing);
		assertTrue(e.getPosition().x < x);

		// Exactly FrostMana MP is not enough to cast.
		logic.MP = (int) AppDef.FrostMana;
		logic.recoverInterval = 0;
		assertEquals(0, doubleTap(e.getPosition().x, y + 25));
		assertFalse(e.isFreezing);
	}

	@Test
	public void shakingWithEnoughMPStartsAnEarthquake() {
		Play.battleSlot("day", 30, "earthquakeLevel", 1);
		Play.toMenu();
		enter();
		Enemy e = waitFor(x -> x._type == 0 && x.getPosition().x < 470);
		double before = e._hp;
		double[] hp = new double[AppDef.MAX_ENEMY];
		for (int i = 0; i < hp.length; i++)
			hp[i] = layer.enemy[i]._hp;

		// The cost is 80% of ManaLevelValue[0], truncated to an int.
		int mp = logic.MP, cost = (int) (AppDef.ManaLevelValue[0] * 0.8);
		Play.shake();
		assertEquals(mp - cost, logic.MP);
		assertTrue(logic.earthquake);
		// Every living enemy loses HP at the moment of the shake.
		for (int i = 0; i < hp.length; i++)
			if (alive(layer.enemy[i]))
				assertTrue(layer.enemy[i]._hp < hp[i]);
		Play.idle(3.5);
		assertFalse(logic.earthquake);
		// Over the 3.5 s quake the chosen enemy takes EarthquakeLevelDamage[0] exactly seven
		// times.
		assertEquals(before - 7 * AppDef.EarthquakeLevelDamage[0], e._hp, 1e-9);

		// One MP short of the cost, the shake does nothing.
		logic.MP = cost - 1;
		Play.shake();
		assertEquals(cost - 1, logic.MP);
		assertFalse(logic.earthquake);
	}

	/**
	 * Fifteen points on a 40 px radius, 22.5 degrees apart, counter-clockwise from the bottom: k =
	 * 0 gives (cx, cy - 40) and k = 14 lies at 225 degrees. The path therefore stops 45 degrees
	 * short of its start.
	 */
	static float[] circle(float cx, float cy) {
		float[] xy = new float[30];
		for (int k = 0; k < 15; k++) {
			double a = Math.toRadians(-90 + 22.5 * k);
			xy[2 * k] = cx + 40 * (float) Math.cos(a);
			xy[2 * k + 1] = cy + 40 * (float) Math.sin(a);
		}
		return xy;
	}

	/** A stroke through the points, lifted at the last one; returns the change in MP on lifting. */
	int stroke(float... xy) {
		Play.touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		// Every point except the first and last becomes a move, each after 0.02 s; the last point
		// is the lift.
		for (int i = 2; i < xy.length - 2; i += 2) {
			Play.idle(0.02);
			Play.touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		Play.idle(0.02);
		// MP is read directly around ACTION_UP, so only the charge made on lifting is counted.
		int mp = logic.MP;
		Play.touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		mp = logic.MP - mp;
		Play.idle(0.02);
		return mp;
	}

	/** Two taps 0.1 s apart; returns the change in MP on the second. */
	int doubleTap(float x, float y) {
		Play.tap(x, y);
		Play.idle(0.08);
		int mp = logic.MP;
		// MP is read directly around the second press, so only what that press charges is counted.
		Play.touch(MotionEvent.ACTION_DOWN, x, y);
		mp = logic.MP - mp;
		Play.touch(MotionEvent.ACTION_UP, x, y);
		Play.idle(0.02);
		return mp;
	}

	static boolean alive(Enemy e) {
		return e.state != Enemy.EnemyState.ENEMY_HIDE.ordinal() && e.state != DISAPPEAR;
	}

	/** No other enemy of its row is near enough to take a tap on it. */
	boolean alone(Enemy e) {
		// An enemy counts as being in the same row when its y is equal, and as near when it is
		// within 40 px.
		for (Enemy o : layer.enemy)
			if (o != e && alive(o) && o.getPosition().y == e.getPosition().y && Math.abs(o.getPosition().x - e.getPosition().x) < 40)
				return false;
		return true;
	}

	Enemy waitFor(Predicate<Enemy> p) {
		Enemy[] found = new Enemy[1];
		// found[0] is filled as a side effect of the match; it stays null if no living enemy
		// matches before Play.until gives up.
		Play.until(() -> {
			for (Enemy e : layer.enemy)
				if (alive(e) && p.test(e))
					return (found[0] = e) != null;
			return false;
		}, 20);
		return found[0];
	}

	void enterSavedSlot(Object... kv) {
		Play.battleSlot(kv);
		Play.toMenu();
		enter();
	}

	/** Menu Start, then the slot's Start. */
	void enter() {
		Play.startSlot();
		// layer and logic must be set here before any helper reads them.
		layer = ((MainGameScene) Play.scene()).mainLayer;
		logic = MainGameLogic.sharedMainGameLogic();
		assertNotNull(layer);
	}

}
