package com.fenbenia.framework;

import org.cocos2d.types.CCPoint;

/**
 * A SpriteFS that takes touches from a GUILayer (its delegate, set by initGUIList) while it is
 * enabled.
 */
public class GUIBase extends SpriteFS {
	GUILayer delegate;
	boolean enabled = true;
	// extra touch margin around the frame, in pixels (GUIButton.setBold)
	float bold;
	// the control's size, set by subclasses
	float _dimX, _dimY;

	protected GUIBase(String frameKey) {
		super(frameKey);
	}

	public void setEnable(boolean enable) {
		this.enabled = enable;
	}

	public void touchesBegan(CCPoint point) {
	}

	public void touchesMovedIn(CCPoint point) {
	}

	public void touchesMovedOut(CCPoint point) {
	}

	public void touchesEnded(CCPoint point) {
	}

	public void touchesCancel(CCPoint point) {
	}
}
