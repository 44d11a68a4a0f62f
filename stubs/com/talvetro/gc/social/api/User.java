// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc.social.api;

public class User {
	public String user_image_url, user_srceen_name, user_name;
}
