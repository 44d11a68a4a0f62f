/*
 * Before the app starts, kept preference files are copied into its shared_prefs folder, and
 * afterwards, even when a command fails, they are copied back. Each command line is split into
 * words, the first naming the action and the rest parsed as floats except for type and dialog, and
 * the screen is printed after each known command. A security manager turns System.exit into an
 * exception, so a game that quits itself ends the loop early instead of the whole run.
 */
package com.fenbenia.FatChickiDreamCn;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's start: Robolectric hosts MainActivity and this plays the commands of the file named by
 * -Dcommands (see README), printing the screen after each. The app's preferences (save slots,
 * ranking) are kept between runs in the folder named by -Dsaves. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void play() throws Exception {
		Path saves = Paths.get(System.getProperty("saves", "saves"));
		Path prefs = RuntimeEnvironment.getApplication().getDataDir().toPath().resolve("shared_prefs");
		// Copied before Play.start so the app reads the kept slots on launch.
		keep(saves, prefs);
		Play.start();
		print("start");
		// the game ends itself through System.exit: the run ends there, keeping the saves
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		String line = "start";
		boolean away = false;
		try {
			for (String l : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
				line = l.trim();
				String[] w = line.split("\\s+");
				// A blank line splits to one empty word; it and lines starting with # are skipped.
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				// tap 240 160 gives n = {240, 160}; for the other commands a word that is not a
				// number throws.
				float[] n = new float[w.length - 1];
				for (int i = 1; i < w.length && !w[0].equals("type") && !w[0].equals("dialog"); i++)
					n[i - 1] = Float.parseFloat(w[i]);
				switch (w[0]) {
				case "wait": Play.idle(n[0]); break;
				case "tap": Play.tap(n[0], n[1]); break;
				case "drag": Play.drag(n); break;
				case "back": Play.back(); break;
				case "shake": Play.shake(); break;
				case "type":
					EditText text = (EditText) ((ViewGroup) Play.glView().getParent()).getChildAt(1);
					// Drops the word type and enters the rest, inner spaces included, then presses
					// Enter.
					text.setText(line.substring(4).trim());
					text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
					break;
				case "dialog":
					AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
					// quit clicks the positive button, any other word the negative.
					d.getButton(w[1].equals("quit") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
					// Idling the main looper runs the click's handlers before the screen is
					// printed.
					shadowOf(android.os.Looper.getMainLooper()).idle();
					break;
				case "home":
					// away keeps lifecycle calls paired: a second home does not stop twice and
					// return without home does nothing.
					if (!away)
						Play.controller.pause().stop();
					away = true;
					break;
				case "return":
					if (away)
						Play.controller.restart().resume();
					away = false;
					break;
				// continue skips printing the screen for an unknown command.
				default: System.out.println("unknown command: " + line); continue;
				}
				print(line);
			}
			// the end of the file: the system closes the app, so onDestroy runs
			if (!away)
				Play.controller.pause().stop();
			Play.controller.destroy();
			System.out.println("> end: the app is closed (pause, stop, destroy)");
		} catch (SecurityException exit) {
			// Security exceptions not raised by the exit hook are passed on.
			if (!String.valueOf(exit.getMessage()).startsWith("System.exit"))
				throw exit;
			System.out.println("> " + line + "\nthe game ended itself: " + exit.getMessage());
		} finally {
			System.setSecurityManager(null);
			// Runs even on failure, so the saves reach the folder.
			keep(prefs, saves);
		}
	}

	/** Copies the preference files of one folder into another. */
	static void keep(Path from, Path to) throws IOException {
		// A missing folder copies nothing.
		if (!Files.isDirectory(from))
			return;
		Files.createDirectories(to);
		try (DirectoryStream<Path> files = Files.newDirectoryStream(from, "*.xml")) {
			for (Path f : files)
				Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void print(String command) {
		StringBuilder sb = new StringBuilder("> " + command + "\nscene: " + Play.scene().getClass().getSimpleName()
				+ "\n" + Director.sharedDirector().describe());
		if (Play.scene() instanceof MainGameScene) {
			MainGameLogic logic = MainGameLogic.sharedMainGameLogic();
			// Levels start at 1, so level - 1 indexes the tables.
			sb.append("castle: HP=" + logic.HP + "/" + AppDef.TowerLevelDuration[logic.towerLevel - 1] + " MP="
					+ logic.MP + "/" + AppDef.ManaLevelValue[logic.manaLevel - 1] + "\n");
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still showing is printed.
		if (d != null && d.isShowing()) {
			sb.append("dialog: \"" + shadowOf(d).getMessage() + "\"");
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE })
				sb.append(" [" + d.getButton(b).getText() + "]");
			sb.append("\n");
		}
		System.out.println(sb + "game center: scores=" + DGC.scores + " achievements=" + DGC.achievements
				+ " statuses=" + DGC.statuses + " screen=" + DGC.lastScreen + "\n");
	}
}
