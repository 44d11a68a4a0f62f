// Stand-in for the cocos2d-android engine: calls a method named by a string, whatever its access; draws nothing.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Selector {
	private final Object target;
	private final Method method;

	/** Finds name(params) in the target's class or a superclass; throws if there is none. */
	public Selector(Object target, String name, Class<?>... params) {
		this.target = target;
		method = find(target.getClass(), name, params);
		method.setAccessible(true);
	}

	private static Method find(Class<?> type, String name, Class<?>[] params) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, params);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + params.length
				+ " parameter(s) in " + type.getName() + " or its superclasses");
	}

	public void call(Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
