/*
 * Holds one pool slot's flags, timer and sprites, which Fire creates and updates.
 */
package com.fenbenia.FatChickiDreamCn;

import com.fenbenia.framework.SpriteFS;

public class FireEffect {
	public boolean	isOn;
	public boolean	isExplode;
	public float	interval;
	public SpriteFS	sprite;
	public SpriteFS	ballSprite;
}
