// Stand-in for the cocos2d-android engine: runs actions one after another, carrying leftover time; draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.nodes.CocosNode;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] parts;
	private int index;
	private float given, used;

	private Sequence(FiniteTimeAction[] parts) {
		super(total(parts));
		this.parts = parts;
	}

	static FiniteTimeAction[] join(FiniteTimeAction first, FiniteTimeAction[] rest) {
		FiniteTimeAction[] all = new FiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	private static float total(FiniteTimeAction[] parts) {
		float d = 0;
		for (FiniteTimeAction a : parts)
			d += a.getDuration();
		return d;
	}

	public static Sequence actions(FiniteTimeAction first, FiniteTimeAction... rest) {
		return new Sequence(join(first, rest));
	}

	@Override
	public Action copy() {
		FiniteTimeAction[] c = new FiniteTimeAction[parts.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (FiniteTimeAction) parts[i].copy();
		return new Sequence(c);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		index = 0;
		given = 0;
		used = 0;
		parts[0].start(target);
	}

	@Override
	public void update(float t) {
		float left = t * duration - used;
		while (index < parts.length) {
			FiniteTimeAction a = parts[index];
			float need = a.getDuration() - given;
			if (t < 1 && need > 0 && left < need) {
				if (left > 0) {
					a.step(left);
					given += left;
					used += left;
				}
				return;
			}
			// Finish this part exactly (a whole duration always reaches its end), then start the next.
			a.step(a.getDuration());
			left -= need;
			used += need;
			if (++index < parts.length) {
				given = 0;
				parts[index].start(target);
			}
		}
	}
}
