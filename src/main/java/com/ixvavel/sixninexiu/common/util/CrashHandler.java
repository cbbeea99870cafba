/*
 * Keeps a list of the app's live activities. When a thread dies with an uncaught exception, it
 * finishes every activity in that list and then passes the exception on to the handler that was
 * installed before it. The constructor registers lifecycle callbacks that add each created
 * activity and remove it again when it is destroyed, and publishes the object through getInstance.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常捕获处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was current when this one was built; it gets the exception after the
	 * activities are finished, and when it is null the exception goes no further.
	 */
	Thread.UncaughtExceptionHandler defaultHandler;
	static CrashHandler instance;

	List<Activity> activities = new ArrayList<Activity>();

	public CrashHandler(Application application,
			Thread.UncaughtExceptionHandler currentHandler) {
		defaultHandler = currentHandler;
		registerActivityCallbacks(application);
		// getInstance returns null until this constructor has run, and a later construction
		// replaces the earlier object.
		instance = this;
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private void registerActivityCallbacks(Application application) {
		// Below API 14 no callbacks are registered, so the list stays empty and
		// finishAllActivities has nothing to finish.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return;
		application
				.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity,
							Bundle outState) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						if (activities == null && activities.isEmpty())
							return;
						if (activities.contains(activity)) {
							activities.remove(activity);
						}
					}

					@Override
					public void onActivityCreated(Activity activity,
							Bundle savedInstanceState) {
						activities.add(activity);
					}
				});
	}

	public void finishAllActivities() {
		for (Activity activity : activities) {
			if (activity != null)
				activity.finish();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		finishAllActivities();
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, t);
	}
}
