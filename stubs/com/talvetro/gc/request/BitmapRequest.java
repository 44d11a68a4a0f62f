// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gc.request;

import android.widget.ImageView;

/** Fetches no image: the view keeps the drawable it already shows. */
public class BitmapRequest {
	public static void fillImageView(String url, ImageView view) {}
}
