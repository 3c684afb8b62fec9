/*
 * Shows a full-screen ranking dialog for a timed activity, with a host tab and a user tab that
 * share one RecyclerView. onCreate builds the views only when the inherited activityConfig is
 * present, then requests the rank. The rank callback refills the two shared lists, derives a start
 * or end countdown from the server's current time, and calls updateRankDisplay. updateRankDisplay
 * switches between the rank layout and the pre-start layout and starts a countdown that reposts
 * itself every second on a TextView. The bottom bar shows the room host's or the logged-in user's
 * own figures, depending on the selected tab, using hostNum and userNum from the last response.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.adapter.RankAdapter3;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.RankResponse;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * activityConfig, activityId, roomId, host, progressBar, contentLayout, activityState, the two
 * rank lists and the loading helpers are not declared here, so they are inherited.
 */
public class BlastTemplateActivity extends BaseTemplateActivity {

	private final static String TAG2 = BlastTemplateActivity.class.getSimpleName();

	LinearLayout activityLayout;

	RelativeLayout noActivityLayout;

	/**
	 * Holds the view id of the last tapped tab. It starts at 0, which no generated view id equals,
	 * so the first tap on the host tab, although that tab is already shown, still rebinds it and
	 * fills the bottom bar.
	 */
	int selectedTabId = 0;

	LinearLayout rankLayout;

	TextView hostTab;

	TextView userTab;

	View hostIndicator;

	View userIndicator;

	RecyclerView rankRecycler;

	RecyclerView.Adapter userAdapter;

	RecyclerView.Adapter hostAdapter;

	SimpleDraweeView topBgImage;

	TextView countdownText;

	LinearLayout rankBottomLayout;

	SimpleDraweeView topRankImage;

	public FrameLayout rankNumLayout;

	public SimpleDraweeView avatarImage;

	public TextView rankNameText;

	public TextView rankGiftNumText;

	public LinearLayout detailLayout;

	View vipView;

	private SimpleDraweeView giftImage;

	/**
	 * Time left until the end (state 2) or the start (state 1), set in loadRank as the config time
	 * minus the server's current time. When the state is neither, the value stays as it was.
	 */
	long endCountdownMillis = 0;

	long startCountdownMillis = 0;

	TextView remindStartTimeText;

	/**
	 * hostNum and userNum come from the rank response and are shown in the bottom bar for the host
	 * and user tabs respectively.
	 */
	int hostNum = 0;

	int userNum = 0;

