// Stand-in for the cocos2d-android engine: changes a node's opacity from its value at start to a target; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class FadeTo extends IntervalAction {
	private final int to;
	private int from;

	FadeTo(float duration, int to) {
		super(duration);
		this.to = to;
	}

	/** The opacity byte is read unsigned: (byte) 255 means 255. */
	public static FadeTo action(float duration, byte opacity) {
		return new FadeTo(duration, opacity & 0xff);
	}

	@Override
	public Action copy() {
		return new FadeTo(duration, to);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		from = target.getOpacity();
	}

	@Override
	public void update(float t) {
		target.setOpacity(Math.round(from * (1 - t) + to * t));
	}
}
