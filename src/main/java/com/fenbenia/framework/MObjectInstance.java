/*
 * Builds a node that holds one PartInstance for each part of a named object, and plays keyframe
 * animations on those parts. setAnimation looks up an animation, places the parts at frame 0 and
 * hands playback to animationNextFrame. animationNextFrame applies the current frame's sprite
 * images and event, moves the index forward, and gives each part a target pose to tween toward
 * over _interval. update is called each tick: it advances the part tweens, steps one frame once
 * _time passes _interval, and counts down any fade. Parts are matched to frame states by comparing
 * the part name with each state's uniqueID, and callbacks are public no-argument methods resolved
 * by reflection.
 */
package com.fenbenia.framework;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class MObjectInstance {

	/**
	 * Length in seconds of a blend step. While blending, frame index 0 is reached over this
	 * interval instead of over the frame's own time.
	 */
	public float BLENDING_TIME = 0.066666f;
	/**
	 * Parent of every part. It is passed to each PartInstance in the constructor, and flip negates
	 * its x scale.
	 */
	CocosNode _objectNode;
	MAnimation animation;
	public ArrayList<PartInstance> _partInstances;
	/**
	 * Accumulates dt in update and is compared with _interval to decide when the next frame step
	 * happens.
	 */
	float _time;
	float _interval;
	/**
	 * Index of the next frame to apply. The value -1 means a blend is pending, so the next step
	 * skips setPartFrame.
	 */
	int _animationFrame;
	/**
	 * Set once a one-shot animation passes its last frame; update then stops stepping frames.
	 */
	boolean _end;
	boolean _loop;
	/**
	 * False until the first setAnimation, which always snaps to frame 0 whatever the blending
	 * flag.
	 */
	boolean _inited;
	/**
	 * Starts true, so the first setAnimation goes through the blend-exit branch in
	 * animationNextFrame and calls resetAnimation.
	 */
	boolean _blending;
	protected Object _animationEndCallback;
	protected String _animationEndSelector;
	protected Method _animationEndInvocation;

	protected Object _eventCallback;
	protected String _eventSelector;
	protected Method _eventInvocation;
	boolean _animationByFrame;
	// fade animation parameters.
	boolean _isFadeAnimation;
	float _fadeToValue;
	float _fadeTime;
	// call back after fade animation is end.
	protected Object _fadeAnimationEndCallback;
	protected String _fadeAnimationEndSelector;
	protected Method _fadeAnimationEndInvocation;

	public static MObjectInstance initWithName(String name) {
		return new MObjectInstance(name);
	}

	public CocosNode getNode() {
		return _objectNode;
	}

	/**
	 * Looks up the object by name and creates part instances in object.parts order, so part
	 * indexes match the object's part list.
	 */
	public MObjectInstance(String name) {
		_objectNode = CocosNode.node();
		MObject object = ExtensionCommon.objectByKey(name);
		_partInstances = new ArrayList<PartInstance>();
		for (int i = 0; i < object.parts.size(); i++) {
			Part part = object.parts.get(i);
			PartInstance partInstance = new PartInstance(_objectNode, part);
			_partInstances.add(partInstance);
		}
		_time = 0;
		_interval = 0;
		_inited = false;
		_blending = true;
		_animationEndCallback = null;
		_eventCallback = null;
		_animationByFrame = false;
	}

	void restartAnimation() {
		String name = animation.uniqueID;
		// setAnimation returns early for the current animation.
		animation = null;
		setAnimation(name, false, false);
	}

	int getPartSize() {
		return _partInstances.size();
	}

	/**
	 * Returns null for indexes past the end; a negative index reaches ArrayList.get and throws.
	 */
	PartInstance getPartByIndex(int Index) {
		if (Index < _partInstances.size()) {
			return _partInstances.get(Index);
		} else {
			return null;
		}
	}

	PartInstance getPartByName(String Name) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(Name) == 0)
				return partInstance;
		}
		return null;
	}

	/**
	 * _loop and _end are updated before the same-animation check. Calling again with the current
	 * name therefore changes looping and clears _end without restarting playback.
	 */
	public void setAnimation(String animationName, boolean loop, boolean blending) {
		_loop = loop;
		_end = false;
		MAnimation tempAnimation = ExtensionCommon.animByKey(animationName);

		if (animation == tempAnimation)
			return;
		animation = tempAnimation;

		if (!_inited) {
			_inited = true;
			_time = 0;
			_interval = 0;
			_animationFrame = 0;

			// On first use the blending argument is not consulted: parts snap to frame 0, and
			// animationNextFrame applies frame 0 and targets frame 1.
			MFrame frame = animation.frames.get(0);
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				// A stateIdx of -1 marks a part absent from frame 0; such a part gets no targets
				// later. The same index is used for every later frame, so frames must list part
				// states in frame 0's order.
				partInstance.stateIdx = -1;
				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.stateIdx = j;
						partInstance.resetTime();
						partInstance.setPosition(partState.pos);
						partInstance.setRotation(partState.angle);
						partInstance.setOpacity(partState.opacity);
					}
				}
			}
			animationNextFrame();
			return;
		}

		MFrame frame = animation.frames.get(0);
		// Without blending, parts snap to frame 0, start their named animation, and playback steps
		// at once.
		if (blending == false) {
			_blending = false;
			_time = 0;
			_animationFrame = 0;

			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.resetTime();

				partInstance.stateIdx = -1;
				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.stateIdx = j;
						partInstance.resetTime();
						partInstance.setPosition(partState.pos);
						partInstance.setRotation(partState.angle);
						partInstance.setOpacity(partState.opacity);
					}
				}
				partInstance.runAnimation(animationName);
			}
			animationNextFrame();
		} else {
			_blending = true;
			_time = 0;

			// Starts at -1 so the first step skips setPartFrame, moves to index 0 and tweens
			// toward frame 0 over BLENDING_TIME. No step is taken here: the first one comes from
			// update once _time passes the _interval left by the previous animation.
			_animationFrame = -1;

			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.resetTime();

				partInstance.stateIdx = -1;
				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.stateIdx = j;

						partInstance.resetTime();

						partInstance.setPosition(partState.pos);
						partInstance.setRotation(partState.angle);
						partInstance.setOpacity(partState.opacity);
					}
				}
				partInstance.runAnimation(animationName);
			}
		}

	}

	/**
	 * Fires the event callback when the frame carries an event, and discards any exception it
	 * throws. It then sets each matching part's sprite frame; a state frame of -1 leaves that
	 * part's image as it is.
	 */
	void setPartFrame() {
		MFrame frame = animation.frames.get(_animationFrame);

		if (frame.event != null) {
			if (_eventCallback != null) {
				try {
					_eventInvocation.invoke(_eventCallback);
				} catch (Exception exception) {
				}
			}
		}

		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			for (int j = 0; j < frame.partStates.size(); j++) {
				PartState partState = frame.partStates.get(j);
				if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
					if (partState.frame == -1)
						continue;
					partInstance.setFrame(partState.frame);
				}
			}
		}
	}

	/**
	 * Applies frame 0 with the clock and part timers cleared, then leaves the index at 1 so the
	 * next targets come from frame 1.
	 */
	void resetAnimation() {
		_time = 0;
		_animationFrame = 0;
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.resetTime();
		}
		setPartFrame();
		_animationFrame = 1;
	}

	/**
	 * Example: a 3-frame looping animation without blending. After frame 2 is applied the index
	 * becomes 3, which is at least 3, so execFunc fires the end callback. resetAnimation and the
	 * snap branch then set the index to 1, and the parts tween toward frame 1 over frame 1's time.
	 */
	void animationNextFrame() {
		if (_animationFrame != -1) {
			setPartFrame();
		}

		_animationFrame++;
		if (_animationFrame >= animation.frames.size()) {
			if (_loop) {
				// 播放结束时调用回调函数
				execFunc();

				resetAnimation();
				// 循环模式
				if (_blending) {
					// In blend mode the loop tweens back toward frame 0 over BLENDING_TIME. The
					// next step then clears _blending, so later loops snap.
					_animationFrame = 0;
				} else {// 不融合从第一帧开始

					_time = 0;
					_animationFrame = 1;
					MFrame frame = animation.frames.get(0);
					for (int i = 0; i < _partInstances.size(); i++) {
						PartInstance partInstance = _partInstances.get(i);
						partInstance.resetTime();

						if (partInstance.stateIdx == -1)
							continue;
						PartState partState = frame.partStates.get(partInstance.stateIdx);
						partInstance.setPosition(partState.pos);
						partInstance.setRotation(partState.angle);
						partInstance.setOpacity(partState.opacity);
					}
				}

			} else {// 非循环模式
				// 动画播放结束
				// 播放结束时调用回调函数
				_animationFrame = animation.frames.size() - 1;
				// _end latches, so update returns early from then on while _loop is false and no fade runs.
				if (!_end) {
					if (_animationEndCallback != null) {
						try {
							_animationEndInvocation.invoke(_animationEndCallback);
						} catch (Exception exception) {
						}
					}
					_end = true;
				}
				return;
			}

		}

		// The first step after a blend reaches index 1: blending ends, and the clock and part
		// images restart from frame 0.
		if (_blending && _animationFrame == 1) {// 第一次融合重新开始所有状态
			_blending = false;

			resetAnimation();
		}

		// Reached when a one-frame animation loops without blending: index 1 is past the end, so
		// playback stops as a one-shot would, after the single callback from execFunc.
		if (_animationFrame >= animation.frames.size()) {
			_loop = false;
			_end = true;
		} else {
			MFrame frame = animation.frames.get(_animationFrame);

			if (_blending && _animationFrame == 0) {// 融合中

				_interval = BLENDING_TIME;
			} else {// 正常播放中
				_interval = frame.time;
			}

			// Each part with a state tweens toward that state's position, angle, opacity and scale
			// over _interval; parts with stateIdx -1 keep their pose.
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				if (partInstance.stateIdx == -1)
					continue;
				PartState partState = frame.partStates.get(partInstance.stateIdx);
				partInstance.setTarget(_interval, CCPoint.make(partState.pos.x, partState.pos.y), partState.angle,
						partState.opacity, partState.scaleX, partState.scaleY);
			}

		}

	}

	/**
	 * The selector is looked up as a public no-argument method on the target's class. On lookup
	 * failure the error is logged and _animationEndInvocation keeps its earlier value.
	 */
	public void setAnimationEndCallback(Object target, String selector) {
		if (_animationEndCallback != null) {
			_animationEndCallback = null;
		}
		_animationEndCallback = target;
		_animationEndSelector = selector;
		try {
			Class cls = _animationEndCallback.getClass();
			_animationEndInvocation = cls.getMethod(_animationEndSelector);
		} catch (Exception exception) {
			Log.e("CallFunc", "Exception " + exception.toString());
		}
	}

	/**
	 * Sets only the target; the callback runs through whatever Method an earlier
	 * setAnimationEndCallback resolved.
	 */
	public void _setAnimationEndCallback(Object target) {
		_animationEndCallback = target;
	}

	public void _setEventCallback(Object target) {
		_eventCallback = target;
	}
	
	public void setEventCallback(Object target, String selector) {
		if (_eventCallback != null) {
			_eventCallback = null;
		}
		_eventCallback = target;
		_eventSelector = selector;
		try {
			Class cls = _eventCallback.getClass();
			_eventInvocation = cls.getMethod(_eventSelector);
		} catch (Exception exception) {
			Log.e("CallFunc", "Exception " + exception.toString());
		}
	}

	/**
	 * Part tweens advance before the frame check, so new targets start from the poses reached this
	 * tick. At most one frame step happens per call, even when dt spans several intervals.
	 */
	public void update(float dt) {
		// A fade goes on after a one-shot animation has ended.
		if (_end && !_loop && !_isFadeAnimation)
			return;

		_time += dt;

		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.update(dt);
		}

		// The _end check keeps frames from stepping while a fade continues after a one-shot has
		// ended.
		if (_time > _interval && !_end) {
			animationNextFrame();
		}

		// Only the timer lives here; the parts move opacity through setFadeTarget. The callback is
		// cleared after it fires, so each registration runs once.
		if (_isFadeAnimation) {
			_fadeTime -= dt;

			if (_fadeTime <= 0.0f) {
				_isFadeAnimation = false;
				// execute fade animation end call back.
				if (_fadeAnimationEndCallback != null) {
					try {
						_fadeAnimationEndInvocation.invoke(_fadeAnimationEndCallback);
					} catch (Exception exception) {
					}
					_fadeAnimationEndCallback = null;
				}

			}

		}
	}

	/**
	 * The x scale is set to exactly 1 or -1, so any other magnitude is lost; for example 2 becomes
	 * -1.
	 */
	public void flip() {
		if (_objectNode.getScaleX() > 0)
			_objectNode.setScaleX(-1);
		else
			_objectNode.setScaleX(1);
	}

	/**
	 * Takes the sprite's origin in world space. Dummy parts test absPos minus point, while image
	 * parts test point minus absPos. Only the first part with the name is checked.
	 */
	boolean pointInsidePart(String partName, CCPoint point) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				CCPoint absPos = sprite.convertToWorldSpace(0, 0);
				if (partInstance.getType() == Part.PartType.PART_TYPE_DUMMY) {
					return partInstance.insideDummyArea(CCPoint.ccpSub(absPos, point));
				} else
					return partInstance.insideImageArea(CCPoint.ccpSub(point, absPos));
			}
		}
		return false;
	}

	/**
	 * Rotates the sprite's local position by its own rotation, adds the object's position, then
	 * multiplies x by the object's x scale. Example: sprite at (10,0), rotation 0, object at
	 * (100,50) with scale -1 gives (110,50), then (-110,50).
	 */
	CCPoint getWorldPos(String partName) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				CCPoint baseWorldPos = CCPoint.ccpRotate(CCPoint.ccp(sprite.getPositionX(), sprite.getPositionY()),
						CCPoint.ccpForAngle((float) Math.toRadians(sprite.getRotation())));
				baseWorldPos = CCPoint.ccpAdd(baseWorldPos,
						CCPoint.ccp(_objectNode.getPositionX(), _objectNode.getPositionY()));
				baseWorldPos = CCPoint.ccp(baseWorldPos.x * _objectNode.getScaleX(), baseWorldPos.y);
				return baseWorldPos;
			}
		}
		return CCPoint.zero();
	}

	/**
	 * Sums the object and sprite rotations and multiplies by the object's x scale, so a flipped
	 * object mirrors the angle. Returns 0 when no part matches.
	 */
	float getWorldRot(String partName) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				return (_objectNode.getRotation() + sprite.getRotation()) * _objectNode.getScaleX();
			}
		}
		return 0;
	}

	/**
	 * A null name applies to every part; otherwise every part with that name is changed, not just
	 * the first.
	 */
	void setPartVisible(String partName, boolean visible) {
		if (partName == null) {
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				Sprite sprite = partInstance.getSprite();
				sprite.setVisible(visible);
			}
			return;
		}
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				sprite.setVisible(visible);
			}
		}
	}

	void setPartFrame(String partName, int frame) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				sprite.setDisplayFrame("a", frame);
			}
		}
	}

	/**
	 * Each sprite gets its own copy of the action. setPartAction passes the one instance to every
	 * matching part.
	 */
	void setAction(Action action) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			Sprite sprite = partInstance.getSprite();
			sprite.runAction(action.copy());
		}
	}

	void setPartAction(String partName, Action action) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				sprite.runAction(action);
			}
		}
	}

	void setPartScale(String partName, float scale) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				sprite.setScale(scale);
			}
		}
	}

	void setPartOpacity(String partName, float opacity) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				Sprite sprite = partInstance.getSprite();
				sprite.setOpacity((int) opacity);
			}
		}
	}

	// mode is currently ignored; no blend mode is applied
	void setPartAlphaBlendMode(String partName, int mode) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				partInstance.getSprite();
			}
		}
	}

	/**
	 * Makes the animation current without resetting the clock or index, and registers each frame's
	 * state with the matching parts in frame order.
	 */
	void addAnimation(String animationName) {
		animation = ExtensionCommon.animByKey(animationName);

		for (int k = 0; k < animation.frames.size(); k++) {
			MFrame frame = animation.frames.get(k);
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);

				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.addAnimation(animationName, partState);
					}
				}
			}
		}
	}

	void ResetOpacity(float value) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setOpacity(value);
		}
	}

	/**
	 * Fade in targets 255 and fade out targets 0, reached over duration; update ends the fade when
	 * its timer runs out.
	 */
	void runFadeAnimation(float duration, boolean IsFadeIn) {
		_isFadeAnimation = true;

		if (IsFadeIn) {
			_fadeToValue = 255.0f;
		} else {
			_fadeToValue = 0.0f;
		}

		_fadeTime = duration;

		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setFadeTarget(duration, (int) _fadeToValue);
		}

	}

	/**
	 * Resolves a public no-argument method by name, as setAnimationEndCallback does.
	 */
	void setFadeAnimationEndCallback(Object target, String selector) {
		if (_fadeAnimationEndCallback != null) {
			_fadeAnimationEndCallback = null;
		}
		_fadeAnimationEndCallback = target;
		_fadeAnimationEndSelector = selector;
		try {
			_fadeAnimationEndInvocation = target.getClass().getMethod(selector);
		} catch (Exception exception) {
			Log.e("CallFunc", "Exception " + exception.toString());
		}
	}

	/**
	 * Only the target is cleared, and both end-callback call sites skip invocation when it is
	 * null.
	 */
	void removeAnimationEndCallback() {
		if (_animationEndCallback != null) {
			_animationEndCallback = null;
		}
	}

	void setAnimationByFrame(boolean isByFrame) {
		_animationByFrame = isByFrame;

		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setAnimationByFrame(_animationByFrame);
		}

	}

	/**
	 * The index is set to the last frame before the callback runs. In the loop branch,
	 * resetAnimation overwrites it right after.
	 */
	void execFunc() {
		_animationFrame = animation.frames.size() - 1;
		if (_animationEndCallback != null) {
			try {
				_animationEndInvocation.invoke(_animationEndCallback);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * _time equals _interval, so the first update with positive dt steps past this frame. stateIdx
	 * is rebuilt from this frame, not frame 0, and sprite images are not changed here.
	 */
	void setFrame(int frameIdx) {
		MFrame frame = animation.frames.get(frameIdx);
		_time = frame.time;
		_interval = frame.time;
		_animationFrame = frameIdx;

		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.stateIdx = -1;
			for (int j = 0; j < frame.partStates.size(); j++) {
				PartState partState = frame.partStates.get(j);
				if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
					partInstance.stateIdx = j;
					partInstance.resetTime();
					partInstance.setPosition(CCPoint.ccp(partState.pos.x, partState.pos.y));
					partInstance.setRotation(partState.angle);
					partInstance.setOpacity(partState.opacity);
				}
			}
		}
	}
	
	/**
	 * Returns the first matching part's node, or null when no part has the name.
	 */
	public CocosNode getPartNode(String partName) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				return partInstance.getNode();
			}
		}
		return null;
	}
}
