package com.fenbenia.framework;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.types.CCPoint;

/**
 * A button with a normal and a pressed frame ("gui" 0 and 1); the pressed frame shows while it
 * is held. On release the delegate gets touchEnded, then touchEffectEnded once the release effect
 * is over: at once, or after the twinkle with kDoubleTextureTwinkle.
 */
public class GUIButton extends GUIBase {
	public enum TouchMode {
		kDoubleTexture, kDoubleTextureTwinkle
	}

	// flips and duration of the twinkle
	static final int TWINKLES = 6;
	static final float TWINKLE_TIME = 0.3f;

	TouchMode style = TouchMode.kDoubleTexture;

	public static GUIButton initWithTwoFS(String normalKey, String pressedKey) {
		return new GUIButton(normalKey, pressedKey);
	}

	// One frame for both states.
	public static GUIButton initWithOneFS(String frameKey) {
		return new GUIButton(frameKey, frameKey);
	}

	protected GUIButton(String normalKey, String pressedKey) {
		super(normalKey);
		AnimationFS anim = new AnimationFS("gui", 0);
		anim.addFrame(_frameStruct);
		anim.addFrame(new FrameStruct(pressedKey));
		addAnimation(anim);
	}

	public void setStyle(TouchMode mode) {
		style = mode;
	}

	// Widens the touch area by this many pixels on each side.
	public void setBold(int pixels) {
		bold = pixels;
	}

	@Override
	public void touchesBegan(CCPoint point) {
		setDisplayFrame("gui", 1);
		if (delegate != null) {
			delegate.touchBegan(this);
		}
	}

	@Override
	public void touchesMovedIn(CCPoint point) {
		setDisplayFrame("gui", 1);
	}

	@Override
	public void touchesMovedOut(CCPoint point) {
		setDisplayFrame("gui", 0);
	}

	@Override
	public void touchesEnded(CCPoint point) {
		setDisplayFrame("gui", 0);
		if (delegate != null) {
			delegate.touchEnded(this);
		}
		if (style == TouchMode.kDoubleTextureTwinkle) {
			runAction(new Twinkle());
		} else if (delegate != null) {
			delegate.touchEffectEnded(this);
		}
	}

	@Override
	public void touchesCancel(CCPoint point) {
		setDisplayFrame("gui", 0);
	}

	/**
	 * Flips between the pressed and normal frames, ends on the normal one and then tells the
	 * delegate.
	 */
	class Twinkle extends IntervalAction {
		Twinkle() {
			super(TWINKLE_TIME);
		}

		@Override
		public void update(float t) {
			setDisplayFrame("gui", t < 1 && (int) (t * TWINKLES) % 2 == 0 ? 1 : 0);
			if (t >= 1 && delegate != null) {
				delegate.touchEffectEnded(GUIButton.this);
			}
		}

		@Override
		public Twinkle copy() {
			return new Twinkle();
		}
	}
}
