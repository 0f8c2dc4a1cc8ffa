// Stand-in for the afinal library's FinalActivity: written for this project from its callers.
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * After every setContentView, fills each field marked with ViewInject (declared on this class or
 * any subclass of FinalActivity) and binds its click / item-click handler by method name.
 */
public class FinalActivity extends Activity {

	private static final String TAG = "FinalActivity";

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	private void initInjectedView() {
		for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view == null) {
					Log.w(TAG, "no view for field " + field.getName());
					continue;
				}
				if (inject.click().length() > 0) {
					final String name = inject.click();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invokeHandler(name, new Class<?>[] { View.class }, v);
						}
					});
				}
				if (inject.itemClick().length() > 0) {
					final String name = inject.itemClick();
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invokeHandler(name, new Class<?>[] { AdapterView.class, View.class, int.class,
									long.class }, parent, v, position, id);
						}
					});
				}
			}
		}
	}

	private void invokeHandler(String name, Class<?>[] types, Object... args) {
		Method method;
		try {
			method = getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "no method " + name + " on " + getClass().getName());
			return;
		}
		method.setAccessible(true);
		try {
			method.invoke(this, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
