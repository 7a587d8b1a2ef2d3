/*
 * Tracks the most recently resumed Activity through a weak reference, so callers can reach the
 * foreground screen without keeping it alive. Only onActivityResumed changes the state, and it
 * takes effect only once this object is registered for an Application's lifecycle callbacks.
 */
package com.ml.server.sdk.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * @ClassName: ActivityManager
 * @Description: 记录当前处于前台的Activity
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

	private static final ActivityManager instance = new ActivityManager();

	private WeakReference<Activity> current = new WeakReference<Activity>(null);

	public static ActivityManager getInstance() {
		return instance;
	}

	public Activity currentActivity() {
		// Returns null before any activity has resumed, or once the referenced activity has been
		// garbage collected; a paused or destroyed activity stays current until another one
		// resumes.
		return current.get();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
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
	}
}
