package com.sysadex.sevennujoom.android.helper;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.BaseEvent;

/**
 * Account and payment events: the user id is set on the Google Analytics tracker, and each event
 * goes to the app's analytics batch (android.analytics.AnalyticsTracker).
 */
public class AnalyticsTracker {

	public static void trackUserId(String userId) {
		// The tracker is initialised on every call, before setUserId, and not only the first time.
		AnalyticsTracker2.initTracker(MyApplication.getInstance());
		AnalyticsTracker2.setUserId(userId);
		BaseEvent event = new BaseEvent("user_id#" + userId);
		event.setCategory("user");
		event.setUser_id(userId);
		com.sysadex.sevennujoom.android.analytics.AnalyticsTracker.recordEvent(event);
	}

	/**
	 * A payment order: "payment_order#orderId#amount" under the category "payment".
	 */
	public static void trackPaymentOrder(double amount, String userId, String orderId) {
		// amount goes through Java's double-to-text, so an amount of 4.99 gives
		// "payment_order#A1#4.99" and 5 gives "payment_order#A1#5.0".
		BaseEvent event = new BaseEvent("payment_order#" + orderId + "#" + amount);
		event.setCategory("payment");
		event.setUser_id(userId);
		com.sysadex.sevennujoom.android.analytics.AnalyticsTracker.recordEvent(event);
	}
}
