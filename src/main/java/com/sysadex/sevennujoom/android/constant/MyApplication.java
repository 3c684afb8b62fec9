package com.sysadex.sevennujoom.android.constant;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.TrackingHelper;
import com.sysadex.sevennujoom.android.bean.PushInfo;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.LanguageUtils;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.models.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: the current user and its login state, language, shared preferences and the
 * app-wide flags that the screens and services share.
 * <p>
 * The login state is kept in the preferences "login_status" (the keys that
 * MainActivity.isLoggedIn and HttpRequestUtil.autoLogin read): "is_login", "user_info" (the user
 * as JSON), "user_pwd" (StringUtil.encode of the password) and "from_type" (the login type).
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate has run.
	 */
	private static MyApplication instance;

	public static Context appContext;

	/**
	 * The app's own preferences ("app_status"): language, boot picture, cached dialogs ... all
	 * four names are the same preferences.
	 */
	public static SharedPreferences appStatusPrefs;
	/**
	 * The four aliases point to one object and are assigned together in onCreate.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences prefs;

	private static User currentUser;

	// language and layout direction, set by setLanguage
	public static boolean isArabic;
	public static boolean isRtl;
	public static boolean isRtlLayout;

	// the activity last resumed; BaseActivity also sets topActivity, MainActivity2 clears it
	public static Activity topActivity;
	public static Activity currentActivity;
	public static Class<?> currentActivityClass;
	public static Class<?> homeActivityClass;
	public List<Activity> activityList = new ArrayList<Activity>();

	public static String channel;
	public static String deviceId;
	public static String deviceToken;
	public static String sessionId;
	public static String location;
	public static String redirectUrl;
	public static String appVersionName;
	public static String posterPath;
	public static String posterUrl;
	public static PushInfo pushInfo;

	/**
	 * A store build sends the login over https; this build talks to its server over plain http.
	 */
	public static boolean isReleaseMode;
	public static boolean isLiveHost;
	public static boolean isFirstRun;
	public static boolean networkAvailable;
	public static boolean isVoiceEnabled;
	public static boolean isExpressionShown;
	public static boolean hideFlowerView;
	public static boolean useLargeText;
	public static boolean isOverseas;
	public static boolean abilityEnabled;
	public static boolean isNightMode;
	public static boolean isNotificationEnabled;
	public static boolean messageListVisible;
	public static boolean isKicked;
	public static boolean isInitialized;
	public static boolean isForeground;
	public static boolean isBackground;
	// in-flight guards of the loading services
	public static boolean isLoadingGifts;
	public static boolean isUpdating;
	public static boolean isNetworkAvailable;

	public static long lastSyncTime;
	public static int selectedNavId;
	public static int newMessageCount;
	public static int unreadMessageCount;
	public static int unreadNewsCount;

	/**
	 * Every app start begins from the same state: no screen, no load in flight, nothing counted
	 * (a process may start the app more than once, as the tests do).
	 */
	private static void resetState() {
		topActivity = null;
		currentActivity = null;
		currentActivityClass = null;
		homeActivityClass = null;
		channel = "";
		deviceId = "";
		deviceToken = "";
		sessionId = "";
		location = "";
		redirectUrl = null;
		appVersionName = "";
		posterPath = null;
		posterUrl = null;
		isReleaseMode = false;
		networkAvailable = true;
		isVoiceEnabled = true;
		isExpressionShown = true;
		hideFlowerView = false;
		useLargeText = false;
		isOverseas = false;
		abilityEnabled = false;
		isNightMode = false;
		isNotificationEnabled = false;
		messageListVisible = false;
		isKicked = false;
		isInitialized = false;
		isForeground = false;
		isBackground = false;
		isLoadingGifts = false;
		isUpdating = false;
		isNetworkAvailable = false;
		lastSyncTime = 0;
		selectedNavId = 0;
		newMessageCount = 0;
		unreadMessageCount = 0;
		unreadNewsCount = 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		// Runs before anything below reads or sets the statics.
		resetState();

		appStatusPrefs = getSharedPreferences("app_status", Context.MODE_PRIVATE);
		preferences = appStatusPrefs;
		sharedPreferences = appStatusPrefs;
		prefs = appStatusPrefs;

		// Must come before the channel copy and setLanguage, which falls back to
		// LanguageFlags.language.
		AppConstants.init(this);
		DeviceInfo.collectPackageInfo(this);
		channel = AppConstants.channel;
		selectedNavId = R.id.ll_nav_home;

		// isFirstRun is read before "launched" is written. apply() updates the in-memory value at
		// once.
		isFirstRun = !appStatusPrefs.getBoolean("launched", false);
		appStatusPrefs.edit().putBoolean("launched", true).apply();

		// Runs only when no language is stored. setLanguage then uses save=false because the value
		// is already stored.
		if (!appStatusPrefs.contains("language")) {
			LanguageUtils.saveLanguage(this);
		}
		setLanguage(this, appStatusPrefs.getString("language", AppConstants.LanguageFlags.language), false);

		restoreLogin();
		pushInfo = new PushInfo();

		// The state is read once now and again on each connectivity broadcast. No connectivity
		// service or no active network gives false.
		updateNetworkState(this);
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateNetworkState(context);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			// This is the last resumed activity. Pausing does not clear it; only its destruction
			// does.
			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
				currentActivityClass = activity.getClass();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Destroyed activities leave the list and the two current-activity fields.
				activityList.remove(activity);
				if (currentActivity == activity) {
					currentActivity = null;
				}
				if (topActivity == activity) {
					topActivity = null;
				}
			}
		});

		Fresco.initialize(this);
		// Every recorded event also goes to Google Analytics, whose tracker must exist before the
		// first screen records its page view.
		TrackingHelper.init(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Context c() {
		return appContext;
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice keeps one entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public List<Activity> getActivities() {
		// A copy, so callers can iterate while activities are destroyed and removed.
		return new ArrayList<Activity>(activityList);
	}

	// ---- the current user ----

	/**
	 * Loads the user saved by the last login, so that a restarted app is logged in at once; the
	 * splash's auto login then renews the login key.
	 */
	private void restoreLogin() {
		SharedPreferences loginPrefs = getSharedPreferences("login_status", Context.MODE_PRIVATE);
		// Cleared first, so a start without "is_login" has no user.
		currentUser = null;
		if (loginPrefs.getBoolean("is_login", false)) {
			currentUser = JsonUtils.parseObject(loginPrefs.getString("user_info", ""), User.class);
		}
		isLiveHost = currentUser != null && currentUser.isAHost();
	}

	/**
	 * Keeps the user who has just logged in, and saves the login (see the class comment). dataInfo
	 * is the user JSON of the login reply.
	 */
	public static void saveLoginInfo(User user, String password, String fromType, String dataInfo) {
		currentUser = user;
		isLiveHost = user != null && user.isAHost();

		// Missing or unparseable reply JSON becomes an empty object. The user's login name and key
		// are then written over whatever the reply held.
		JSONObject userJson = JsonUtils.parseJsonObject(dataInfo);
		if (userJson == null) {
			userJson = new JSONObject();
		}
		if (user != null) {
			userJson.put("loginName", user.getLoginName());
			userJson.put("loginKey", user.getLoginKey());
		}
		SharedPreferences.Editor editor = appContext.getSharedPreferences("login_status", Context.MODE_PRIVATE).edit();
		// A null user stores is_login false, but user_info and the password are still written.
		editor.putBoolean("is_login", user != null);
		editor.putString("user_info", userJson.toJSONString());
		editor.putString("user_pwd", StringUtil.encode(password == null ? "" : password));
		editor.putString("from_type", fromType == null ? "" : fromType);
		// commit() writes synchronously, so the login is on disk before this returns.
		editor.commit();

		if (pushInfo != null) {
			pushInfo.userId = user != null ? user.getUserId() : "";
		}
	}

	/**
	 * Ends the login: forgets the user and the saved password and tells the screens, locally and
	 * globally, with "action_user_logout_success".
	 */
	public static void logout(Context context) {
		currentUser = null;
		isLiveHost = false;
		SharedPreferences.Editor editor = appContext.getSharedPreferences("login_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("is_login", false);
		// "from_type" is kept.
		editor.remove("user_info");
		editor.remove("user_pwd");
		editor.commit();
		if (pushInfo != null) {
			pushInfo.userId = "";
		}

		Intent intent = new Intent("action_user_logout_success");
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		// Sent once locally and once system-wide. A receiver registered both ways gets it twice.
		appContext.sendBroadcast(new Intent("action_user_logout_success"));
	}

	/**
	 * The logged-in user, null for a guest. (There is no static getUser(): Context has an instance
	 * getUser().)
	 */
	public static User getCurrentUser() {
		return currentUser;
	}

	public static User getUserInfo() {
		return currentUser;
	}

	public static User getUserInfo(Context context) {
		return currentUser;
	}

	public static User e() {
		return currentUser;
	}

	/**
	 * Logged in: a user with a login key.
	 */
	public static boolean isLoggedIn() {
		// A user without a login key counts as logged out.
		return currentUser != null && !TextUtils.isEmpty(currentUser.getLoginKey());
	}

	public static boolean isLogin() {
		return isLoggedIn();
	}

	public static boolean d() {
		return isLoggedIn();
	}

	public static boolean isLiveHost() {
		// Reads the user directly, not the isLiveHost field.
		return currentUser != null && currentUser.isAHost();
	}

	public static boolean isVip() {
		return currentUser != null && (currentUser.getHasVip() || currentUser.getHasSVip());
	}

	/**
	 * A field of the current user as text, "" when nobody is logged in: 0 login key, 1 user id, 2
	 * nickname, 3 user type ("1" host, "2" admin), 4 the host's room number (surfing), 5 head
	 * picture, 6 cover picture.
	 */
	public static String getUserField(int index) {
		User user = currentUser;
		if (user == null) {
			return "";
		}
		String value;
		switch (index) {
			case 0:
				value = user.getLoginKey();
				break;
			case 1:
				value = user.getUserId();
				break;
			case 2:
				value = user.getNickName();
				break;
			case 3:
				value = user.getUserType();
				break;
			case 4:
				value = user.getSurfing();
				break;
			case 5:
				value = user.getHeadPic();
				break;
			case 6:
				value = user.getPoster();
				break;
			default:
				value = null;
				break;
		}
		// An index outside 0 to 6, or a null field, gives "".
		return value == null ? "" : value;
	}

	public static String getUserInfo(int index) {
		return getUserField(index);
	}

	public static String getUserValue(int index) {
		return getUserField(index);
	}

	public static String getValue(int index) {
		return getUserField(index);
	}

	public static String getUid(int index) {
		return getUserField(index);
	}

	public static String getUserId(int index) {
		return getUserField(index);
	}

	public static String getLoginInfo(int index) {
		return getUserField(index);
	}

	public static String getLoginKey(int index) {
		return getUserField(index);
	}

	public static String getClientParam(int index) {
		return getUserField(index);
	}

	public static String getStorageKey(int index) {
		return getUserField(index);
	}

	/**
	 * Whether purchases that the server has not confirmed yet are waiting: PurchaseUtil keeps them
	 * in the preferences "sp_purchase" until they are confirmed.
	 */
	public static boolean shouldQueryPurchases() {
		if (!isLoggedIn()) {
			return false;
		}
		Map<String, ?> purchases = appContext.getSharedPreferences("sp_purchase", Context.MODE_PRIVATE).getAll();
		// Any stored entry counts as waiting.
		return !purchases.isEmpty();
	}

	// ---- app config ----

	/**
	 * The app config stored by AppConfigHandler, null before it was loaded.
	 */
	public static AppConfig getAppConfig(Context context) {
		List<AppConfig> configs = new AppConfig().queryAll(context == null ? appContext : context);
		// Only the first stored row is used.
		return configs == null || configs.isEmpty() ? null : configs.get(0);
	}

	public static AppConfig getAppConfig() {
		return getAppConfig(appContext);
	}

	public static AppConfig getRoomInfo(Context context) {
		return getAppConfig(context);
	}


	// ---- language and texts ----

	/**
	 * Applies the language to the resources of the context and of the application and sets the
	 * direction flags; with save the language is also stored.
	 */
	public static void setLanguage(Context context, String language, boolean save) {
		if (TextUtils.isEmpty(language)) {
			// An empty language falls back to the one init chose.
			language = AppConstants.LanguageFlags.language;
		}
		Locale locale = new Locale(language);
		applyLocale(context.getResources(), locale);
		// Compared by identity, so the locale is not applied twice when the context is the
		// application itself.
		if (appContext != null && appContext.getResources() != context.getResources()) {
			applyLocale(appContext.getResources(), locale);
		}
		// Only the exact code "ar" sets isArabic. isRtl follows the locale's layout direction.
		isArabic = "ar".equals(language);
		isRtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
		isRtlLayout = isRtl;
		if (save) {
			appStatusPrefs.edit().putString("language", language).commit();
		}
	}

	private static void applyLocale(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		config.setLayoutDirection(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * The stored language of the app.
	 */
	public String getLanguage() {
		return appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
	}

	public static String getResString(int resId) {
		return appContext.getResources().getString(resId);
	}

	/**
	 * The text of a server error code: the string "error_code_<code>" when the app has one,
	 * otherwise the general failure text with the code.
	 */
	public static String getErrorMessage(String code) {
		Resources resources = appContext.getResources();
		// getIdentifier gives 0 when there is no such string. Code "105" looks up
		// "error_code_105", or else falls back to "<request_failed text> (105)".
		int id = resources.getIdentifier("error_code_" + code, "string", appContext.getPackageName());
		if (id != 0) {
			return resources.getString(id);
		}
		return resources.getString(R.string.request_failed) + " (" + code + ")";
	}

	public static String getErrorText(String code) {
		return getErrorMessage(code);
	}

	private static void updateNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		networkAvailable = info != null && info.isConnected();
	}
}
