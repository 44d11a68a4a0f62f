// Stand-in for the cocos2d-android engine: runs actions side by side; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.nodes.CocosNode;

public class Spawn extends IntervalAction {
	private final FiniteTimeAction[] parts;
	private final float[] given;

	private Spawn(FiniteTimeAction[] parts) {
		super(longest(parts));
		this.parts = parts;
		given = new float[parts.length];
	}

	private static float longest(FiniteTimeAction[] parts) {
		float d = 0;
		for (FiniteTimeAction a : parts)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static Spawn actions(FiniteTimeAction first, FiniteTimeAction... rest) {
		return new Spawn(Sequence.join(first, rest));
	}

	@Override
	public Action copy() {
		FiniteTimeAction[] c = new FiniteTimeAction[parts.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (FiniteTimeAction) parts[i].copy();
		return new Spawn(c);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		for (int i = 0; i < parts.length; i++) {
			given[i] = 0;
			parts[i].start(target);
		}
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		for (int i = 0; i < parts.length; i++) {
			FiniteTimeAction a = parts[i];
			if (given[i] < 0)
				continue;
			if (t >= 1 || now >= a.getDuration()) {
				a.step(a.getDuration());
				given[i] = -1;
			} else if (now > given[i]) {
				a.step(now - given[i]);
				given[i] = now;
			}
		}
	}
}
