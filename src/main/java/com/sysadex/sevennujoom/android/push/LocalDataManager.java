/*
 * Asks GcmRegisterService to register or unregister the device's GCM registration id. Each request
 * is an Intent whose "type" extra selects the action: 1 to register, 2 to unregister. After
 * starting the service, the code sets GCMRegistrar's registered-on-server flag. It does not wait
 * for the service's result. registerDevice retries failed start requests with a growing delay.
 */
package com.sysadex.sevennujoom.android.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysadex.sevennujoom.android.servicies.GcmRegisterService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

/**
 * Registers and unregisters the device with the server through GcmRegisterService.
 */
public final class LocalDataManager {

	/**
	 * Shared by all calls. It adds up to 999 ms of random jitter to the first retry delay.
	 */
	private static final Random random = new Random();

	public static void unregisterDevice(final Context context,
			final String regId) {
		Log.i("GCMDemo", "unregistering device (regId = " + regId + ")");
		try {
			Intent intent = new Intent(context, GcmRegisterService.class);
			intent.putExtra("type", 2);
			intent.putExtra("register_id", regId);
			context.startService(intent);
			// Set to false right after the start request. Any exception leaves the flag unchanged
			// and is ignored, so callers get no failure signal.
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (Exception ex) {
		}
	}

	public static boolean registerDevice(final Context context) {
		final String regId = GCMRegistrar.getRegistrationId(context);
		Log.i("GCMDemo", "registering device (regId = " + regId + ")");
		boolean registered = false;
		final int maxAttempts = 5;
		// Starts between 2000 and 2999 ms and doubles after each failed attempt. For example, 2500
		// becomes 5000, then 10000, then 20000. There are at most four sleeps across five
		// attempts.
		long backoff = 2000 + random.nextInt(1000);
		for (int i = 1; i <= maxAttempts; i++) {
			Log.d("GCMDemo", "Attempt #" + i + " to register");
			try {
				Intent intent = new Intent(context, GcmRegisterService.class);
				intent.putExtra("type", 1);
				intent.putExtra("register_id", regId);
				context.startService(intent);
				// Set only once startService has returned without throwing. The loop then stops on
				// the first success.
				GCMRegistrar.setRegisteredOnServer(context, true);
				registered = true;
				break;
			} catch (Exception ex) {
				Log.e("GCMDemo", "Failed to register on attempt " + i, ex);
				// The last attempt breaks without sleeping, so registered stays false.
				if (i == maxAttempts) {
					break;
				}
				try {
					Log.d("GCMDemo", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted while waiting - exit.
					Log.d("GCMDemo", "Thread interrupted: abort remaining retries!");
					// Restores the interrupt flag so the caller can still see the interruption
					// after the early return.
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}

		return registered;
	}
}
