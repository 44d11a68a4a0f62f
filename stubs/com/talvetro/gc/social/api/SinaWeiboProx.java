// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc.social.api;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the in-memory friend list a caller fills, at once, on the calling thread. A friend's id
 * is its user_name. Without a token every call answers onFail.
 */
public class SinaWeiboProx implements SocialProx {
	private static final String TAG = "SinaWeiboProx";
	public static final List<User> friends = new ArrayList<>();
	/** The cursors asked for by getCurUserFriends, in order. */
	public static final List<String> requestedCursors = new ArrayList<>();
	/** Cursors that getCurUserFriends answers with onFail, as a page lost on the network. */
	public static final List<String> failingCursors = new ArrayList<>();
	/** The messages posted, in order. */
	public static final List<String> posted = new ArrayList<>();
	private final String mToken;

	public SinaWeiboProx(String token) { mToken = token; }

	public void getFriendsIds(GetFriendIdsCallback cb) {
		Log.i(TAG, "getFriendsIds");
		if (TextUtils.isEmpty(mToken)) { cb.onFail("no token"); return; }
		List<String> ids = new ArrayList<>();
		for (User u : friends) ids.add(u.user_name);
		cb.onSuccess(ids);
	}

	/** cursor "-1" is the first page, otherwise the 1-based position of the first friend wanted. */
	public void getCurUserFriends(String cursor, String count, GetFriendsCallback cb) {
		Log.i(TAG, "getCurUserFriends " + cursor + " " + count);
		requestedCursors.add(cursor);
		if (TextUtils.isEmpty(mToken)) { cb.onFail("no token"); return; }
		if (failingCursors.contains(cursor)) { cb.onFail("network"); return; }
		int from = Math.min("-1".equals(cursor) ? 0 : Integer.parseInt(cursor) - 1, friends.size());
		cb.onSuccess(new ArrayList<>(friends.subList(from, Math.min(from + Integer.parseInt(count), friends.size()))));
	}

	public void postMessage(String msg, PostMessageCallback cb) {
		Log.i(TAG, "postMessage " + msg);
		if (TextUtils.isEmpty(mToken)) { cb.onFail("no token"); return; }
		posted.add(msg);
		cb.onSuccess();
	}
}
