// Stand-in for AndroidEventBus (not served): synchronous delivery to @Subscriber methods whose parameter fits the event.
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();
	private final List<Object> subscribers = new ArrayList<>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	/** Each method (name + parameter type) once per subscriber, called virtually, even where overrides re-annotate it. */
	public void post(Object event) {
		for (Object s : new ArrayList<>(subscribers)) {
			Set<String> done = new HashSet<>();
			for (Class<?> c = s.getClass(); c != null; c = c.getSuperclass())
				for (Method m : c.getDeclaredMethods()) {
					Class<?>[] p = m.getParameterTypes();
					if (!m.isAnnotationPresent(Subscriber.class) || p.length != 1
							|| !p[0].isAssignableFrom(event.getClass()) || !done.add(m.getName() + "(" + p[0].getName()))
						continue;
					m.setAccessible(true);
					try {
						m.invoke(s, event);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
		}
	}
}
