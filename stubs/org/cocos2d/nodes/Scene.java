// Stand-in for the cocos2d-android engine: the root node of a screen; draws nothing.
package org.cocos2d.nodes;

public class Scene extends CocosNode {
	/** Hook for the back key; nothing calls it here. */
	public boolean Back() {
		return false;
	}
}
