// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter;

/** The product key and secret are kept but never checked. */
public class DGCSettings {
	public final String productKey, productSecret;
	public DGCSettings(String productKey, String productSecret) { this.productKey = productKey; this.productSecret = productSecret; }
}
