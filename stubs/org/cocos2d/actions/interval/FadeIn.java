// Stand-in for the cocos2d-android engine: fades a node's opacity to 255; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class FadeIn extends FadeTo {
	private FadeIn(float duration) {
		super(duration, 255);
	}

	public static FadeIn action(float duration) {
		return new FadeIn(duration);
	}

	@Override
	public Action copy() {
		return new FadeIn(duration);
	}
}
