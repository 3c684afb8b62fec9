package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.Rewards;
import com.sysadex.sevennujoom.android.models.UserEveryDaySignInInfo;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Runs two requests, sign-in status and the "sign" rewards config, and stores their results in
 * prefs and the local Rewards table.
 */
public class LoadRewardskListService extends IntentService {

	private final String tag = "LoadRewardsListService";

	/**
	 * Keyed by sign index as text, so a later reward with the same index replaces an earlier one:
	 * one reward per day index survives.
	 */
	HashMap<String, Rewards> rewardsMap = new HashMap<String, Rewards>();

	/**
	 * Limits each run to one queued restart, even though both callbacks and many parse branches
	 * call retryService. It is cleared at the start of every run, so each restarted run may queue
	 * one more.
	 */
	private boolean retryQueued;

	public LoadRewardskListService() {
		super("LoadRewardsListService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "LoadRewardsListServicecall  onDestory");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		retryQueued = false;

		HttpRequestUtil.getSyncClient(this).get(
				RequestFactory.getServiceUrl("/user/v3/sign?loginKey=" + MyApplication.getUserField(0)), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						parseSignInStatus(responseString);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
						retryService();
					}
				});

		String[] signTag = { "sign" };
		HttpRequest rewardsHttpRequest = RequestFactory.createLiveRequestWithTags(this, false, signTag);
		rewardsHttpRequest.setCallback(new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String result = ConfigUpdater.getInstance().updateConfig(LoadRewardskListService.this, "sign", responseString, false);
				// Rewards are parsed only when the config update returns non-empty text.
				if (result != null && StringUtils.isNotEmpty(result)) {
					parseRewardsData(result);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				retryService();
			}
		});

		HttpRequestUtil.loadQuietly(rewardsHttpRequest);
		Logger.info(tag, "onHandleIntent end");
	}

	private void retryService() {
		if (retryQueued) {
			return;
		}
		retryQueued = true;
		try {
			// Blocks the calling thread for five seconds before the service is queued again.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startService(new Intent(this, LoadRewardskListService.class));
	}

	private void saveTodaySignIn() {

		// Assumes a logged-in user; a null current user throws here.
		String userId = MyApplication.getCurrentUser().getUserId();
		String dateFormat = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		final String currentTime = sdf.format(new Date());
		// One row per user per day, e.g. user "42" gives "42" followed by the eight-digit yyyyMMdd
		// day.
		final String userSignInIndex = userId + currentTime;
		// 查询是否有当天的签到信息
		UserEveryDaySignInInfo todaySignInfo = new UserEveryDaySignInInfo();
		List<UserEveryDaySignInInfo> todaySignlist = todaySignInfo.query(LoadRewardskListService.this, "usersigninindex=?", new String[] { userSignInIndex }, null);

		PrefsCache.getSignInFlag(this, "currentSign");
		// 判断是否有今日签到
		if (todaySignlist.size() == 0 && !PrefsCache.getSignInFlag(this, "currentSign")) {
			// 如果没有签到 更新本地数据库，插入新的数据, 先删除旧的userid数据再插入新的用户数据
			todaySignInfo.delete(LoadRewardskListService.this, "userid=?", new String[] { userId });
			// The delete just before leaves at most one sign-in row per user.
			todaySignInfo.setUserId(userId);
			todaySignInfo.setUserSignInIndex(userSignInIndex);
			todaySignInfo.setUserSignInTimes(1);
			todaySignInfo.insert(LoadRewardskListService.this);

			// Sent only when there is no row for today and the stored currentSign flag is false.
			// The row inserted above stops a second dialog the same day.
			Intent intent = new Intent("com.sysadex.sevennujoom.android.action.canShowSignInRewardsDialog");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	private void parseRewardsData(String result) {

		Logger.debug("", ">>>>>>>json_root:" + result);

		if (StringUtils.isNotEmpty(result)) {

			JSONObject json_root = JSON.parseObject(result);

			String bagel = json_root.getString("badgeData");
			if (StringUtils.isNotEmpty(bagel)) {
				JSONObject json_bagel = JSON.parseObject(bagel);

				String bpic = json_bagel.getString("bpic");
				String cpic = json_bagel.getString("cpic");
				Long expire = json_bagel.getLong("expire");

				PrefsCache.setSignInString(this, "metal_bpic", bpic);
				PrefsCache.setSignInString(this, "metal_cpic", cpic);
				PrefsCache.setSignInLong(this, "metal_expire", expire);
			}

			String signMessage = json_root.getString("signData");
			if (StringUtils.isNotEmptyArray(signMessage)) {
				JSONArray json_data = JSON.parseArray(signMessage);

				String got_metal_index = "";

				for (int i = 0; i < json_data.size(); i++) {
					JSONObject jsonObject = (JSONObject) json_data.get(i);
					String signMsg = jsonObject.getString("awards");
					// poolId, signIndex and signType must be present; a missing one unboxes null
					// and throws.
					int poolId = jsonObject.getInteger("poolId");
					int daySignIndex = jsonObject.getInteger("signIndex");
					int signType = jsonObject.getInteger("signType");

					if (StringUtils.isNotEmptyArray(signMsg)) {
						List<Rewards> rewardslist = JSON.parseArray(signMsg, Rewards.class);
						for (Rewards _rewards : rewardslist) {
							if (_rewards != null) {
								_rewards.setPoolId(poolId);
								_rewards.setSignIndex(daySignIndex);
								_rewards.setSignType(signType);
								rewardsMap.put("" + _rewards.getSignIndex(), _rewards);

								if (_rewards.getType() == 6) {
									// Day indexes with a type 6 reward are joined with a trailing
									// '#', e.g. days 3 and 7 give "3#7#".
									got_metal_index += ("" + daySignIndex + "#");
								}
							}
						}
					} else {
						// An entry without awards queues a retry, but the loop goes on and the
						// other entries are still saved.
						retryService();
					}
				}

				PrefsCache.setSignInString(this, "metal_fragment_got_index", got_metal_index);

				saveRewards();
			} else {
				retryService();
			}

		} else {
			retryService();
		}
	}

	private void saveRewards() {

		Iterator<Map.Entry<String, Rewards>> iterator = rewardsMap.entrySet().iterator();

		// The table is emptied and refilled from the map, so it holds exactly the rewards of this
		// and earlier parses in this instance.
		new Rewards().deleteAll(this);
		while (iterator.hasNext()) {
			Map.Entry<String, Rewards> rewardsList = iterator.next();
			final Rewards rewards = rewardsList.getValue();
			// Prefetch URL is resourceAddress followed by the reward's image name.
			FrescoHelper.prefetchImage(AppConstants.resourceAddress + rewards.getImage());
			rewards.insert(this);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sysadex.sevennujoom.android.action.cast.LoadRewardsSuccess"));

		// Reads the currentSign flag written by parseSignInStatus, so it sees whatever value the
		// status response last stored.
		saveTodaySignIn();

	}

	private void parseSignInStatus(String responseString) {

		if (StringUtils.isNotEmpty(responseString)) {
			JSONObject json = JSON.parseObject(responseString);
			final String signInfor = json.getString("dataInfo");
			if (StringUtils.isNotEmpty(signInfor)) {

				JSONObject signInforObj = JSON.parseObject(signInfor);
				boolean isSign = signInforObj.getBoolean("isSign");
				long tm = signInforObj.getLong("tm");
				int signIndex = signInforObj.getInteger("sch");

				// 取本月的天数
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(tm);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// Roll wraps within the month without changing it: from day 1, rolling back one
				// gives the last day, e.g. 28 for February in a non-leap year.
				calendar.roll(Calendar.DAY_OF_MONTH, -1);
				int daysOfThisMonth = calendar.get(Calendar.DAY_OF_MONTH);

				Logger.debug("", ">>>>>>>>>>>>>currentDate month:" + calendar.get(Calendar.MONTH) + "1 year:" + calendar.get(Calendar.YEAR) + " daysOfThisMonth:"
						+ daysOfThisMonth);

				PrefsCache.setSignInInt(this, "currentDate", daysOfThisMonth);
				PrefsCache.setSignInFlag(this, "currentSign", isSign);
				PrefsCache.setSignInInt(this, "signIndex", signIndex);

				// 广播消息刷新状态
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sysadex.sevennujoom.android.action.refresh.hostslistfrg.status"));
			} else {
				retryService();
			}
		} else {
			retryService();
		}

	}
}
