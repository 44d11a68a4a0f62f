// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc.social.net;

import com.talvetro.gc.social.api.SinaWeiboProx;
import com.talvetro.gc.social.api.SocialProx;

/** Only "sina" is known; the secret is not used. */
public class OAuthConstant {
	private static final OAuthConstant sInstance = new OAuthConstant();
	private SocialProx mCur;

	public static OAuthConstant getInstance() { return sInstance; }
	public void setCurWeibo(String kind, String token, String secret) { mCur = new SinaWeiboProx(token); }
	public SocialProx getCurWeibo() { return mCur; }
}
