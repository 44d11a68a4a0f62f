// Stand-in for the cocos2d-android engine: waits for its duration; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class DelayTime extends IntervalAction {
	private DelayTime(float duration) {
		super(duration);
	}

	public static DelayTime action(float duration) {
		return new DelayTime(duration);
	}

	@Override
	public Action copy() {
		return new DelayTime(duration);
	}

	@Override
	public void update(float t) {
	}
}
