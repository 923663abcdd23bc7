package com.alibaba.mobileim.aop;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM kit's registry of UI advices: classes that customize the kit's screens,
 * each with a constructor taking a Pointcut. The kit's screens use the advice of their kind.
 */
public class AdviceBinder {
	private static final List<Class<?>> advices = new ArrayList<Class<?>>();

	public static synchronized void bindAdvice(Class<?> adviceClass) {
		advices.add(adviceClass);
	}

	/** A new advice of the given kind, or null when none is bound. */
	public static synchronized <T> T getAdvice(Class<T> kind, Pointcut pointcut) {
		for (Class<?> advice : advices) {
			if (kind.isAssignableFrom(advice)) {
				try {
					return kind.cast(advice.getConstructor(Pointcut.class).newInstance(pointcut));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}
}
