// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.UpdateInfo;

/** The SDK's state: the current game, the update info and the signed-in player (null token = nobody signed in). */
public class DGCInternal {
	public static class Game { public String name; }
	public static class SinaInfo { public String sinaToken, sinaSecret; }

	private static final DGCInternal sInstance = new DGCInternal();
	private final Game mGame = new Game();
	private final SinaInfo mPlayer = new SinaInfo();
	private final UpdateInfo mUpdateInfo = new UpdateInfo();

	public static DGCInternal getInstance() { return sInstance; }
	/** From the resources of the activity given to DGC.initialize. */
	public Drawable getDrawable(int resId) { return DGC.activity.getResources().getDrawable(resId, DGC.activity.getTheme()); }
	public Game getCurrentGame() { return mGame; }
	public UpdateInfo getUpdateInfo() { return mUpdateInfo; }
	public SinaInfo getCurPlayerSinaInfo() { return mPlayer; }
	public void makeToast(String text) { Toast.makeText(DGC.activity, text, Toast.LENGTH_SHORT).show(); }
}
