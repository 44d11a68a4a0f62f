// Stand-in for the cocos2d-android engine: asks the Director to switch to a scene after a delay; draws nothing.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;
import org.cocos2d.types.CCColor3B;

public class FadeTransition extends Scene {
	private final float duration;
	private final Scene inScene;

	private FadeTransition(float duration, Scene inScene, CCColor3B color) {
		this.duration = duration;
		this.inScene = inScene;
	}

	public static FadeTransition transition(float duration, Scene next, CCColor3B color) {
		return new FadeTransition(duration, next, color);
	}

	public Scene getInScene() {
		return inScene;
	}

	public float getDuration() {
		return duration;
	}
}
