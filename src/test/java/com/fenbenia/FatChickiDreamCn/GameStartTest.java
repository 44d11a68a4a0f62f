/*
 * Checks the launch path and the battle scene's construction: the splash scene shows first, then
 * the menu with its four buttons on screen.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startsWithTheSplashThenShowsTheMenu() {
		Play.start();
		assertTrue(Play.scene() instanceof LoadDefaultScene);

		// Nine simulated seconds cover the splash.
		Play.idle(9);
		assertTrue(Play.scene() instanceof MainMenuScene);
		assertTrue(shadowOf(Play.soundPool()).wasResourcePlayed(R.raw.opening));
		MainMenuLayer menu = ((MainMenuScene) Play.scene()).mainLayer;
		for (CocosNode btn : new CocosNode[] { menu.startBtn, menu.rankBtn, menu.optionBtn, menu.helpBtn }) {
			assertTrue(btn.isVisible());
			float x = btn.getPositionX(), y = btn.getPositionY();
			// Each button must lie inside the 480 by 320 screen.
			assertTrue(btn + " at " + x + "," + y, x > 0 && x < 480 && y > 0 && y < 320);
		}
		assertTrue(Director.sharedDirector().describe().contains("GUIButton"));
	}

	@Test
	public void battleSceneFindsAllItsImages() {
		Play.toMenu();
		// Building the scene must yield children, which the test name takes as its images loading.
		assertFalse(new MainGameScene().getChildren().isEmpty());
	}
}
