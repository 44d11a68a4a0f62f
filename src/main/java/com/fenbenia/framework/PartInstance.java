package com.fenbenia.framework;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

/**
 * One part of an MObjectInstance: a SpriteFS with the part's images as animation "a", or a plain
 * node for a dummy part, under the object's node. setTarget moves it from the last pose to a new
 * one over an interval, advanced by update; setFadeTarget fades its opacity the same way.
 */
class PartInstance {
	Part part;
	Sprite node;
	int stateIdx = -1;
	// each animation's states of this part, by animation name
	HashMap<String,ArrayList<PartState>> animations = new HashMap<String,ArrayList<PartState>>();
	String animationName;
	// reach each pose at the end of its interval instead of moving towards it
	boolean byFrame;

	float time, interval;
	boolean moving;
	CCPoint startPos, targetPos;
	float startAngle, targetAngle, startOpacity, targetOpacity;
	float startScaleX, targetScaleX, startScaleY, targetScaleY;

	float fadeTime, fadeDuration, fadeStart, fadeTarget;

	PartInstance(CocosNode parentNode, Part part) {
		this.part = part;
		if (part.type == Part.PartType.PART_TYPE_DUMMY) {
			node = new Sprite();
		} else {
			SpriteFS sprite = new SpriteFS(part.imageKeys.get(0));
			AnimationFS anim = new AnimationFS("a", 0);
			for (int i = 0; i < part.imageKeys.size(); i++)
				anim.addFrame(part.imageKeys.get(i));
			sprite.addAnimation(anim);
			node = sprite;
		}
		parentNode.addChild(node);
		targetPos = startPos = CCPoint.ccp(0, 0);
		targetOpacity = startOpacity = 255;
		targetScaleX = startScaleX = targetScaleY = startScaleY = 1;
	}

	String getName() {
		return part.name;
	}

	Part.PartType getType() {
		return part.type;
	}

	Sprite getSprite() {
		return node;
	}

	CocosNode getNode() {
		return node;
	}

	void resetTime() {
		time = 0;
	}

	void setPosition(CCPoint pos) {
		startPos = targetPos = pos;
		node.setPosition(pos.x, pos.y);
	}

	void setRotation(float angle) {
		startAngle = targetAngle = angle;
		node.setRotation(angle);
	}

	void setOpacity(float opacity) {
		startOpacity = targetOpacity = opacity;
		node.setOpacity((int) opacity);
	}

	void setFrame(int frame) {
		node.setDisplayFrame("a", frame);
	}

	void addAnimation(String name, PartState state) {
		if (!animations.containsKey(name))
			animations.put(name, new ArrayList<PartState>());
		animations.get(name).add(state);
	}

	void runAnimation(String name) {
		animationName = name;
	}

	void setAnimationByFrame(boolean isByFrame) {
		byFrame = isByFrame;
	}

	/**
	 * Moves from the last pose to this one over dt seconds.
	 */
	void setTarget(float dt, CCPoint pos, float angle, float opacity, float scaleX, float scaleY) {
		startPos = targetPos;
		startAngle = targetAngle;
		startOpacity = targetOpacity;
		startScaleX = targetScaleX;
		startScaleY = targetScaleY;
		targetPos = pos;
		targetAngle = angle;
		targetOpacity = opacity;
		targetScaleX = scaleX;
		targetScaleY = scaleY;
		interval = dt;
		time = 0;
		moving = true;
	}

	void setFadeTarget(float dur, int opacity) {
		fadeStart = node.getOpacity();
		fadeTarget = opacity;
		fadeDuration = dur;
		fadeTime = 0;
	}

	void update(float dt) {
		time += dt;
		if (moving) {
			float t = time >= interval ? 1 : (byFrame ? 0 : time / interval);
			// Only what the poses change is set, so actions run on the part's node keep the rest.
			if (startPos.x != targetPos.x || startPos.y != targetPos.y)
				node.setPosition(startPos.x + (targetPos.x - startPos.x) * t, startPos.y + (targetPos.y - startPos.y) * t);
			if (startAngle != targetAngle)
				node.setRotation(startAngle + (targetAngle - startAngle) * t);
			if (startScaleX != targetScaleX)
				node.setScaleX(startScaleX + (targetScaleX - startScaleX) * t);
			if (startScaleY != targetScaleY)
				node.setScaleY(startScaleY + (targetScaleY - startScaleY) * t);
			if (startOpacity != targetOpacity && fadeDuration <= 0)
				node.setOpacity((int) (startOpacity + (targetOpacity - startOpacity) * t));
			moving = t < 1;
		}
		if (fadeDuration > 0) {
			fadeTime += dt;
			float f = Math.min(fadeTime / fadeDuration, 1);
			node.setOpacity((int) (fadeStart + (fadeTarget - fadeStart) * f));
			if (f >= 1)
				fadeDuration = 0;
		}
	}

	/**
	 * point is relative to the sprite's bottom-left corner in scene space.
	 */
	boolean insideImageArea(CCPoint point) {
		return point.x >= 0 && point.x <= node.getWidth() && point.y >= 0 && point.y <= node.getHeight();
	}

	/**
	 * The dummy's area is width x height centred on its position.
	 */
	boolean insideDummyArea(CCPoint point) {
		return Math.abs(point.x) <= part.size.width / 2 && Math.abs(point.y) <= part.size.height / 2;
	}
}
