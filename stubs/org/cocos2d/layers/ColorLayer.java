// Stand-in for the cocos2d-android engine: a full-screen (480x320) colour layer; draws nothing.
package org.cocos2d.layers;

import org.cocos2d.types.CCColor4B;

public class ColorLayer extends Layer {
	private ColorLayer(CCColor4B color) {
		opacity_ = color.a;
		width_ = 480;
		height_ = 320;
	}

	public static ColorLayer node(CCColor4B color) {
		return new ColorLayer(color);
	}
}
