package com.sysadex.sevennujoom.android.activities;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.gift.ChatItem;
import com.sysadex.sevennujoom.android.gift.ComboInfo;
import com.sysadex.sevennujoom.android.manager.GiftManager;
import com.sysadex.sevennujoom.android.manager.RoomInfoManager;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.ScreenUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.utils.DisplayUtils;
import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.servicies.CheckHotResource;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PeriscopeLayout;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ProgressView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
    GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener,
    GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack, ScrollToNextLayout.OnScrollActionListener

{
    public static String currentRoomId = "0";

    PrivateChatService chatManager;

    PrivateChatView privateChatView;

    TextView balanceText;

    RelativeLayout giftBoxLayout;

    View expressionView;

    private TextView onlineCountText;

    private ImageView hostAvatarView;

    private View chatEntryView;

    private View avatarContainer;

    private FrameLayout followContainer;

    private PeriscopeLayout heartAnimationLayout;

    private LiveOverlayController audioGiftHandler;

    private FrameLayout videoContainer;

    private IjkVideoView videoView;

    private ProgressView loadingView2;

    private SimpleDraweeView boxBlurImage;

    private FlyRtmpPlayer rtmpPlayer;

    private LinearLayout sendMessageLayout;

    int giftSlotIndex;

    private ScrollToNextLayout scrollToNextLayout;

    private SurfaceView surfaceView;

    private View giftPanel;

    private View arrowView;

    private View liveRootView;

    private View bottomView;

    private EditText chatInput;

    private ImageView expressionButton;

    private ImageView expressionDot;

    private View bottomIconsBar;

    private View bottomLayout;

    private TextView hintText;

    private ImageView hostStarIcon;

    ExpressionPage expressionPage;

    private View popupView;

    private FrameLayout liveSuccessContainer;

    private ListView msgListView;

    private View newMsgNotifyView;

    private LiveChatAdapter chatAdapter;

    private GiftAnim secondGiftAnim;

    private GiftAnim firstGiftAnim;

    private GiftAnim thirdGiftAnim;

    private LinearLayout giftRoadLayout;

    private ChatItem currentGiftItem;

    private View clickMask;

    private GiftManager giftManager;

    private RoomInfoManager roomInfoManager;

    View contentView;

    private ImageView bottomGiftIcon;

    private FrameLayout shareButton;

    private ImageView signalHintIcon;

    private View expressionEmptyView;

    private View hostOfflineView;

    private TextView hostOfflineTitle;

    private TextView hostOfflineSubject;

    SimpleDraweeView avatarImage;

    TextView followTextView;

    MyCircleProgress circleProgress;

    RadioGroup tabGroup;

    View guideView;

    LiveStreamService liveService;

    RoomUserManager roomUserManager;

    View coverView;

    View tipView;

    private List<ChatItem> giftQueue = new ArrayList<ChatItem>();

    private List<ChatItem> audioGiftQueue = new ArrayList<ChatItem>();

    Badge userBadge = new Badge();

    private boolean isPrivateChat = false;

    boolean streamStopped;

    float lastTouchY;

    long lastBeatTime;

    boolean hasEngineError;

    void initHostInfoViews()
    {
        hostStarIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.img_host_star);
        findViewById(com.sysadex.sevennujoom.R.id.view_host_star).setOnClickListener(this);
        findViewById(com.sysadex.sevennujoom.R.id.view_host_lianmai).setOnClickListener(this);
        findViewById(com.sysadex.sevennujoom.R.id.layout_income_coin).setOnClickListener(this);
        boxBlurImage = (SimpleDraweeView) findViewById(com.sysadex.sevennujoom.R.id.iv_boxbulr);
        balanceText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.text_host_gold_num);
        hintText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_live_host_name);
        avatarContainer = findViewById(com.sysadex.sevennujoom.R.id.fl_live_right_top_avatar);
        signalHintIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_signal_hint_icon);
        signalHintIcon.setOnClickListener(this);
        hostAvatarView = (ImageView) avatarContainer.findViewById(com.sysadex.sevennujoom.R.id.iv_common_avatar);
        hostAvatarView.setOnClickListener(this);
        chatEntryView = avatarContainer.findViewById(com.sysadex.sevennujoom.R.id.view_new_msg_tip);
        onlineCountText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_live_watcher_num);
        followContainer = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_follow_parent);
        heartAnimationLayout = (PeriscopeLayout) findViewById(com.sysadex.sevennujoom.R.id.bubble_heart_view);
        // The heart bubble animation uses the drawables named by the "check_hot_png_arr" resource
        // list.
        List<String> drawables = CheckHotResource.getStringList(this, "check_hot_png_arr");
        heartAnimationLayout.addDrawables(drawables);
        // The blurred backdrop loads only when the host has a picture path; otherwise it keeps its
        // default.
        if (!TextUtils.isEmpty(roomInfoManager.getCurrentHost().getPic())) {
            FrescoHelper.display(this, AppConstants.resourceAddress + roomInfoManager.getCurrentHost().getPic(), boxBlurImage);
        }
        followContainer.setVisibility(View.GONE);
    }

    @Override
    public void onHttpResult(int code, String data)
    {
        switch (code) {
        case 34: {
            JSONObject jsonObject = JsonUtils.parse(data);
            if (jsonObject != null) {
                long dataInfo = jsonObject.getLong("dataInfo");
                // Code 34 shows the error text for that code, filled with dataInfo converted to
                // minutes.
                showToast(String.format(MyApplication.getErrorMessage("" + code), Long.valueOf(toMinutes(dataInfo))));
            }
            break;
        }
        default:
            break;
        }
    }

    void handleStreamStatus(JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            switch (jsonObject.getIntValue("stopType")) {
            case 0: {
                // The play URL is the address followed by the prefix; stopType 0 with an empty
                // result is handled like a stop.
                String videoUrl = jsonObject.getString("videoAddr") + jsonObject.getString("prefixion");
                if (!TextUtils.isEmpty(videoUrl)) {
                    streamStopped = false;
                    roomInfoManager.getCurrentHost().setState(1);
                    // The host is marked live even when no player exists yet; only the replay
                    // needs the player.
                    if (rtmpPlayer != null) {
                        applyStreamParams(JsonUtils.parseParams(jsonObject));
                        Logger.debug("ffmpeg", "recMsgVideo");
                        playVideo(videoUrl);
                    }
                    break;
                }
                streamStopped = true;
                roomInfoManager.getCurrentHost().setState(0);
                showLiveEnded();
                break;
            }
            case 1:
                streamStopped = true;
                roomInfoManager.getCurrentHost().setState(0);
                showLiveEnded();
                break;
            case 2:
                roomInfoManager.getCurrentHost().setState(0);
                // For stopType 2 in the user's own room, the live is ended and a deduction dialog
                // is shown instead of the ended screen, and streamStopped stays unchanged.
                if (roomInfoManager.isMyRoom) {
                    requestEndLive();
                    showDeductionDialog(jsonObject);
                    break;
                }
                streamStopped = true;
                showLiveEnded();
                break;
            default:
                break;
            }
        }
    }

    void initViews()
    {
        shareButton = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.iv_share);
        shareButton.setOnClickListener(this);
        findViewById(com.sysadex.sevennujoom.R.id.iv_close).setOnClickListener(this);
        giftBoxLayout = (RelativeLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_gift_box);
        giftBoxLayout.setOnClickListener(this);
        findViewById(com.sysadex.sevennujoom.R.id.iv_chat).setOnClickListener(this);
        bottomGiftIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_bottom_gift);
        if (roomInfoManager.isMyRoom) {
            bottomGiftIcon.setImageResource(com.sysadex.sevennujoom.R.drawable.ic_toolbox_icon);
            shareButton.setVisibility(View.GONE);
        } else {
            bottomGiftIcon.setImageResource(com.sysadex.sevennujoom.R.drawable.icon_live_gift);
            shareButton.setVisibility(View.VISIBLE);
        }
        expressionEmptyView = findViewById(com.sysadex.sevennujoom.R.id.v_public_expression_empty);
        liveSuccessContainer = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_success_parent);
        scrollToNextLayout = (ScrollToNextLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_chat_parent);
        scrollToNextLayout.setContext(this);
        scrollToNextLayout.addOnScrollActionListener(this);
        scrollToNextLayout.setNextAndFrontBg(roomInfoManager.getNextPicUrl(), roomInfoManager.getPrevPicUrl());
        liveRootView = findViewById(com.sysadex.sevennujoom.R.id.rl_live_root_view);
        View topView = findViewById(com.sysadex.sevennujoom.R.id.vw_liveshow_top);
        // From API 19 the top bar is pushed down by the status bar height so it is not drawn under
        // a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            topView.setLayoutParams(layoutParams);
        }
        bottomIconsBar = findViewById(com.sysadex.sevennujoom.R.id.rl_bottom_icons_bar);
        bottomLayout = findViewById(com.sysadex.sevennujoom.R.id.ll_bottom);
        clickMask = findViewById(com.sysadex.sevennujoom.R.id.ll_click_mask);
        clickMask.setOnClickListener(this);
        sendMessageLayout = (LinearLayout) findViewById(com.sysadex.sevennujoom.R.id.layout_send_msg);
        sendMessageLayout.setOnClickListener(this);
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Keyboard handling is skipped while the gift panel or popup is showing, so those
                // panels keep their own layout.
                if (!giftPanel.isShown() && (popupView == null || !popupView.isShown())) {
                    Rect rect = new Rect();
                    bottomLayout.getWindowVisibleDisplayFrame(rect);
                    // Height covered by the soft keyboard; content is scrolled up by it while it is open
                    int keyboardHeight = ScreenUtils.getScreenSize().y - rect.bottom;
                    // A covered height above 180 px is taken as the soft keyboard being open;
                    // smaller differences, such as a navigation bar, count as closed and all
                    // scroll offsets reset to 0.
                    if (keyboardHeight > 180) {
                        hideChatPanel();
                        // In private chat only the private list is shifted and a mask covers the
                        // room; otherwise the whole live root view is shifted. The bottom bar is
                        // shifted in both cases so the input stays above the keyboard.
                        if (isPrivateChat && privateChatView != null && privateChatView.lvPrivateChat != null) {
                            privateChatView.vMaskView.setVisibility(View.VISIBLE);
                            privateChatView.lvPrivateChat.scrollTo(0, keyboardHeight);
                        } else {
                            liveRootView.scrollTo(0, keyboardHeight);
                        }
                        bottomLayout.scrollTo(0, keyboardHeight);
                    } else {
                        showChatPanel();
                        // On close the private list is reset even when not in private chat, so no
                        // leftover offset remains the next time it opens.
                        if (privateChatView != null && privateChatView.lvPrivateChat != null) {
                            privateChatView.lvPrivateChat.scrollTo(0, 0);
                        }
                        liveRootView.scrollTo(0, 0);
                        bottomLayout.scrollTo(0, 0);
                    }
                }
            }
        });
        msgListView = (ListView) findViewById(com.sysadex.sevennujoom.R.id.list_msg);
        newMsgNotifyView = findViewById(com.sysadex.sevennujoom.R.id.ll_live_chat_msg_notify);
        newMsgNotifyView.setOnClickListener(this);
        chatAdapter = new LiveChatAdapter(this, msgListView, newMsgNotifyView);
        msgListView.setAdapter(chatAdapter);
        msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatAdapter.setChatListener(this);
        giftRoadLayout = (LinearLayout) findViewById(com.sysadex.sevennujoom.R.id.ll_gift_road_parent);
        secondGiftAnim = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim2));
        firstGiftAnim = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim1));
        thirdGiftAnim = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim3));
        thirdGiftAnim.setOnDismissListner(new GiftAnim.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // The third lane serves the faceu queue: its finished item is removed there and
                // the next one started. With no current item nothing advances.
                if (currentGiftItem != null) {
                    audioGiftQueue.remove(currentGiftItem);
                    playNextGift();
                }
            }
        });
        // The first two lanes report to this activity's own onDismiss rather than to the faceu
        // handler above.
        secondGiftAnim.setOnDismissListner(this);
        firstGiftAnim.setOnDismissListner(this);
        initHostInfoViews();
        bottomView = findViewById(com.sysadex.sevennujoom.R.id.rl_bottom);
        ViewUtils.setVisible(bottomView, false);
        chatInput = (EditText) findViewById(com.sysadex.sevennujoom.R.id.edit_chat_input);
        // The chat hint is set only when an app config exists, picked by the saved language or the
        // default one.
        if (MyApplication.getAppConfig(this) != null) {
            String language = MyApplication.preferences.getString("language", AppConstants.Language.DEFAULT);
            chatInput.setHint(MyApplication.getAppConfig(this).getChatPlaceHolder(language));
        }
        expressionButton = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.btn_expression);
        expressionButton.setOnClickListener(this);
        expressionDot = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_expression_dot);
        expressionPage = new ExpressionPage(this, chatInput);
        expressionPage.initExpressionView();
        initExpressionPager(expressionPage.pageList);
        expressionView = expressionPage.expressionViewRoot;
        ViewUtils.setVisible(expressionView, MyApplication.isExpressionShown);
        initChatPanel();
        initGiftPanel();
        hostOfflineView = findViewById(com.sysadex.sevennujoom.R.id.view_host_offline);
        hostOfflineTitle = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_title);
        hostOfflineSubject = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_subject);
    }

    void handleUserChat(JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            String senderId = jsonObject.getString("userId");
            boolean isPrivate = chatManager.handlePrivateMessage(jsonObject);

            // Public messages are shown only for senders found in the room user list; others are
            // dropped.
            if (!isPrivate) {
                RoomUser user = roomUserManager.findUser(senderId);
                if (user != null && chatAdapter != null) {
                    chatAdapter.addSocketMessage(jsonObject, 0, user);
                }
            } else {
                // Unread private messages light the host card badge only when they were sent by
                // someone other than the current user.
                if (!senderId.equals(MyApplication.getCurrentUser().getUserId())) {// 不是私聊自己的消息
                    if (chatManager.getTotalUnreadCount() > 0) {
                        Logger.debug("devuser", "----recMsgChat6---MyApplication.getUser().getUserId()"
                                + MyApplication.getCurrentUser().getUserId());

                        HostCardDialog.hasNewMessage = true;// 主播私信消息提示
                        chatEntryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    void initVideoPlayer()
    {
        videoContainer = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_video_parent);
        rtmpPlayer = new FlyRtmpPlayer(this);
        rtmpPlayer.setStatusCallback(this);
        int screenWidth = DensityUtils.getScreenWidth((Context) this);
        DensityUtils.getScreenHeight((Context) this);
        // A 4:3 height from the screen width, for example 1080 px wide gives 810 px.
        int videoHeight = screenWidth * 3 / 4;

        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int wSpacing = giftSlotIndex + statusBarHeight;

        loadingView2 = (ProgressView) findViewById(com.sysadex.sevennujoom.R.id.progress_live_video);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this, 200.0F),
                DisplayUtils.dpToPx(this, 120.0F));
        // Gravity 17 is center, so the 200x120 dp loading view sits in the middle, raised by
        // giftSlotIndex plus the status bar height.
        flp.gravity = 17;
        flp.bottomMargin = wSpacing;
        loadingView2.setLayoutParams(flp);

        // calcVideoLayout returns width, height, top margin and left margin in that order; the
        // container gets the top margin and the video view the left margin.
        int[] dim = calcVideoLayout(roomInfoManager.getCurrentHost().getScreenOrientation());
        int scaledWidth = dim[0];
        int scaledHeight = dim[1];
        int topMargin = dim[2];
        int leftMargin = dim[3];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        params.setMargins(0, topMargin, 0, 0);
        videoContainer.setLayoutParams(params);

        videoView = rtmpPlayer.getVideoView(new Point(scaledWidth, scaledHeight));
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        fl.leftMargin = leftMargin;
        videoView.setLayoutParams(fl);

        // Index 0 puts the video beneath any overlays already in the container.
        videoContainer.addView(videoView, 0);

        // The player is initialised only after its view is attached and sized.
        rtmpPlayer.initPlayer();

        loadingView2.setVisibility(View.VISIBLE);

        // The video stays at 70% opacity until something else changes it.
        ViewCompat.setAlpha(videoContainer, 0.7F);
    }

    void handleGiftMessage(final JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            Logger.info("LiveShow", "recMsgGift:" + jsonObject.toJSONString());

            final long now = System.currentTimeMillis();
            String senderId = jsonObject.getString("userId");
            int giftId = jsonObject.getIntValue("giftId");
            String senderName = jsonObject.getString("userName");
            int giftNum = jsonObject.getIntValue("giftNum");

            final GiftV3 gift = giftManager.findGift(giftId, true);
            RoomUser user = roomUserManager.findUser(senderId);

            if (gift != null) {
                // The gift object from giftManager is filled in with this message's sender and
                // count, so its fields always reflect the latest received message.
                gift.sender = senderName;
                gift.onceNum = giftNum;
                // Faceu gifts skip all host balance updates and only feed the sender totals, chat
                // and animation below.
                if (!gift.isFaceuGift()) {
                    if (gift.isPayForCoin()) {
                        // Host coin income is the price times the number sent; for example price
                        // 10 with onceNum 5 adds 50.
                        int cost = gift.onceNum * gift.getPrice();
                        roomInfoManager.getCurrentHost().uptaeWhenRecGift(cost);

                        balanceText.setText("" + roomInfoManager.getCurrentHost().getTotalBalance());//更新主播金币数
                    }
                    if (gift.isPayForDiamond()) {
                        int currentDiamond = roomInfoManager.getCurrentHost().getDiamondNum();
                        // The current diamond total grows by one unit price while the monthly
                        // total grows by price times giftNum; with price 10 and giftNum 5 that is
                        // +10 and +50.
                        roomInfoManager.getCurrentHost().setDiamondNum(currentDiamond + gift.getPrice());
                        roomInfoManager.getCurrentHost().setDiamondMonthNum(
                                roomInfoManager.getCurrentHost().getDiamondMonthNum() + gift.getPrice() * giftNum);
                    }
                }
                if (user != null) {
                    gift.senderPic = user.getHeadPic();
                    gift.senderVip = user.getVipValue();

                    // Pay type 0 adds to the user's room spending and pay type 1 to their diamond
                    // total, each as price times giftNum. All sender totals are skipped when the
                    // sender is not in the room user list.
                    if (gift.getPayType() == 0 && user != null) {
                        user.setRoomCost(user.getRoomCost() + gift.getPrice() * giftNum);
                    } else if (gift.getPayType() == 1) {
                        user.setTotalDiamond(user.getTotalDiamond() + gift.getPrice() * giftNum);
                    }
                }

                if (chatAdapter != null) {
                    chatAdapter.addGiftMessageFromUser(gift, user);
                }

                if (gift.isH5Gift()) {
                    Logger.info("LiveShow", "recMsgGift gift type:h5");
                    // Checked for null here, while the audio-gift branch below calls
                    // audioGiftHandler without a check.
                    if (audioGiftHandler != null) {
                        audioGiftHandler.enqueueGiftAnim(gift);
                    }
                }

                if (gift.isAudioGift()) {
                    audioGiftHandler.removeGiftFromQueue(gift);
                }

                // Gifts named "Diamond" or "diamond2" still update balances and the chat list
                // above, but never enter either animation queue.
                if (!"Diamond".equals(gift.getName()) && !"diamond2".equals(gift.getName())) {
                    // Sender details fall back to an empty picture, VIP 0 and fan level 0 when the
                    // sender is not in the room user list, so gifts from unknown users still
                    // animate.
                    String senderPic = user == null ? "" : user.getHeadPic();
                    int senderVip = user == null ? 0 : user.getVipValue();
                    int fanLevel = user == null ? 0 : user.getFansLevel();

                    if (gift.isFaceuGift()) {
                        // With an empty faceu queue there is nothing to merge into, so the gift
                        // goes straight to a new history entry without searching for a sender
                        // match.
                        if (audioGiftQueue.size() < 1) {
                            addHistoryMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                        } else {
                            ChatItem chatItem = findGiftMessage(senderId);//从礼物队列中选一个判断是不是人名对应
                            if (chatItem != null) {
                                ComboInfo comboInfo = chatItem.getComboInfo();
                                // A faceu entry is merged into an existing combo only when the
                                // same sender repeats the same gift id within 3000 ms of the last
                                // hit; the count grows by giftNum and the timer restarts, so a
                                // steady stream of sends keeps one entry alive. Any other case
                                // adds a new history entry.
                                if (comboInfo.isCombo() && giftId == comboInfo.getGiftId() && now - comboInfo.getLastTime() < 3000L) {//三秒内连击
                                    comboInfo.setLastTime(now);
                                    comboInfo.setCount(comboInfo.getCount() + giftNum);
                                } else {
                                    addHistoryMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip,
                                            fanLevel);
                                }
                            } else {
                                addHistoryMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip,
                                        fanLevel);
                            }

                        }
                        // Called after every faceu gift, whether it was merged or queued, so
                        // playback advances even when only a combo count changed.
                        playNextGift();
                    } else {
                        // With an empty normal-gift queue there is nothing to merge into, so a new
                        // local entry is added without searching for a sender match.
                        if (giftQueue.size() < 1) {
                            addLocalMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                        } else {
                            ChatItem chatItem = findSentGift(senderId);
                            if (chatItem != null) {
                                ComboInfo comboInfo = chatItem.getComboInfo();
                                // The normal-gift combo merge is stricter than the faceu one: it
                                // also needs a non-null ComboInfo and giftNum == 1, so a batch
                                // send such as giftNum 10 always starts a new entry even inside
                                // the 3000 ms window.
                                if (comboInfo != null && comboInfo.isCombo() && giftNum == 1 && giftId == comboInfo.getGiftId()
                                        && now - comboInfo.getLastTime() < 3000L) {
                                    comboInfo.setLastTime(now);
                                    comboInfo.setCount(comboInfo.getCount() + giftNum);
                                } else {
                                    addLocalMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                                }
                            } else {
                                addLocalMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                            }
                        }
                        // Called after every normal gift, whether merged or queued, so the visible
                        // gift lanes pick up the new or updated entry.
                        refreshPlayQueue();
                    }
                }
            }
        }
    }

    void initSurfaceView()
    {
        // The live and end-live views are set up before the camera preview, and scrolling to the
        // next room is disabled while broadcasting.
        initLiveViews();
        initEndLiveViews();

        scrollToNextLayout.needScroll = false;

        surfaceView = (SurfaceView) findViewById(com.sysadex.sevennujoom.R.id.sv_live);
        surfaceView.setVisibility(View.VISIBLE);
        int screenHeight = DensityUtils.getScreenHeight((Context) this);
        // The preview is 9:16 fitted to screen height; integer division goes first, so 1920 px
        // gives 1920/16*9 = 1080 px, with the remainder dropped.
        int surfaceWidth = screenHeight / 16 * 9;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = surfaceWidth;
        layoutParams.height = screenHeight;
        setMaskVisible(false);

        View cameraSwitchBtn = findViewById(com.sysadex.sevennujoom.R.id.iv_switch_camra);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setOnClickListener(this);
        // The service receives the surface only after its size is set.
        liveService.init(this, surfaceView);
    }

    void handleGoodNum(final JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            String senderId = jsonObject.getString("userId");
            // The count in the message is added to the host's running total, so each message
            // carries an increment; a missing goodNum falls back to the helper's default.
            int goodNum = JsonUtils.getIntWithDefault(jsonObject, "goodNum") + roomInfoManager.getCurrentHost().getGoodNum();
            roomInfoManager.getCurrentHost().setGoodNum(goodNum);

            RoomUser user = roomUserManager.findUser(senderId);

            if (chatAdapter != null) {
                chatAdapter.addSocketMessage(jsonObject, 2, user);
            }
        }
    }
}
