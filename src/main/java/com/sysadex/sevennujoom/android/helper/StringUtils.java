package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LoginActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.sysadex.sevennujoom.android.utils.ToastUtil;

/**
 * App-wide helpers of the old screens: text and JSON checks, the network state, the way to the
 * login screen (for guests and for an expired login), versions, and a few shortcuts.
 */
public class StringUtils {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_OTHER = 3;

	// ---- text ----

	public static boolean isNotEmpty(String s) {
		// Unlike isNotBlank, this is true for whitespace-only text such as "  ".
		return !TextUtils.isEmpty(s);
	}

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isEmail(String s) {
		return s != null && Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches();
	}

	// ---- JSON ----

	public static boolean isJson(String s) {
		return isJsonObject(s) || isJsonArray(s);
	}

	public static boolean isJsonObject(String s) {
		// The first-character check rejects numbers, quoted strings and arrays before any parsing
		// is done.
		if (!isNotBlank(s) || !s.trim().startsWith("{")) {
			return false;
		}
		try {
			// A parse error is a RuntimeException, so malformed text gives false instead of
			// throwing.
			return JSON.parse(s) instanceof JSONObject;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isJsonArray(String s) {
		if (!isNotBlank(s) || !s.trim().startsWith("[")) {
			return false;
		}
		try {
			return JSON.parse(s) instanceof JSONArray;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * True for a JSON array with at least one element.
	 */
	public static boolean isNotEmptyArray(String s) {
		if (!isJsonArray(s)) {
			return false;
		}
		// The text is parsed a second time here. isJsonArray has already proved it parses.
		return JSON.parseArray(s).size() > 0;
	}

	// ---- time and versions ----

	/**
	 * True when the time has passed. Times below 10^12 are taken as seconds, others as
	 * milliseconds; 0 (never set) counts as passed.
	 */
	public static boolean isExpired(long time) {
		// Example: 1500000000 (seconds) becomes 1500000000000 ms. Negative times also count as
		// passed.
		long millis = time < 1000000000000L ? time * 1000 : time;
		return millis <= System.currentTimeMillis();
	}

	/**
	 * True when version is newer than the installed one.
	 */
	public static boolean isNewerThanCurrent(Context context, String version) {
		return DensityUtil2.isVersionLower(context, version);
	}

	public static boolean isUpdateAvailable(Context context, String latestVersion) {
		return isNewerThanCurrent(context, latestVersion);
	}

	// ---- network ----

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	/**
	 * {@link #NETWORK_NONE}, {@link #NETWORK_WIFI}, {@link #NETWORK_MOBILE} or
	 * {@link #NETWORK_OTHER}.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that is present but not yet connected counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NETWORK_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NETWORK_MOBILE;
		// Every type other than Wi-Fi and mobile (ethernet, VPN, bluetooth) falls under
		// NETWORK_OTHER.
		default:
			return NETWORK_OTHER;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		// A null context gives "no network" rather than throwing.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static void showNetworkError(Context context) {
		// Needs a non-null context. showNoNetworkToast is the form that tolerates null.
		ToastUtil.show(context, context.getString(R.string.nonetwork));
	}

	public static void showNoNetworkToast(Context context) {
		if (context != null) {
			showNetworkError(context);
		}
	}

	public static void handleNoNetwork(Context context) {
		// The flag is set before the toast, so it stays false even if the toast fails.
		MyApplication.networkAvailable = false;
		showNetworkError(context);
	}

	// ---- login ----

	public static boolean isUserLoggedIn(Context context) {
		return MyApplication.isLoggedIn();
	}

	/**
	 * Opens the login screen; with clearLogin the saved login is forgotten first.
	 */
	public static void toLogin(Context context, boolean clearLogin) {
		if (context == null) {
			return;
		}
		if (clearLogin) {
			// The saved login is cleared before the login screen opens, so that screen does not
			// find it.
			MyApplication.logout(context);
		}
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context without NEW_TASK throws, for
			// example from a service or the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void promptLogin(Context context, boolean clearLogin) {
		toLogin(context, clearLogin);
	}

	public static void showLoginPage(Context context, boolean clearLogin) {
		toLogin(context, clearLogin);
	}

	public static void startLogin(Context context) {
		toLogin(context, false);
	}

	/**
	 * The server no longer accepts the login (401): it is forgotten and the user logs in again.
	 */
	public static void handleUnauthorized(Context context, boolean clearLogin) {
		toLogin(context, true);
	}

	// ---- app ----

	/**
	 * Records the activity as the app's current screen.
	 */
	public static void initActivity(Activity activity) {
		// Holds a static reference to the activity until the next call replaces it.
		MyApplication.currentActivity = activity;
		MyApplication.currentActivityClass = activity.getClass();
	}

	public static String getChannel() {
		return MyApplication.channel;
	}

	/**
	 * The app's stored language ("ar", "en", "tr" ...).
	 */
	public static String getLanguageCode() {
		// Before the prefs exist, the default language from AppConstants is used.
		return MyApplication.appStatusPrefs != null
				? MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language)
				: AppConstants.LanguageFlags.language;
	}

	/**
	 * The stored language as the shop requests send it: 1 Arabic, 2 English, 3 Turkish (other
	 * languages are sent as English).
	 */
	public static int getLanguage() {
		String code = getLanguageCode();
		if ("ar".equals(code)) {
			return 1;
		}
		if ("tr".equals(code)) {
			return 3;
		}
		// Any other code, for example "fr", or a null code, gives 2.
		return 2;
	}

	/**
	 * Applies the stored language to the activity; with save it is stored again.
	 */
	public static void setLanguage(Activity activity, boolean save) {
		MyApplication.setLanguage(activity, getLanguageCode(), save);
	}

	/**
	 * Buys quantity of the goods; the reply (response code 65) goes to the listener.
	 */
	public static void buyGoods(Context context, int goodsId, int quantity, LoadListener listener) {
		// The ids are sent as decimal strings.
		HttpRequestUtil.load(RequestFactory.buyShopItem(context, String.valueOf(goodsId), String.valueOf(quantity)),
				listener);
	}

	public static int dpToPx(int dp) {
		return DensityUtil.dpToPx(dp);
	}

	public static void displayImage(SimpleDraweeView view, String url) {
		FrescoHelper.displayImage(view, url, 0);
	}

	public static void loadImage(SimpleDraweeView view, String url) {
		FrescoHelper.displayImage(view, url, 0);
	}
}
