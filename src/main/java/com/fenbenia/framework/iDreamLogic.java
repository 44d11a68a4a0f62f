/*
 * Wraps a game-service client for one Android activity: a lazily created singleton keeps the
 * activity passed to initializeDream, and each launch, show, submit and unlock method posts a DGC
 * request to that activity's UI thread. initializeDream must run first, since those methods
 * dereference _activity and would throw while it is null. The instance is also handed to
 * DGC.initialize as its delegate, so it supplies the data map when a challenge is created.
 */
package com.fenbenia.framework;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.talvetro.gamecenter.Contender;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class iDreamLogic extends DGCDelegate {

	/**
	 * Single shared instance, built on the first sharediDreamLogic call and reused afterwards.
	 */
	private static iDreamLogic _sharediDreamLogic;

	/**
	 * Null until initializeDream runs; every UI-thread dispatch below depends on it.
	 */
	private Activity _activity;

	private String kDGCProductKey = "YOUR_DGC_PRODUCT_KEY";

	private String kDGCProductSecret = "YOUR_DGC_PRODUCT_SECRET";

	private String kDGCDisplayName = "胖鸡保卫战";

	private String kDGCShortDisplayName = "胖鸡保卫战";

	public static String[] sinaMsg = {
		"我在 #乐逗游戏# #胖鸡保卫战# 的容易模式. 抵抗超过25日，达成了【来点难的吧】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的容易模式，抵抗超过50日，达成了【一叶轻舟飘】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的容易模式，抵抗超过75日，达成了【袖中乾坤】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的容易模式，抵抗超过100日，达成了【袖中乾坤】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的普通模式，抵抗超过25日，达成了【认真面对】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的普通模式，抵抗超过50日，达成了【手忙脚乱】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的普通模式，抵抗超过75日，达成了【誓不低头】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的普通模式，抵抗超过100日，达成了【我若为皇】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的困难模式，抵抗超过25日，达成了【特种战士】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的困难模式，抵抗超过50日，达成了【崩溃边缘】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的困难模式，抵抗超过75日，达成了【浴血焚城】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# 的困难模式，抵抗超过100日，达成了【羽化昇天】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# ，把鸡窝提升至等级10，达成了【五星级的家】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# ，把阿猫提升至等级10，达成了【爱猫之人】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# ，把阿猪提升至等级10，达成了【猪腰肉】成就！",

		"我在 #乐逗游戏# #胖鸡保卫战# ，把全部强化提升至等级2，达成了【皆大欢喜】成就！",
	};

	public static String[] leaderboardIDForRankType = {

		"com.fenbenia.fatChickiDream.easy",

		"com.fenbenia.fatChickiDream.normal",

		"com.fenbenia.fatChickiDream.hard",
	};

	/**
	 * Sixteen entries, the same count as sinaMsg.
	 */
	public static String[] achievementID = {

		"FCA001",

		"FCA002",

		"FCA003",

		"FCA004",

		"FCA005",

		"FCA006",

		"FCA007",

		"FCA008",

		"FCA009",

		"FCA010",

		"FCA011",

		"FCA012",

		"FCA013",

		"FCA014",

		"FCA015",

		"FCA016",
	};

	public static iDreamLogic sharediDreamLogic() {

		// Locking on the class object makes the null check and the creation one atomic step, so
		// two threads calling concurrently for the first time still get a single instance.
		synchronized (iDreamLogic.class) {

			if (_sharediDreamLogic == null) {

				_sharediDreamLogic = new iDreamLogic();
			}

			return _sharediDreamLogic;
		}
	}

	public void initializeDream(Activity activity) {

		_activity = activity;

		// If this is called from a background thread, DGC.initialize is queued and may not have
		// run yet when initializeDream returns.
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String productKey = kDGCProductKey;
				String productSecret = kDGCProductSecret;

				DGC.initialize(_activity, new DGCSettings(productKey,
				        productSecret), iDreamLogic.this);

			}
		});

	}

	public void launchDashboard() {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.showDashboard();
			}
		});
	}

	public void launchDashboardWithLeaderboard(final String boardID) {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.showLeaderboard(boardID);
			}
		});
	}

	public void launchDashboardWithLeaderboardList() {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.showLeaderboards();
			}
		});

	}

	public void submitHighScore(final int score, final String boardID) {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.reportScore(score, boardID);
			}
		});
	}

	public void showLeaderboards() {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.showLeaderboards();
			}
		});
	}

	public void unlockAchievement(final String achievementID) {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Always reports the fixed progress value 1.0F for the given ID, so this class
				// never sends partial progress.
				DGC.updateAchievement(1.0F, achievementID);
			}
		});
	}

	public void showAchievements() {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DGC.showAchievements();
			}
		});
	}

	public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier) {

		// The map built by super is discarded, and the one built below is returned instead.
		super.onChallengeCreate(challengeModeIdentifier);

		Random r = new Random();

		HashMap<String, String> challengeData = new HashMap<String, String>();

		// The random number from 0 to 99 is joined to the timestamp with no separator. Because
		// "hh" is a 12-hour field with no AM/PM marker, morning and evening times give the same
		// text.
		challengeData.put("Expression",
		        "" + new Random().nextInt(100)
		                + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()));

		// Each value is drawn independently and lies from 0 to 9999.
		challengeData.put("value1", String.valueOf(r.nextInt(10000)));
		challengeData.put("value2", String.valueOf(r.nextInt(10000)));

		return challengeData;
	}

	public void onChallengeStart(String challengeModeIdentifier,
	        Contender contender, HashMap<String, String> challengeData) {
	}

	private void startActivity(Intent it) {
	}

	public void sendChallengeResult(int score) {

		// Unlike the other DGC calls, this runs on the caller's thread rather than being posted
		// through _activity, so it does not depend on initializeDream having stored an activity.
		DGC.finishChallenge(score);
	}

	public void onDashboardAppear() {

		super.onDashboardAppear();
	}

}
