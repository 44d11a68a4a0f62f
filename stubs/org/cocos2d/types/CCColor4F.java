// Stand-in for the cocos2d-android engine: an RGBA colour, 0..1 per channel (particle colours); draws nothing.
package org.cocos2d.types;

public class CCColor4F {
	public float r, g, b, a;
}
