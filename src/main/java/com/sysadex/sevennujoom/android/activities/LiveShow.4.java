package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter.PrivateUserListAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.handler.CarAnimHandler;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.dialog.HostStarDialog;
import com.sysadex.sevennujoom.android.dialog.PromptDialog;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.ImageLoader;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.jsonbean.EndLiveBean;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.S2CFansLevelMessage;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.S2CHostTaskMessage;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveShowHostPop;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PeriscopeLayout;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ProgressView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener, GPLogEventListenr,
		IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener, GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
		ScrollToNextLayout.OnScrollActionListener {
	public static int[] layoutSizes;

	public static boolean videoFullScreen;

	private static String currentPlayUrl = "";

	public static String currentRoomId = "0";

	public static boolean isAdminMode = false;

	public static int curStatusCode = 0;

	PrivateChatService chatManager;
	PrivateChatView privateChatView;
	PrivateUserListAdapter privateUserAdapter;
	TextView balanceText;
	View rootView;

	private ImageView hostAvatar;
	private View chatEntryView;
	private View followAnimView;
	private FrameLayout followContainer;
	private PeriscopeLayout heartAnimationLayout;
	private CarAnimHandler carAnimHandler;
	private LiveOverlayController overlayController;
	private FrameLayout loadingCover;
	private ProgressView loadingProgressView;
	private SimpleDraweeView coverImage;
	private FlyRtmpPlayer rtmpPlayer;

	int topOffset;
	int containerWidth;
	LiveShowHostPop hostPopup;

	private ScrollToNextLayout scrollToNextLayout;
	private View giftPanelView;
	private View bottomBar;
	private EditText chatInput;
	private View privateChatContainer;
	private TextView hostNameText;
	private ImageView hostStarView;

	ExpressionPage expressionPage;

	private String hostVideoUrl;
	private View endBroadcastView;
	private View liveEndedView;
	private LiveChatAdapter chatAdapter;
	private RoomHeartbeat roomHeartbeat;
	private GiftAnim bigGiftAnim;
	private GiftAnim giftAnimBottom;
	private View bubbleView;
	private View overlayHintView;
	private GiftBoxManager giftManager;
	private HostNavigator roomInfoManager;

	View contentView;

	private ProgressBar followProgress;
	private LinearLayout followAddLayout;
	private View endLiveView;
	private View hostOfflineLayout;
	private TextView offlineTitleText;
	private TextView hostOfflineSubject;
	private View followTipView;

	SimpleDraweeView userAvatarView;
	TextView statusText;
	MyCircleProgress circleProgress;
	EditText giftNumInput;
	View giftSendPanel;
	LiveStreamService liveService;
	RoomUserManager roomUserManager;
	View headerView;

	private int selfHeartCount = 0;

	private boolean chatInputShown = false;

	private boolean hideChatKeyboard = true;

	private boolean carShown = false;

	private boolean giftNumEditing = false;

	private List<MessageBean> chatMessages = new ArrayList<MessageBean>();

	public boolean autoPlay = true;

	private boolean isPrivateChat = false;

	final int firstInterval;
	final int secondInterval;
	final int thirdInterval;
	final int fourthInterval;
	final int fifthInterval;
	final int sixthInterval;
	final int seventhInterval;

	boolean hasEngineError;
	boolean playbackFailed;
	int timeMinute;

	private void showHostPopup(View view) {
		boolean di = giftManager.hasNewGift();
		hostPopup = new LiveShowHostPop(this);
		hostPopup.setDotVisable(di);
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		hostPopup.showAtLocation(view, Gravity.NO_GRAVITY, loc[0], (int) (loc[1] - hostPopup.getHeight() * 0.95));
		hostPopup.setPopWichClick(new LiveShowHostPop.PopWhichClick() {
			@Override
			public void whichClic(View v) {
				switch (v.getId()) {
					case R.id.iv_toolbox_share_icon:
						shareLink(null);
						break;
					case R.id.rl_toolbox_gift_box:
						openGiftBox();
						break;
					default:
						break;
				}
			}
		});
	}

	// Returns {width, height, top offset, left offset} of the video view for the given mode
	private int[] calcVideoLayout(int mode) {
		int width = DensityUtils.getScreenWidth((Context) this);
		int height = DensityUtils.getScreenHeight((Context) this);
		int[] result = new int[4];
		int top;
		int left;
		if (mode == 1) {
			// Width is wider than 3:4 of the height, so scale height to fill the width and center
			// vertically; top goes negative and the frame is cropped top and bottom. Example:
			// 1080x1920 gives no crop here since 4320 < 5760.
			if (width * 4 > height * 3) {
				int scaledHeight = width * 4 / 3;
				top = (height - scaledHeight) / 2;
				height = scaledHeight;
				left = 0;
			} else {
				// Screen is taller than 3:4, so the width is cut to height*3/4 and centered; with
				// 1080x1920, scaledWidth is 1440 and left is -180, cropping the sides.
				int scaledWidth = height * 3 / 4;
				left = (width - scaledWidth) / 2;
				width = scaledWidth;
				top = 0;
			}
			videoFullScreen = true;
		} else if (mode == 2) {
			// Fixed 9:16 frame sized to the screen width and centered vertically; for 1080x2340,
			// scaledHeight is 1920 and top is 210.
			int scaledHeight = width * 16 / 9;
			top = (height - scaledHeight) / 2;
			videoFullScreen = true;
			height = scaledHeight;
			left = 0;
		} else {
			int statusBarHeight = DensityUtils.getStatusBarHeight(this);
			// Non-fullscreen video sits below the status bar plus topOffset, so topOffset must be
			// set before this mode is used.
			top = topOffset + statusBarHeight;
			// Dividing before multiplying truncates first: width 1082 gives 270*3 = 810, not 811.
			height = width / 4 * 3;
			videoFullScreen = false;
			left = 0;
		}
		result[0] = width;
		result[1] = height;
		result[2] = top;
		result[3] = left;
		return result;
	}

	private int toMinutes(int time) {
		// Negative or zero seconds map to 0 minutes so countdown text never shows a negative
		// value; 125 gives 2.
		return time <= 0 ? 0 : time / 60;
	}

	private void handleFansLevel(String message) {
		S2CFansLevelMessage fansLevel = JsonUtils.parseObject(message, S2CFansLevelMessage.class);
		// Only users already in the room list are updated; a level message for an unknown user is
		// dropped entirely.
		RoomUser user = roomUserManager.findUser("" + fansLevel.getUserId());
		if (user != null) {

			if (user.getFansLevel() != fansLevel.getFansLevel()) {
				user.setFansLevel(fansLevel.getFansLevel());
				chatAdapter.updateFansLevel(user);
			}

			// Only the first time a user becomes a fan bumps the host's local fan count and posts
			// the join message.
			if (fansLevel.isIsFirst() && fansLevel.getFansLevel() > 0) {
				int count = roomInfoManager.getCurrentHost().getFansNum();

				roomInfoManager.getCurrentHost().setFansNum(count + 1);

				String weLcomeText = String.format(getString(R.string.chat_msg_became_host_fans), user.getUserName(),
						roomInfoManager.getCurrentHost().getNickName());

				MessageBean msgWel = new MessageBean();
				msgWel.setMessage(weLcomeText);
				msgWel.setUserName(user.getUserName());
				msgWel.setVip(user.getVipValue());
				msgWel.setType(8);
				chatAdapter.addMessage(msgWel);
			}

			// The current user gets a toast for their own level change; the id is compared as a
			// string because the user field is stored as text.
			if (MyApplication.getUserField(1).equals(String.valueOf(fansLevel.getUserId()))
					&& fansLevel.getFansLevel() > 0) {
				Toast.makeText(this,
						String.format(getString(R.string.chat_msg_user_fans_level_update), fansLevel.getFansLevel(),
								roomInfoManager.getCurrentHost().getNickName()),
						Toast.LENGTH_SHORT).show();
			}
			// The level-ten broadcast line returns early when the user is neither the current user
			// nor found with a positive level, so nothing is posted.
			if (fansLevel.levelIsTen()) {
				String msg1;
				if (MyApplication.getUserField(1).equals(String.valueOf(fansLevel.getUserId()))
						&& fansLevel.getFansLevel() > 0) {
					msg1 = String.format(getString(R.string.chat_msg_user_fans_level_update), fansLevel.getFansLevel(),
							roomInfoManager.getCurrentHost().getNickName());

				} else {
					RoomUser fans = roomUserManager.findUser("" + fansLevel.getUserId());

					if (fans != null && fansLevel.getFansLevel() > 0) {

						msg1 = String.format(getString(R.string.chat_msg_fans_level_update), fans.getUserName(), fansLevel.getFansLevel(),
								roomInfoManager.getCurrentHost().getNickName());
					} else {
						return;
					}

				}

				MessageBean msgWel = new MessageBean();
				msgWel.setMessage(msg1);
				msgWel.setType(9);
				chatAdapter.addMessage(msgWel);
			}

		}
	}

	private int getSecondsPart(int time) {
		// Remainder part for a mm:ss display; 125 gives 5, and non-positive input gives 0 to match
		// toMinutes.
		return time <= 0 ? 0 : time % 60;
	}

	private void handleHostTask(String mesage) {

		S2CHostTaskMessage taskMsg = JsonUtils.parseObject(mesage, S2CHostTaskMessage.class);
		if (taskMsg != null) {
			if (taskMsg.taskIsDone()) {
				// A finished task adds one star both to the total and to the monthly count before
				// the star row is redrawn.
				roomInfoManager.getCurrentHost().starNum++;
				roomInfoManager.getCurrentHost().setMonthStarNum(roomInfoManager.getCurrentHost().getMonthStarNum() + 1);
				showStarLevel(hostStarView, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);
			} else {
				// Unfinished tasks only post a progress line in chat; the host counts are left as
				// they are.
				String msg = String.format(getString(R.string.chat_msg_host_level_will_update), taskMsg.getSchedule());
				MessageBean msg1 = new MessageBean();
				msg1.setMessageType(taskMsg.getType());
				msg1.setType(10);
				msg1.setMessage(msg);
				chatAdapter.addMessage(msg1);
			}
		}
	}

	// Offers a share once when the sent gift is configured to trigger one
	private void triggerGiftShare(int sendGiftId) {
		String content = null;
		// A share is offered at most once per user: markShared is set before sharing, and both
		// title and content must be non-empty.
		if (MyApplication.isLoggedIn() && !ActivityUtil.hasShared(this)) {
			String title = null;
			if (ActivityUtil.isTriggerShare(this, "" + sendGiftId)) {
				title = ActivityUtil.getShareTitleByGiftId(this, "" + sendGiftId);
				content = ActivityUtil.getShareContentByGiftId(this, "" + sendGiftId);
			}
			if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content)) {
				ActivityUtil.markShared(this);
				shareLink(content);
			}
		}
	}

	private void saveBooleanFlag(String key) {
		PrefsCache.getGuideViewConfig(this).edit().putBoolean(key, true).commit();
	}

	private void startPlay(String url) {
		Logger.d("ffmpeg", "url " + url);
		// Asking for the URL already playing does nothing, so repeated calls don't restart the
		// stream. stopPlayer sets currentPlayUrl to null so the next startPlay is not skipped.
		if (currentPlayUrl != null && currentPlayUrl.equals(url)) {
			Log.i("FJP", "Crazy ..... play again " + url);
		} else if (!TextUtils.isEmpty(url)) {
			// A player that is still running is not restarted, but the URL is recorded anyway, so
			// later calls with the same URL are ignored.
			if (rtmpPlayer != null && !rtmpPlayer.isRunning()) {
				Logger.d("ffmpeg", "url " + url);
				showLoading();
				rtmpPlayer.start(url);
				reportPlayEvent(0, 1, "0", "" + rtmpPlayer.getVideoFps(), "0");
			}
			playbackFailed = false;
			currentPlayUrl = url;
		}
	}

	// Shows hearts sent by other viewers; the user's own hearts are already shown locally
	private void handleOtherHeart(JSONObject object) {
		if (isCurrentRoomMessage(object)) {
			int number = object.getIntValue("number");
			// The heart is skipped only when a logged-in user's id matches the sender, because
			// that user's own hearts were already drawn by onScreenTap.
			if ((MyApplication.getCurrentUser() == null || !object.containsKey("userId")
					|| !("" + object.getInteger("userId")).equals(MyApplication.getCurrentUser().getUserId()))
					&& heartAnimationLayout != null) {
				int index = new Random().nextInt(PeriscopeLayout.TOTAL_IMG_NUM);
				heartAnimationLayout.addOtherHeart(index, number);
			}
		}
	}

	private void handleDeduction(JSONObject object) {
		if (isPrivateChat) {
			privateChatContainer.setVisibility(View.GONE);
		}
		String prompt = object.getString("prompt");
		DialogHelper.showDeductionDialog(this, object.getString("reason"), prompt,
				object.getIntValue("deductionTime"), object.getIntValue("id"));
	}

	public void onScreenTap() {
		overlayHintView.setVisibility(View.GONE);
		// Taps close the innermost open layer first: gift count editing, then the gift panel, then
		// the chat input and private chat; only a tap with nothing open sends a heart.
		if (giftNumEditing) {
			giftNumEditing = false;
			giftSendPanel.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(this, giftNumInput);
		} else if (giftPanelView.isShown()) {
			giftManager.showGiftPanel(false);
			showToolbar(true);
		} else {
			if (chatInputShown) {
				hideChatInput();
			}
			if (hideChatKeyboard) {
				KeyboardUtils.hideKeyboard(this, chatInput);
			}
			if (isPrivateChat) {
				// While private chat is active the tap only hides its mask and leaves the chat
				// open.
				privateChatView.vMaskView.setVisibility(View.GONE);
			} else if (privateChatContainer.isShown()) {
				privateChatContainer.setVisibility(View.GONE);
				showToolbar(true);
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				selfHeartCount++;
				heartAnimationLayout.addSelfHeart(new Random().nextInt(PeriscopeLayout.TOTAL_IMG_NUM));
			}
		}
	}

	void addFollowAnimView() {
		followAnimView = LayoutInflater.from(this).inflate(R.layout.layout_follow_anim, null);
		followAddLayout = (LinearLayout) followAnimView.findViewById(R.id.ll_add_parent);
		followProgress = (ProgressBar) followAnimView.findViewById(R.id.pb_follow_anim);
		((ImageView) followAnimView.findViewById(R.id.img_add))
				.setImageDrawable(getResources().getDrawable(R.drawable.icon_follow_add));
		// The follow button starts disabled; it stays unusable until something re-enables it.
		ViewUtils.setViewEnabled(followAddLayout, false);
		followAnimView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.trackEvent("live", "follow");
				followHost();
				if (followTipView != null) {
					followTipView.setVisibility(View.GONE);
				}
			}
		});
		// A zero width keeps the width from the layout file.
		if (containerWidth > 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) followContainer.getLayoutParams();
			layoutParams.width = containerWidth;
			followContainer.setLayoutParams(layoutParams);
		}
		// Index 0 places the follow button before any views already in the container.
		followContainer.addView(followAnimView, 0);
		followContainer.setVisibility(View.VISIBLE);
	}

	public void playNext() {
		Log.i("FJP", "\u3010playNext\u3011 start");
		// The player must be stopped first: startPlay refuses to start while it is running and
		// skips a URL equal to currentPlayUrl.
		stopPlayer();
		startPlay(roomInfoManager.getCurrentHost().videoAddr());
		Log.i("FJP", "\u3010playNext\u3011 finished");
	}

	void changeHost() {
		Log.i("FJP", "\u3010changeHost\u3011 start");
		// Room state is cleared before reloadRoom so the previous host's chat, users, gifts and
		// cars don't carry into the new room.
		clearRoomViews();
		if (hostOfflineLayout != null) {
			hostOfflineLayout.setVisibility(View.GONE);
		}
		if (bubbleView != null) {
			bubbleView.setVisibility(View.GONE);
			// Removing message 102 keeps a pending bubble message from showing the bubble again
			// after it was hidden.
			handler.removeMessages(102);
		}
		loadingCover.setVisibility(View.VISIBLE);
		ViewCompat.setAlpha(loadingCover, 0.7F);
		hostVideoUrl = roomInfoManager.getCurrentHost().videoAddr();
		chatAdapter.clear();
		coverImage.setVisibility(View.VISIBLE);
		if (bigGiftAnim != null) {
			bigGiftAnim.onDestory();
		}
		if (giftAnimBottom != null) {
			giftAnimBottom.onDestory();
		}
		if (overlayController != null) {
			overlayController.reset();
		}
		if (carAnimHandler != null) {
			carAnimHandler.clear();
			carShown = false;
		}
		if (roomUserManager != null) {
			roomUserManager.clearUsers();
		}
		if (chatAdapter != null) {
			// Chat is marked not ready until the new room has loaded.
			chatAdapter.ready = false;
		}
		if (roomHeartbeat != null) {
			roomHeartbeat.changeRoom(roomInfoManager.getCurrentHost().getRoomId());
		}
		Host host = roomInfoManager.getCurrentHost();
		FrescoHelper.displayPostprocessed(this, AppConstants.resourceAddress + host.getPic(), coverImage);
		heartAnimationLayout.stopBubbleAnimation();
		if (chatMessages != null) {
			chatMessages.clear();
		}
		reloadRoom();
		Log.i("FJP", "\u3010changeHost\u3011 finished");
		showLoading();
	}

	void stopPlayer() {
		Log.i("FJP", "\u3010playerStopLogic\u3011 start");
		if (rtmpPlayer != null) {
			// Cleared even when the player is idle so the same URL can be started again.
			currentPlayUrl = null;
			if (rtmpPlayer.isRunning()) {
				Log.i("FJP", "\u3010StopIjk\u3011 start");
				rtmpPlayer.stop();
				Log.i("FJP", "\u3010StopIjk\u3011 finished");
				Log.e("rovan", "flyRtmpPlayer is running " + rtmpPlayer.isRunning());
				Log.i("FJP", "\u3010playerStopLogic\u3011 finished");
			}
		}
	}

	void openPrivateChat() {
		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			handler.sendEmptyMessage(4003);
			// Only the broadcaster (quickStart) or an SVIP viewer may open private chat; message
			// 4003 is sent before this check either way.
			if (!roomInfoManager.quickStart && !MyApplication.getCurrentUser().isSvip()) {
				DialogHelper.showNoChatPermissionDialog(this);
			} else {
				chatEntryView.setVisibility(View.GONE);
				privateChatView.root.setVisibility(View.VISIBLE);
				privateChatContainer.setVisibility(View.VISIBLE);
				isPrivateChat = true;
				List<RoomUser> users;
				if (roomInfoManager.quickStart) {
					users = chatManager.getConversationUsers();
					RoomUser items = new RoomUser();
					// With no conversations yet, the host is added so the list is never empty and
					// users.get(0) below has an entry.
					if (users.size() == 0) {

						items.setUid("" + roomInfoManager.getCurrentHost().getUserId());
						items.setHeadPic(roomInfoManager.getCurrentHost().getHeadPic());
						items.setUserName(roomInfoManager.getCurrentHost().getNickName());
						users.add(items);
					}

					privateChatView.vUserUpDown.setVisibility(View.VISIBLE);
				} else {
					users = new ArrayList<RoomUser>();
					RoomUser user = roomUserManager.findUser("" + roomInfoManager.getCurrentHost().getUserId());
					// A host missing from the room list is created and registered, so the
					// conversation has a user entry.
					if (user == null) {
						user = new RoomUser();
						user.setUid("" + roomInfoManager.getCurrentHost().getUserId());
						user.setHeadPic(roomInfoManager.getCurrentHost().getHeadPic());
						user.setUserName(roomInfoManager.getCurrentHost().getNickName());
						roomUserManager.userJoined(user);
					}

					users.add(user);
					privateChatView.vUserUpDown.setVisibility(View.GONE);

				}

				chatManager.applyUnreadCounts(users);
				onPrivateChatChangeConversation(users.get(0).getUserId());
			}
		}
	}

	void refreshHostInfo() {
		updateFollowState(roomInfoManager.getCurrentHost().isFavorite());
		showAttentionGuideIfNeeded();
		Host cur = roomInfoManager.getCurrentHost();
		FrescoHelper.displayPostprocessed(this, AppConstants.resourceAddress + cur.getPic(), coverImage);

		ImageLoader.getInstance().loadUrl(this, hostAvatar, AppConstants.resourceAddress + cur.getHeadPic());
		hostNameText.setText(cur.getNickName());

		balanceText.setText("" + roomInfoManager.getCurrentHost().getTotalBalance());
		showStarLevel(hostStarView, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);

		chatAdapter.addRoomPlaceholder();
	}

	void showNextHostBackground() {
		scrollToNextLayout.stopLoad();
		scrollToNextLayout.setNextAndFrontBg(roomInfoManager.getNextPicUrl(), roomInfoManager.getPrevPicUrl());
	}

	void showLiveEnded() {
		if (loadingProgressView != null) {
			loadingProgressView.setVisibility(View.GONE);
		}
		if (loadingCover != null) {
			loadingCover.setVisibility(View.GONE);
		}
		// The offline panel stays hidden while the end-broadcast screen is showing, so the two
		// don't overlap.
		if (hostOfflineLayout != null && (endBroadcastView == null || endBroadcastView.getVisibility() != View.VISIBLE)) {
			hostOfflineLayout.setVisibility(View.VISIBLE);
		}
		stopPlayer();
		hostOfflineSubject.setVisibility(View.VISIBLE);

		offlineTitleText.setText(R.string.live_show_is_end);

		// The offline subtitle prefers telling the viewer to swipe to another host, then whether
		// they already follow this one.
		if (roomInfoManager.hasOtherHost()) {
			hostOfflineSubject.setText(R.string.host_offline_can_swipe);
		} else if (MyApplication.isLoggedIn() && roomInfoManager.getCurrentHost().isFavorite()) {
			hostOfflineSubject.setText(R.string.host_offline_has_followed);
		} else {
			hostOfflineSubject.setText(R.string.host_offline_no_followed);
		}
	}

	void showLoading() {
		if (loadingProgressView != null) {
			loadingProgressView.setVisibility(View.VISIBLE);
		}
		if (loadingCover != null) {
			loadingCover.setVisibility(View.VISIBLE);
		}
		if (hostOfflineLayout != null) {
			hostOfflineLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShare() {
		shareLink(null);
	}

	@Override
	public void onPrivateChat() {
		openPrivateChat();
	}

	@Override
	public void onStar() {
		new HostStarDialog(this).show(roomInfoManager.getCurrentHost().getRoomId(), roomInfoManager.quickStart);
	}

	@Override
	public void onAdmin() {
		refreshUserList();
	}

	public void showExitDialog() {
		// Once the live-ended screen is up, back leaves with no confirmation.
		if (liveEndedView != null && liveEndedView.getVisibility() == View.VISIBLE) {
			exitLiveRoom();
		} else {
			AlertDialog.Builder builder = DialogHelper.createAlertBuilder(this);
			if (roomInfoManager.quickStart) {
				builder.setMessage(R.string.end_broadcast_dialog_content)
						.setPositiveButton(R.string.end_broadcast_dialog_finish, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// If the end-broadcast view is already showing, the broadcaster
								// just leaves and stops publishing; otherwise the live is ended
								// first.
								if (endBroadcastView.isShown()) {
									exitLiveRoom();
									liveService.stopPublish();
								} else {
									endLive();
								}
							}
						}).setNegativeButton(R.string.Continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			} else {
				builder.setMessage(getString(R.string.leave_confirm_dialog_content)).setPositiveButton(R.string.leave_confirm_dialog_finish,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitLiveRoom();
							}
						}).setNegativeButton(R.string.leave_confirm_dialog_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
			builder.create().show();
		}
	}

	public void endLive() {
		liveService.stopPublish();
		// Message 106 is cancelled so no queued message acts on the stream after publishing stops.
		handler.removeMessages(106);
		showEndLive((EndLiveBean) null, true);
		endLiveView.setVisibility(View.VISIBLE);
		loadData(RequestFactory.getTodayEndLive(this));
		loadRoomInfo(false);
	}

	public void showNetworkPoor() {
		String str;
		if (roomInfoManager.quickStart) {
			str = getResources().getString(R.string.network_is_poor_host);
		} else {
			str = getResources().getString(R.string.network_is_poor);
		}
		PromptDialog.getInstance(this).show(str);

		// Auto play is turned off after a poor-network warning so playback doesn't restart by
		// itself.
		autoPlay = false;
	}
}
