// Stand-in for the cocos2d-android engine: scales a node from its scale at start to a value; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class ScaleTo extends IntervalAction {
	private final float to;
	private float fromX, fromY;

	private ScaleTo(float duration, float scale) {
		super(duration);
		to = scale;
	}

	public static ScaleTo action(float duration, float scale) {
		return new ScaleTo(duration, scale);
	}

	@Override
	public Action copy() {
		return new ScaleTo(duration, to);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		fromX = target.getScaleX();
		fromY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(fromX * (1 - t) + to * t);
		target.setScaleY(fromY * (1 - t) + to * t);
	}
}
