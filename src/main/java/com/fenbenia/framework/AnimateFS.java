package com.fenbenia.framework;

import org.cocos2d.actions.interval.IntervalAction;

/**
 * Shows each frame of an AnimationFS in turn on a SpriteFS, for its delay each.
 */
public class AnimateFS extends IntervalAction {
	AnimationFS animation;

	public static AnimateFS action(AnimationFS anim) {
		return new AnimateFS(anim);
	}

	protected AnimateFS(AnimationFS anim) {
		super(anim.frames.size() * anim.delay);
		animation = anim;
	}

	@Override
	public void update(float t) {
		int n = animation.frames.size();
		int i = Math.min((int) (t * n), n - 1);
		((SpriteFS) target).setFrameStruct(animation.frames.get(i));
	}

	@Override
	public AnimateFS copy() {
		return new AnimateFS(animation);
	}
}
