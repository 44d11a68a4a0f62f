/*
 * A two-state button: touches are passed on to the delegate, and a finished touch flips checked
 * and shows the matching frame of its "gui" animation.
 */
package com.fenbenia.framework;

import org.cocos2d.types.CCPoint;

public class GUICheckBox extends GUIBase {
	protected boolean checked;
	
	public static GUICheckBox initWithFS(String frameName1, String frameName2) {
		return new GUICheckBox(frameName1,frameName2);
	}
	
	protected GUICheckBox(String frameName1, String frameName2) {
		super(frameName1);
		this.checked = false;

		// Frame 0 (the first name) is shown when unchecked, frame 1 (the second name) when
		// checked.
		AnimationFS anim = new AnimationFS("gui", 5.0f);
		
		FrameStruct frameStruct1 = new FrameStruct(frameName1);
		FrameStruct frameStruct2 = new FrameStruct(frameName2);
		
		anim.addFrame(frameStruct1);
		anim.addFrame(frameStruct2);
		
		addAnimation(anim);
		
		_dimX = _frameStruct._width;
		_dimY = _frameStruct._height;

	}
	
	@Override
	public void touchesBegan(CCPoint point) {
		if (delegate != null) {
			delegate.touchBegan(this);
		}
	}
	
	@Override
	public void touchesMovedIn(CCPoint point) {
		if (delegate != null) {
			delegate.touchMoveIn(this);
		}
	}

	@Override
	public void touchesMovedOut(CCPoint point) {
		if (delegate != null) {
			delegate.touchMoveOut(this);
		}
	}

	@Override
	public void touchesEnded(CCPoint point) {
		// The state changes before the delegate is told, so touchEnded sees the new value.
		this.checked = !this.checked;
		if (this.checked) {
			setDisplayFrame("gui",1);
		} else {
			setDisplayFrame("gui",0);
		}
		if (delegate != null) {
			delegate.touchEnded(this);
		}
	}

	@Override
	public void touchesCancel(CCPoint point) {
		
	}
	
	/**
	 * Changes state and frame without notifying the delegate.
	 */
	public void setChecked(boolean value) {
		this.checked = value;
		if (this.checked) {
			setDisplayFrame("gui",1);
		} else {
			setDisplayFrame("gui",0);
		}
	}

}
