package com.obvavia.memory;

import android.app.Activity;
import android.util.Log;

/**
 * Logs the Java heap in use at each lifecycle step of an activity.
 */
public class MemoryManager {

	private static final String TAG = "MemoryManager";

	public static void activityCreate(Activity activity) {
		log("onCreate", activity);
	}

	public static void activityResume(Activity activity) {
		log("onResume", activity);
	}

	public static void activityPause(Activity activity) {
		log("onPause", activity);
	}

	public static void activityStop(Activity activity) {
		log("onStop", activity);
	}

	public static void activityDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	private static void log(String step, Activity activity) {
		Runtime runtime = Runtime.getRuntime();
		long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
		Log.d(TAG, String.format("%1$s %2$s: %3$d KB in use", activity.getClass().getSimpleName(), step, used));
	}
}
