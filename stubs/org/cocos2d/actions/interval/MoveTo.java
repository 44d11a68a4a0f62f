// Stand-in for the cocos2d-android engine: moves a node from where it is at start to a position; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class MoveTo extends IntervalAction {
	private final float toX, toY;
	private float x, y;

	private MoveTo(float duration, float x, float y) {
		super(duration);
		toX = x;
		toY = y;
	}

	public static MoveTo action(float duration, float x, float y) {
		return new MoveTo(duration, x, y);
	}

	@Override
	public Action copy() {
		return new MoveTo(duration, toX, toY);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		x = target.getPositionX();
		y = target.getPositionY();
	}

	@Override
	public void update(float t) {
		target.setPosition(x * (1 - t) + toX * t, y * (1 - t) + toY * t);
	}
}
