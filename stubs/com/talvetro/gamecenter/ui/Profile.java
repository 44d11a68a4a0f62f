// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter.ui;

import android.app.Activity;

/** The activity that hosts the game-center views. */
public class Profile extends Activity {
	public static float getDefaultTextSize() { return 16; }
}
