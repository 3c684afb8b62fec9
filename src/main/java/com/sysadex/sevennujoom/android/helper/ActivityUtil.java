/*
 * Reads operation-activity settings kept in the "activity_config" preferences and drives the
 * operation dialog. The activity window is stored as start and end times in seconds, and the share
 * gift ids as one '#'-separated string. Each config key holds a JSON object whose fields (rain
 * colours and picture, notice, share texts, some suffixed with the app's language) are read
 * through getConfigValue. refreshDialog fetches the dialog once enabled is set, and
 * handleDialogData shows it only on MainActivity2, at most once a day per activity and user;
 * otherwise it parks the JSON in appStatusPrefs until restoreDialogData picks it up.
 * subscribeActivity sends the subscribe request behind a loading indicator and reports the outcome
 * with toasts.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.bean.OperationDialogBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.OperationDialogManager;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityUtil {

	/**
	 * Filled from "share_gift_ids" by isTriggerShare only while it is empty; nothing in this class
	 * clears it, and while it holds any id the preference is not read again.
	 */
	public static List<String> shareGiftIds = new ArrayList<String>();

	/**
	 * Set to null by both subscribeActivity callbacks, whatever the outcome.
	 */
	public static OperationDialogBean dialogBean;
	/**
	 * 活动是否开启
	 */
	public static boolean enabled = false;

	/**
	 * Stored times are in seconds and become milliseconds here, and both bounds are exclusive.
	 * Example: starttime "100" and endtime "200" give true only for clock values strictly between
	 * 100000 and 200000 ms. Missing keys default to "0", so with no window stored the result is
	 * false. A stored value that is not a number makes parseLong throw NumberFormatException.
	 */
	public static boolean isActivityInTime(Context context) {
		SharedPreferences times = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
		String beginTime = times.getString("starttime", "0");
		String endTime = times.getString("endtime", "0");

		long start = Long.parseLong(beginTime) * 1000;
		long end = Long.parseLong(endTime) * 1000;

		if (System.currentTimeMillis() > start && System.currentTimeMillis() < end) {
			return true;
		}

		return false;
	}

	/**
	 * Loads the id list on first use, then answers whether giftId is listed and the activity is
	 * inside its time window.
	 */
	public static boolean isTriggerShare(Context context, String giftId) {
		if (shareGiftIds.size() == 0) {
			SharedPreferences preferences = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
			String ids = preferences.getString("share_gift_ids", "");
			Logger.debug("ActivityUtil", "isTriggerShare " + ids);
			if (ids.equals("")) {
				return false;
			}

			// Example: "12#34" gives "12" and "34". A string made only of '#' gives an empty
			// array, because split drops trailing empty parts, and the next check turns that into
			// false.
			String[] temp = ids.split("#");

			if (temp.length == 0) {
				return false;
			}
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] != null) {
					shareGiftIds.add(temp[i]);
				}
			}
		}

		if ((shareGiftIds.contains(giftId)) && isActivityInTime(context)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true at most once per day for a given activity and user. A missing or different
	 * stored date is overwritten with today's date and gives true, so a second call on the same
	 * day gives false. The key is the activity id followed by the user id, or by "0" when nobody
	 * is logged in; for example, activity "7" with no login uses "70".
	 */
	public static boolean needsUpdate(String activityId) {
		String status;
		if (MyApplication.isLoggedIn()) {
			status = activityId + MyApplication.getCurrentUser().getUserId();
		} else {
			status = activityId + "0";
		}

		boolean needs = true;
		String result = MyApplication.appStatusPrefs.getString(status, null);
		String current = DateUtils.getCurrentDate();
		if (result == null || !result.equals(current)) {
			MyApplication.appStatusPrefs.edit().putString(status, current).commit();
			needs = true;
		} else {
			needs = false;
		}
		return needs;
	}

	public static void markShared(Context context) {
		SharedPreferences times = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
		// The flag is kept per user id and per current activity id, so a new activityId in the
		// config starts out unshared.
		String currentAct = "hasShared" + MyApplication.getCurrentUser().getUserId() + getActivityId2(context);
		times.edit().putBoolean(currentAct, true).commit();
	}

	public static boolean hasShared(Context context) {
		SharedPreferences times = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
		String currentAct = "hasShared" + MyApplication.getCurrentUser().getUserId() + getActivityId2(context);
		// False until markShared has run for this user and activity id.
		if (times.contains(currentAct)) {
			return times.getBoolean(currentAct, false);
		} else {
			return false;
		}
	}

	public static String getActivityId2(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
		// "-1" when no activity id has been stored.
		return preferences.getString("activityId", "-1");
	}

	public static String getRainPic(Context context, String key) {
		return getConfigValue(context, key, "rainPic");
	}

	public static String getRainNumberColor(Context context, String key) {
		return getConfigText(context, key, "rainNumberColor");
	}

	public static String getRainTextColor(Context context, String key) {
		return getConfigText(context, key, "rainTextColor");
	}

	public static String getRainBgColor(Context context, String key) {
		return getConfigText(context, key, "rainBgColor");
	}

	/**
	 * The field name ends with the stored "language" value, or with the default language flag when
	 * none is stored; with language L the field read is "getRewardTextL". The notice and share
	 * texts below follow the same rule.
	 */
	public static String getRewardText(Context context, String key) {
		return getConfigValue(context, key, "getRewardText" + MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
	}

	public static String getNoticeText(Context context, String key) {
		return getConfigValue(context, key, "noticeText" + MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
	}

	public static String getNoticeBg(Context context, String key) {
		return getConfigValue(context, key, "noticeBg" + MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
	}

	public static String getShareTitle2(Context context, String key) {
		return getConfigValue(context, key, "activityShareTitle" + MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
	}

	public static String getShareContent2(Context context, String key) {
		return getConfigValue(context, key, "activityShareContent" + MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
	}

	/**
	 * Colour fields pass through StringUtil.formatColor, including the empty string returned on
	 * any miss.
	 */
	public static String getConfigText(Context context, String key, String value) {
		return StringUtil.formatColor(getConfigValue(context, key, value));
	}

	/**
	 * key names a preference whose value is a JSON object, and value names a field in it. Returns
	 * "" when the context is null, the preference is missing or empty, the JSON does not parse, or
	 * the field is absent. A field that is present but holds JSON null yields null from fastjson's
	 * getString.
	 */
	public static String getConfigValue(Context context, String key, String value) {
		if (context == null) {
			return "";
		}

		SharedPreferences configPrefs = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
		String data = configPrefs.getString(key, "");

		if (TextUtils.isEmpty(data)) {
			return "";
		}

		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json == null) {
			return "";
		}

		if (!json.containsKey(value)) {
			return "";
		}

		String result = json.getString(value);
		return result;
	}

	public static void openHelpPage(Context context, String url, String title) {
		Intent intent = new Intent(context, HelpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);

		// Login parameters are added only for a logged-in user and a non-empty url; '?' starts the
		// query, or '&' extends an existing one. Example: "page" becomes
		// "page?login_key=K&uid=U&device=D", and "page?a=1" becomes
		// "page?a=1&login_key=K&uid=U&device=D".
		if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(url)) {
			if (url.indexOf("?") < 0) {
				url = url + "?";
			} else {
				url = url + "&";
			}

			url = url + "login_key=" + MyApplication.getCurrentUser().getLoginKey() + "&uid=" + MyApplication.getCurrentUser().getUserId() + "&device=" + DeviceInfo.deviceId;
		}
		bundle.putString("url", url);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void refreshDialog() {
		// Does nothing until enabled is set. Request failures are ignored, and a successful body
		// goes through handleDialogData, the same path a parked copy takes.
		if (!enabled) {
			return;
		}

		// 重新从本地缓存读取一次,容错处理
		if (MyApplication.topActivity instanceof MainActivity2) {
			restoreDialogData();
		}
		HttpRequest httpRequest = RequestFactory.getOperationDialogRequest(MyApplication.topActivity);
		httpRequest.setCallback(new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String json) {
				handleDialogData(json);
			}
		});
		HttpRequestUtil.load(httpRequest);
	}

	public static void restoreDialogData() {
		// Nothing happens when handleDialogData has parked no dialog JSON.
		if (MyApplication.appStatusPrefs.contains("activity_dialog_data")) {
			String json = MyApplication.appStatusPrefs.getString("activity_dialog_data", null);
			handleDialogData(json);
		}

	}

	/**
	 * Accepts only code 0 responses. When the main screen is not on top the dialog is only cached,
	 * and the day is not marked as shown. On the main screen it is shown only when its activity
	 * still needs showing today.
	 */
	private static void handleDialogData(String json) {
		JSONObject jsonObj = JsonUtils.parseJsonObject(json);
		if (jsonObj == null) {
			return;
		}

		// A response without a code field counts as code 0 and is accepted.
		int code = JsonUtils.getIntOrZero(jsonObj, "code");
		if (code != 0) {
			return;
		}

		// The same text is parsed a second time, this time into the bean.
		OperationDialogBean operationDialogBean = JsonUtils.parseObject(json, OperationDialogBean.class);

		if (operationDialogBean == null || operationDialogBean.getDataInfo() == null) {
			return;
		}

		if (MyApplication.topActivity instanceof MainActivity2) {
			// needsUpdate records today's date as a side effect, so this check must come right
			// before show. Once it passes, the same activity is not shown again that day for this
			// user.
			if (!needsUpdate(operationDialogBean.getDataInfo().getActivityId())) {
				return;
			}
			OperationDialogManager.getInstance(MyApplication.topActivity).show(operationDialogBean);
			// The parked copy is dropped once shown, so restoreDialogData does not bring it back.
			MyApplication.appStatusPrefs.edit().remove("activity_dialog_data").commit();
		} else {
			// Only the latest accepted response is kept; it replaces any earlier parked one.
			MyApplication.appStatusPrefs.edit().putString("activity_dialog_data", json).commit();
		}
	}

	public static void subscribeActivity(final Context context, OperationDialogBean opertBean) {
		// The indicator is hidden again in both callbacks.
		OperationDialogManager.getInstance(context).showLoading();
		HttpRequest httpRequest = RequestFactory.getSubscribeRequest(context, opertBean.getDataInfo().getHostId(), opertBean.getDataInfo().getActivityId());
		httpRequest.setCallback(new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String json) {
				dialogBean = null;
				OperationDialogManager.getInstance(context).hideLoading();
				// An unparseable body stops here with no toast, after the indicator has been
				// hidden. A missing code counts as 0 and is treated as success.
				JSONObject jsonObj = JsonUtils.parseJsonObject(json);
				if (jsonObj == null) {
					return;
				}

				int code = JsonUtils.getIntOrZero(jsonObj, "code");
				if (code != 0) {
					Toast.makeText(context, context.getResources().getString(R.string.subscribe_failed), Toast.LENGTH_SHORT).show();
					return;
				}

				Toast.makeText(context, context.getResources().getString(R.string.subscribe_success), Toast.LENGTH_SHORT).show();

				OperationDialogManager.getInstance(context).onSubscribeSuccess();

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				OperationDialogManager.getInstance(context).hideLoading();
				dialogBean = null;
				Toast.makeText(context, context.getResources().getString(R.string.subscribe_failed), Toast.LENGTH_SHORT).show();
			}
		});

		// With a BaseActivity on top, the request is tied to it through loadWithHandler; otherwise
		// the plain loader sends it.
		if (MyApplication.topActivity != null && MyApplication.topActivity instanceof BaseActivity) {
			HttpRequestUtil.loadWithHandler(httpRequest, (BaseActivity) MyApplication.topActivity);
		} else {
			HttpRequestUtil.load(httpRequest);
		}
	}

	public static void openLiveShow(Context context, String host_sid) {
		Intent intent = new Intent(context, LiveShow.class);
		// The host is passed as the "host_sid" extra.
		intent.putExtra("host_sid", host_sid);
		context.startActivity(intent);
	}

	public static String getShareTitleByGiftId(Context context, String giftId) {
		// Fills shareGiftIds through isTriggerShare and ignores its answer. Unlike isTriggerShare,
		// the result here does not depend on the activity time window.
		if (shareGiftIds.size() == 0) {
			isTriggerShare(context, giftId);
			Logger.debug("ActivityUtil", "getShareTitleByGiftId 1");
		}

		if (shareGiftIds.contains(giftId)) {
			Logger.debug("ActivityUtil", "getShareTitleByGiftId containsKey");
			// The title comes from the "shareMessage" config key in the app's language; a gift
			// that is not listed gets "".
			return getShareTitle2(context, "shareMessage");
		}

		Logger.debug("ActivityUtil", "getShareTitleByGiftId don't containsKey");
		return "";
	}

	public static String getShareContentByGiftId(Context context, String giftId) {
		// Same flow as getShareTitleByGiftId, but returning the share content.
		if (shareGiftIds.size() == 0) {
			isTriggerShare(context, giftId);
			Logger.debug("ActivityUtil", "getShareContentByGiftId 2");
		}

		if (shareGiftIds.contains(giftId)) {
			Logger.debug("ActivityUtil", "getShareContentByGiftId containsKey");
			return getShareContent2(context, "shareMessage");
		} else {
			Logger.debug("ActivityUtil", "getShareContentByGiftId don't containsKey");
			return "";
		}
	}

	/**
	 * The rain of the activity key: its text, background and number colours and its picture.
	 */
	public static String getTextColor(Context context, String key) {
		return getRainTextColor(context, key);
	}

	public static String getBgColor(Context context, String key) {
		return getRainBgColor(context, key);
	}

	/**
	 * Number colour, formatted like the text and background colours; the picture accessors below
	 * return the raw value.
	 */
	public static String getRainColor(Context context, String key) {
		return getRainNumberColor(context, key);
	}

	public static String getRainImage(Context context, String key) {
		return getRainPic(context, key);
	}

	/**
	 * The broadcast notice of the activity key, in the app's language: its background picture and
	 * its text.
	 */
	public static String getBroadcastBgUrl(Context context, String key) {
		return getNoticeBg(context, key);
	}

	public static String getBroadcastText(Context context, String key) {
		return getNoticeText(context, key);
	}

	/**
	 * The picture of the activity key (its "rainPic").
	 */
	public static String getConfigString(Context context, String key) {
		// Gives the same value as getRainImage.
		return getRainPic(context, key);
	}

	/**
	 * Looks again for the operation dialog when the main screen comes back (once enabled).
	 */
	public static void resume() {
		refreshDialog();
	}
}
