// Stand-in for the cocos2d-android engine: turns a node from its rotation at start to an angle; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class RotateTo extends IntervalAction {
	private final float to;
	private float from;

	private RotateTo(float duration, float angle) {
		super(duration);
		to = angle;
	}

	public static RotateTo action(float duration, float angle) {
		return new RotateTo(duration, angle);
	}

	@Override
	public Action copy() {
		return new RotateTo(duration, to);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		from = target.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(from * (1 - t) + to * t);
	}
}
