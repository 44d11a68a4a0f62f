// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter;

import java.util.HashMap;

/** The game's hooks; the stand-in calls onDashboardAppear() whenever a screen is shown. */
public class DGCDelegate {
	public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier) { return null; }
	public void onDashboardAppear() {}
}
