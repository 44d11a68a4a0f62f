/*
 * Tests what follows a lost battle: loseWith seeds slot 0 in battle with 1 HP and the given kills,
 * plays until game over and checks the ending panel. The tests then follow Continue back to the
 * shop, Quit to the menu with the slot cleared and the score sent to the easy board, and a
 * hard-difficulty score that places in the ranking and takes a typed name.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndingRankingTest {
	MainGameLogic g;
	MainGameLayer game;

	/** Picks the difficulty in Options, resumes slot 0 saved in battle on day index 3 with 1 HP and these kills, and plays until the castle falls. */
	private void loseWith(int difficulty, int kills) {
		Play.toMenu();
		// 0 keeps the default difficulty, so Options is not opened.
		if (difficulty > 0)
			Play.pickDifficulty(difficulty);
		Play.battleSlot("HP", 1, "soul", 700, "day", 3, "kill", kills);
		Play.startSlot();
		g = MainGameLogic.sharedMainGameLogic();
		game = ((MainGameScene) Play.scene()).mainLayer;
		// At most 600 steps of 0.1 s, one minute of play.
		for (int i = 0; i < 600 && g.state != AppDef.GameState.GAME_OVER.ordinal(); i++)
			Play.idle(0.1);
		assertEquals(AppDef.GameState.GAME_OVER.ordinal(), g.state);
		assertFalse(game.endingLayer.isVisible());
		Play.idle(4.5);
		assertTrue(game.endingLayer.isVisible());
		assertEquals(String.format("%02d", kills), game.endingLayer.scoreLbl.getString());
		assertTrue(shadowOf(Play.soundPool()).wasResourcePlayed(R.raw.game_over));
	}

	@Test
	public void continueReplaysTheDayFromTheShopWithFullHpAndMp() {
		loseWith(0, 120);
		Play.press(game.endingLayer.continueBtn);
		// The first press leaves the game over; only a press after the next five seconds moves on
		// to the shop.
		assertEquals(AppDef.GameState.GAME_OVER.ordinal(), g.state);
		Play.idle(5);
		assertFalse(game.rankingLayer.isVisible());
		Play.press(game.endingLayer.continueBtn);
		assertFalse(game.endingLayer.isVisible());
		assertEquals(AppDef.GameState.GAME_SHOP.ordinal(), g.state);
		// Day index 3 drops to 2, which the shop shows as 3; confirming brings it back to 3.
		assertEquals(2, g.day);
		assertEquals(0, g.kill);
		assertEquals(100, g.HP);
		assertEquals(2000, g.MP);
		Play.idle(2.5);
		NResearchLayer shop = game.nResearchLayer;
		assertTrue(shop.isVisible());
		assertEquals("3", shop.lblDay.getString());
		assertTrue(Play.prefs().getBoolean("isResumedGame0", false));
		assertEquals(AppDef.GameState.GAME_SHOP.ordinal(), Play.prefs().getInt("state0", 0));
		Play.press(shop.btnConfirm);
		Play.idle(1.1);
		assertEquals(3, g.day);
		assertEquals(AppDef.GameState.GAME_NORMAL.ordinal(), g.state);
	}

	@Test
	public void quitGoesToTheMenuAndTheSlotNoLongerResumes() {
		loseWith(0, 120);
		assertFalse(Play.prefs().getBoolean("isResumedGame0", true));
		Play.idle(5);
		Play.press(game.endingLayer.quitBtn);
		Play.idle(6);
		assertTrue(Play.scene() instanceof MainMenuScene);
		MainMenuScene menu = (MainMenuScene) Play.scene();
		Play.press(menu.mainLayer.startBtn);
		Play.idle(0.5);
		assertFalse(menu.slotLayer.isResumeGame[0]);
		assertFalse(menu.slotLayer.lblDay[0].isVisible());
		// 120 does not place in the easy table of 500 down to 150, yet it is still sent to the
		// board.
		assertEquals(Collections.singletonList(120), DGC.scores.get("com.fenbenia.fatChickiDream.easy"));
	}

	@Test
	public void placingKillsTakeATypedNameIntoTheHardTableAndBoard() {
		loseWith(2, 400);
		assertEquals(Arrays.asList(400), DGC.scores.get("com.fenbenia.fatChickiDream.hard"));
		assertEquals(1, DGC.scores.size());
		Play.idle(5);
		RankingLayer ranking = game.rankingLayer;
		assertTrue(ranking.isVisible());
		String shown = Director.sharedDirector().describe();
		assertTrue(shown, shown.contains("text=\" \"") && shown.contains("text=\"400\""));
		Play.idle(4);
		// The new score takes row 3 and the panel shifts 29 per row: 160 + 87 = 247.
		assertEquals(160 + 3 * 29, ranking.root.getPositionY(), 0.01);
		Play.press(game.endingLayer.continueBtn);
		assertEquals(AppDef.GameState.GAME_OVER.ordinal(), g.state);

		// the keyboard types into the focused field
		EditText name = (EditText) ((android.view.ViewGroup) Play.glView().getParent()).getChildAt(1);
		assertTrue(name.isFocused());
		name.append("Kim");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Play.idle(2.5);
		assertEquals(160, ranking.root.getPositionY(), 0.01);
		assertTrue(Director.sharedDirector().describe().contains("Kim"));
		Play.press(ranking.quitBtn);
		assertFalse(ranking.isVisible());
		SharedPreferences p = Play.prefs();
		// Keys read Rank_Name_<row>_<table>; the stored name may carry padding, so it is trimmed.
		assertEquals("Kim", p.getString("Rank_Name_3_2", "").trim());
		assertEquals(400, p.getInt("Rank_Score_3_2", 0));
		// The hard table started 500, 450, 400, 350; the new 400 goes below the equal one at row 2
		// and pushes 350 to row 4, while the easy table keeps 350 at row 3.
		assertEquals(400, p.getInt("Rank_Score_2_2", 0));
		assertEquals(350, p.getInt("Rank_Score_4_2", 0));
		assertEquals(350, p.getInt("Rank_Score_3_0", 0));
		Play.press(game.endingLayer.quitBtn);
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof MainMenuScene);
	}
}
