// Stand-in for the cocos2d-android engine: fades a node's opacity to 0; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class FadeOut extends FadeTo {
	private FadeOut(float duration) {
		super(duration, 0);
	}

	public static FadeOut action(float duration) {
		return new FadeOut(duration);
	}

	@Override
	public Action copy() {
		return new FadeOut(duration);
	}
}
