// Stand-in for the analytics service's EasyTracker, which can't be had here: it sends nothing
// anywhere and only writes each call to android.util.Log. Called members only.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static EasyTracker getTracker() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.w(TAG, category + " / " + action + " / " + label + " / " + value);
	}
}
