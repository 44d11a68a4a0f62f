// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter;

import android.app.Activity;
import android.util.Log;

import com.talvetro.gc.DGCInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DGC {
	private static final String TAG = "DGC";
	public static Activity activity;
	public static DGCSettings settings;
	public static DGCDelegate delegate;
	/** Every score reported, by leaderboard id, in the order reported. */
	public static final Map<String, List<Integer>> scores = new HashMap<>();
	/** Achievement id to its last progress (1.0 = unlocked). */
	public static final Map<String, Float> achievements = new LinkedHashMap<>();
	public static final List<String> statuses = new ArrayList<>();
	/** "dashboard", "leaderboard:ID", "leaderboards" or "achievements"; null before any. */
	public static String lastScreen;
	public static Integer challengeScore;

	public static void initialize(Activity a, DGCSettings s, DGCDelegate d) {
		Log.i(TAG, "initialize " + a);
		activity = a; settings = s; delegate = d;
		com.talvetro.gamecenter.service.R.drawable.init(a);
		DGCInternal.getInstance().getCurrentGame().name = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
	}

	private static void show(String screen) {
		Log.i(TAG, "show " + screen);
		lastScreen = screen;
		delegate.onDashboardAppear();
	}

	public static void showDashboard() { show("dashboard"); }
	public static void showLeaderboard(String id) { show("leaderboard:" + id); }
	public static void showLeaderboards() { show("leaderboards"); }
	public static void showAchievements() { show("achievements"); }

	public static void reportScore(int score, String board) {
		Log.i(TAG, "reportScore " + score + " " + board);
		scores.computeIfAbsent(board, k -> new ArrayList<>()).add(score);
	}

	public static void updateAchievement(float progress, String id) {
		Log.i(TAG, "updateAchievement " + progress + " " + id);
		achievements.put(id, progress);
	}

	public static void finishChallenge(int score) {
		Log.i(TAG, "finishChallenge " + score);
		challengeScore = score;
	}

	public static void updateSinaStatus(String msg) {
		Log.i(TAG, "updateSinaStatus " + msg);
		statuses.add(msg);
	}
}
