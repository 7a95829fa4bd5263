// Small working replacement for AndroidEventBus's EventBus, written from this app's callers.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * post(event, tag) calls, on the main thread, every method of the registered objects (and their
 * superclasses, private ones included) annotated {@code @Subscriber(tag = tag)} whose single
 * parameter accepts the event. Like AndroidEventBus, exceptions thrown by a subscriber are logged.
 */
public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		for (Object o : subscribers) {
			if (o == subscriber) {
				return;
			}
		}
		subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		for (Object o : subscribers) {
			if (o == subscriber) {
				subscribers.remove(o);
				return;
			}
		}
	}

	public void post(final Object event, String tag) {
		for (final Object target : subscribers) {
			for (final Method m : methods(target.getClass(), event, tag)) {
				Runnable call = new Runnable() {
					@Override
					public void run() {
						try {
							m.invoke(target, event);
						} catch (InvocationTargetException e) {
							Log.e("EventBus", "subscriber " + m + " failed", e.getCause());
						} catch (IllegalAccessException e) {
							Log.e("EventBus", "cannot call " + m, e);
						}
					}
				};
				if (Looper.myLooper() == Looper.getMainLooper()) {
					call.run();
				} else {
					new Handler(Looper.getMainLooper()).post(call);
				}
			}
		}
	}

	private static List<Method> methods(Class<?> cls, Object event, String tag) {
		List<Method> list = new ArrayList<Method>();
		for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				Subscriber s = m.getAnnotation(Subscriber.class);
				Class<?>[] p = m.getParameterTypes();
				if (s != null && s.tag().equals(tag) && p.length == 1 && accepts(p[0], event)) {
					m.setAccessible(true);
					list.add(m);
				}
			}
		}
		return list;
	}

	private static boolean accepts(Class<?> type, Object event) {
		return event != null ? type.isInstance(event) : !type.isPrimitive();
	}
}
