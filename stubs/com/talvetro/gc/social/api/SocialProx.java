// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc.social.api;

import java.util.List;

public interface SocialProx {
	interface GetFriendIdsCallback { void onSuccess(List<String> ids); void onFail(String errMsg); }
	interface GetFriendsCallback { void onSuccess(List<User> users); void onFail(String errMsg); }
	interface PostMessageCallback { void onSuccess(); void onFail(String errMsg); }
}
