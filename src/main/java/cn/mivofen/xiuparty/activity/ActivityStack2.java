/*
 * Keeps a process-wide static list of live activities so screens can be tracked and closed
 * together. addActivity finishes the first listed activity of the same class that is a different
 * instance, then appends the new one. finishAll finishes every listed activity and empties the
 * list.
 */
package cn.mivofen.xiuparty.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack2 {
	private static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Classes match by full name and instances by toString, so adding the same object twice
	 * finishes nothing. The finished activity stays listed until removeActivity or
	 * removeActivityByClass drops it.
	 */
	public static void addActivity(Activity activity) {
		for (Activity a : activities) {
			if (a.getClass().getName().equals(activity.getClass().getName())
					&& !a.toString().equalsIgnoreCase(activity.toString())) {
				a.finish();
				break;
			}
		}

		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void removeActivityByClass(Class<?> cls) {
		// Only the first case-insensitive class-name match is removed. The break leaves the
		// for-each right after the list changes, before the iterator would throw
		// ConcurrentModificationException.
		for (Activity a : activities) {
			if (a.getClass().getName().equalsIgnoreCase(cls.getName())) {
				activities.remove(a);
				break;
			}
		}
	}

	public static void finishAll() {
		for (Activity a : activities) {
			a.finish();
		}

		activities.clear();
	}
}
