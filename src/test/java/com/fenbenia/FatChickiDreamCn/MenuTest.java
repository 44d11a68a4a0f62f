/*
 * Tests the main menu's panels through Play: the save slot picker, starting a new or saved game,
 * options, the help pages, the ranking tables and the game center buttons. A checked box is read
 * from the texture a SpriteFS shows, compared with the file registered under an image key, and
 * label text is read from Label's private field by reflection. save writes slot keys straight into
 * preferences so a test can start from a given save.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.fenbenia.framework.ExtensionCommon;
import com.fenbenia.framework.SpriteFS;
import com.talvetro.gamecenter.DGC;

import java.lang.reflect.Field;

import org.cocos2d.nodes.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * All three slot boxes share the same checked image.
	 */
	private static final String[] SLOT = { "btn_slot_01", "btn_slot_01", "btn_slot_01" };
	private static final String[] LEVEL = { "btn_easy1", "btn_normal1", "btn_hard1" };

	private static MainMenuLayer menu() {
		return ((MainMenuScene) Play.scene()).mainLayer;
	}

	private static boolean shows(SpriteFS s, String key) {
		// True when the sprite's texture is the file registered for key.
		return s._frameStruct._texture.getFile().equals(ExtensionCommon.imageByKey(key).filename);
	}

	/**
	 * Box k must show its checked image and every other box must not.
	 */
	private static void assertOnlyChecked(SpriteFS[] boxes, int k, String... checkedKeys) {
		for (int i = 0; i < boxes.length; i++)
			assertEquals("box " + i, i == k, shows(boxes[i], checkedKeys[i]));
	}

	private static String text(Label l) {
		try {
			Field f = Label.class.getDeclaredField("text");
			f.setAccessible(true);
			return (String) f.get(l);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static slotLayer openSlots() {
		MainMenuLayer menu = menu();
		Play.press(menu.startBtn);
		assertTrue(menu.slotLayer.isVisible());
		return menu.slotLayer;
	}

	private static void save(int slot, int state, int day, int kill, int soul) {
		// Keys are suffixed by the slot number; HP and MP are 100 and every level is 1.
		SharedPreferences.Editor e = Play.prefs().edit().putBoolean("isResumedGame" + slot, true).putInt("state" + slot, state)
				.putInt("day" + slot, day).putInt("kill" + slot, kill).putInt("soul" + slot, soul)
				.putInt("HP" + slot, 100).putInt("MP" + slot, 100);
		for (String lv : new String[] { "mana", "tower", "thunder" })
			e.putInt(lv + "Level" + slot, 1);
		e.commit();
	}

	@Test
	public void slotPickerShowsSavesSelectsAndDeletes() {
		Play.toMenu();
		save(1, AppDef.GameState.GAME_NORMAL.ordinal(), 4, 37, 1200);
		slotLayer s = openSlots();
		// Slot 0 is picked when the picker opens.
		assertEquals(0, GameController.sharedGameController().curProfile);
		assertOnlyChecked(s.cbSlot, 0, SLOT);
		assertTrue(s.lblDay[1].isVisible());
		// Day index 4 shows as 5.
		assertEquals("5", s.lblDay[1].getString());
		assertEquals("37", s.lblKill[1].getString());
		assertEquals("1200", s.lblSoul[1].getString());
		assertFalse(s.lblDay[0].isVisible() || s.lblKill[0].isVisible() || s.lblSoul[2].isVisible());

		Play.press(s.cbSlot[1]);
		assertEquals(1, GameController.sharedGameController().curProfile);
		assertOnlyChecked(s.cbSlot, 1, SLOT);

		Play.press(s.btnDelete);
		assertTrue(s.popup.isVisible());
		// No closes the question and keeps the save.
		Play.press(s.btnNo);
		assertFalse(s.popup.isVisible());
		assertTrue(Play.prefs().getBoolean("isResumedGame1", false));
		assertTrue(s.lblDay[1].isVisible());

		Play.press(s.btnDelete);
		Play.press(s.btnYes);
		assertFalse(s.popup.isVisible());
		assertFalse(Play.prefs().getBoolean("isResumedGame1", true));
		assertFalse(s.lblDay[1].isVisible());

		Play.press(s.btnBack);
		assertFalse(s.isVisible());
		Play.idle(0.1);
		Play.press(menu().startBtn);
		assertTrue(s.isVisible());
		// The reopened picker must still show slot 1 empty.
		assertFalse(s.lblDay[1].isVisible());
	}

	@Test
	public void startOnAnEmptySlotBeginsANewGameAndSavesIt() {
		Play.toMenu();
		slotLayer s = openSlots();
		Play.press(s.btnStart);
		Play.idle(1.5);
		MainGameScene game = (MainGameScene) Play.scene();
		assertTrue(Play.prefs().getBoolean("isResumedGame0", false));
		assertEquals(0, Play.prefs().getInt("day0", -1));
		assertTrue(game.mainLayer.gameHelpLayer.isVisible());
		assertTrue(game.mainLayer.gameHelpLayer.helpSprite[0].isVisible());
	}

	@Test
	public void startOnASavedSlotResumesItInTheShop() {
		Play.toMenu();
		save(2, AppDef.GameState.GAME_SHOP.ordinal(), 3, 20, 700);
		slotLayer s = openSlots();
		Play.press(s.cbSlot[2]);
		Play.press(s.btnStart);
		// 3.5 s reaches the shop of the resumed slot.
		Play.idle(3.5);
		MainGameScene game = (MainGameScene) Play.scene();
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		assertEquals(AppDef.GameState.GAME_SHOP.ordinal(), logic.state);
		assertEquals(3, logic.day);
		assertEquals(700, logic.soul);
		assertTrue(game.mainLayer.nResearchLayer.isVisible());
	}

	@Test
	public void optionsSetDifficultyAndSound() {
		Play.toMenu();
		MainMenuLayer menu = menu();
		OptionLayer o = menu.optionLayer;
		Play.press(menu.optionBtn);
		Play.idle(0.5);
		assertTrue(o.isVisible());
		assertOnlyChecked(o.difficultyBtn, 0, LEVEL);
		// Pressing 1 twice checks that a repeated press keeps the choice.
		for (int d : new int[] { 2, 1, 1, 0 }) {
			Play.press(o.difficultyBtn[d]);
			assertEquals(d, GameController.sharedGameController().difficulty);
			assertOnlyChecked(o.difficultyBtn, d, LEVEL);
		}
		// With Options open, Help does not leave the menu.
		Play.press(menu.helpBtn);
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof MainMenuScene);

		ShadowSoundPool pool = shadowOf(Play.soundPool());
		// With sound effects off, Back plays no click; after turning them on, it does.
		Play.press(o.soundBtn);
		assertFalse(SoundMgr.sharedSoundMgr().isSEOn);
		Play.idle(0.1);
		assertTrue(shows(o.soundBtn, "btn_se_off1"));
		pool.clearPlayed();
		Play.press(o.backBtn);
		Play.idle(0.5);
		assertFalse(o.isVisible());
		assertFalse(pool.wasResourcePlayed(R.raw.click));

		Play.press(menu.optionBtn);
		Play.idle(0.5);
		Play.press(o.soundBtn);
		assertTrue(SoundMgr.sharedSoundMgr().isSEOn);
		Play.press(o.backBtn);
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		Play.idle(0.5);
		Play.press(menu.helpBtn);
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof HelpScene);
	}

	private static void swipe(HelpLayer h, float dx, int page) {
		// A three-point drag: halfway, then the full dx.
		Play.drag(240, 160, 240 + dx / 2, 160, 240 + dx, 160);
		Play.idle(0.2);
		assertEquals(page, h.curPage);
		// Each page sits 480 left of the one before, so page 2 puts root at -960.
		assertEquals(-480 * page, h.root.getPositionX(), 0.01);
	}

	@Test
	public void helpPagesTurnBySwipeWithinBounds() {
		Play.toMenu();
		Play.press(menu().helpBtn);
		Play.idle(1.5);
		HelpLayer h = (HelpLayer) Play.scene().getChildren().get(0);
		swipe(h, -100, 1);
		swipe(h, 100, 0);
		swipe(h, 100, 0);
		// Drags of 60 and, below, 64 pixels turn no page, while 100 does.
		swipe(h, -60, 0);
		// Eight left swipes stop at page 7, the last.
		for (int i = 1; i <= 8; i++)
			swipe(h, -100, Math.min(i, 7));
		swipe(h, 64, 7);
		Play.press(h.quitBtn[7]);
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof MainMenuScene);
	}

	private static RankingLayer openRanking() {
		Play.press(menu().rankBtn);
		Play.idle(1.5);
		return ((RankingScene) Play.scene()).rankingLayer;
	}

	private static void assertRow(RankingLayer r, int i, String name, int score) {
		assertEquals(name, text(r.NameList[i]));
		assertEquals(String.valueOf(score), text(r.ScoreList[i]));
	}

	@Test
	public void rankingShowsEachTableAndBackSavesIt() {
		Play.toMenu();
		RankingLayer r = openRanking();
		// The default table holds CDE with scores 500 down to 150 in steps of 50.
		for (int i = 0; i < 8; i++)
			assertRow(r, i, "CDE", 500 - 50 * i);
		assertFalse(r.easyBtn.isVisible());
		Play.press(r.hardBtn);
		// curType 2 is the hard table, matching the _2 key suffix below.
		assertEquals(2, r.curType);
		assertFalse(r.hardBtn.isVisible());
		assertTrue(r.easyBtn.isVisible());
		Play.press(r.quitBtn);
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof MainMenuScene);
		// Quitting saves the tables: row 7 of hard is 150 and table 0 records 8 rows.
		assertEquals(150, Play.prefs().getInt("Rank_Score_7_2", 0));
		assertEquals(8, Play.prefs().getInt("Rank_NumRecord_0", 0));

		// Writes normal row 0 directly; after reopening it shows only under normal, with the
		// default 450 still in row 1.
		Play.prefs().edit().putString("Rank_Name_0_1", "ACE").putInt("Rank_Score_0_1", 990).commit();
		Play.toMenu();
		r = openRanking();
		assertRow(r, 0, "CDE", 500);
		Play.press(r.normalBtn);
		assertRow(r, 0, "ACE", 990);
		assertRow(r, 1, "CDE", 450);
	}

	@Test
	public void gameCenterButtonsReachTheSdk() {
		Play.toMenu();
		MainMenuLayer menu = menu();
		assertTrue(menu.IDSBtn.isVisible() && menu.achievementBtn.isVisible());
		Play.press(menu.IDSBtn);
		// DGC.lastScreen records which game center screen each button opened.
		assertEquals("dashboard", DGC.lastScreen);
		Play.press(menu.achievementBtn);
		assertEquals("achievements", DGC.lastScreen);
		Play.press(openRanking().worldRankingBtn);
		assertEquals("leaderboards", DGC.lastScreen);
	}
}
