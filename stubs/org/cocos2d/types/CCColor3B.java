// Stand-in for the cocos2d-android engine: an RGB colour, 0..255 per channel; draws nothing.
package org.cocos2d.types;

public class CCColor3B {
	public int r, g, b;

	public CCColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
