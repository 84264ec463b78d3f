/*
 * Keeps a process-wide registry of live activities so they can be finished by class or all at
 * once, plus a weakly held current activity. Activities enter through addActivity and leave
 * through removeActivity or a finish method, each of which holds the list's lock. Setting the
 * current activity does not add it to the list.
 */
package com.ab.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack instance;
	/**
	 * Weakly held so it does not keep the activity in memory; getCurrentActivity returns null once
	 * it has been collected.
	 */
	private WeakReference<Activity> currentActivity;
	private List<Activity> activities = new LinkedList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public void finishActivity(Class activityclass) {
		synchronized (activities) {
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				// isInstance also matches subclasses, whereas finishAllExcept compares exact
				// classes.
				if (activityclass.isInstance(activity)) {
					activities.remove(activity);
					// Step back because remove shifted the next entry into index i; without this,
					// the entry after each removed one would be skipped.
					i--;
					if(activity != null){
						activity.finish();
					}
				}
			}
		}

	}

	public Activity getCurrentActivity() {
		if (currentActivity == null) {
			return null;
		}

		return currentActivity.get();
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			activities.add(activity);
		}
	}

	public boolean containsActivity(Class activityclass) {
		synchronized (activities) {
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				if (activityclass.isInstance(activity)) {
					return true;
				}
			}
		}
		return false;
	}

	public void finishAll() {
		synchronized (activities) {
			while (activities.size() > 0) {
				Activity activity = activities.get(0);
				activities.remove(activity);
				if(activity != null){
					activity.finish();
				}
			}
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	public void finishAllExcept(Class<?> exceptcls) {
		synchronized (activities) {
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				if (!activity.getClass().equals(exceptcls)) {
					activities.remove(activity);
					i--;
					if(activity != null){
						activity.finish();
					}
				}
			}
		}
	}
}
