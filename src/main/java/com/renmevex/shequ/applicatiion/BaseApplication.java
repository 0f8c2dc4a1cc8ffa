/*
 * Sets up process-wide services when the app starts and tracks live activities so they can all be
 * closed at once. onCreate stores the instance for getSelf, opens the FinalDb database and
 * initialises the shared ImageLoader, then registers lifecycle callbacks that add each created
 * activity and drop each destroyed one. exit walks that list to finish everything.
 */
package com.renmevex.shequ.applicatiion;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static BaseApplication self;

	public FinalDb finalDb;

	// every activity created and not yet destroyed, in creation order
	private List<Activity> activities = new ArrayList<Activity>();

	public static BaseApplication getSelf() {
		return self;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		finalDb = FinalDb.create(this);
		// The check skips a second init of the process-wide loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
	}

	/**
	 * Finishes every open activity, the given one included.
	 */
	public void exit(Activity activity) {
		// A copy is iterated so that removals made by onActivityDestroyed cannot alter the list
		// mid-loop.
		List<Activity> open = new ArrayList<Activity>(activities);
		for (Activity a : open) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		// The given activity is finished even if the tracked list lacks it; isFinishing keeps it
		// from being finished twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
