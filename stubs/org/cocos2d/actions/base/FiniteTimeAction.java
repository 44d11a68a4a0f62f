// Stand-in for the cocos2d-android engine: an action with a duration; draws nothing.
package org.cocos2d.actions.base;

public abstract class FiniteTimeAction extends Action {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
