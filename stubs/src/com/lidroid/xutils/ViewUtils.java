// Stand-in for xUtils 2 (not served): sets each @ViewInject field by reflection from findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.function.IntFunction;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity::findViewById);
	}

	public static void inject(Object handler, View root) {
		inject(handler, root::findViewById);
	}

	/** Walks the handler's own classes, stopping at the first android.* or java.* superclass. */
	private static void inject(Object handler, IntFunction<View> finder) {
		for (Class<?> c = handler.getClass(); !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				f.setAccessible(true);
				try {
					f.set(handler, finder.apply(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
	}
}
