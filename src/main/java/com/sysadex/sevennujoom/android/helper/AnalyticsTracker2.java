/*
 * Sends Google Analytics hits through one static Tracker. initTracker builds it lazily from the
 * app_tracker XML config and turns on automatic activity tracking. Every send and set method uses
 * that field directly, so initTracker must run before any of them. Later initTracker calls keep
 * the first tracker.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.jsonbean.BaseEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsTracker2 {

	public static void sendSignInEvent() {
		tracker.send(new HitBuilders.EventBuilder("base", "sign_in").build());
	}

	private static Tracker tracker;

	public static void initTracker(Context context) {
		if (tracker == null) {
			GoogleAnalytics.getInstance(context).getLogger().setLogLevel(0);
			tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
			tracker.enableAutoActivityTracking(true);
		}
	}

	public static void sendEvent(BaseEvent event) {
		Map<String, String> map = new HitBuilders.EventBuilder(event.getCategory(), event.getAction_type()).build();
		// Each non-null value from the event's map is turned into a string and put into the built
		// hit map. Null values are skipped, and a key already in the map is replaced.
		for (Map.Entry<String, Object> e : event.obtainMap().entrySet()) if (e.getValue() != null) map.put(e.getKey(), String.valueOf(e.getValue()));
		tracker.send(map);
	}

	// Sets the user id sent with every following hit
	public static void setUserId(String userId) {
		tracker.set("&uid", userId);
	}

	public static void sendHeaderChangeEvent() {
		tracker.send(new HitBuilders.EventBuilder("user", "change_header").build());
	}

	public static void report() {
		sendHeaderChangeEvent();
	}

}
