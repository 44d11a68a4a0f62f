// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter;

import android.content.Context;

public class Configuration {
	public static float getDensity(Context context) { return context.getResources().getDisplayMetrics().density; }
}
