/*
 * Robolectric tests of the back key and the activity lifecycle. The back key opens a confirmation
 * dialog: its negative button resumes play and its positive button exits with status 0. Pausing
 * and stopping the activity halts the game clock, and destroying it writes the ranking to
 * preferences. The helper runs() tells whether a given timer advances over 0.3 s of idle time.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.security.Permission;
import java.util.function.DoubleSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	/**
	 * Presses back, then checks that the newest dialog is showing with the BackButton_Popup text
	 * before returning it.
	 */
	private static AlertDialog backDialog() {
		Play.back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(Play.activity.getString(R.string.BackButton_Popup), shadowOf(d).getMessage().toString());
		return d;
	}

	/**
	 * True when the value read through clock changes across 0.3 s of Play.idle, that is, the timer
	 * behind it is being updated.
	 */
	private static boolean runs(DoubleSupplier clock) {
		double t = clock.getAsDouble();
		Play.idle(0.3);
		return clock.getAsDouble() != t;
	}

	@Test
	public void backOnTheMenuAsksThenCancelsOrQuits() {
		Play.toMenu();
		MainMenuLayer menu = ((MainMenuScene) Play.scene()).mainLayer;
		AlertDialog d = backDialog();
		// On the menu, the open dialog does not stop the menu's timer.
		assertTrue(runs(() -> menu.interval));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(0.1);
		assertFalse(d.isShowing());
		assertTrue(runs(() -> menu.interval));

		backDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The security manager turns System.exit into a SecurityException that carries the status,
		// so the test sees "exit 0" instead of the JVM stopping. checkPermission allows everything
		// else, and the finally block removes the manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> Play.idle(0.1)).getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Quitting has written the ranking before the exit.
		assertEquals(500, Play.prefs().getInt("Rank_Score_0_0", 0));
	}

	@Test
	public void backInBattlePausesUntilCancel() {
		Play.toMenu();
		Play.battleSlot("day", 2);
		Play.startSlot();
		assertTrue(Play.scene() instanceof MainGameScene);
		MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
		assertEquals(AppDef.GameState.GAME_NORMAL.ordinal(), logic.state);
		assertEquals(2, logic.day);
		assertTrue(runs(() -> logic.comboInterval));

		AlertDialog d = backDialog();
		// In battle the open dialog stops the combo timer, unlike on the menu.
		assertFalse(runs(() -> logic.comboInterval));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(0.1);
		assertTrue(runs(() -> logic.comboInterval));
	}

	@Test
	public void lifecyclePausesResumesAndSavesTheRanking() {
		Play.toMenu();
		MainMenuLayer menu = ((MainMenuScene) Play.scene()).mainLayer;
		// pause().stop() halts the menu timer, and restart().resume() starts it again.
		Play.controller.pause().stop();
		assertFalse(runs(() -> menu.interval));
		Play.controller.restart().resume();
		assertTrue(runs(() -> menu.interval));
		Play.idle(1.5);
		assertTrue(Play.scene() instanceof MainMenuScene);

		// The ranking is absent after pause and stop and appears only once the activity is
		// destroyed.
		assertFalse(Play.prefs().contains("Rank_Score_0_0"));
		Play.controller.pause().stop().destroy();
		assertEquals(500, Play.prefs().getInt("Rank_Score_0_0", 0));
		assertEquals("CDE", Play.prefs().getString("Rank_Name_7_2", null));
	}
}
