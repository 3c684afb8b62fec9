/*
 * Shows a two-tab ranking (users and hosts) for one room's rain activity, fed by a single request.
 * onCreate reads the room id, activity id and room name from the intent, builds the views, and
 * requests the room activity data with the logged-in user's field or an empty string.
 * handleSuccess parses the reply into rankInfo, refills the two lists that back the two adapters,
 * fills the totals and calls refreshBottomTips. The tab listener also calls refreshBottomTips, and
 * both paths share selectedRankTab and rankInfo.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.RainRankAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.RainRankBen;
import com.sysadex.sevennujoom.android.jsonbean.RainRankItem;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class RainActActivity extends BaseActivity {

	int roomId;

	String activityId;

	String roomName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_rank);
		if (getIntent() != null) {
			// roomId falls back to 0 when the extra is absent, while activityId and roomName stay
			// null.
			roomId = getIntent().getIntExtra("roomId", 0);
			activityId = getIntent().getStringExtra("activityId");
			roomName = getIntent().getStringExtra("roomName");
		}
		// initViews has to run before the logged-out branch below, because it is what assigns
		// bottomTipsView.
		initViews();
		// Stays empty for logged-out users, and that empty value is passed on in the request.
		String userField = "";
		if (MyApplication.isLoggedIn()) {
			userField = MyApplication.getUserField(1);
		} else {
			bottomTipsView.setVisibility(View.INVISIBLE);
			findViewById(R.id.linear_rain_rank_user_send).setVisibility(View.GONE);
		}
		loadData(RequestFactory.getRoomActivity(this, roomId, userField, activityId));
	}

	RadioGroup rankTabGroup;

	View userSendLayout, noSendView;

	TextView userSendNumView, platformNumView;

	RecyclerView rainList;

	ProgressBar progressBar;

	TextView bottomTipsView;

	/**
	 * Token handed to StringUtil.formatSpannable together with the value that should take its
	 * place in the tips string.
	 */
	final String zeroPlaceholder = "(0)";

	final String onePlaceholder = "(1)";

	/**
	 * The adapter is built over this same list, so handleSuccess uses clear and addAll on it, then
	 * notifies, instead of assigning a new list.
	 */
	List<RainRankItem> userRankItems = new ArrayList<RainRankItem>();

	RecyclerView.Adapter userAdapter;

	List<RainRankItem> hostRankItems = new ArrayList<RainRankItem>();

	RecyclerView.Adapter hostAdapter;

	void initViews() {
		userSendLayout = findViewById(R.id.linear_rain_rank_user_send);
		noSendView = findViewById(R.id.text_rain_rank_user_no_send);
		userSendNumView = (TextView) findViewById(R.id.text_user_send_num);
		platformNumView = (TextView) findViewById(R.id.text_platform_num);
		userAdapter = new RainRankAdapter(this, userRankItems);
		hostAdapter = new RainRankAdapter(this, hostRankItems);
		rainList = (RecyclerView) findViewById(R.id.list_rain);
		rankTabGroup = (RadioGroup) findViewById(R.id.check_rain_rank);
		rankTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectedRankTab = checkedId;
				refreshBottomTips();
				switch (checkedId) {
				case R.id.rain_rank_user:
					rainList.setAdapter(userAdapter);
					break;
				case R.id.rain_rank_host:
					rainList.setAdapter(hostAdapter);
					break;
				}
			}
		});
		// Set before check() so the tips follow the user tab. Any listener call at this point
		// finds rankInfo still null and returns without touching bottomTipsView, which is assigned
		// only at the end of this method.
		selectedRankTab = R.id.rain_rank_user;
		rankTabGroup.check(R.id.rain_rank_user);
		rainList.setLayoutManager(new LinearLayoutManager(this));
		rainList.setAdapter(userAdapter);
		progressBar = (ProgressBar) findViewById(R.id.progress_rain);
		progressBar.setVisibility(View.VISIBLE);
		bottomTipsView = (TextView) findViewById(R.id.text_rain_bottom_tips);
	}

	/**
	 * Holds the checked RadioButton id and picks which branch refreshBottomTips takes. It stays 0
	 * until initViews runs.
	 */
	int selectedRankTab = 0;

	RainRankBen rankInfo;

	/**
	 * Shows the bottom tips text for the selected rank tab.
	 */
	public void refreshBottomTips() {
		// Nothing is shown until a successful reply sets rankInfo, so tab changes before the data
		// arrives leave the tips text unchanged.
		if (rankInfo != null) {
			Spannable bottomTips;
			switch (selectedRankTab) {
			case R.id.rain_rank_user:
				// A disparity of 0 puts the rank number into the in-rank string. Any other
				// disparity is itself put into the not-in-rank string. The host branch follows the
				// same pattern with the room values.
				if (rankInfo.getUser_disparity() == 0) {
					bottomTips = StringUtil.formatSpannable(getString(R.string.rain_rank_user_in_rank), zeroPlaceholder,
							String.valueOf(rankInfo.getUser_rank_num()));
					bottomTipsView.setText(bottomTips);
				} else {
					bottomTips = StringUtil.formatSpannable(getString(R.string.rain_rank_user_not_in_rank), zeroPlaceholder,
							String.valueOf(rankInfo.getUser_disparity()));
					bottomTipsView.setText(bottomTips);
				}
				break;
			case R.id.rain_rank_host:
				if (rankInfo.getRoom_disparity() == 0) {
					bottomTips = StringUtil.formatSpannable(getString(R.string.rain_rank_host_in_rank), zeroPlaceholder,
							String.valueOf(rankInfo.getRoom_rank_num()));
					bottomTipsView.setText(bottomTips);
				} else {
					bottomTips = StringUtil.formatSpannable(getString(R.string.rain_rank_host_not_in_rank), zeroPlaceholder,
							String.valueOf(rankInfo.getRoom_disparity()));
					bottomTipsView.setText(bottomTips);
				}
				break;
			}
		}
	}

	@Override
	protected void handleFailed(HttpRequest request, int statusCode, String responseBody) {
		super.handleFailed(request, statusCode, responseBody);
		// Hides the spinner on failure as well, so it does not stay visible after a failed load.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void handleSuccess(HttpRequest request, int statusCode, String responseBody) {
		super.handleSuccess(request, statusCode, responseBody);
		progressBar.setVisibility(View.GONE);
		switch (request.getResponseCode()) {
		// Only replies with response code 86 are handled. Within them, only JSON code 0 changes
		// the screen, and any other code leaves it as it was.
		case 86:
			if (!TextUtils.isEmpty(responseBody)) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(responseBody);
				if (jsonObject != null) {
					int code = JsonUtils.getIntOrZero(jsonObject, "code");
					switch (code) {
					case 0:
						String responseJson = jsonObject.getString("dataInfo");
						rankInfo = JsonUtils.parseObject(responseJson, RainRankBen.class);
						if (rankInfo != null) {
							userRankItems.clear();
							userRankItems.addAll(rankInfo.getUser_rank());
							userAdapter.notifyDataSetChanged();
							hostRankItems.clear();
							hostRankItems.addAll(rankInfo.getRoom_rank());
							hostAdapter.notifyDataSetChanged();
							platformNumView.setText(String.valueOf(rankInfo.getEid_gift()));
							if (rankInfo.getUser_gift() > 0) {
								// The gift count is shown divided by ten, e.g. 25 becomes 2.5f and
								// is displayed as "2.5".
								float user_send_num = rankInfo.getUser_gift() / 10.0F;
								userSendNumView.setText(String.valueOf(user_send_num));
							} else {// 用户未送出
								// Logged-in users who sent nothing see the no-send view.
								// Logged-out users see neither row.
								if (MyApplication.isLoggedIn()) {
									userSendLayout.setVisibility(View.GONE);
									noSendView.setVisibility(View.VISIBLE);
								} else {
									userSendLayout.setVisibility(View.GONE);
									noSendView.setVisibility(View.GONE);
								}
							}
							// Runs after rankInfo is set so the currently selected tab gets its
							// tips text.
							refreshBottomTips();
						}
						break;
					default:
						break;
					}
				}
			}
			break;

		}
	}

}