	ActivityRankBean activityRank;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without activityConfig no layout is set and nothing else is initialised.
		if (activityConfig != null) {
			setContentView(R.layout.dialog_blast_activity_template_rank);
			// initViews creates the adapters and finds the views that initTabs and the loadRank
			// callback touch, so it must run before them.
			initViews();
			loadRank();
			initTabs();
			// Stretches the window to the full width and height of the default display.
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.width = windowManager.getDefaultDisplay().getWidth();
			lp.height = windowManager.getDefaultDisplay().getHeight();
			this.getWindow().setAttributes(lp);
		}

	}

	/**
	 * Requests the rank for activityId and roomId. It is called from onCreate and again when the
	 * start countdown reaches zero.
	 */
	private void loadRank() {
		LinkApi.getActivityRank(activityId, roomId).setResponse(new RankResponse()).execute(new ResponseCallback<RankResponse>() {
			@Override
			protected void onSuccess(RankResponse result) {
				progressBar.setVisibility(View.GONE);
				if (result.isSuccess()) {
					BlastTemplateActivity.this.activityRank = result.data;
					// A successful response without data hides the loading state before returning.
					if (activityRank == null) {
						hideLoading();
						return;
					}
					// Each list is cleared before it is refilled, so a reload replaces rows rather
					// than appending them. A null sub-list leaves that list empty.
					hostRankList.clear();
					if (activityRank.getHostRank() != null) {
						hostRankList.addAll(activityRank.getHostRank());
						hostAdapter.notifyDataSetChanged();
					}
					rankList.clear();
					if (activityRank.getUserRank() != null) {
						rankList.addAll(activityRank.getUserRank());
						userAdapter.notifyDataSetChanged();
					}
					// State 1 sets the time to start and state 2 the time to end. For example,
					// endTime 10,000 with currentTime 4,000 gives endCountdownMillis 6,000.
					switch (BlastTemplateActivity.this.activityRank.getActivityState()) {
						case 1:
							startCountdownMillis = activityConfig.getStartTime() - BlastTemplateActivity.this.activityRank.getCurrentTime();
							break;
						case 2:
							endCountdownMillis = activityConfig.getEndTime() - BlastTemplateActivity.this.activityRank.getCurrentTime();
							break;
						default:
							break;
					}
					hostNum = BlastTemplateActivity.this.activityRank.getCurHostNum();
					userNum = BlastTemplateActivity.this.activityRank.getCurUserNum();
					// activityState is updated before updateRankDisplay, which branches on it.
					activityState = BlastTemplateActivity.this.activityRank.getActivityState();
					updateRankDisplay();
				}
				// This also runs when isSuccess is false, so the loading state never stays on
				// after a response.
				hideLoading();
			}

			@Override
			protected void onFailure() {
				progressBar.setVisibility(View.GONE);
				hideLoading();
			}
		});
		// Shown after the request is queued; both callbacks hide it again.
		showLoading();
	}

	/**
	 * Colours the rank area with the selected background and marks the host tab as selected,
	 * matching the host adapter bound in initViews.
	 */
	private void initTabs() {
		applyColor(rankLayout, activityConfig.getSelectListBgColor(), false);
		updateTabState(true);
	}

	/**
	 * Gives the chosen tab the selected background and text colours, gives the other tab the
	 * unselected ones, and shows only the chosen tab's indicator.
	 */
	private void updateTabState(boolean isHost) {

		if (isHost) {
			applyColor(hostTab, activityConfig.getSelectListBgColor(), false);
			applyColor(userTab, activityConfig.getUnSelectListBgColor(), false);

			applyColor(hostTab, activityConfig.getSelectBtnTextColor(), true);
			applyColor(userTab, activityConfig.getUnSelectBtnTextColor(), true);

			hostIndicator.setVisibility(View.VISIBLE);
			userIndicator.setVisibility(View.INVISIBLE);

		} else {

			applyColor(userTab, activityConfig.getSelectListBgColor(), false);
			applyColor(hostTab, activityConfig.getUnSelectListBgColor(), false);

			applyColor(userTab, activityConfig.getSelectBtnTextColor(), true);
			applyColor(hostTab, activityConfig.getUnSelectBtnTextColor(), true);

			hostIndicator.setVisibility(View.INVISIBLE);
			userIndicator.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Normalises the colour string with PriceFormatter.formatColor, then applies it as a text
	 * colour (TextViews only) or as a background. A string that Color.parseColor rejects is
	 * logged, and the view keeps its old colour.
	 */
	private void applyColor(View view, String colorStr, boolean isTextColor) {
		String color = PriceFormatter.formatColor(colorStr);
		try {
			if (isTextColor) {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(Color.parseColor(color));
				}
			} else {
				view.setBackgroundColor(Color.parseColor(color));
			}
		} catch (Exception e) {
			Logger.error(TAG2, "---TemplateActRankAdapter---error:" + e);
		}
	}

	/**
	 * Both adapters wrap the inherited lists, so loadRank only has to refill those lists and
	 * notify.
	 */
	void initViews() {

		activityLayout = (LinearLayout) findViewById(R.id.ll_template_activity);
		noActivityLayout = (RelativeLayout) findViewById(R.id.ll_template_no_activity);

		userAdapter = new RankAdapter3(this, rankList, activityConfig);
		hostAdapter = new RankAdapter3(this, hostRankList, activityConfig);
		rankRecycler = (RecyclerView) findViewById(R.id.rv_rank);
		hostTab = (TextView) findViewById(R.id.tv_template_rank_host);
		userTab = (TextView) findViewById(R.id.tv_template_rank_user);
		// With the large-text option the tab labels use size 14; otherwise they use size 12.
		if (MyApplication.useLargeText) {
			hostTab.setTextSize(14);
			userTab.setTextSize(14);
		} else {
			hostTab.setTextSize(12);
			userTab.setTextSize(12);
		}
		hostIndicator = (View) findViewById(R.id.v_template_rank_host);
		userIndicator = (View) findViewById(R.id.v_template_rank_user);

		hostTab.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Only a change of tab rebinds the adapter and refreshes the colours and the
				// bottom bar. Repeated taps on the same tab do nothing.
				if (selectedTabId != v.getId()) {
					selectedTabId = v.getId();
					rankRecycler.setAdapter(hostAdapter);
					updateTabState(true);
					// On the host tab the bottom bar shows the room host and hostNum; on the user
					// tab it shows the logged-in user and userNum.
					updateMyRank();
				}
			}
		});

		userTab.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (selectedTabId != v.getId()) {

					selectedTabId = v.getId();
					rankRecycler.setAdapter(userAdapter);
					updateTabState(false);
					updateUserRank();
				}
			}
		});

		rankRecycler.setLayoutManager(new LinearLayoutManager(this));
		// The host list is shown first, which matches updateTabState(true) in initTabs.
		rankRecycler.setAdapter(hostAdapter);

		progressBar = (ProgressBar) findViewById(R.id.pb_template_loading);
		// Stays visible until either loadRank callback hides it.
		progressBar.setVisibility(View.VISIBLE);

		vipView = (View) findViewById(R.id.view_vip);
		topBgImage = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_top);
		topRankImage = (SimpleDraweeView) findViewById(R.id.iv_template_rank_top);
		contentLayout = (LinearLayout) findViewById(R.id.ll_template_all_content);
		rankLayout = (LinearLayout) findViewById(R.id.ll_template_rank);

		countdownText = (TextView) findViewById(R.id.tv_template_countdown_time);
		remindStartTimeText = (TextView) findViewById(R.id.tv_template_remind_start_time);

		rankBottomLayout = (LinearLayout) findViewById(R.id.ll_template_rank_bottom);

		rankNumLayout = (FrameLayout) findViewById(R.id.fl_template_rank_num);
		rankNumLayout.setVisibility(View.GONE);
		avatarImage = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar);
		rankNameText = (TextView) findViewById(R.id.tv_template_rank_name);
		rankGiftNumText = (TextView) findViewById(R.id.tv_template_rank_gift_num);
		detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showActivityIntro();
			}
		});

		giftImage = (SimpleDraweeView) findViewById(R.id.v_template_rank_gift_num);

		// Tapping the outer frame closes the activity.
		findViewById(R.id.fl_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		// consumes clicks so they do not reach the dismissing outer layout
		findViewById(R.id.fl_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});

		// Forces the bottom-bar avatar to the blast template's header size, whatever size the
		// layout gives it.
		int headerSize = getResources().getDimensionPixelOffset(R.dimen.blast_template_head_32);
		FrameLayout.LayoutParams headerLayoutParam = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
		headerLayoutParam.width = headerSize;
		headerLayoutParam.height = headerSize;
		avatarImage.setLayoutParams(headerLayoutParam);

	}

	/**
	 * Loads the matching header image with rounded corners, switches between the two layouts and
	 * starts the countdown for the current state.
	 */
	private void updateRankDisplay() {
		final int radius = getResources().getDimensionPixelOffset(R.dimen.template_top_image_corner_r);
		// states 2 and 3 show the rank list, any other state shows the pre-start view
		if (activityState == 2 || activityState == 3) {
			ImageLoader.loadWithCorners(topBgImage, AppConstants.buildImageUrl(activityConfig.getRankBgImg()), radius);
			activityLayout.setVisibility(View.VISIBLE);
			noActivityLayout.setVisibility(View.GONE);
			// In state 3, updateCountdownText shows the end message at once, whatever this value
			// holds.
			startCountdown(endCountdownMillis);
			updateMyRank();
		} else {
			ImageLoader.loadWithCornerRadius(topRankImage, AppConstants.buildImageUrl(activityConfig.getShowRankBgImg()), radius);
			activityLayout.setVisibility(View.GONE);
			noActivityLayout.setVisibility(View.VISIBLE);
			if (activityState == 1) {
				// The start countdown runs only for a positive remainder. At zero or below, the
				// pre-start view stays without a timer.
				if (startCountdownMillis > 0) {
					updateRemindCountdown(startCountdownMillis);
				}
			}
		}
	}

	private void startCountdown(long millis) {
		// Negative values are clamped to 0, so the time fields computed below are never negative.
		updateCountdownText(millis <= 0 ? 0 : millis);
	}

	/**
	 * Splits millis into days, hours, minutes and seconds, then picks the shortest format whose
	 * leading unit is nonzero. For example, 3,723,000 gives 0 days, 1 hour, 2 minutes and 3
	 * seconds, and uses the hour format.
	 */
	private void updateCountdownText(final long millis) {
		int days = (int) (millis / 1000 / 60 / 60 / 24);
		// The divisors are int products; the largest, 86,400,000, fits in an int and is widened to
		// long for the modulo.
		int hours = (int) (millis % (1000 * 60 * 60 * 24) / 1000 / 60 / 60);
		int mins = (int) (millis % (1000 * 60 * 60) / 1000 / 60);
		int secs = (int) (millis % (1000 * 60) / 1000);
		final String dayString = "" + days;
		String hourString = "" + hours;
		String minString = "" + mins;
		String secondString = "" + secs;

		String countdownString;
		if (days == 0 && hours == 0) {
			countdownString = String.format(getResources().getString(R.string.template_countdown_time_m), minString, secondString);
		} else if (days == 0) {
			countdownString = String.format(getResources().getString(R.string.template_countdown_time_h), hourString, minString, secondString);
		} else {
			countdownString = String.format(getResources().getString(R.string.template_countdown_time), dayString, hourString, minString, secondString);
		}

		countdownText.setText(countdownString);

		// In state 2 with time left, this reposts itself every second with 1,000 less. Otherwise
		// the formatted text is replaced by the end message, so it shows at 0 and in state 3.
		if (activityState == 2 && millis > 0) {
			countdownText.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateCountdownText(millis - 1000);
				}
			}, 1000);
		} else {
			countdownText.setText(getString(R.string.template_remind_activity_end));
		}
	}

	/**
	 * Counts down to the start on remindStartTimeText once a second. When the count reaches zero
	 * or below in state 1, it sets state 2 and reloads, and the new response decides which layout
	 * is shown.
	 */
	private void updateRemindCountdown(long millis) {

		if (activityState == 1 && millis <= 0) {
			activityState = 2;

			// This branch posts no further tick, so the reminder chain stops here.
			loadRank();
			// when active start,reload the rank and update the status

		} else {
			int days = (int) (millis / 1000 / 60 / 60 / 24);
			int hours = (int) (millis % (1000 * 60 * 60 * 24) / 1000 / 60 / 60);
			int mins = (int) (millis % (1000 * 60 * 60) / 1000 / 60);
			int secs = (int) (millis % (1000 * 60) / 1000);
			String dayString = "" + days;
			String hourString = "" + hours;
			String minString = "" + mins;
			String secondString = "" + secs;

			String countdownString;
			if (days == 0 && hours == 0) {
				countdownString = String.format(getResources().getString(R.string.template_countdown_time_m), minString, secondString);
			} else if (days == 0) {
				countdownString = String.format(getResources().getString(R.string.template_countdown_time_h), hourString, minString, secondString);
			} else {
				countdownString = String.format(getResources().getString(R.string.template_countdown_time), dayString, hourString, minString, secondString);
			}
			remindStartTimeText.setText(countdownString);
			remindStartTimeText.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateRemindCountdown(millis - 1000);
				}
			}, 1000);
		}

	}

	/**
	 * Fills the bottom bar with the logged-in user's avatar, nickname and userNum, preferring the
	 * SVIP badge over VIP. When nobody is logged in, the bar is hidden.
	 */
	private void updateUserRank() {
		if (MyApplication.isLoggedIn()) {
			rankBottomLayout.setVisibility(View.VISIBLE);
			setRankInfo(MyApplication.getCurrentUser().getHeadPicUrl(), MyApplication.getCurrentUser().getNickName(), userNum);

			if (MyApplication.getCurrentUser().isSvip() || MyApplication.getCurrentUser().isVip()) {
				vipView.setVisibility(View.VISIBLE);
				if (MyApplication.getCurrentUser().isSvip()) {
					vipView.setBackgroundResource(R.drawable.icon_live_svip);
				} else if (MyApplication.getCurrentUser().isVip()) {
					vipView.setBackgroundResource(R.drawable.icon_live_vip);
				}
			} else {
				vipView.setVisibility(View.GONE);
			}
		} else {
			rankBottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by both tabs: sets the avatar, the name and the count, and loads the unit icon as
	 * activityConfig's unit image prefixed with the image URL base.
	 */
	private void setRankInfo(String avatarUrl, String name, int contributeNum) {
		ImageLoader.loadAvatar(avatarImage, avatarUrl);
		rankNameText.setText(name);
		rankGiftNumText.setText(contributeNum + "");
		String uint = AppConstants.IMAGE_URL_PREFIX + activityConfig.getUnitImg();
		ImageLoader.loadImage(giftImage, uint);
	}

	/**
	 * Host tab: shows the room host's avatar (prefixed with the image base), nickname, hostNum and
	 * VIP icon. The bar is hidden when no host is set.
	 */
	private void updateMyRank() {
		if (host != null) {
			rankBottomLayout.setVisibility(View.VISIBLE);
			setRankInfo(AppConstants.IMAGE_URL_PREFIX + host.getHeadPic(), host.getNickName(), hostNum);
			GenderIcons.showVipIcon(host.VIP, vipView);
		} else {
			rankBottomLayout.setVisibility(View.GONE);
		}
	}

}
