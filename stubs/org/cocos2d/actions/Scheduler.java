// Stand-in for the cocos2d-android engine: timers on plain objects, ticked by the Director's frame loop; draws nothing.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
	private static Scheduler shared;
	private final List<Timer> timers = new ArrayList<Timer>();

	public static Scheduler sharedScheduler() {
		if (shared == null)
			shared = new Scheduler();
		return shared;
	}

	public void schedule(Timer timer) {
		timers.add(timer);
	}

	/** Called by the Director once per unpaused frame. */
	public void tick(float dt) {
		for (Timer t : timers.toArray(new Timer[0]))
			t.tick(dt);
	}

	public static class Timer {
		private final Selector selector;
		private final float interval;
		private float elapsed;

		/** Calls target.selector(float dt) every interval seconds (every frame for 0). */
		public Timer(Object target, String selector, float interval) {
			this.selector = new Selector(target, selector, float.class);
			this.interval = interval;
		}

		private void tick(float dt) {
			elapsed += dt;
			if (elapsed >= interval) {
				float e = elapsed;
				elapsed = 0;
				selector.call(e);
			}
		}
	}
}
