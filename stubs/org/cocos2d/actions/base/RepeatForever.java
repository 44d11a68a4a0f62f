// Stand-in for the cocos2d-android engine: restarts an interval action each time it ends; draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;

public class RepeatForever extends Action {
	private final IntervalAction inner;
	private float given;

	private RepeatForever(IntervalAction inner) {
		this.inner = inner;
	}

	public static RepeatForever action(IntervalAction inner) {
		return new RepeatForever(inner);
	}

	@Override
	public Action copy() {
		return new RepeatForever((IntervalAction) inner.copy());
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		inner.start(target);
		given = 0;
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void step(float dt) {
		float d = inner.getDuration();
		// Each cycle that ends within dt is finished exactly and restarted; the rest carries over.
		while (given + dt >= d) {
			inner.step(d);
			inner.start(target);
			if (d <= 0)
				return;
			dt -= d - given;
			given = 0;
		}
		inner.step(dt);
		given += dt;
	}
}
