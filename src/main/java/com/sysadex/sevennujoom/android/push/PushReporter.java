/*
 * Connects the app to GCM push. initPush registers with GCM when no id is stored. If GCM already
 * holds an id but the server flag is unset, it runs LocalDataManager.registerDevice on a
 * background AsyncTask. The task sits in a static field so shutdownPush can cancel it before
 * calling GCMRegistrar.onDestroy. The other helpers store a clamped unread badge count, cancel
 * notifications, and POST a push id with its provider code to the notify endpoint.
 */
package com.sysadex.sevennujoom.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.google.android.gcm.GCMRegistrar;

import org.apache.http.Header;

public class PushReporter {
	/**
	 * Non-null from the moment the task is created until onPostExecute clears it on the main
	 * thread.
	 */
	private static AsyncTask<Void, Void, Void> registerTask;

	static final String NO_VALUE = null;

	public static void initPush(final Context context) {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(context);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(context);
		final String regId = GCMRegistrar.getRegistrationId(context);

		// An empty id means GCM holds no registration for this app yet.
		if (regId.equals("")) {
			// Not registered yet: register the application with GCM.
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM, check server.
			if (!GCMRegistrar.isRegisteredOnServer(context)) {
				registerTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = LocalDataManager
								.registerDevice(context);
						// If the server step fails, the GCM registration is dropped as well,
						// instead of leaving the device registered with GCM only.
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						registerTask = null;
					}

				};
				// The three null arguments fill the Void varargs, which doInBackground ignores.
				registerTask.execute(null, null, null);
			}
		}
	}


	/**
	 * 通过广播更新Badge，将未读消息数显示到图标上面，当前仅适用于三星的机型
	 * */
	private static void updateBadge(Context context, int count) {
		String launcherClassName = MainActivity2.class.getName();
		if (launcherClassName == null) {
			return;
		}

		// The broadcast names this package and the launcher activity class, so the receiver knows
		// which icon gets the count.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClassName);
		context.sendBroadcast(intent);

	}

	public static void setBadgeNumber(Context context, String number) {
		
		// An empty string is turned into "0" before it is stored. A null value passes through and
		// is stored as null, but the isEmpty check below still yields "0".
		if ("".equals(number)) {
			number = "0";
		} 
		PrefsCache.setSignInString(context, "push_icon_number",
				number);
		String count;
		if (TextUtils.isEmpty(number)) {
			count = "0";
		} else {
			// Clamps to the range 0..99. For example, "150" becomes 99, "-3" becomes 0 and "42"
			// stays 42. A non-numeric string makes Integer.valueOf throw NumberFormatException
			// after the value has already been stored.
			count = String.valueOf(Math.max(0, Math.min(Integer.valueOf(number), 99)));
		}
		// The badge broadcast is sent only on Samsung devices. Elsewhere the count is just stored.
		if (android.os.Build.MANUFACTURER.toLowerCase().contains("samsung"))
			updateBadge(context,Integer.parseInt(count)); 
	}

	/**
	 * Removes every notification this app has posted.
	 */
	public static void clearNotifications(Context context) {
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void shutdownPush(Context context) {
		if (registerTask != null) {
			// Interrupting the task while it sleeps between retries makes registerDevice return
			// false.
			registerTask.cancel(true);
		}
		// end the push service.
		GCMRegistrar.onDestroy(context);
	}

	/**
	 * Both report methods build the same POST. This one sends it with HttpRequestUtil.load, while
	 * reportPushInfo uses loadQuietly.
	 */
	public static void reportPushInfoQueued(Context mContext, String pushId,
			int provider) {
		// Only an empty id is skipped. A null id passes this check and is put into the params.
		if(!"".equals(pushId)){
			final String pushInfoUrl = RequestFactory.getServiceUrl("/push/v3/notify");
			final RequestParams params = new RequestParams();
			params.put("id", pushId);
			// The provider code is sent as its decimal string, for example 2 becomes "2".
			params.put("nt", provider+"");
			final HttpRequest request = HttpRequest.createPost(mContext, pushInfoUrl, params);
			// Both callbacks only log the response body, so the caller sees no result.
			request.setCallback(new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					Logger.d("", "notifyPushInfoToServer onSuccess:"+responseBody);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					Logger.d("", "notifyPushInfoToServer onFailure:"+responseBody);
				}
			});
			HttpRequestUtil.load(request);
		}
		
	}
	public static void reportPushInfo(Context mContext, String pushId,
			int provider) {
		if(!"".equals(pushId)){
			final String pushInfoUrl = RequestFactory.getServiceUrl("/push/v3/notify");
			final RequestParams params = new RequestParams();
			params.put("id", pushId);
			params.put("nt", provider+"");
			final HttpRequest request = HttpRequest.createPost(mContext, pushInfoUrl, params);
			request.setCallback(new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					Logger.d("", "notifyPushInfoToServer onSuccess:"+responseBody);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					Logger.d("", "notifyPushInfoToServer onFailure:"+responseBody);
				}
			});
			// The only difference from reportPushInfoQueued is loadQuietly in place of load.
			HttpRequestUtil.loadQuietly(request);
		}
		
	}
}
