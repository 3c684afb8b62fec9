package com.sysadex.sevennujoom.android.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.DanmuAdapter;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter.PrivateChatAdapter;
import com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chest.ChestDialogController;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.repository.FollowRepository;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveShowHostPop;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener, GPLogEventListenr, IFlyMediaCallback,
		GiftPackService.Callback, PrivateChatService.Listener, GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
		ScrollToNextLayout.OnScrollActionListener {

	PrivateChatService			chatManager;
	PrivateChatView				privateChatView;
	String						chatTargetId;
	public View					guideRootView;
	View						rootView;
	private TextView			onlineCountText;
	private FlyRtmpPlayer		rtmpPlayer;
	private EditText			messageInput;
	private long				lastActivityTime;
	private boolean				hasChatPermission;
	int							scrollIndex;
	// 新手指导关注布局
	RelativeLayout				attentionGuideLayout;
	// 新手指导表情布局
	RelativeLayout				emotionPanelLayout;
	int							reconnectCount;
	LiveShowHostPop				hostPop;
	private ScrollToNextLayout	scrollToNextLayout;
	private SurfaceView			surfaceView;
	private View				bottomBar;
	private View				arrowView;
	private View				chatContainerView;
	private View				bottomView;
	private EditText			chatInput;
	private ImageView			chatSwitchIcon;
	private ImageView			chatIcon;
	private View				bottomBarView;
	private View				privateChatContainer;
	private TextView			hintText;
	private ImageView			closeChatButton;
	ExpressionPage				expressionPage;
	private ImageView			activityGuideView;
	// 活动指导动画
	private AnimationDrawable	guideAnim;
	// 倒计时动画
	private ImageView			countDownImage;
	private ProgressBar			startProgress;
	private View				endBroadcastView;
	private View				startLiveLayout;
	// 倒计时layout
	private FrameLayout			countDownLayout;
	private ImageView			geoIcon;
	private TextView			geoText;
	private ProgressBar			geoProgress;
	private String				lastCity;
	private String				currentLocation;
	private RelativeLayout		titleRootLayout;
	private TextView			endLiveTitleText;
	private TextView			yesterdayBalanceText;
	private HostNavigator		roomInfoManager;
	View						contentView;
	private FrameLayout			eggLayout;
	private TextView			tipTextView;
	private ChestDialogController	awardManager;
	private TextView			audienceNumText;
	private TextView			newFollowerNumText;
	private TextView			freeGiftNumText;
	private TextView			coinNumText;
	private TextView			starCoinNumText;
	private TextView			totalCoinNumText;
	private TextView			totalStarCoinNumText;
	// 本次直播时长
	private TextView			liveTimeTotalText;
	private TextView			monthLiveTimeText;
	private View				endLiveLoadingView;
	private View				chatInputLayout;
	private PrivateChatAdapter	chatAdapter2;
	private View				followTipView;
	MyCircleProgress			circleProgress;
	EditText					giftNumInput;
	LiveStreamService			liveService;
	GiftPackService				socketService;
	RoomUserManager				roomUserManager;
	View						adminLayout;
	RecyclerView				recyclerView;
	RoomAdminAdapter			userListAdapter;
	View						adminEmptyView;
	private int					pendingRequestType	= 0;
	private long				startTime			= System.currentTimeMillis();
	private long				lastActivityTime2	= System.currentTimeMillis();
	private boolean				chatInputShown		= false;
	private boolean				autoScroll			= true;
	private boolean				isLoading			= false;
	private boolean				chatInputPending	= false;
	// 地理位置开关
	private boolean				geoOpen				= true;
	private boolean				isChatBlocked		= false;

	// 横竖屏切换
	boolean						isLandscape			= false;
	public boolean				autoPlay			= true;
	// 当前选择地址
	private String				geoText2			= "";
	// 是否显示私聊框
	private boolean				isPrivateChat		= false;
	boolean						isPaused;
	Runnable					delayedRunnable;
	Runnable					delayedTask;
	int							attentionTickCount;
	Runnable					attentionTicker;
	int							tickCount;
	Runnable					tickRunnable;

	// 初始化结束直播页面
	private void initEndLiveView() {
		findViewById(R.id.iv_end_live_to_home_btn).setOnClickListener(this);
		titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
		// From API 19 the status bar height is added as a top margin to the title bar. This
		// assumes its parent is a LinearLayout.
		if (Build.VERSION.SDK_INT >= 19) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleRootLayout.getLayoutParams();
			layoutParams.setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
			titleRootLayout.setLayoutParams(layoutParams);
		}
		endLiveTitleText = (TextView) findViewById(R.id.tv_end_live_title);
		yesterdayBalanceText = (TextView) findViewById(R.id.tv_yesterday_balance);
		audienceNumText = (TextView) findViewById(R.id.tv_audience_num);
		newFollowerNumText = (TextView) findViewById(R.id.tv_new_follower_num);
		liveTimeTotalText = (TextView) findViewById(R.id.tv_live_time_total);
		starCoinNumText = (TextView) findViewById(R.id.tv_get_star_coin_num);
		freeGiftNumText = (TextView) findViewById(R.id.tv_get_free_gift_num);
		coinNumText = (TextView) findViewById(R.id.tv_get_coin_num);
		totalStarCoinNumText = (TextView) findViewById(R.id.tv_total_star_coin_num);
		totalCoinNumText = (TextView) findViewById(R.id.tv_total_coin_num);
		monthLiveTimeText = (TextView) findViewById(R.id.tv_total_live_time_month);
		startLiveLayout.setVisibility(View.GONE);
		endLiveLoadingView = findViewById(R.id.id_end_live_loading);
	}

	private void refreshUserList() {

		// If the user list is empty, the empty view is shown instead of the list, and the admin
		// layout is still displayed.
		if (roomUserManager.getUsers().size() < 1) {
			recyclerView.setVisibility(View.GONE);
			adminEmptyView.setVisibility(View.VISIBLE);
		} else {
			userListAdapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.VISIBLE);
			adminEmptyView.setVisibility(View.GONE);
		}
		ChestAnimator.show(this, adminLayout);

	}

	private void startLive() {
		startProgress.setVisibility(View.VISIBLE);
		if (!StringUtils.isNetworkConnected(this)) { // 判断网络是否连接
			Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_LONG).show();
			startProgress.setVisibility(View.GONE);
			return;
		}
		// A room id of 0 means room info has not loaded yet. It is requested again and this
		// attempt is reported as failed.
		if (roomInfoManager.getCurrentHost().getRoomId() == 0) {
			loadRoomInfo();
			showStartLiveFailed();
		} else if (!StringUtil.isEmpty(lastCity)) {
			KeyboardUtils.hideKeyboard(this, messageInput);
			roomInfoManager.getCurrentHost().setTopic(lastCity);
			startStreaming(true);
		}
	}

	// 开始直播倒计时动画
	private void startLiveCountDown() {

		endBroadcastView.setVisibility(View.GONE);
		countDownLayout.setVisibility(View.VISIBLE);

		// If countDownImage is null, nothing below runs: no countdown, no publish start and no
		// gift id upload. Only the end view is hidden and the countdown layout shown.
		if (countDownImage != null) {
			countDownImage.setVisibility(View.VISIBLE);
			Animator countDownAnim1 = AnimatorInflater.loadAnimator(this, R.animator.start_live_count_down_anim);
			countDownAnim1.setTarget(countDownImage);
			countDownAnim1.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					countDownImage.setImageResource(R.drawable.start_live_count_down_1);

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});

			Animator countDownAnim2 = AnimatorInflater.loadAnimator(this, R.animator.start_live_count_down_anim);
			countDownAnim2.setTarget(countDownImage);
			countDownAnim2.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					countDownImage.setImageResource(R.drawable.start_live_count_down_2);

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			Animator countDownAnim3 = AnimatorInflater.loadAnimator(this, R.animator.start_live_count_down_anim);
			countDownAnim3.setTarget(countDownImage);
			countDownAnim3.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					countDownImage.setImageResource(R.drawable.start_live_count_down_3);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});

			AnimatorSet countDownAnimSet = new AnimatorSet();
			countDownAnimSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					countDownImage.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			// setDuration on an AnimatorSet overrides the duration of every child animator.
			countDownAnimSet.setDuration(1000);
			countDownAnimSet.setInterpolator(new LinearInterpolator());
			// 依次播放 3、2、1
			countDownAnimSet.playSequentially(countDownAnim3, countDownAnim2, countDownAnim1);
			countDownAnimSet.start();

			// Publishing starts right after the countdown animation starts; it does not wait for
			// the animation to end.
			startStreamPublish();
			// The gift id list read here may be empty, and it is uploaded as is.
			SharedPreferences config = getSharedPreferences("faceu_ids", Context.MODE_PRIVATE);
			String piflist = config.getString("unzip_success_faceu_gift_ids", "");
			HttpRequestUtil.load(RequestFactory.uploadFaceuGiftIds(this, roomInfoManager.getCurrentHost().getRoomId(), piflist));
			FaceResourceLoader.load(this);
		}
	}

	private void showStartLiveFailed() {
		Toast.makeText(this, getString(R.string.failed_to_open_streaming), Toast.LENGTH_SHORT).show();
		startProgress.setVisibility(View.GONE);
	}

	// 点击地理位置开关
	private void toggleGeoPosition() {
		// 如果正在获取地址 点击无效
		if (geoProgress.getVisibility() == View.VISIBLE) {
			return;
		}
		// 关闭地址
		if (geoOpen) {
			geoIcon.setBackgroundResource(R.drawable.icon_start_live_geo_closed);
			geoText.setText(getString(R.string.start_streaming_geo_closed));
			geoText2 = getString(R.string.mars);
			geoOpen = false;
		} else {
			geoIcon.setBackgroundResource(R.drawable.icon_start_live_geo_open);
			// When turning location back on, the last known location is used, or the host's tags
			// if it is empty.
			geoText2 = currentLocation;
			if (StringUtil.isEmpty(geoText2)) {
				geoText2 = roomInfoManager.getCurrentHost().getTags();
			}
			geoText.setText(geoText2);
			geoOpen = true;
		}
	}

	// 关注或者取消关注
	private void toggleFavorite() {
		if (MyApplication.isLoggedIn()) {
			if (roomInfoManager.getCurrentHost().isFavorite()) {
				// The room id is turned into a String by concatenation, the form unfollow expects.
				FollowRepository.getInstance().unfollow(this, "" + roomInfoManager.getCurrentHost().getRoomId(), new FollowRepository.CancelFollowCallback() {
					@Override
					public void onSuccess() {
						roomInfoManager.getCurrentHost().setFavorite(false);
						Intent intent = new Intent("action_unfollow_host_success");
						LocalBroadcastManager.getInstance(LiveShow.this).sendBroadcast(intent);
						roomInfoManager.getCurrentHost().update(LiveShow.this);
						Message msg = Message.obtain();
						msg.arg1 = 0;
						// Message what -999 with arg1 0 tells the handler that unfollowing
						// succeeded.
						msg.what = -999;
						handler.sendMessage(msg);
					}

					@Override
					public void onFail(int code, String message) {
						setPanelVisible(false);
						Toast.makeText(LiveShow.this, getString(R.string.niquxiaoguanzhulshibai), Toast.LENGTH_LONG).show();
					}
				});
			} else {
				followHost();
			}
		} else {
			ActivityNavigator.openLogin(this);
		}
	}

	private void sendChatMessage() {
		AnalyticsTracker.recordClick("live", "sendMsg");
		AppEventTracker.trackSendMessage();
		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			KeyboardUtils.hideKeyboard(LiveShow.this, chatInput);
			String destMessage = chatInput.getText().toString().trim();
			int roomId = roomInfoManager.getCurrentHost().getRoomId();
			if (isPrivateChat) {
				// An empty or whitespace-only private message is dropped silently, but the panel
				// still closes below.
				if(!"".equals(destMessage)){
				RoomUser user = roomUserManager.findUser(chatTargetId);
				// A private message is refused if the target is known and offline, or if the
				// target is the signed-in user.
				if ((user != null && !user.onLine) || (MyApplication.getUser()!=null && MyApplication.getUser().getUserId().equals(chatTargetId))) {
					Toast.makeText(LiveShow.this, getString(R.string.prichat_user_offline), Toast.LENGTH_LONG).show();
					return;
				}
				// Outside quick start, the target is always replaced by the host, whatever
				// chatTargetId held before.
				if (!roomInfoManager.quickStart) {
					chatTargetId = "" + roomInfoManager.getCurrentHost().getUserId();
				}
				chatManager.sendMessage(destMessage, chatTargetId, roomId, 0);
				chatInput.setText("");
				if (!roomInfoManager.quickStart) {
					if (!roomInfoManager.getCurrentHost().isOnline())
						Toast.makeText(LiveShow.this, getString(R.string.pri_chat_host_no_online), Toast.LENGTH_LONG).show();
				}
				}
			} else {
				// Public messages are not checked for emptiness here.
				loadData(RequestFactory.sendChatMessage(this, destMessage, roomId, 2, "0"));
				if (privateChatContainer.isShown()) {
					privateChatContainer.setVisibility(View.GONE);
					setMaskVisible(true);
					chatContainerView.setVisibility(View.VISIBLE);
				}
			}
			if(chatInputShown){
				hideChatInput();
			}
		}
	}

	// 退出直播页面
	private void exitLiveRoom() {
		long diff = System.currentTimeMillis() - lastActivityTime;
		Logger.d("LiveShow", "diff:" + diff);
		if (MyApplication.isLoggedIn()) {
			AppEventTracker.trackStayInRoomWithUser(roomInfoManager.getCurrentHost().getRoomId(), MyApplication.getUser().getUserId(), diff);
		} else {
			AppEventTracker.trackStayInRoom(roomInfoManager.getCurrentHost().getRoomId(), diff);
		}
		// Staying at least 300 000 ms (five minutes) sets the watch-five-minutes guide flag and
		// returns RESULT_OK to the caller; any shorter stay returns RESULT_CANCELED.
		if (diff >= 300 * 1000) {
			PrefsCache.setGuideFlag(this, PrefsCache.watchFiveMinutesKey, true);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Landscape and portrait report different figures. Landscape sends frame rate and
		// bandwidth from liveService and removes the two delayed runnables. Portrait sends only
		// the player's fps. Both send the duration in whole seconds, for example 125 400 ms
		// becomes 125.
		if (isLandscape) {
			long duration = System.currentTimeMillis() - lastActivityTime2;
			reportVideoEvent(1, 3, "" + liveService.getFrameRate(), "" + liveService.getBandwidth(), "" + duration / 1000L);
			handler.removeCallbacks(delayedRunnable);
			handler.removeCallbacks(delayedTask);
			DanmuAdapter.current = null;
		} else if (startTime != 0 && rtmpPlayer != null) {
			long duration = System.currentTimeMillis() - startTime;
			reportVideoEvent(0, 3, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
		}
		ActivityNavigator.finishToMain(this);
	}

	// 第一次显示用户指导
	private boolean checkFirstTimeGuide() {
		// This returns whether the guide had already been shown. On the first call it shows the
		// guide, records the flag and returns false.
		boolean ok = PrefsCache.getGuideViewConfig(LiveShow.this).getBoolean(PrefsCache.liveBackGuideKey, false);
		if (!ok) {
			showBackshowGuide();
			saveBooleanFlag(PrefsCache.liveBackGuideKey);
		}
		return ok;
	}

	private String getShareContent() {
		// The host viewing their own room gets the streaming share text. Everyone else gets text
		// based on whether they follow the host, with the host's nickname filled in.
		if (MyApplication.isLoggedIn()&&MyApplication.getUser().getUserId().equals(String.valueOf(roomInfoManager.getCurrentHost().getUserId()))) {
			return getString(R.string.start_streaming_share_content);
		} else {
			return String.format(roomInfoManager.getCurrentHost().isFavorite() ? getString(R.string.share_content_follow) : getString(R.string.share_content_watch),
					roomInfoManager.getCurrentHost().getNickName());
		}
	}

	private void onChatInputClick() {
		if (chatInputShown) {
			// chatInputPending stops showChatPanel from reopening the chat container while the
			// keyboard replaces the expression panel.
			chatInputPending = true;
			hideChatInput();
			KeyboardUtils.showKeyboard(this, chatInput);
			chatInput.requestFocus();
			if (hasChatPermission) {
				chatIcon.setVisibility(View.VISIBLE);
			} else {
				chatIcon.setVisibility(View.GONE);
			}
		} else {
			isLoading = true;
			// autoScroll true means the chat panel is closed. The keyboard is hidden first, and
			// showChatPanel later opens the expression panel because isLoading is set.
			if (autoScroll) {
				KeyboardUtils.hideKeyboard(this, chatInput);
			} else {
				showChatInput();
			}
			chatIcon.setVisibility(View.GONE);
		}
	}

	// 显示表情面板
	private void showChatInput() {
		rootView.setVisibility(View.VISIBLE);
		chatSwitchIcon.setImageResource(R.drawable.ic_chat_add);
		chatInputShown = true;
		isLoading = false;
		if (isPrivateChat) {
			privateChatView.vMaskView.setVisibility(View.VISIBLE);
			privateChatView.emptyPrivateExpression.setVisibility(View.VISIBLE);
			if (chatAdapter2 != null) {
				// The delay lets the list lay out before scrolling to the last item. An empty
				// adapter gives position -1.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						privateChatView.lvPrivateChat.smoothScrollToPosition(chatAdapter2.getCount() - 1);
					}
				}, 100);
			}
		} else {
			chatInputLayout.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏表情面板
	private void hideChatInput() {
		rootView.setVisibility(View.GONE);
		chatSwitchIcon.setImageResource(R.drawable.ic_chat_face);
		chatInputShown = false;
		if (isPrivateChat) {
			privateChatView.vMaskView.setVisibility(View.GONE);
			privateChatView.emptyPrivateExpression.setVisibility(View.GONE);
		} else {
			chatInputLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * This runs only once per open: autoScroll is cleared at the end and set again only by
	 * hideChatPanel.
	 */
	private void showChatPanel() {
		if (autoScroll) {
			if (isLoading) {
				showChatInput();
			}
			if (!chatInputPending) {
				if (!rootView.isShown()) {
					chatContainerView.setVisibility(View.VISIBLE);
					if (!isPrivateChat) {
						privateChatContainer.setVisibility(View.GONE);
					}
					setMaskVisible(true);
				} else if (isPrivateChat) {
					chatContainerView.setVisibility(View.VISIBLE);
				}
			}
			autoScroll = false;
		}
	}

	private void hideChatPanel() {

		if (!autoScroll) {
			hideChatInput();
			// While chat is blocked, the private chat container and bottom view stay hidden after
			// the panel closes.
			if (isChatBlocked) {
				privateChatContainer.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);
			} else {
				privateChatContainer.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.VISIBLE);
			}

			setMaskVisible(false);
			chatContainerView.setVisibility(View.GONE);
			autoScroll = true;
			chatInputPending = false;
		}
	}

	private void startGuideAnimation() {
		if (activityGuideView != null) {
			activityGuideView.setVisibility(View.VISIBLE);
			activityGuideView.setImageResource(R.drawable.guide_anim);
			guideAnim = (AnimationDrawable) activityGuideView.getDrawable();
			guideAnim.start();
		}
	}

	private void stopGuideAnimation() {
		// guideAnim is set only by startGuideAnimation, so calling stop before start does nothing.
		if (activityGuideView != null && guideAnim != null) {
			guideAnim.stop();
			activityGuideView.setVisibility(View.GONE);
		}
	}

	private void flushPendingRequest() {
		// Counts above 0 are sent once and then reset. The 4000 message is rescheduled every 3 s
		// whether or not anything was sent.
		if (pendingRequestType > 0) {
			loadData(RequestFactory.sendRoomNumMessage(this, pendingRequestType, roomInfoManager.getCurrentHost().getRoomId()));
			pendingRequestType = 0;
		}

		handler.sendEmptyMessageDelayed(4000, 3000);
	}

	// 调用结束直播接口
	private void requestEndLive() {
		liveService.stopPublish();
		// Message 106 is removed so that no queued task with that id runs after publishing stops.
		handler.removeMessages(106);
		loadData(RequestFactory.getTodayEndLive(this));
	}
	
	private void initEggView(){
		eggLayout = (FrameLayout)findViewById(R.id.fl_egg);
		tipTextView = (TextView) findViewById(R.id.tv_egg_countdown);
		// The controller is created only once. Later calls rebind the views but keep the first
		// controller.
		if(awardManager ==null){
			awardManager = new ChestDialogController(mActivity, eggLayout, tipTextView,socketService);
		}
    }
	
    /**
     * 显示直播间星星指引
     */
    private void showStarGuide() {

        // The star guide is shown at most once, because the flag is saved as soon as it appears.
        // It is skipped if followTipView is null.
        if (!PrefsCache.getGuideViewConfig(LiveShow.this).getBoolean("show_live_star", false)){
            if (followTipView != null) {
                followTipView.setVisibility(View.VISIBLE);
                emotionPanelLayout = (RelativeLayout) followTipView.findViewById(R.id.rl_view_guide_parent_liveshowstar);
                RelativeLayout.LayoutParams liveShowStarLayoutParms = (RelativeLayout.LayoutParams) emotionPanelLayout.getLayoutParams();
                emotionPanelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        emotionPanelLayout.setVisibility(View.GONE);
                    }
                });
                // The status bar height is added to the layout's own top margin so the guide sits
                // below the status bar.
                liveShowStarLayoutParms.topMargin = (liveShowStarLayoutParms.topMargin + DensityUtils.getStatusBarHeight(LiveShow.this.getApplicationContext()));

                emotionPanelLayout.setLayoutParams(liveShowStarLayoutParms);
                emotionPanelLayout.setVisibility(View.VISIBLE);
                saveBooleanFlag("show_live_star");
                scheduleGuideHide(emotionPanelLayout);
            }
        }
    }

    // 关注新手指导
    private void showAttentionGuideIfNeeded() {
        // The follow guide is only for signed-in users who don't follow this host and follow no
        // one (favnum 0). Anyone else has the flag saved so they are never asked again.
        if (!PrefsCache.getGuideViewConfig(LiveShow.this).getBoolean("show_live_attention", false) && MyApplication.isLoggedIn()) {
            if (!roomInfoManager.getCurrentHost().isFavorite()) {
                if (MyApplication.getUser() != null) {
                    if (MyApplication.getUser().getFavnum() == 0) {
                        handler.post(attentionTicker);
                    } else {
                        saveBooleanFlag("show_live_attention");
                    }
                }
            } else {
                saveBooleanFlag("show_live_attention");
            }
        }
    }

    /**
     * 显示关注指导卡片
     */
    private void showAttentionGuide() {
        int StatusBarHeight = DensityUtils.getStatusBarHeight(this);
        attentionGuideLayout = (RelativeLayout) followTipView.findViewById(R.id.rl_view_guide_liveshow_attention);
        followTipView.findViewById(R.id.tv_view_guide_liveshow_attention).setOnClickListener(this);
        attentionGuideLayout.setVisibility(View.VISIBLE);
        followTipView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams liveViewGuideAttentioLayoutParms = (RelativeLayout.LayoutParams) attentionGuideLayout.getLayoutParams();
        liveViewGuideAttentioLayoutParms.topMargin = StatusBarHeight;
        attentionGuideLayout.setLayoutParams(liveViewGuideAttentioLayoutParms);

        followTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                followTipView.setVisibility(View.GONE);
                // Returning false lets the touch still reach the views underneath after the guide
                // is hidden.
                return false;
            }
        });
        scheduleGuideHide(followTipView);
    }

    // 5秒后发消息隐藏引导
    private void scheduleGuideHide(View view) {
        // Message 4002 carries the view to hide after 5000 ms. A tap can hide the view earlier,
        // and the message still arrives.
        Message msg = new Message();
        msg.what = 4002;
        msg.obj = view;
        handler.sendMessageDelayed(msg, 5000);
    }
}
