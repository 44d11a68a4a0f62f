// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc;

import android.util.Log;

public class LogUtil {
	public static void e(String tag, String msg) { Log.e(tag, msg); }
}
