/*
 * Drives the research shop the way a player would, using Play's helpers. Each test first calls
 * openShop, which resumes slot 0 from a save that opens in the shop and stores the shared game
 * logic in g and the shop layer in shop. The tests then press the shop's buttons and compare the
 * eight upgrade levels from levels() with the price tables in PRICES, along with the labels, HP,
 * soul and the saved preferences. Achievements and status messages are read from DGC's in-memory
 * maps and lists, which Play.start clears before each test.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.fenbenia.framework.LabelAtlasFS;
import com.fenbenia.framework.iDreamLogic;
import com.talvetro.gamecenter.DGC;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResearchShopTest {
	/**
	 * One price table per question, in the same order as levels(); each row is indexed by the
	 * current level, so PRICES[q][lv] is the cost of going from lv to lv + 1.
	 */
	static final int[][] PRICES = { AppDef.TowerLevelSoul, AppDef.ManaLevelSoul, AppDef.ArcherLevelSoul,
			AppDef.GolemLevelSoul, AppDef.ThunderLevelSoul, AppDef.FireLevelSoul, AppDef.FrostLevelSoul,
			AppDef.EarthquakeLevelSoul };

	MainGameLogic g;
	NResearchLayer shop;

	/** Picks the difficulty in Options, then resumes slot 0 saved in the shop on day index 3, kv (key, value) overriding that save. */
	private void openShop(int difficulty, Object... kv) {
		// toMenu clears the static singletons and DGC's records, so no state carries over from an
		// earlier test.
		Play.toMenu();
		// Difficulty 0 skips the trip to Options; the day-hundred test passes 2.
		if (difficulty > 0)
			Play.pickDifficulty(difficulty);
		// State 2 on day 3 is the save that the game resumes in the shop. The second saveSlot call
		// writes the same "key0" names again, so any kv pair replaces the default it matches, for
		// example "HP", 80 in place of 100.
		Play.saveSlot("state", 2, "manaLevel", 1, "towerLevel", 1, "thunderLevel", 1, "HP", 100, "MP", 2000, "day", 3);
		Play.saveSlot(kv);
		Play.startSlot();
		// Gives the resumed game time to bring up the game scene and its shop layer before they
		// are looked up.
		Play.idle(2);
		g = MainGameLogic.sharedMainGameLogic();
		shop = ((MainGameScene) Play.scene()).mainLayer.nResearchLayer;
		assertTrue(shop.isVisible());
	}

	private int[] levels() {
		return new int[] { g.towerLevel, g.manaLevel, g.archerLevel, g.golemLevel, g.thunderLevel, g.fireLevel,
				g.frostLevel, g.earthquakeLevel };
	}

	/** Question q (tower, mana, archer, golem, thunder, fire, frost, earthquake) on its page, then Yes. */
	private void buy(int q) {
		// Question 0 (tower) sits at icon slot 0 and each other question q sits at q + 3, so mana
		// is slot 4 and earthquake is slot 10; slots 1 to 3 hold the HP items. Slots 0 to 3 are on
		// page 0, 4 to 6 on page 1 and 7 to 10 on page 2; for example, thunder (q = 4) is slot 7
		// on page 2.
		int slot = q == 0 ? 0 : q + 3;
		// The right arrow wraps from page 2 back to 0, so this loop reaches the wanted page from
		// any starting page.
		while (shop.curpage != (slot < 4 ? 0 : slot < 7 ? 1 : 2))
			Play.press(shop.btnRight);
		Play.press(shop.btnIcon[slot]);
		// If the help layer is up, a tap at the centre of the 480x320 screen comes before Yes.
		if (g.helpLayerVisible())
			Play.tap(240, 160);
		Play.press(shop.btnYes);
	}

	@Test
	public void arrowsPageThroughThreePagesBothWays() {
		openShop(0);
		// From page 0 the right arrow goes to 1, then 2, then wraps to 0; the left arrow then
		// wraps from 0 back to 2.
		int[] rights = { 1, 2, 0 };
		for (int page : rights) {
			Play.press(shop.btnRight);
			assertEquals(page, shop.curpage);
			// Only the current page's sprite is visible.
			for (int i = 0; i < 3; i++)
				assertEquals(i == page, shop.pageSprite[i].isVisible());
		}
		Play.press(shop.btnLeft);
		assertEquals(2, shop.curpage);
		assertTrue(shop.pageSprite[2].isVisible() && !shop.pageSprite[0].isVisible());
	}

	@Test
	public void yesBuysEachUpgradeAndTheLabelsFollow() {
		// With the tower at level 1 the maximum HP is 100, so HP 80 leaves room below the cap.
		// Buying the tower raises both HP and its maximum by 50, which the final checks show as
		// 130 of 150.
		openShop(0, "HP", 80, "soul", 1000000);
		LabelAtlasFS[] lbl = { shop.lblHP, shop.lblMP, shop.lblArcher, shop.lblGolem, shop.lblThunder, shop.lblFire,
				shop.lblFrost, shop.lblEarthquake };
		for (int q = 0; q < 8; q++) {
			// The level and soul are read before the purchase, so the checks below can use the
			// price at the old level.
			int slot = q == 0 ? 0 : q + 3, lv = levels()[q], soul = g.soul;
			buy(q);
			assertEquals("question " + q, lv + 1, levels()[q]);
			assertEquals(soul - PRICES[q][lv], g.soul);
			assertEquals(String.valueOf(lv + 1), lbl[q].getString());
			// Once bought, the price label shows the cost of the following level, PRICES[q][lv +
			// 1].
			assertEquals(String.valueOf(PRICES[q][lv + 1]), shop.lblPrice[slot].getString());
			assertFalse(shop.popup.isVisible());
		}
		assertEquals(130, g.HP);
		assertEquals("130:150", shop.lblHPValue.getString());
		assertEquals(String.valueOf(g.soul), shop.lblSoul.getString());
	}

	@Test
	public void tooLittleSoulNoAndMaxedLevelsChangeNothing() {
		// 6500 soul is too little for the tower question. Mana at level 10 shows as maxed, at slot
		// 4 on page 1.
		openShop(0, "soul", 6500, "manaLevel", 10);
		Play.press(shop.btnIcon[0]);
		assertTrue(shop.popup.isVisible());
		// Clearing the played sounds first means the check below sees only the sound played by
		// Yes.
		shadowOf(Play.soundPool()).clearPlayed();
		Play.press(shop.btnYes);
		assertTrue(shadowOf(Play.soundPool()).wasResourcePlayed(R.raw.error));
		assertEquals(1, g.towerLevel);
		assertEquals(6500, g.soul);
		assertFalse(shop.popup.isVisible());

		Play.press(shop.btnIcon[0]);
		Play.press(shop.btnNo);
		assertFalse(shop.popup.isVisible());
		assertEquals(1, g.towerLevel);
		assertEquals(6500, g.soul);

		Play.press(shop.btnRight);
		assertTrue(shop.maxSprite[4].isVisible());
		// A maxed question shows an empty price and hides its level label, and pressing its icon
		// opens no popup.
		assertEquals("", shop.lblPrice[4].getString());
		assertFalse(shop.lblMP.isVisible());
		Play.press(shop.btnIcon[4]);
		assertFalse(shop.popup.isVisible());
		assertEquals(10, g.manaLevel);
	}

	@Test
	public void hpItemsHealUpToTheTowersMaximum() {
		// The HP items are bought with a single icon press and no popup. Slot 1 costs 100 and
		// heals 10 (60 to 70). Slot 2 costs 500 and heals 70 to 100, the tower's level-1 cap. Slot
		// 3 at full HP spends nothing.
		openShop(0, "HP", 60, "soul", 1400);
		Play.press(shop.btnIcon[1]);
		assertEquals(70, g.HP);
		assertEquals(1300, g.soul);
		// After 0.4 s, the effect sprite shown for the purchase has faded to opacity 0.
		Play.idle(0.4);
		assertEquals(0, shop.effectSprite[1].getOpacity());
		Play.press(shop.btnIcon[2]);
		assertEquals(100, g.HP);
		assertEquals(800, g.soul);
		assertEquals("100:100", shop.lblHPValue.getString());
		assertEquals("800", shop.lblSoul.getString());
		Play.press(shop.btnIcon[3]);
		assertEquals(100, g.HP);
		assertEquals(800, g.soul);
		assertFalse(shop.popup.isVisible());
	}

	@Test
	public void confirmStartsTheNextDayAndSavesTheSlot() {
		// MP 300 is below the 2000 that the next day starts with; HP 40 should carry over
		// unchanged.
		openShop(0, "MP", 300, "HP", 40);
		Play.press(shop.btnConfirm);
		// Waits for the shop to close after the confirm button.
		Play.idle(1.1);
		assertFalse(shop.isVisible());
		assertEquals(AppDef.GameState.GAME_NORMAL.ordinal(), g.state);
		assertEquals(4, g.day);
		assertEquals(2000, g.MP);
		assertEquals(40, g.HP);
		// Day 4 gives 10 + 3 × 4 = 22 enemies.
		assertEquals(10 + 3 * 4, g.totalEnemy);
		SharedPreferences p = Play.activity.getSharedPreferences("PREF_GJ", 0);
		assertEquals(4, p.getInt("day0", 0));
		assertEquals(AppDef.GameState.GAME_NORMAL.ordinal(), p.getInt("state0", 0));
		assertTrue(p.getBoolean("isResumedGame0", false));
		assertTrue(DGC.achievements.isEmpty());
	}

	@Test
	public void confirmOnDayHundredUnlocksTheHardAchievement() {
		// Difficulty 2 (picked in Options) on day 99: confirming moves to day 100, which records
		// FCA012 at progress 1.0 and posts status message 11.
		openShop(2, "day", 99);
		Play.press(shop.btnConfirm);
		assertEquals(Arrays.asList("com.fenbenia.FatChickiDream.FCA012"), Arrays.asList(DGC.achievements.keySet().toArray()));
		assertEquals(1.0f, DGC.achievements.get("com.fenbenia.FatChickiDream.FCA012"), 0);
		assertEquals(Arrays.asList(iDreamLogic.sinaMsg[11]), DGC.statuses);
	}

	@Test
	public void towerArcherAndGolemAtTenUnlockTheirAchievements() {
		// Tower, archer and golem start at 9, so each purchase takes one of them to 10. The
		// achievements map keeps insertion order, so the expected list also checks the order of
		// the unlocks.
		openShop(0, "towerLevel", 9, "HP", 500, "archerLevel", 9, "golemLevel", 9, "soul", 1000000);
		buy(0);
		buy(2);
		buy(3);
		assertEquals(Arrays.asList("com.fenbenia.FatChickiDream.FCA013", "com.fenbenia.FatChickiDream.FCA014",
				"com.fenbenia.FatChickiDream.FCA015"), Arrays.asList(DGC.achievements.keySet().toArray()));
		assertEquals(Arrays.asList(iDreamLogic.sinaMsg[12], iDreamLogic.sinaMsg[13], iDreamLogic.sinaMsg[14]), DGC.statuses);
	}

	@Test
	public void allUpgradesAtTwoUnlockOnceWhenTheArcherIsLast() {
		// Every upgrade except archer and mana starts at 2, and mana keeps openShop's level 1. The
		// archer purchase records FCA016, and the later mana purchase adds no second status.
		openShop(0, "towerLevel", 2, "HP", 150, "thunderLevel", 2, "fireLevel", 2, "frostLevel", 2, "golemLevel", 2,
				"earthquakeLevel", 2, "archerLevel", 1, "soul", 1000000);
		buy(2);
		assertEquals(2, g.archerLevel);
		assertEquals(Arrays.asList("com.fenbenia.FatChickiDream.FCA016"), Arrays.asList(DGC.achievements.keySet().toArray()));
		assertEquals(Arrays.asList(iDreamLogic.sinaMsg[15]), DGC.statuses);
		buy(1);
		assertEquals(2, g.manaLevel);
		assertEquals(1, DGC.statuses.size());
	}
}
