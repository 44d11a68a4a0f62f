// Stand-in for the cocos2d-android engine: a node that can receive touches; draws nothing.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CocosNode;

public class Layer extends CocosNode {
	protected boolean isAccelerometerEnabled_;
	private boolean isTouchEnabled_;

	public static Layer node() {
		return new Layer();
	}

	/** While enabled (and visible), the Director hands this layer the view's touch events. */
	protected void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	/** Return true to keep the event from the layers below. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
