package com.fenbenia.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;

/**
 * A Layer that routes touches (in scene coordinates) to the GUIBase controls below it and is
 * their delegate. A touch goes to an enabled control under the point while canClick is true and
 * the control and all its ancestors are visible; the topmost one wins.
 */
public class GUILayer extends Layer {
	protected boolean canClick;
	ArrayList<GUIBase> guiList = new ArrayList<GUIBase>();
	// pressed control of each pointer, and the pointers that moved out of theirs
	HashMap<Integer,GUIBase> pressed = new HashMap<Integer,GUIBase>();
	HashSet<Integer> movedOut = new HashSet<Integer>();

	public GUILayer() {
	}

	/**
	 * Collects the GUIBase nodes at any depth below this layer and becomes their delegate. Call it
	 * after they have all been added.
	 */
	public void initGUIList() {
		guiList.clear();
		collect(this);
	}

	void collect(CocosNode node) {
		for (CocosNode child : node.getChildren()) {
			if (child instanceof GUIBase) {
				((GUIBase) child).delegate = this;
				guiList.add((GUIBase) child);
			}
			collect(child);
		}
	}

	boolean touches(GUIBase control, CCPoint point) {
		if (!control.enabled)
			return false;
		for (CocosNode n = control; n != null; n = n.getParent()) {
			if (!n.isVisible())
				return false;
		}
		CCPoint p = control.convertToNodeSpace(point.x, point.y);
		float b = control.bold;
		return p.x >= -b && p.x <= control.getWidth() + b && p.y >= -b && p.y <= control.getHeight() + b;
	}

	GUIBase controlAt(CCPoint point) {
		// later in the tree is drawn above
		for (int i = guiList.size() - 1; i >= 0; i--) {
			if (touches(guiList.get(i), point))
				return guiList.get(i);
		}
		return null;
	}

	protected void GUITouchesBegan(int pointerId, CCPoint point) {
		if (!canClick)
			return;
		GUIBase control = controlAt(point);
		if (control != null) {
			pressed.put(pointerId, control);
			movedOut.remove(pointerId);
			control.touchesBegan(point);
		}
	}

	protected void GUITouchesMoved(int pointerId, CCPoint point) {
		GUIBase control = pressed.get(pointerId);
		if (!canClick || control == null)
			return;
		boolean in = touches(control, point);
		if (in && movedOut.remove(pointerId)) {
			control.touchesMovedIn(point);
		} else if (!in && movedOut.add(pointerId)) {
			control.touchesMovedOut(point);
		}
	}

	/**
	 * Returns true when a control took the release. Without a GUITouchesBegan for this pointer the
	 * release goes to the control under the point; after one, only to the pressed control, which
	 * is otherwise cancelled.
	 */
	protected boolean GUITouchesEnded(int pointerId, CCPoint point) {
		GUIBase control = pressed.remove(pointerId);
		movedOut.remove(pointerId);
		GUIBase under = canClick ? controlAt(point) : null;
		if (control != null && control != under) {
			control.touchesCancel(point);
			return false;
		}
		if (under == null)
			return false;
		under.touchesEnded(point);
		return true;
	}

	// Delegate hooks, called by the controls.
	public void touchBegan(GUIBase sender) {
	}

	public void touchMoveIn(GUIBase sender) {
	}

	public void touchMoveOut(GUIBase sender) {
	}

	public void touchEnded(GUIBase sender) {
	}

	public void touchEffectEnded(GUIBase sender) {
	}
}
