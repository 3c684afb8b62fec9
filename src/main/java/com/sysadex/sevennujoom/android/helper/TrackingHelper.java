package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

/**
 * Starts the app's trackers (Google Analytics and the Facebook app events) once, at the home
 * screen's start.
 */
public class TrackingHelper {

	private static boolean initialized;

	public static synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		// The application context keeps the trackers from holding the calling activity.
		Context app = context.getApplicationContext();
		AnalyticsTracker2.initTracker(app);
		AppEventTracker.init(app);
		// The flag is set only after both trackers have started. If one throws, the next call
		// tries both again.
		initialized = true;
	}
}
