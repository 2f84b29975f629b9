// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields and binds @OnClick/@OnLongClick/@OnItemClick/@OnItemLongClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v != null) {
					try {
						f.setAccessible(true);
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (Method m : c.getDeclaredMethods()) {
				bind(handler, root, m);
			}
		}
	}

	private static void bind(final Object h, View root, final Method m) {
		OnClick click = m.getAnnotation(OnClick.class);
		OnLongClick longClick = m.getAnnotation(OnLongClick.class);
		OnItemClick itemClick = m.getAnnotation(OnItemClick.class);
		OnItemLongClick itemLongClick = m.getAnnotation(OnItemLongClick.class);
		m.setAccessible(true);
		for (int id : click != null ? click.value() : new int[0]) {
			View v = root.findViewById(id);
			if (v != null) {
				v.setOnClickListener(view -> call(h, m, view));
			}
		}
		for (int id : longClick != null ? longClick.value() : new int[0]) {
			View v = root.findViewById(id);
			if (v != null) {
				v.setOnLongClickListener(view -> Boolean.TRUE.equals(call(h, m, view)));
			}
		}
		for (int id : itemClick != null ? itemClick.value() : new int[0]) {
			View v = root.findViewById(id);
			if (v instanceof AdapterView) {
				((AdapterView<?>) v).setOnItemClickListener((p, view, pos, rowId) -> call(h, m, p, view, pos, rowId));
			}
		}
		for (int id : itemLongClick != null ? itemLongClick.value() : new int[0]) {
			View v = root.findViewById(id);
			if (v instanceof AdapterView) {
				((AdapterView<?>) v).setOnItemLongClickListener(
						(p, view, pos, rowId) -> Boolean.TRUE.equals(call(h, m, p, view, pos, rowId)));
			}
		}
	}

	private static Object call(Object h, Method m, Object... args) {
		try {
			return m.invoke(h, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
