// Stand-in for the cocos2d-android engine: calls receiver.selector(node, data) when reached; draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.Action;

public class CallFuncND extends CallFunc {
	private CallFuncND(Object receiver, String selector, Object data) {
		super(receiver, selector, data, true);
	}

	public static CallFuncND action(Object receiver, String selector, Object data) {
		return new CallFuncND(receiver, selector, data);
	}

	@Override
	public Action copy() {
		return new CallFuncND(receiver, name, data);
	}
}
