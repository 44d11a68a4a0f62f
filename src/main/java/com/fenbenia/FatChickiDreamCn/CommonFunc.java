/*
 * Positions a sprite or label from a top-left point in a 320-high, y-down layout.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.SpriteFS;

import org.cocos2d.nodes.LabelAtlas;

public class CommonFunc {
	public static void SET_POSITION_BY_TOP_LEFT(SpriteFS sprite, float x, float y)
	{
		float posx = sprite.getTransformAnchorX() + x;
		// For example, a 40-high sprite placed at y 0 ends up at its anchor y plus 280.
		float posy = sprite.getTransformAnchorY() + 320 - (y) - sprite._frameStruct._height;
		
		sprite.setPosition(posx, posy);
	}
	
	public static void SET_POSITION_BY_TOP_LEFT(LabelAtlas label, float x, float y)
	{
		float posx = label.getTransformAnchorX() + x;
		float posy = label.getTransformAnchorY() + 320 - (y) - label.getHeight();
		
		label.setPosition(posx, posy);
	}
}
