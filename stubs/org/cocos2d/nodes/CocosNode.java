// Stand-in for the cocos2d-android engine: a scene-graph node (children, transform, actions, schedules); draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Selector;
import org.cocos2d.actions.base.Action;
import org.cocos2d.types.CCPoint;

public class CocosNode {
	/** Live child list, sorted by z; later-added children come after at equal z (drawn above). */
	protected List<CocosNode> children = new ArrayList<CocosNode>();
	protected CocosNode parent;
	protected boolean visible_ = true;
	protected int opacity_ = 255;
	/** Point of the content (bottom-left origin) that the position places; pivot of rotation and scale. */
	protected CCPoint transformAnchor_ = new CCPoint(0, 0);
	protected float width_, height_;
	private float x, y, scaleX = 1, scaleY = 1, rotation;
	private int zOrder;
	private final List<Action> actions = new ArrayList<Action>();
	private final Map<String, Selector> schedules = new LinkedHashMap<String, Selector>();

	public CocosNode() {
	}

	public static CocosNode node() {
		return new CocosNode();
	}

	public CocosNode getParent() {
		return parent;
	}

	/** The live child list (the same object as children). */
	public List<CocosNode> getChildren() {
		return children;
	}

	public void addChild(CocosNode child) {
		addChild(child, child.zOrder);
	}

	/**
	 * As in the engine, a child added to a second parent stays under the first too (shown under
	 * each); its parent is the last one. Added again here, it is only moved to its new z.
	 */
	public void addChild(CocosNode child, int z) {
		children.remove(child);
		child.parent = this;
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	public void reorderChild(CocosNode child, int z) {
		addChild(child, z);
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CCPoint getPosition() {
		return new CCPoint(x, y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean isVisible() {
		return visible_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Degrees, clockwise. */
	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public float getTransformAnchorX() {
		return transformAnchor_.x;
	}

	public float getTransformAnchorY() {
		return transformAnchor_.y;
	}

	public float getWidth() {
		return width_;
	}

	public float getHeight() {
		return height_;
	}

	/** world(p) = parentWorld(position + R(-rotation) * S(scaleX, scaleY) * (p - transformAnchor_)). */
	public CCPoint convertToWorldSpace(float px, float py) {
		CCPoint p = convertToParentSpace(px, py);
		return parent == null ? p : parent.convertToWorldSpace(p.x, p.y);
	}

	CCPoint convertToParentSpace(float px, float py) {
		float lx = (px - transformAnchor_.x) * scaleX, ly = (py - transformAnchor_.y) * scaleY;
		double a = Math.toRadians(-rotation);
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new CCPoint(x + lx * c - ly * s, y + lx * s + ly * c);
	}

	public CCPoint convertToNodeSpace(float wx, float wy) {
		CCPoint p = parent == null ? new CCPoint(wx, wy) : parent.convertToNodeSpace(wx, wy);
		float dx = p.x - x, dy = p.y - y;
		double a = Math.toRadians(rotation);
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new CCPoint((dx * c - dy * s) / scaleX + transformAnchor_.x,
				(dx * s + dy * c) / scaleY + transformAnchor_.y);
	}

	/** The action starts now; the Director steps it each frame while this node is in the running scene. */
	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls this node's selector(float dt) every frame while it is in the running scene. */
	protected void schedule(String selector) {
		if (!schedules.containsKey(selector))
			schedules.put(selector, new Selector(this, selector, float.class));
	}

	/** Called once when the scene becomes the running one; passes it on to the children. */
	public void onSceneActive() {
		for (CocosNode c : children.toArray(new CocosNode[0]))
			c.onSceneActive();
	}

	public void draw(GL10 gl) {
	}

	/** One frame for this node: steps its actions, then calls its scheduled selectors. */
	void tickNode(float dt) {
		for (Action a : actions.toArray(new Action[0])) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
		for (Selector s : schedules.values().toArray(new Selector[0]))
			s.call(dt);
	}
}
