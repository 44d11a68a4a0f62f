// Stand-in for the cocos2d-android engine: an action that acts once, when it is first stepped; draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.nodes.CocosNode;

public abstract class InstantAction extends FiniteTimeAction {
	private boolean done;

	@Override
	public void start(CocosNode target) {
		super.start(target);
		done = false;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public void step(float dt) {
		done = true;
	}
}
