// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** A screen built in code: getView() makes the container (returnParent), fills it (enrichContent), then calls onFinishInit(). */
public abstract class AbstractView {
	protected Profile mProfile;
	private ViewGroup mView;

	public AbstractView(Profile profile) { mProfile = profile; }

	/** Builds the screen on the first call and returns it. */
	public ViewGroup getView() {
		if (mView == null) {
			mView = returnParent(mProfile);
			enrichContent(mView);
			onFinishInit();
		}
		return mView;
	}

	protected abstract ViewGroup returnParent(Profile profile);
	public abstract void enrichContent(ViewGroup container);
	protected void onFinishInit() {}

	/** The three last arguments (the callers pass -1, -1, null) are not used here. */
	public static TextView generateTextView(Context context, int id, String text, float size, int a, int b, Object c) {
		TextView t = new TextView(context);
		t.setId(id);
		t.setText(text);
		t.setTextSize(size);
		return t;
	}
}
