/*
 * Gives static access to several SharedPreferences files. Every method goes through the
 * application context except the two activity-config getters. initCache copies the "CACHE" file
 * into memory and flags each of its keys for refresh; needsRefresh answers true for flagged or
 * unknown keys until markUpdated clears them, and release drops both maps. "SIGNINFO" holds
 * sign-in values, and "GUIDE" holds guide flags and the rate-dialog counters. "respons_version"
 * and "respons_data" hold a version string and a body per request key. shouldShowRateGuide offers
 * the rate dialog when the watchFiveMinutesKey flag is set, clickRateBtnKey is unset, the dialog
 * has been shown fewer than two times and at least two starts are counted; incrementStartCount and
 * incrementDialogCount keep those counters.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public class PrefsCache {

	/**
	 * Snapshot of the CACHE file taken by initCache; null before it and after release.
	 */
	private static Map<String, String> cacheMap = null;

	/**
	 * Maps a key to its refresh flag, where true means the data should be fetched again. It is
	 * null before initCache and after release, which makes needsRefresh answer true for every key.
	 */
	private static Map<String, Boolean> updateFlags = null;

	// 判断用户是否查看直播间滑动手势引导
	public static String slidingScreenGuideKey = "show_sliding_screen";
	// 判断用户是否查看从直播间返回手势引导
	public static String liveBackGuideKey = "show_live_back";
	// 判断用户是否查看礼物鲜花引导
	public static String flowerGuideKey = "show_flower_guide";
	public static String taskGuideKey = "show_task_guide";
	// 判断用户是否查看主播页左右滑动手势引导
	public static String swipeGuideKey = "show_swipe_guide";
	public static String firstPagerGuideKey = "show_first_pager_guide";
	// 判断是否显示评价五星对话框
	public static String rateDialogGuideKey = "show_rate_dialog";

	public static String applicationStartKey = "application_start";
	public static String clickRateBtnKey = "click_rate_btn";
	public static String watchFiveMinutesKey = "watch_five_minutes";
	public static String dialogRateShowCountKey = "dialog_rate_show_count";
	public static String gcmPushRegisteredKey = "gcm_push_is_registered";
	public static String messageCustomIdKey = "message_custom_id";
	public static String hasShowTaskActivityKey = "has_show_task_activity";
	public static String hasShowSignInActivityKey = "has_show_sign_in_activity";
	// 主播列表样式缓存
	public static String hostListViewStyleKey = "hostList_viewStyle";
	// 国家缓存
	public static String countryNameKey = "country_Name";
	public static String countryNumberKey = "country_Number";
	// 意见（号码）
	public static String feedbackPhoneKey = "feedback_Phone";
	public static String guideShownKey = "show_main_guide";
	/**
	 * 初始化缓存
	 * 
	 * @param context
	 */
	public static void initCache(Context context) {
		updateFlags = new ArrayMap<String, Boolean>();
		// The getAll map is cast to String values. Every key found is flagged below, so each
		// cached entry is refetched once after each init.
		cacheMap = (Map<String, String>) context.getApplicationContext().getSharedPreferences("CACHE", Context.MODE_PRIVATE).getAll();
		// 检查是否有数据
		if (cacheMap == null) {
			// 没有数据就新建一个
			cacheMap = new ArrayMap<String, String>();
			Logger.debug("cache", "xml stroe is null");
		} else if (cacheMap != null) {
			// 已缓存的键全部标记为需要更新
			Set<String> keys = cacheMap.keySet();
			Logger.debug("cache", "xml stroe has histoty");
			for (String key : keys) {
				updateFlags.put(key, true);
				Logger.debug("cache", key);
			}
		}
	}

	/**
	 * 检查是否能够更新数据
	 * 
	 * @param key
	 * @return
	 */
	public static boolean needsRefresh(String key) {
		// Defaults to true for keys that were never flagged or cleared. Example: after initCache
		// with "a" cached, needsRefresh("a") is true; after markUpdated("a") it is false;
		// needsRefresh("b") stays true until markUpdated("b").
		boolean check = true;
		if (updateFlags != null && updateFlags.containsKey(key)) {
			check = updateFlags.get(key);
			Logger.debug("cache", key + "  need update   " + String.valueOf(updateFlags.get(key)));
		}
		return check;
	}

	/**
	 * 标记已经更新完毕
	 * 
	 * @param key
	 */
	public static void markUpdated(String key) {
		if (updateFlags != null && updateFlags.containsKey(key)) {
			updateFlags.put(key, false);
		}
		// Records the key even when it was not flagged, once initCache has run.
		if (updateFlags != null) {
			updateFlags.put(key, false);
		}
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 */
	public static void clearCache(Context context) {
		Logger.debug("hemeng", "clear cache xml");
		// Empties the file on disk only; the in-memory map and flags stay as they are until
		// release or the next initCache.
		context.getApplicationContext().getSharedPreferences("CACHE", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 设置签到标志
	 * 
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void setSignInFlag(Context context, String key, boolean flag) {
		context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).edit().putBoolean(key, flag).commit();
	}

	/**
	 * 获签到标志
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getSignInFlag(Context context, String key) {
		// An absent sign-in flag reads as true.
		return context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).getBoolean(key, true);
	}

	/**
	 * 设置签到long值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setSignInLong(Context context, String key, long value) {
		context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	/**
	 * 获得签到long值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static Long getSignInLong(Context context, String key) {
		// An absent value reads as 0, boxed into a Long.
		return context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).getLong(key, 0);
	}

	/**
	 * 设置签到内容
	 * 
	 * @param context
	 * @param key
	 * @param sginInfo
	 */
	public static void setSignInString(Context context, String key, String sginInfo) {
		context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).edit().putString(key, sginInfo).commit();
	}

	/**
	 * 获取签到信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getSignInString(Context context, String key) {
		return context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 设置签到int值
	 * 
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void setSignInInt(Context context, String key, int flag) {
		context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).edit().putInt(key, flag).commit();
	}

	/**
	 * 获取int值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getSignInIntValue(Context context, String key) {
		// An absent value reads as 0.
		return context.getApplicationContext().getSharedPreferences("SIGNINFO", Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 设置引导标志
	 * 
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void setGuideFlag(Context context, String key, boolean flag) {
		context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).edit().putBoolean(key, flag).commit();
	}

	/**
	 * 获取引导标志
	 * 
	 * @param context
	 * @param key
	 * @param defaluVal
	 */
	public static boolean getGuideFlag(Context context, String key, boolean defaluVal) {
		// Unlike isGuideShown, the caller chooses the default for an absent flag.
		return context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getBoolean(key, defaluVal);
	}

	/**
	 * 是否显示过引导
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean isGuideShown(Context context, String key) {
		// An absent flag reads as false, meaning the guide has not been shown.
		return context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static SharedPreferences getGuideViewConfig(Context context) {
		// Uses the given context directly rather than the application context; within the app, a
		// preferences name opens the same private file either way.
		return context.getSharedPreferences("ACT_CONFIG_GUIDEVIEW", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getActConfigTemplate(Context context) {
		return context.getSharedPreferences("ACT_CONFIG_TEMPLATE", Context.MODE_PRIVATE);
	}

	/**
	 * 设置数据版本号
	 * 
	 * @param context
	 * @param key
	 * @param version
	 */
	public static void setResponseVersion(Context context, String key, String version) {
		context.getApplicationContext().getSharedPreferences("respons_version", Context.MODE_PRIVATE).edit().putString(key, version).commit();
	}

	public static String getResponseVersion(Context context, String key) {
		return context.getApplicationContext().getSharedPreferences("respons_version", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 设置缓存的请求数据 
	 * 
	 * @param context
	 * @param key
	 * @param responseData
	 */
	public static void setResponseData(Context context, String key, String responseData) {
		context.getApplicationContext().getSharedPreferences("respons_data", Context.MODE_PRIVATE).edit().putString(key, responseData).commit();
	}

	/**
	 * 获取缓存请求数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getResponseData(Context context, String key) {
		return context.getApplicationContext().getSharedPreferences("respons_data", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 重载setGuideFlag
	 * 
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void setGuideFlagOverload(Context context, String key, boolean flag) {
		// Writes exactly what setGuideFlag writes.
		context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).edit().putBoolean(key, flag).commit();
	}

	/**
	 * 是否显示五星评论对话框
	 * 
	 * @param context
	 * @return
	 */
	public static boolean shouldShowRateGuide(Context context) {
		boolean show = false;
		// Example: the watched flag set, the rate button not clicked, a dialog count of 1 and a
		// start count of 2 give true; a dialog count of 2 or a start count of 1 gives false. The
		// start count is read with a default of 0 here, so no counted start means false.
		if (context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getBoolean(PrefsCache.watchFiveMinutesKey, false)
				&& !context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getBoolean(PrefsCache.clickRateBtnKey, false)
				&& context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getInt(PrefsCache.dialogRateShowCountKey, 0) < 2) {
			int applicationCount = context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getInt(PrefsCache.applicationStartKey, 0);
			Logger.debug("hemeng", "query count " + applicationCount);
			if (applicationCount >= 2) {
				show = true;
			}
		}
		return show;
	}

	/**
	 * 增加启动次数变量
	 * 
	 * @param context
	 */
	public static void incrementStartCount(Context context) {
		// The count is read with a default of 1 here, so the first call stores 2 and already meets
		// the start threshold in shouldShowRateGuide. Increments stop once the stored count passes
		// 3, so it settles at 4.
		int count = context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getInt(PrefsCache.applicationStartKey, 1);
		Logger.debug("hemeng", "query application has start " + count);
		if (count <= 3) {
			context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).edit().putInt(PrefsCache.applicationStartKey, (count + 1)).commit();
		}
	}

	/**
	 * 标记五星评论对话框显示次数
	 * 
	 * @param context
	 */
	public static void incrementDialogCount(Context context) {
		// Starts from 0 and stops growing at 4; shouldShowRateGuide stops offering the dialog once
		// the count reaches 2.
		int count = context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).getInt(PrefsCache.dialogRateShowCountKey, 0);
		Logger.debug("hemeng", "query dialog has show " + count);
		if (count <= 3) {
			context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE).edit().putInt(PrefsCache.dialogRateShowCountKey, (count + 1)).commit();
		}
	}

	/**
	 * The guide flags ("GUIDE").
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("GUIDE", Context.MODE_PRIVATE);
	}

	/**
	 * Forgets the in-memory cache and its refresh flags; the next initCache reads them again.
	 */
	public static void release(Context context) {
		// The context is not used, and the CACHE file is left as it is. Until the next initCache,
		// needsRefresh returns true for every key and markUpdated records nothing.
		cacheMap = null;
		updateFlags = null;
	}

}
