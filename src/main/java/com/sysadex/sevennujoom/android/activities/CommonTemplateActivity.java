/*
 * Shows an activity leaderboard as a full-screen dialog, with host and user ranking tabs, a
 * countdown, and a gift-progress panel for one activity type. onCreate reads the act_type extra
 * and builds the views; when the activity config's type is 2, it also turns the advanced
 * dictionary into sorted threshold tiers. It then starts an asynchronous rank request, and that
 * callback fills the shared rank fields and calls refreshUi. refreshUi chooses between the
 * not-started panel and the active panel. The radio group swaps the list adapter and bottom panel
 * between host and user. The countdowns re-post themselves once per second, and the start
 * countdown reloads the ranking when it reaches zero. The fields used but not declared here, such
 * as activityConfig, host, rankList, hostRankList and progressBar, are inherited from
 * BaseTemplateActivity.
 */
package com.sysadex.sevennujoom.android.activities;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.a.GiftIndicatorAdapter;
import com.sysadex.sevennujoom.android.a.RankAdapter2;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.RankResponse;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class CommonTemplateActivity extends BaseTemplateActivity {

	/**
	 * Log lines from this activity carry RankAdapter2's simple name as their tag.
	 */
	private static final String TAG3 = RankAdapter2.class.getSimpleName();

	/**
	 * Taken from the "act_type" extra, with 0 as the default; only the value 2 makes the host tab
	 * show the gift-progress panel instead of a rank row.
	 */
	int actType;

	ActivityRankBean rankBean;

	LinearLayout activityLayout;
	LinearLayout noActivityLayout;
	LinearLayout rankLayout;
	LinearLayout progressBottomLayout;
	LinearLayout unrankBottomLayout;
	LinearLayout rankBottomLayout;

	TextView needGiftText;
	TextView countdownLabel;
	TextView countdownTime;
	TextView remindStartTime;

	public SimpleDraweeView rankAvatar;

	public TextView rankNumText;
	public TextView rankNameText;

	public TextView rankGiftNumText;
	public TextView progressText;
	public TextView progressMaxText;
	public Button moreButton;

	SimpleDraweeView topAvatar;

	View vipView;
	private View rankGiftNumIcon;
	private SimpleDraweeView rankGiftIcon;
	private View progressGiftIcon;

	RadioGroup rankGroup;
	RadioButton hostRadio;
	RadioButton userRadio;

	/**
	 * Radio button id of the checked tab; 0 until a tab is first checked.
	 */
	int selectedTab = 0;
	String bgImage = "";
	/**
	 * Milliseconds left until the end or the start of the activity; each stays 0 unless the server
	 * state selects it in loadRank.
	 */
	long endCountdown = 0L;
	long startCountdown = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_template_rank);
		if (getIntent() != null) {
			actType = getIntent().getIntExtra("act_type", 0);
		}
		// Runs before the activityConfig null check, so views and adapters exist even when the
		// rest of setup is skipped.
		initViews();
		if (activityConfig != null) {
			bgImage = activityConfig.getRankBgImg();
			if (activityConfig.getActivityType() == 2) {
				// The advanced dictionary maps threshold numbers, written as string keys, to tier
				// labels.
				JSONObject advanced = JsonUtils.parseObject(activityConfig.getAdvancedDic());
				if (advanced != null && !advanced.isEmpty()) {
					Set<String> keys = advanced.keySet();
					// The array has one slot per key; a key that fails to parse leaves 0 in its
					// slot, because i still advances.
					thresholds = new int[keys.size()];
					int i = 0;
					for (String key : keys) {
						try {
							int threshold = Integer.parseInt(key);
							thresholds[i] = threshold;
						} catch (Exception e) {
						}
						i++;
					}
					// Sorting ascending puts the largest threshold last; keys "500", "100", "1000"
					// become [100, 500, 1000].
					Arrays.sort(thresholds);
					// Tiers are listed in reverse order for right-to-left layouts
					if (MyApplication.isRtl) {
						// Only rankTiers is reversed for RTL; thresholds stays ascending, and
						// loadRank relies on that order.
						for (i = thresholds.length - 1; i >= 0; i--) {
							RankTier tier = new RankTier();
							tier.threshold = thresholds[i];
							// The label is looked up again by the threshold's decimal string, so
							// the key must be written in plain integer form.
							tier.label = advanced.getString("" + tier.threshold);
							rankTiers.add(tier);
						}
					} else {
						for (i = 0; i < thresholds.length; i++) {
							RankTier tier = new RankTier();
							tier.threshold = thresholds[i];
							tier.label = advanced.getString("" + tier.threshold);
							rankTiers.add(tier);
						}
					}
					// The largest threshold becomes the denominator of the progress percent.
					maxThreshold = thresholds[thresholds.length - 1];
					Logger.debug("", "" + thresholds[0]);
				}
			}
			// The request is asynchronous, so setupStyles and the window sizing run while it is
			// still pending.
			loadRank();
			setupStyles();
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// Stretches the dialog window to the full display size.
			layoutParams.width = wm.getDefaultDisplay().getWidth();
			layoutParams.height = wm.getDefaultDisplay().getHeight();
			getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * Fetches the ranking for roomId and activityId and fills the fields that refreshUi and the
	 * tab panels read. It is called from onCreate and again when the start countdown runs out. The
	 * loading indicator is shown here and hidden by both callbacks.
	 */
	private void loadRank() {
		LinkApi.getActivityRank(roomId, activityId).setResponse(new RankResponse()).execute(new ResponseCallback<RankResponse>() {
			@Override
			protected void onSuccess(RankResponse response) {
				// The spinner is hidden for every response, whether or not it succeeded.
				progressBar.setVisibility(View.GONE);
				if (response.isSuccess()) {
					rankBean = response.data;
					// Null data leaves the lists and the UI as they were.
					if (rankBean == null) {
						hideLoading();
						return;
					}
					// The adapters were built on these same list fields in initViews, so the lists
					// are cleared and refilled rather than replaced.
					hostRankList.clear();
					if (rankBean.getHostRank() != null) {
						hostRankList.addAll(rankBean.getHostRank());
						((RankAdapter2) hostAdapter).setUnits(rankBean.getUnits());
						hostAdapter.notifyDataSetChanged();
					}
					rankList.clear();
					if (rankBean.getUserRank() != null) {
						rankList.addAll(rankBean.getUserRank());
						((RankAdapter2) userAdapter).setUnits(rankBean.getUnits());
						userAdapter.notifyDataSetChanged();
					}
					// State 1 counts down to the start time and state 2 to the end time, both
					// measured against the server's current time. Other states leave the previous
					// values.
					switch (rankBean.getActivityState()) {
						case 1:
							startCountdown = activityConfig.getStartTime() - rankBean.getCurrentTime();
							break;
						case 2:
							endCountdown = activityConfig.getEndTime() - rankBean.getCurrentTime();
							break;
						default:
							break;
					}
					curHostNum = rankBean.getCurHostNum();
					boolean flag = false;
					// Finds the first threshold above the current count; with [100, 500, 1000] and
					// 300, nextThreshold is 500. The loop bound is the tier count, which equals
					// the thresholds length when tiers were built, and is 0 otherwise.
					for (int i = 0; i < rankTiers.size(); i++) {
						if (curHostNum < thresholds[i]) {
							nextThreshold = thresholds[i];
							flag = true;
							break;
						}
					}
					// Past every threshold, for example 1200 with the list above, or when there
					// are no tiers, the last threshold is shown as the target.
					if (!flag) {
						nextThreshold = thresholds[thresholds.length - 1];
					}
					// The percent is measured against the largest threshold and truncated by
					// integer division: 300 * 100 / 1000 = 30, while 1200 gives 120, which is
					// clamped to 100.
					progressPercent = curHostNum * 100 / maxThreshold;
					if (progressPercent > 100) {
						progressPercent = 100;
					}

					// These copies are what showUserRank, showHostRank and updateProgressBar read.
					userRankNum = rankBean.getUserRankNum();
					hostRankNum = rankBean.getHostRankNum();
					hostNum = rankBean.getCurHostNum();
					userNum = rankBean.getCurUserNum();
					activityState = rankBean.getActivityState();
					refreshUi();
				}
				// Also reached when the response is not a success, so loading always ends.
				hideLoading();
			}

			@Override
			protected void onFailure() {
				progressBar.setVisibility(View.GONE);
				hideLoading();
			}
		});
		showLoading();
	}

	RecyclerView.Adapter userAdapter;
	RecyclerView.Adapter hostAdapter;

	RecyclerView listRecycler;

	public RecyclerView giftRecycler;
	ProgressBar giftProgress;

	LinearLayout indicatorLayout;
	LinearLayout progressTextLayout;

	/**
	 * One milestone for the gift-progress indicator: a threshold and the label from the advanced
	 * dictionary, both passed to GiftIndicatorAdapter.
	 */
	public static class RankTier {
		public int threshold;
		public String label;
	}

	int curHostNum;
	int nextThreshold;
	int progressPercent;
	int disparity = 0;
	int userRankNum = 0;
	int hostRankNum = 0;
	int hostNum = 0;
	int userNum = 0;
	/**
	 * The default single slot holds 0, so loadRank can read the last threshold even when no tiers
	 * were built; maxThreshold then stays 100.
	 */
	int[] thresholds = new int[1];
	int maxThreshold = 100;
	List<RankTier> rankTiers = new ArrayList<CommonTemplateActivity.RankTier>();

	SimpleDraweeView avatar2;
	SimpleDraweeView avatar1;

	/**
	 * Applies the config colors to the rank area, the tabs and the detail button. The host tab is
	 * styled as selected to match the host adapter that initViews sets first.
	 */
	private void setupStyles() {
		applyColor(rankLayout, activityConfig.getSelectListBgColor(), false);
		selectTab(true);
		applyColor(moreButton, activityConfig.getActDetailBtnTextColor(), true);
		int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.template_corner_radius);
		// Eight radii give an x and a y radius to each of the four corners, all set to the same
		// dimension.
		float radius[] = { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radius, null, null));
		// If the background color does not parse, the error is logged and the paint keeps its
		// default color.
		try {
			d.getPaint().setColor(Color.parseColor(PriceFormatter.formatColor(activityConfig.getActDetailBtnBgColor())));
		} catch (Exception e) {
			Logger.debug(TAG3, "---TemplateActRankAdapter---error:" + e);
		}
		moreButton.setBackgroundDrawable(d);
	}

	/**
	 * The selected tab gets the select background and text colors, and the other tab gets the
	 * unselect pair.
	 */
	private void selectTab(boolean isHostSelected) {
		if (isHostSelected) {
			applyColor(hostRadio, activityConfig.getSelectListBgColor(), false);
			applyColor(userRadio, activityConfig.getUnSelectListBgColor(), false);
			applyColor(hostRadio, activityConfig.getSelectBtnTextColor(), true);
			applyColor(userRadio, activityConfig.getUnSelectBtnTextColor(), true);
		} else {
			applyColor(userRadio, activityConfig.getSelectListBgColor(), false);
			applyColor(hostRadio, activityConfig.getUnSelectListBgColor(), false);
			applyColor(userRadio, activityConfig.getSelectBtnTextColor(), true);
			applyColor(hostRadio, activityConfig.getUnSelectBtnTextColor(), true);
		}
	}

	/**
	 * Normalizes the string with PriceFormatter.formatColor before Color.parseColor. A parse
	 * failure is logged and leaves the view unchanged. A text color request on a view that is not
	 * a TextView does nothing.
	 */
	private void applyColor(View view, String colorStr, boolean isText) {
		colorStr = PriceFormatter.formatColor(colorStr);
		try {
			if (isText) {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(Color.parseColor(colorStr));
				}
			} else {
				view.setBackgroundColor(Color.parseColor(colorStr));
			}
		} catch (Exception e) {
			Logger.debug(TAG3, "---TemplateActRankAdapter---error:" + e);
		}
	}

	void initViews() {
		activityLayout = (LinearLayout) findViewById(R.id.ll_template_activity);
		noActivityLayout = (LinearLayout) findViewById(R.id.ll_template_no_activity);
		// Both adapters are created before the listener that swaps them is attached.
		userAdapter = new RankAdapter2(this, rankList, activityConfig);
		hostAdapter = new RankAdapter2(this, hostRankList, activityConfig);
		listRecycler = (RecyclerView) findViewById(R.id.list_rain);
		rankGroup = (RadioGroup) findViewById(R.id.rg_template_rank);
		hostRadio = (RadioButton) findViewById(R.id.rb_template_rank_host);
		userRadio = (RadioButton) findViewById(R.id.rb_template_rank_user);
		rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				selectedTab = checkedId;
				switch (checkedId) {
					case R.id.rb_template_rank_host:
						listRecycler.setAdapter(hostAdapter);
						selectTab(true);
						showHostRank();
						break;
					case R.id.rb_template_rank_user:
						listRecycler.setAdapter(userAdapter);
						selectTab(false);
						showUserRank();
						break;
					default:
						break;
				}
			}
		});
		listRecycler.setLayoutManager(new LinearLayoutManager(this));
		// The host list is the default until a tab change.
		listRecycler.setAdapter(hostAdapter);

		progressBar = (ProgressBar) findViewById(R.id.pb_template_loading);
		// Stays visible until the rank request returns.
		progressBar.setVisibility(View.VISIBLE);

		giftRecycler = (RecyclerView) findViewById(R.id.rv_template_rank_gift);
		giftRecycler.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		giftRecycler.setLayoutManager(layoutManager);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_template_indicator);
		progressTextLayout = (LinearLayout) findViewById(R.id.ll_template_progress_text);
		giftProgress = (ProgressBar) findViewById(R.id.pb_template_gift);
		vipView = (View) findViewById(R.id.view_vip);
		avatar2 = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar2);
		avatar1 = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar1);
		topAvatar = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_top);
		contentLayout = (LinearLayout) findViewById(R.id.ll_template_all_content);
		rankLayout = (LinearLayout) findViewById(R.id.ll_template_rank);
		progressBottomLayout = (LinearLayout) findViewById(R.id.ll_template_progress_bottom);
		unrankBottomLayout = (LinearLayout) findViewById(R.id.ll_template_unrank_bottom);
		rankBottomLayout = (LinearLayout) findViewById(R.id.ll_template_rank_bottom);
		needGiftText = (TextView) findViewById(R.id.tv_template_need_gift_to_rank);
		countdownLabel = (TextView) findViewById(R.id.tv_template_countdown);
		countdownTime = (TextView) findViewById(R.id.tv_template_countdown_time);
		remindStartTime = (TextView) findViewById(R.id.tv_template_remind_start_time);

		rankNumText = (TextView) findViewById(R.id.tv_template_rank_num);
		rankNumText.setTextColor(getResources().getColor(R.color.common_green));
		rankAvatar = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar);
		rankNameText = (TextView) findViewById(R.id.tv_template_rank_name);
		rankGiftNumText = (TextView) findViewById(R.id.tv_template_rank_gift_num);
		progressText = (TextView) findViewById(R.id.tv_template_progress);
		progressMaxText = (TextView) findViewById(R.id.tv_template_progress_max);
		moreButton = (Button) findViewById(R.id.btn_more_about);
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showActivityIntro();
			}
		});

		rankGiftNumIcon = findViewById(R.id.v_template_rank_gift_num);
		rankGiftIcon = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_gift);
		progressGiftIcon = findViewById(R.id.v_template_progress_gift_num);
		// Coin icon by default; showRankInfo switches it according to the units.
		rankGiftNumIcon.setBackgroundResource(R.drawable.icon_coin);

		// A tap on the outer dialog area closes the activity.
		findViewById(R.id.fl_dialog).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		// Swallows clicks so taps on the content don't close the dialog
		findViewById(R.id.fl_parent).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
	}

	/**
	 * hostRankNum is a 1-based position that must fall within the list: with a list of 2, the
	 * values 1 and 2 pass, while 0 or 3 fail.
	 */
	private boolean hasHostRank(ActivityRankBean rankBean) {
		return rankBean != null && rankBean.getHostRank() != null && rankBean.getHostRankNum() > 0
				&& rankBean.getHostRankNum() <= rankBean.getHostRank().size();
	}

	private boolean hasUserRank(ActivityRankBean rankBean) {
		return rankBean != null && rankBean.getUserRank() != null && rankBean.getUserRankNum() > 0
				&& rankBean.getUserRankNum() <= rankBean.getUserRank().size();
	}

	/**
	 * A logged-in user with a valid rank sees their own row, built from the current user's avatar
	 * and name. Otherwise the unranked panel shows the server's user disparity. The progress panel
	 * is hidden in both cases.
	 */
	private void showUserRank() {
		boolean hasRank = MyApplication.isLogin() && hasUserRank(rankBean);
		if (hasRank) {
			rankBottomLayout.setVisibility(View.VISIBLE);
			unrankBottomLayout.setVisibility(View.GONE);
			String avatar = MyApplication.getCurrentUser().getHeadPicUrl();
			String nickname = MyApplication.getCurrentUser().getNickName();
			showRankInfo(userRankNum, avatar, nickname, userNum);
			// SVIP takes precedence over VIP when both flags are set.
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
			unrankBottomLayout.setVisibility(View.VISIBLE);
			disparity = rankBean.getUserDisparity();
			showNeedGift(disparity, true);
		}
		progressBottomLayout.setVisibility(View.GONE);
	}

	/**
	 * With act_type 2 the host tab shows only the gift-progress panel. Otherwise it follows the
	 * same ranked or unranked choice as the user tab, using host data and the host disparity.
	 */
	private void showHostRank() {
		boolean showGift = actType == 2;
		if (showGift) {
			progressBottomLayout.setVisibility(View.VISIBLE);
			unrankBottomLayout.setVisibility(View.GONE);
			rankBottomLayout.setVisibility(View.GONE);
			showProgress(progressPercent);
		} else {
			boolean hasRank = host != null && hasHostRank(rankBean);
			if (hasRank) {
				rankBottomLayout.setVisibility(View.VISIBLE);
				unrankBottomLayout.setVisibility(View.GONE);
				// The host's head picture is a relative path, so the app's prefix is added.
				String avatar = AppConstants.HEAD_PIC_PREFIX + host.getHeadPic();
				showRankInfo(hostRankNum, avatar, host.getNickName(), hostNum);
				GenderIcons.setVipIcon(host.VIP, vipView);
			} else {
				rankBottomLayout.setVisibility(View.GONE);
				unrankBottomLayout.setVisibility(View.VISIBLE);
				disparity = rankBean.getHostDisparity();
				showNeedGift(disparity, false);
			}
			progressBottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the header image, then shows the not-started panel for every state except 2 and 3. The
	 * start countdown only runs in state 1 with time remaining. topType 1 selects the user panel,
	 * and any other value selects the host panel.
	 */
	private void refreshUi() {
		ImageLoader.load(topAvatar, AppConstants.getImageUrl(bgImage));
		if (activityState != 2 && activityState != 3) {
			activityLayout.setVisibility(View.GONE);
			noActivityLayout.setVisibility(View.VISIBLE);
			if (activityState == 1 && startCountdown > 0) {
				updateStartCountdown(startCountdown);
			}
		} else {
			activityLayout.setVisibility(View.VISIBLE);
			noActivityLayout.setVisibility(View.GONE);
			setupTabsAndCountdown(bgImage, endCountdown);
			if (rankBean.getTopType() == 1) {
				showUserRank();
			} else {
				showHostRank();
			}
		}
	}

	private void setupTabsAndCountdown(String bgImage, long endCountdown) {
		// A past end time is clamped to 0, so the countdown shows zero and the label switches to
		// ended.
		if (endCountdown <= 0) {
			endCountdown = 0;
		}
		updateEndCountdown(endCountdown);
		// topType 1 shows only the user tab and 2 shows only the host tab; any other value shows
		// both, with host checked.
		if (rankBean.getTopType() == 1) {
			selectedTab = R.id.rb_template_rank_user;
			rankGroup.check(R.id.rb_template_rank_user);
			hostRadio.setVisibility(View.GONE);
			userRadio.setVisibility(View.VISIBLE);
		} else if (rankBean.getTopType() == 2) {
			selectedTab = R.id.rb_template_rank_host;
			rankGroup.check(R.id.rb_template_rank_host);
			hostRadio.setVisibility(View.VISIBLE);
			userRadio.setVisibility(View.GONE);
		} else {
			selectedTab = R.id.rb_template_rank_host;
			rankGroup.check(R.id.rb_template_rank_host);
			hostRadio.setVisibility(View.VISIBLE);
			userRadio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits milliseconds into days, hours, minutes and seconds using int arithmetic; 86400000
	 * fits in an int. 90061000 gives 1d 1h 1m 1s in the full format, while 125000 gives 2m 5s in
	 * the minutes format.
	 */
	private void updateEndCountdown(final long end) {
		int day = (int) (end / (3600000 * 24));
		int hour = (int) (end % (3600000 * 24) / 3600000);
		int minute = (int) (end % 3600000 / 60000);
		int second = (int) (end % 60000 / 1000);
		String dayStr = String.valueOf(day);
		String hourStr = String.valueOf(hour);
		String minuteStr = String.valueOf(minute);
		String secondStr = String.valueOf(second);

		String countdown = "";
		if (day == 0 && hour == 0) {
			countdown = String.format(getResources().getString(R.string.template_countdown_time_m), minuteStr,
					secondStr);
		} else if (day == 0) {
			countdown = String.format(getResources().getString(R.string.template_countdown_time_h), hourStr, minuteStr,
					secondStr);
		} else {
			countdown = String.format(getResources().getString(R.string.template_countdown_time), dayStr, hourStr,
					minuteStr, secondStr);
		}
		countdownTime.setText(countdown);
		// While the activity is running, each call posts one follow-up a second later with 1000
		// less. The count follows local ticks, not a fresh server time. Once it reaches 0, the
		// label shows ended and the time is hidden.
		if (activityState == 2 && end > 0) {
			countdownLabel.setText(getString(R.string.template_countdown));
			countdownTime.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateEndCountdown(end - 1000);
				}
			}, 1000);
		} else {
			countdownLabel.setText(getString(R.string.template_remind_activity_end));
			countdownTime.setVisibility(View.GONE);
		}
	}

	private void updateStartCountdown(final long start) {
		// When the start time runs out, the state is set to 2 and the ranking is reloaded; the
		// reload's callback then overwrites activityState with the server's value.
		if (activityState == 1 && start <= 0) {
			activityState = 2;
			loadRank();
		} else {
			int day = (int) (start / (3600000 * 24));
			int hour = (int) (start % (3600000 * 24) / 3600000);
			int minute = (int) (start % 3600000 / 60000);
			int second = (int) (start % 60000 / 1000);
			String dayStr = String.valueOf(day);
			String hourStr = String.valueOf(hour);
			String minuteStr = String.valueOf(minute);
			String secondStr = String.valueOf(second);
			String countdown = "";
			if (day == 0 && hour == 0) {
				countdown = String.format(getResources().getString(R.string.template_countdown_time_m), minuteStr,
						secondStr);
			} else if (day == 0) {
				countdown = String.format(getResources().getString(R.string.template_countdown_time_h), hourStr,
						minuteStr, secondStr);
			} else {
				countdown = String.format(getResources().getString(R.string.template_countdown_time), dayStr, hourStr,
						minuteStr, secondStr);
			}
			remindStartTime.setText(countdown);
			// Re-posts itself on remindStartTime every second, counting down by 1000 each time.
			remindStartTime.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateStartCountdown(start - 1000);
				}
			}, 1000);
		}
	}

	/**
	 * Builds a new indicator adapter from the tiers and the current count on every call, then
	 * moves the bar.
	 */
	private void showProgress(int currentPer) {
		RecyclerView.Adapter giftAdapter;
		giftAdapter = new GiftIndicatorAdapter(this, rankTiers, curHostNum);
		giftRecycler.setAdapter(giftAdapter);

		updateProgressBar(currentPer);
	}

	private void showNeedGift(int dis, boolean isUser) {
		SpannableString spannableString;
		int resId;
		int resIdString;
		// Units equal to 1 selects the gift icon and gift wording; any other value selects the
		// coin icon and coin wording.
		if (rankBean.getUnits() == 1) {
			resId = R.drawable.icon_gift_small_green;
			if (isUser) {
				resIdString = R.string.template_need_gift_to_rank;
			} else {
				resIdString = R.string.template_need_gift_to_rank_host;
			}
		} else {
			resId = R.drawable.icon_coin;
			if (isUser) {
				resIdString = R.string.template_need_coin_to_rank;
			} else {
				resIdString = R.string.template_need_coin_to_rank_host;
			}
		}
		// The disparity is formatted into the message, and the chosen bitmap is embedded as an
		// 11dp-square image span.
		spannableString = PriceFormatter.buildImageSpan(this, String.format(getResources().getString(resIdString), dis),
				BitmapFactory.decodeResource(getResources(), resId), DensityUtil2.dpToPx(11), DensityUtil2.dpToPx(11));

		needGiftText.setText(spannableString);
	}

	/**
	 * Fills the ranked row: position, avatar, name and amount. The amount icon follows the units,
	 * and the activity's present picture is loaded beside it.
	 */
	private void showRankInfo(int rank, String avatar, String nickname, int num) {
		rankNumText.setText(String.valueOf(rank));
		ImageLoader.loadAvatar(rankAvatar, avatar);
		rankNameText.setText(nickname);
		rankGiftNumText.setText(String.valueOf(num));
		if (rankBean.getUnits() == 1) {
			rankGiftNumIcon.setBackgroundResource(R.drawable.icon_gift_small_green);
		} else {
			rankGiftNumIcon.setBackgroundResource(R.drawable.icon_coin);
		}
		ImageLoader.load(rankGiftIcon, AppConstants.getImageUrl(activityConfig.getPresentPic()));
	}

	private void updateProgressBar(int percent) {
		progressMaxText.setText("" + nextThreshold);
		progressText.setText("" + curHostNum);
		// w1 is the filled width in pixels and w2 the rest; with a total of 300 and 30 percent, w1
		// is 90 and w2 is 210.
		int total = getResources().getDimensionPixelOffset(R.dimen.template_progress_gift_w);
		int w1 = total * percent / 100;
		int w2 = total - w1;
		// In RTL the bar's value is inverted, and the indicator row is padded from the right
		// instead of the left.
		if (MyApplication.isRtl) {
			giftProgress.setProgress(100 - percent);
			indicatorLayout.setPadding(0, 0, w1, 0);
		} else {
			giftProgress.setProgress(percent);
			indicatorLayout.setPadding(w1, 0, 0, 0);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int progressWidth = getResources().getDimensionPixelOffset(R.dimen.template_progress_text_padding);
		int progressTop = getResources().getDimensionPixelOffset(R.dimen.template_progress_text_top);
		// At 50 percent or less, the count label is placed from the start side with a margin of w1
		// and avatar2 is shown. Above 50, it is placed from the end side with a margin of w2 and
		// avatar1 is shown. RTL mirrors the gravity and padding.
		if (MyApplication.isRtl) {
			if (percent <= 50) {
				avatar2.setVisibility(View.VISIBLE);
				avatar1.setVisibility(View.GONE);
				progressTextLayout.setPadding(progressWidth, 0, 0, 0);
				layoutParams.gravity = Gravity.RIGHT;
				layoutParams.setMargins(0, progressTop, w1, 0);
			} else {
				avatar2.setVisibility(View.GONE);
				avatar1.setVisibility(View.VISIBLE);
				progressTextLayout.setPadding(0, 0, progressWidth, 0);
				layoutParams.gravity = Gravity.LEFT;
				layoutParams.setMargins(w2, progressTop, 0, 0);
			}
		} else {
			if (percent <= 50) {
				avatar2.setVisibility(View.VISIBLE);
				avatar1.setVisibility(View.GONE);
				progressTextLayout.setPadding(0, 0, progressWidth, 0);
				layoutParams.gravity = Gravity.LEFT;
				layoutParams.setMargins(w1, progressTop, 0, 0);
			} else {
				avatar2.setVisibility(View.GONE);
				avatar1.setVisibility(View.VISIBLE);
				progressTextLayout.setPadding(progressWidth, 0, 0, 0);
				layoutParams.setMargins(0, progressTop, w2, 0);
				layoutParams.gravity = Gravity.RIGHT;
			}
		}
		progressTextLayout.setLayoutParams(layoutParams);
		// Units equal to 1 uses the black gift icon here, unlike the green one in the rank row.
		if (rankBean.getUnits() == 1) {
			progressGiftIcon.setBackgroundResource(R.drawable.icon_gift_small_black);
		} else {
			progressGiftIcon.setBackgroundResource(R.drawable.icon_coin);
		}
		// The host avatar is loaded into both avatar views; only the one made visible above
		// appears.
		if (host != null) {
			String avatar = AppConstants.HEAD_PIC_PREFIX + host.getHeadPic();
			ImageLoader.loadAvatar(avatar2, avatar);
			ImageLoader.loadAvatar(avatar1, avatar);
		}
	}

}
