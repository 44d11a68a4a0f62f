// Stand-in for the cocos2d-android engine: moves a node by an offset from where it is at start; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float x, y;

	private MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy action(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public Action copy() {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		x = target.getPositionX();
		y = target.getPositionY();
	}

	@Override
	public void update(float t) {
		target.setPosition(x + dx * t, y + dy * t);
	}
}
