/*
 * Loads a host's income data over HTTP in one of two modes, chosen by the constructor. Daily mode
 * sends getHostDayIncome and reports to a DailyDataListener. Host mode sends month income and
 * reward requests and reports to a HostDataListener. The loader acts as its own LoadListener and
 * dispatches each reply by response code (107, 106, 108) to a parser, which refills the matching
 * list and then calls the listener. Callers then read the lists through getters that return the
 * live lists, not copies.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.HostDailyBean;
import com.sysadex.sevennujoom.android.bean.HostMonthBean;
import com.sysadex.sevennujoom.android.bean.HostReward;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 主播生涯，每日收益，获取数据
 *
 */
public class HostDataLoader implements LoadListener {

	/**
	 * Each successful parse replaces the whole content of its list, and a reply without "dataInfo"
	 * empties it.
	 */
	List<HostMonthBean> monthList = new ArrayList<HostMonthBean>();
	List<HostDailyBean> dailyList = new ArrayList<HostDailyBean>();
	List<HostReward> rewardList = new ArrayList<HostReward>();

	private DailyDataListener dailyListener;

	private HostDataListener hostListener;

	private Context context;


	/**
	 * The request starts inside the constructor and uses the fields set just before it, so context
	 * and listener must be assigned first. Replies with code 107 go to this listener, while 106
	 * and 108 need hostListener.
	 */
	public HostDataLoader(Context context, DailyDataListener listener, String uid) {
		this.context = context;
		this.dailyListener = listener;
		requestMonthData(uid);
	}

	/**
	 * Both the month and the reward request start here, and each reply fires its own callback
	 * independently of the other.
	 */
	public HostDataLoader(Context context, HostDataListener listener) {
		this.context = context;
		this.hostListener = listener;
		requestHostData();
	}


	private void requestMonthData(String uid) {
		HttpRequest request = RequestFactory.getHostDayIncome(context, uid);
		HttpRequestUtil.load(request, this);
	}

	/**
	 * Runs for code 106 and notifies hostListener even when the list ends up empty.
	 */
	private void parseMonthData(String data) {
		Logger.trace("devtag", "data = " + data);

		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json.containsKey("dataInfo")) {
			List<HostMonthBean> daily = JsonUtils.parseList(json.getString("dataInfo"), HostMonthBean.class);
			monthList.clear();
			monthList.addAll(daily);
		} else {
			monthList.clear();
		}

		hostListener.onMonthLoaded();

	}


	private void parseDailyData(String data) {

		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json.containsKey("dataInfo")) {
			List<HostDailyBean> daily = JsonUtils.parseList(json.getString("dataInfo"), HostDailyBean.class);
			dailyList.clear();
			dailyList.addAll(daily);
		} else {
			dailyList.clear();
		}

		dailyListener.onDailyLoaded();

	}


	private void requestHostData() {
		HttpRequest request = RequestFactory.getHostMonthIncome(context);
		HttpRequestUtil.load(request, this);

		request = RequestFactory.getRewardInfo(context);
		HttpRequestUtil.load(request, this);

	}

	private void parseRewardData(String data) {
		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json.containsKey("dataInfo")) {
			List<HostReward> reward = JsonUtils.parseList(json.getString("dataInfo"), HostReward.class);

			rewardList.clear();
			rewardList.addAll(reward);
		} else {
			rewardList.clear();
		}
		hostListener.onRewardLoaded();
	}


	/**
	 * Returns null when no daily entry has been parsed.
	 */
	public HostDailyBean getFirstDaily() {
		return (dailyList != null && dailyList.size() > 0) ? dailyList.get(0) : null;
	}

	public List<HostMonthBean> getMonthList() {
		return monthList;
	}


	public List<HostReward> getRewardList() {
		return rewardList;
	}

	@Override
	public boolean canHandle(HttpRequest httpRequest) {
		// Accepts every request, so every reply routed here reaches the switches below.
		return true;
	}

	@Override
	public void onLoad(HttpRequest request) {

	}

	@Override
	public void onLoadFailed(HttpRequest request, int statusCode, String data) {

		// Codes other than 106, 107 and 108 are ignored without notifying anyone.
		switch (request.getResponseCode()) {

			case 107: // 每日收益
				dailyListener.onDailyFailed(request, statusCode, data);
				break;
			case 106: // 月收益
				hostListener.onMonthFailed(request, statusCode, data);
				break;

			case 108: // 奖励
				hostListener.onRewardFailed(request, statusCode, data);
				break;
		}
	}

	@Override
	public void onLoadSuccess(HttpRequest request, int statusCode, String data) {
		// A delivered reply whose statusCode is not 0 goes to the same failure callback as a
		// transport failure, so listeners treat both cases alike.
		switch (request.getResponseCode()) {

			case 107: // 每日收益
				if (statusCode == 0) {
					parseDailyData(data);
				} else {
					dailyListener.onDailyFailed(request, statusCode, data);
				}
				break;
			case 106: // 月收益
				if (statusCode == 0) {
					parseMonthData(data);
				} else {
					hostListener.onMonthFailed(request, statusCode, data);
				}
				break;

			case 108: // 奖励
				if (statusCode == 0) {
					parseRewardData(data);
				} else {
					hostListener.onRewardFailed(request, statusCode, data);
				}
				break;
		}
	}

	/**
	 * Host-mode callbacks: month and reward data each report success or failure on their own.
	 */
	public interface HostDataListener {

		void onMonthLoaded();

		void onMonthFailed(HttpRequest request, int statusCode, String data);

		void onRewardLoaded();

		void onRewardFailed(HttpRequest request, int statusCode, String data);
	}

	public interface DailyDataListener {

		void onDailyLoaded();

		void onDailyFailed(HttpRequest request, int statusCode, String data);

	}
}
