// Stand-in for the cocos2d-android engine: a GL blend function pair, only stored; draws nothing.
package org.cocos2d.types;

public class CCBlendFunc {
	public int src, dst;

	public CCBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
