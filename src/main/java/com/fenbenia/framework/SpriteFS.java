package com.fenbenia.framework;

import java.util.HashMap;

import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

/**
 * A Sprite drawn from a FrameStruct. Its content size, transform anchor and texture come from
 * the current frame, and named frame lists (AnimationFS) can be switched with setDisplayFrame.
 */
public class SpriteFS extends Sprite {
	public FrameStruct _frameStruct;
	// 0 normal, 1 additive, 2 premultiplied
	public int _alphaBlendMode;
	HashMap<String,AnimationFS> animations = new HashMap<String,AnimationFS>();

	public static SpriteFS spriteFS(String frameKey) {
		return new SpriteFS(frameKey);
	}

	protected SpriteFS() {
	}

	SpriteFS(String frameKey) {
		setFrameStruct(new FrameStruct(frameKey));
	}

	void setFrameStruct(FrameStruct fs) {
		_frameStruct = fs;
		texture_ = fs._texture;
		width_ = fs._width;
		height_ = fs._height;
		transformAnchor_ = CCPoint.ccp(fs._transformAnchor.x, fs._transformAnchor.y);
	}

	public void addAnimation(AnimationFS anim) {
		animations.put(anim.name, anim);
	}

	/**
	 * Shows frame frameIdx of the animation added under animName.
	 */
	@Override
	public void setDisplayFrame(String animName, int frameIdx) {
		setFrameStruct(animations.get(animName).frames.get(frameIdx));
	}
}
