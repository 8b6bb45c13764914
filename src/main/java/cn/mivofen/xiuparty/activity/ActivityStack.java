/*
 * Keeps at most one live Activity per class name in a static map, so a screen can be reopened
 * fresh or every tracked screen closed at once. Registration goes through the protected push and
 * pop methods.
 */
package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActivityStack {

	/**
	 * Keyed by the class name, so pushing a second instance of the same class replaces the first
	 * entry.
	 */
	private static Map<String, Activity> activityMap = new HashMap<String, Activity>();

	/**
	 * Finishes any registered instance of clazz before starting a new one with the extras. The old
	 * entry stays in the map until it is popped or replaced.
	 */
	public static void startWithBundle(Context context, Class clazz, Bundle extras) {
		Activity activity = activityMap.get(clazz.getName());
		if(activity != null){
			activity.finish();
		}
		Intent intent = new Intent(context, clazz);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	protected static void push(Activity activity) {
		activityMap.put(activity.getClass().getName(), activity);
	}

	protected static void pop(Activity activity) {
		activityMap.remove(activity.getClass().getName());
	}
	
	/**
	 * The map is cleared after the loop so that finished activities are not kept as entries.
	 */
	public static void finishAll(){
		Collection<Activity> activities = activityMap.values();
		for (Activity activity : activities) {
			activity.finish();
		}
		activityMap.clear();
	}
}
