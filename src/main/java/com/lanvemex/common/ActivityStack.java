package com.lanvemex.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The activities that are alive, oldest first; UApplication registers it for the lifecycle
 * callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
	private static ActivityStack instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void finishAll() {
		finishAllExcept(null);
	}

	public synchronized void finishAllExcept(Activity keep) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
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
}
