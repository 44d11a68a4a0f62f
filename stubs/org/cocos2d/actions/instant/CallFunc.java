// Stand-in for the cocos2d-android engine: calls receiver.selector() when reached; draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.Selector;
import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class CallFunc extends InstantAction {
	final Object receiver;
	final String name;
	final Object data;
	private final boolean withNode;
	private final Selector selector;

	CallFunc(Object receiver, String name, Object data, boolean withNode) {
		this.receiver = receiver;
		this.name = name;
		this.data = data;
		this.withNode = withNode;
		selector = withNode ? new Selector(receiver, name, CocosNode.class, Object.class)
				: new Selector(receiver, name);
	}

	public static CallFunc action(Object receiver, String selector) {
		return new CallFunc(receiver, selector, null, false);
	}

	@Override
	public Action copy() {
		return new CallFunc(receiver, name, null, false);
	}

	@Override
	public void step(float dt) {
		if (isDone())
			return;
		super.step(dt);
		if (withNode)
			selector.call(target, data);
		else
			selector.call();
	}
}
