// Stand-in for the cocos2d-android engine: an action a node runs, stepped by the Director each frame; draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CocosNode;

public abstract class Action {
	protected CocosNode target;

	public abstract Action copy();

	public void start(CocosNode target) {
		this.target = target;
	}

	public boolean isDone() {
		return true;
	}

	public void step(float dt) {
	}
}
