package com.fenbenia.FatChickiDreamCn;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's start: Robolectric hosts MainActivity and this plays the commands of the file named by
 * -Dcommands (see README), printing the screen after each. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void play() throws Exception {
		Play.start();
		print("start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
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
				text.setText(line.trim().substring(4).trim());
				text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				break;
			case "dialog":
				AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				d.getButton(w[1].equals("quit") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				shadowOf(android.os.Looper.getMainLooper()).idle();
				break;
			default: System.out.println("unknown command: " + line); continue;
			}
			print(line.trim());
		}
	}

	static void print(String command) {
		System.out.println("> " + command + "\nscene: " + Play.scene().getClass().getSimpleName() + "\n"
				+ Director.sharedDirector().describe() + "game center: scores=" + DGC.scores + " achievements="
				+ DGC.achievements + " statuses=" + DGC.statuses + " screen=" + DGC.lastScreen + "\n");
	}
}
