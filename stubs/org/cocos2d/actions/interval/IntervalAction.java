// Stand-in for the cocos2d-android engine: an action spread over a duration; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.nodes.CocosNode;

public abstract class IntervalAction extends FiniteTimeAction {
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** Advances by dt and calls update with the fraction done, exactly 1 once the time is up. */
	@Override
	public void step(float dt) {
		elapsed += dt;
		update(elapsed >= duration ? 1 : elapsed / duration);
	}

	/** t goes from 0 to 1. */
	public abstract void update(float t);
}
