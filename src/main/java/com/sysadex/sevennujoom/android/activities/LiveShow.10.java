package com.sysadex.sevennujoom.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.PrivateChatAdapter;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.chest.FaceuGiftLoader;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.jsonbean.ActivityConfig;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.FissionHookView;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveRoomRankView;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;
import java.util.List;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
		GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener, GiftAnim.OnDismissListener,
		PrivateChatView.PrivateChatCallBack, ScrollToNextLayout.OnScrollActionListener {

	public static boolean isAdminMode = false;

	public static int curStatusCode = 0;

	View contentView;

	PrivateChatView privateChatView;

	PrivateChatService chatManager;

	String chatTargetId;

	RoomUserManager roomUserManager;

	private HostNavigator roomInfoManager;

	private View addButtonView, arrowView;

	View rootView, giftPackView, closeLiveView;

	RecyclerView recyclerView;

	public boolean autoPlay = true;

	MyCircleProgress circleProgress;

	private LinearLayout rankContainer;

	com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter userListAdapter;

	private FlyRtmpPlayer rtmpPlayer;

	private long lastActivityTime;

	boolean isSendingGift;

	LiveStreamService liveService;

	GiftPackService socketService;

	/* 连接聊天室 */
	private RoomHeartbeat connectionState;

	private PrivateChatAdapter privateChatAdapter;

	private GiftAnim bigGiftAnim, giftAnimBottom, bottomGiftAnim;

	ExpressionPage expressionPage;

	private GiftBoxManager giftManager;

	private TextView hintText;

	ActivityConfig.DataInfoBean activityInfo;

	private EditText chatInput;

	View giftNumLayout;

	RadioGroup giftNumGroup;

	EditText giftNumInput;

	Badge userBadge = new Badge();

	final int presetValue;

	boolean isReady;

	Runnable delayedRunnable;

	boolean isPaused;

	Runnable attentionTicker;

	@Override
	public void onPrivateChatChangeConversation(String s) {
		chatTargetId = s;
		chatManager.setChatUserId(chatTargetId);
		privateChatView.initChatingList();
		List<MessageBean> messages = chatManager.getMessages(s);
		privateChatAdapter.setMessages(messages);
		chatManager.clearUnreadCount(s);
		RoomUser user = roomUserManager.findUser(s);
		privateChatView.tvHostName.setText(user.getUserName());
		String headPic = AppConstants.resourceAddress + user.getHeadPic();
		if (!user.onLine) {
			FrescoHelper.displayWithSharedPostprocessor(this, headPic, privateChatView.headPic);
		} else {
			FrescoHelper.displayAvatar(privateChatView.headPic, headPic);
		}
		if (chatManager.getTotalUnreadCount() < 1) {
			privateChatView.redDotTip.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.isVoiceEnabled = true;

		// Resuming a viewer after the activity was paused: replay the current host's stream only
		// when the player exists and has stopped; otherwise fall through to the broadcaster and
		// gift-guide handling.
		if (isPaused && rtmpPlayer != null && !rtmpPlayer.isRunning()) {
			Logger.log("message_client", "auto resume player in onResume");
			playVideo(roomInfoManager.getCurrentHost().videoAddr());
		} else {
			// Cancel the message 105 that onStop scheduled one minute after pausing a running live
			// service, so returning in time keeps the broadcast alive.
			handler.removeMessages(105);
			if (liveService != null && liveService.isStarted() && liveService.isPaused()) {
				// 继续直播，失败则结束直播
				if (liveService.resume()) {
					// After a successful resume, tell the server the room is no longer in the
					// paused send state (false), undoing the true sent from onStop.
					loadData(RequestFactory.setRoomSendState(this, roomInfoManager.getCurrentHost().getRoomId(), false));
				} else {
					endLive();
				}
			}

			// onStop always sets isSendingGift to true, so every return to the foreground that
			// does not replay the player runs the attention guide check once and then clears the
			// flag.
			if(isSendingGift){

				showAttentionGuideIfNeeded();

				isSendingGift = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!isAdminMode) {
		}

		if (bigGiftAnim != null) {
			bigGiftAnim.onDestory();
			// giftAnimBottom is destroyed under the bigGiftAnim null check, so the two are
			// expected to be created together.
			giftAnimBottom.onDestory();
		}

		if (bottomGiftAnim != null) {
			bottomGiftAnim.onDestory();
		}

		KeyboardUtils.hideKeyboard(this, chatInput);

		// A running broadcast is paused rather than stopped; message 105 is queued for 1 * 60 *
		// 1000 = 60000 ms, and the server is told the room is paused (true). onResume removes 105
		// and reports false.
		if (liveService != null && liveService.isStarted()) {
			liveService.pause();
			handler.sendEmptyMessageDelayed(105, 1 * 60 * 1000);
			loadData(RequestFactory.setRoomSendState(this, roomInfoManager.getCurrentHost().getRoomId(), true));
		}
		// Stop the attention ticker while the page is not visible; shrinkAddButton also removes it
		// once the add button has collapsed.
		handler.removeCallbacks(attentionTicker);

		isSendingGift = true;
	}

	/**
	 * 获取页面数据
	 */
	void loadRoomInfo2() {

		loadData(RequestFactory.getUserV4(this, roomInfoManager.getCurrentHost().getRoomId() + ""));

		// update admin
		loadData(RequestFactory.getRoomAdmins(this, roomInfoManager.getCurrentHost().getRoomId()));

	}

	/* 初始化并连接聊天消息客户端 */
	boolean connectMessageClient() {
		boolean connected = false;
		if (connectionState != null) {
			connectionState.disconnect();
		}
		connectionState = new RoomHeartbeat(handler);
		if (MyApplication.getAppConfig(this) == null) {
			Logger.log("message_client", "init message client appConfig is null");
		} else if (MyApplication.getAppConfig(this).getChatAddrs() == null) {
			Logger.log("message_client", "init message client chat address array is null");
		} else {
			connectionState.setAddresses(MyApplication.getAppConfig(this).getChatAddrs());
			// The room id is passed as a string, so a room id of 0 becomes "0";
			// connectMessageClientAsync skips connecting for room 0, but reconnectMessageClient
			// does not check it.
			connectionState.setRoomId("" + roomInfoManager.getCurrentHost().getRoomId());
			connectionState.setClientParam(MyApplication.getClientParam(0));
			if (connectionState.connect()) {
				connected = true;
			}
		}
		return connected;
	}

	void connectMessageClientAsync() {
		// Room id 0 means no room has been loaded yet, so no connection is attempted.
		if (roomInfoManager.getCurrentHost().getRoomId() != 0) {
			new Thread() {
				@Override
				public void run() {
					try {
						// Failures are only logged; nothing here retries the connection.
						if (!connectMessageClient()) {
							Logger.log("message_client", "message client connect failed!!!!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Disconnects on the calling thread and then connects on a new thread; connectMessageClient
	 * disconnects the old client again before replacing it.
	 */
	void reconnectMessageClient() {
		if (connectionState != null) {
			connectionState.disconnect();
		}
		new Thread() {
			public void run() {
				try {
					if (!connectMessageClient()) {
						Logger.log("message_client", "message client reConnect failed!!!!");
					}
				} catch (Exception e) {
					Logger.log("LiveShow", e.getMessage());
				}
			};
		}.start();
	}

	@Override
	public void stupidLog(String msg) {
		Log.i("FJP", msg);
	}

	/**
	 * Chained sequence: nudge the add icon (800 ms), then scale the hook view from 0.2 to 0.9
	 * (1000 ms), then start the hook view, and after another 1000 ms shrink the add button away.
	 */
	void playHookAnimation() {
		final FissionHookView hookView = (FissionHookView) findViewById(R.id.hook_view);
		// Nudges the add icon right by 3 dp and then left by 8 dp, for example 3 dp = 9 px and -8
		// dp = -24 px at density 3.
		final ObjectAnimator animator = ObjectAnimator.ofFloat(addButtonView.findViewById(R.id.img_add), "translationX", 0, DensityUtils.dip2px(this, 3), -DensityUtils.dip2px(this, 8));
		AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				super.onAnimationEnd(animator);
				// The listener removes itself after the first end so a later restart of this
				// animator does not run it again.
				animator.removeListener(this);
			}
		};
		animator.addListener(animatorListener);

		animator.setDuration(800);
		animator.setInterpolator(new AccelerateInterpolator());

		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(hookView, "scaleX", 0.2f, 0.9f, 1f, 0.9f);
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(hookView, "scaleY", 0.2f, 0.9f, 1f, 0.9f);

		final AnimatorSet set = new AnimatorSet();
		set.setDuration(1000);
		set.playTogether(scaleX, scaleY);

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				set.start();
			}
		});

		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				hookView.start();

				hookView.postDelayed(new Runnable() {
					@Override
					public void run() {
						shrinkAddButton();
					}
				}, 1000);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The hook view becomes visible only when its scale-up starts, so it first appears
				// at scale 0.2.
				hookView.setVisibility(View.VISIBLE);
			}
		});

		animator.start();
	}

	@Override
	public void toFront() {
		// 107 is sent and the host switched only when the navigator actually moved; at either end
		// of the list nothing happens.
		if (roomInfoManager.previousHost()) {
			handler.sendEmptyMessage(107);
			changeHost();
		}
	}

	@Override
	public void toNext() {
		Log.i("FJP", "【toNext】 start ");
		if (roomInfoManager.nextHost()) {
			handler.sendEmptyMessage(107);
			changeHost();
		}
		Log.i("FJP", "【toNext】 finished");
	}

	void shrinkAddButton() {
		if (addButtonView != null) {
			// Pops to 1.1 and then collapses to 0 on both axes; at the end, the attention ticker
			// is stopped and the chat layout reset.
			ObjectAnimator animator = ObjectAnimator.ofFloat(addButtonView, "scaleX", 1, 1.1f, 1, 0);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(addButtonView, "scaleY", 1, 1.1f, 1, 0);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animator, scaleY);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					handler.removeCallbacks(attentionTicker);
					resetChatLayout();
				}
			});
			set.start();
		}

	}

	void showRankView() {
		rankContainer.setVisibility(View.VISIBLE);
		// The rank view is rebuilt for the current host each time, replacing any earlier one.
		rankContainer.removeAllViews();
		LiveRoomRankView rankView = new LiveRoomRankView(this, roomInfoManager.getCurrentHost());
		rankContainer.addView(rankView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/* 显示礼物数量选择 layout */
	void showGiftNumSelector() {
		AnalyticsTracker.recordClick("live", "showGiftNumSelecter");
		ObjectAnimator.ofFloat(arrowView, "rotation", 180).start();
		// Slides from the layout's bottom edge up by its own height; hideGiftNumSelector uses the
		// reverse range.
		ObjectAnimator animator = ObjectAnimator.ofFloat(giftNumLayout, "translationY", giftNumLayout.getBottom(), giftNumLayout.getBottom() - giftNumLayout.getHeight());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				giftNumLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// When the slide ends, the input is filled from the checked preset; if no listed
				// button is checked, the input keeps its text.
				switch (giftNumGroup.getCheckedRadioButtonId()) {
				case R.id.radio_num_1:
					giftNumInput.setText("1");
					break;
				case R.id.radio_num_7:
					giftNumInput.setText("10");
					break;
				case R.id.radio_num_77:
					giftNumInput.setText("100");
					break;
				case R.id.radio_num_177:
					giftNumInput.setText("500");
					break;
				case R.id.radio_num_777:
					giftNumInput.setText("777");
					break;
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.start();

	}

	/* 隐藏礼物数量选择 layout */
	void hideGiftNumSelector() {
		ObjectAnimator.ofFloat(arrowView, "rotation", 0).start();
		ObjectAnimator animator = ObjectAnimator.ofFloat(giftNumLayout, "translationY", giftNumLayout.getBottom() - giftNumLayout.getHeight(), giftNumLayout.getBottom());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				giftNumLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.start();
	}

	public void sendSingleGift(){
		// Message 102 is re-armed on every tap, so it fires only 3000 ms after the last
		// single-gift send.
		handler.removeMessages(102);
		handler.sendEmptyMessageDelayed(102, 3000L);
		GiftV3 selectedGfit = giftManager.selectedGift;
		if(selectedGfit != null ) {
			if (selectedGfit.isDiamondGift) {
				// A diamond gift with a count of 0 cannot be sent; for any other count, exactly
				// one is sent.
				if (selectedGfit.diamondNum == 0) {
					showToast(getString(R.string.bag_num_not_enough));
				} else {
					loadData(RequestFactory.sendDiamondMessage(this, 1, roomInfoManager.getCurrentHost().getRoomId()));
				}
			} else if (selectedGfit.isPackageGift) {
				sendPackageGift(selectedGfit, 1);
			} else {
				// onceNum is set to 1 before the affordability check so the check prices a single
				// gift.
				selectedGfit.onceNum = 1;
				if (checkGiftAffordable(selectedGfit)) {
					int roomId = roomInfoManager.getCurrentHost().getRoomId();
					int userId = roomInfoManager.getCurrentHost().getUserId();

					if (selectedGfit.getGiftType() == GiftV3.GIFT_TYPE_FACEU) {
						loadData(RequestFactory.sendFaceuGiftMessage(this, userId, selectedGfit.getGid(), 1, roomId));
					} else {
						loadData(RequestFactory.sendGiftMessage(this, userId, selectedGfit.getGid(), 1, roomId));
					}
					if (MyApplication.isLoggedIn()) {
						AppEventTracker.trackSendGift(MyApplication.getCurrentUser().getUserId(), "" + selectedGfit.getGid());
					}
					if (selectedGfit.getGiftType() == GiftV3.GIFT_TYPE_FACEU) {
						FaceuGiftLoader.logFaceuCombo(selectedGfit.getGid());
					}
				}
			}

		}

	}

	/** 发送礼物 */
	public void sendGift() {

		// A guest is sent to login and the balance panel is hidden; no gift is sent.
		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(LiveShow.this);
			giftManager.setBalanceShown(false);
			return;
		} else {

			AnalyticsTracker.recordClick("live", "sendGift");

			giftManager.setBalanceShown(false);
			KeyboardUtils.hideKeyboard(this, giftNumInput);

			setMaskVisible(true);

			// An empty or non-numeric count falls back to 1. A parsed 0 or negative value is
			// passed on unchanged.
			int packageCount = 1;
			try {
				packageCount = Integer.parseInt(giftNumInput.getText().toString());
			} catch (Exception e) {
			}

			GiftV3 gift = giftManager.getCurrentGift();
			if (gift != null) {
				if (gift.getGiftType() == GiftV3.GIFT_TYPE_FACEU) {
					// curStatusCode holds the last status code stored in this static field. Codes
					// 217, 219 and 220 block faceu gifts: the host's version is too old, the
					// device is too old, or the host streams from the web. Each shows its own
					// message, and 217 and 220 are also logged.
					switch (curStatusCode) {
					case 217:
						showToast(getString(R.string.send_faceu_host_version_low));
						FaceuGiftLoader.logFaceuOldVersion(roomInfoManager.getCurrentHost().getUserId());
						return;
					case 219:
						showToast(getString(R.string.send_faceu_error_device_low));
						return;
					case 220:
						showToast(getString(R.string.web_host_can_not_send_faceu));
						FaceuGiftLoader.logFaceuWebFailure(roomInfoManager.getCurrentHost().getUserId());
						return;
					}
				}

				// faceu only one by one
				if (gift.getGiftType() == GiftV3.GIFT_TYPE_FACEU && packageCount > 1) {
					Toast.makeText(this, getString(R.string.send_faceu_only_one), Toast.LENGTH_SHORT).show();
					packageCount = 1;
				}
				giftManager.packageCount = packageCount;
				gift.onceNum = packageCount;

				int roomId = roomInfoManager.getCurrentHost().getRoomId();
				int userId = roomInfoManager.getCurrentHost().getUserId();

				if (gift.isPackageGift) {
					sendPackageGift(gift, packageCount);
				} else if (gift.isDiamondGift) {
					// The diamond count must cover the requested amount. For example, 5 diamonds
					// with a request of 10 shows "not enough".
					if (gift.diamondNum < packageCount) {
						showToast(getString(R.string.bag_num_not_enough));
					} else {
						loadData(RequestFactory.sendDiamondMessage(this, packageCount, roomId));
					}
				} else {

					// Flag 2 marks a VIP-only gift. When the user's VIP level is too low, value
					// "1" or "2" opens the purchase page for the matching monthly goods, if they
					// exist, instead of sending.
					if (gift.getFlag() == 2 && !checkVipLevel(gift)) {
						if ("1".equals(gift.getValue())) {
							StoreGoods goods = StoreGoodsRepository.getInstance().getType1MonthGoods();
							if (goods != null) {
								ActivityNavigator.openStoreUserBuy(this, goods.getId(), goods.getType());
							}
						} else if ("2".equals(gift.getValue())) {
							StoreGoods goods = StoreGoodsRepository.getInstance().getType2MonthGoods();
							if (goods != null) {
								ActivityNavigator.openStoreUserBuy(this, goods.getId(), goods.getType());
							}
						}
					} else if (checkGiftAffordable(gift)) {

						// The gift is remembered as selectedGift so sendSingleGift can later
						// resend one of it.
						giftManager.selectedGift = gift;

						// faceu
						if (gift.getGiftType() == GiftV3.GIFT_TYPE_FACEU) {
							loadData(RequestFactory.sendFaceuGiftMessage(this, userId, gift.getGid(), packageCount, roomId));
							FaceuGiftLoader.logFaceuGift(gift.getGid());
						} else {
							loadData(RequestFactory.sendGiftMessage(this, userId, gift.getGid(), packageCount, roomId));
						}
						AppEventTracker.trackSendGift(MyApplication.getCurrentUser().getUserId(), "" + gift.getGid());

					}
				}

			}

		}
	}
}
