package com.sysadex.sevennujoom.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter.PrivateUserListAdapter;
import com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.handler.CarAnimHandler;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chest.ChestDialogController;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.dialog.StarTaskDialog;
import com.sysadex.sevennujoom.android.helper.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityConfig;
import com.sysadex.sevennujoom.android.jsonbean.EndLiveBean;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.queue.ChatItem;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.LoadGiftV3Service;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.PurchaseQueryer;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面
 */
public class LiveShow extends BaseActivity
        implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener, GPLogEventListenr, IFlyMediaCallback,
        GiftPackService.Callback, PrivateChatService.Listener, GiftAnim.OnDismissListener,
        PrivateChatView.PrivateChatCallBack, ScrollToNextLayout.OnScrollActionListener {

    public static int[] backgroundResIds;
    public static boolean endLiveMode;
    public static int roomId;
    public static String currentRoomId = "0";
    PrivateChatService chatManager;
    PrivateChatView privateChatView;
    String chatTargetId;
    View rootView;
    private View stationView;
    private View addButtonView;
    private CarAnimHandler audioGiftController;
    private LiveOverlayController audioGiftHandler;
    private FlyRtmpPlayer rtmpPlayer;
    private EditText messageInput;
    private boolean hasChatPermission;
    int giftSlotIndex;
    private ScrollToNextLayout scrollToNextView;
    private View bottomBar;
    private View chatContainerView;
    private EditText chatInput;
    private ImageView chatIcon;
    private View privateChatContainer;
    ExpressionPage expressionPage;
    private ImageView activityGuideView;
    private View endLiveLayout;
    private LiveChatAdapter chatAdapter;
    private RoomHeartbeat roomHeartbeat;
    private GiftV3 pendingGift;
    private ChatItem giftQueueItemTop;
    private ChatItem giftQueueItemBottom;
    private View bubbleView;
    private GiftBoxManager giftManager;
    private HostNavigator roomInfoManager;
    View chatEntryView;
    private ChestDialogController awardManager;
    private EndLiveBean endLiveData;
    private EndLiveBean endLiveBeanSecondary;
    private boolean isRoomActive;
    private LinearLayout fansListContainer;
    private LinearLayout rankContainer;
    private ImageView backButton;
    private View followTipView;
    SimpleDraweeView avatarImage;
    TextView statusText;
    MyCircleProgress coinProgressBar;
    EditText giftNumInput;
    PagerSlidingTabStrip tabStrip;
    View followView2;
    RadioGroup giftRadioGroup;
    View giftArrowPanel;
    ActivityConfig.DataInfoBean activityInfo;
    ActivityCommonConfig activityCommonConfig;
    LiveStreamService liveService;
    RoomUserManager roomUserManager;
    View adminListView;
    RecyclerView recyclerView;
    RoomAdminAdapter userListAdapter;
    View adminEmptyView;
    private boolean chatInputShown = false;
    private boolean autoScroll = true;
    private boolean isChatBlocked = false;
    private List<ChatItem> giftQueue = new ArrayList<>();
    private boolean giftInputEdited = false;
    private boolean isAutoPlay = true;
    public boolean autoPlay = true;
    private boolean fansListShown = false;
    Badge userBadge = new Badge();
    private boolean isPrivateChat = false;
    final int bottomMargin;
    final int guideMargin;
    boolean isPaused;
    Runnable delayedTask;
    boolean streamReady;
    long lastBeatTime;
    int packageIndex;
    int retryCount;
    Runnable refreshRunnable;

    /**
     * 初始化房间数据
     */
    void loadRoomInfo() {
        Log.i("KTW", "【loadRoomInfo】 start ");
        Log.e("linpo", "loadRoominfo");
        // A non-empty surfing value takes priority. The room is then entered by that value instead
        // of by room id.
        loadData(!StringUtil.isEmpty(roomInfoManager.getHost().getSurfing()) ? RequestFactory
                .enterRoomBySurfing(this, roomInfoManager.getHost().getSurfing())
                : RequestFactory.enterRoom(this, roomInfoManager.getHost().getRoomId() + ""));

        Log.i("KTW", "【loadRoomInfo】 finished ");
    }

    void loadTabData() {
        StoreGoodsRepository.getInstance().load(this, new StoreGoodsRepository.GoodsLoadListener() {

            @Override
            public void onLoadSuccess() {
                // The store goods come from the repository singleton after it loads. A failed load
                // leaves the gift tabs unbound.
                giftManager.setStoreGifts(StoreGoodsRepository.getInstance().getGoods());// 页面初始化调用
                giftManager.bindTabs(tabStrip);
            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("share", "requestCode:" + requestCode);
        Logger.debug("share", "resultCode:" + resultCode);
        switch (requestCode) {
            // Request code 1 is the recharge result. The balance text is refreshed only on
            // RESULT_OK and only while the gift view and balance text exist.
            case 1:// 充值更新
                if (resultCode == RESULT_OK) {
                    if (giftManager.getGiftView() != null) {
                        if (giftManager.balanceText != null) {
                            // 更新余额
                            giftManager.balanceText.setText(MyApplication.getCurrentUser().getAmount());
                        }
                    }
                }
                break;
            default:
                // Request code 2016 is the system share. The share is reported to the server
                // whatever the result, whether success, cancel or error.
                if (2016 == requestCode) {
                    if (resultCode == RESULT_OK) {
                        Logger.debug("LiveShow", "share with system success , data:" + data);
                    } else if (resultCode == RESULT_CANCELED) {
                        Logger.debug("LiveShow", "share with system cancel");
                    } else {
                        Logger.debug("LiveShow", "share with system error , data:" + data);
                    }

                    loadData(RequestFactory.reportShare(this, roomInfoManager.getHost().getRoomId()));

                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time, in this order: admin list, rank panel, gift bottom bar,
        // private chat container, private chat view, fans list. Only when none of these is open
        // does it show the exit dialog. Hiding the chat input and keyboard does not stop the
        // search for the next layer.
        if (adminListView.getVisibility() == View.VISIBLE) {
            ChestAnimator.slideOut(this, adminListView);
            return;
        } else if (rankContainer != null && rankContainer.getVisibility() == View.VISIBLE) {
            ChestAnimator.slideOut(this, rankContainer);
            return;
        } else if (bottomBar.isShown()) {
            giftManager.setGiftPanelVisible(false);
            setControlsVisible(true);
            return;
        }
        if (chatInputShown) {
            hideChatInput();
        }

        if (autoScroll) {
            KeyboardUtils.hideKeyboard(this, chatInput);
        }
        // When not in private chat mode, back hides the private chat container and restores the
        // controls and the public chat.
        if (!isPrivateChat && privateChatContainer.isShown()) {
            privateChatContainer.setVisibility(View.GONE);
            setControlsVisible(true);
            chatContainerView.setVisibility(View.VISIBLE);
            return;
        }
        if (privateChatView.isShowing()) {
            closePrivateChat();
            return;
        }

        if (fansListShown) {
            hideFansList();
            return;
        }

        showExitDialog();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 防止快速连续点击产生多层打开
        if (System.currentTimeMillis() - lastBeatTime < 300) {
            return;
        }
        lastBeatTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.layout_income_coin:// 财富梯队入口
            {
                AnalyticsTracker.recordClick("live", "topRank");
                showRankView();
            }
                break;
            case R.id.fl_start_live_parent: {
                if (autoScroll) {
                    KeyboardUtils.hideKeyboard(this, chatInput);
                }
            }
                break;
            case R.id.fl_gift_arrow_parent: // 礼物展开，收起
            {
                if (giftArrowPanel.getVisibility() != View.VISIBLE) {
                    expandGiftPanel();
                } else {
                    collapseGiftPanel();
                }

            }
                break;
            case R.id.img_host_star: // 星球徽章对话框
            case R.id.view_host_star: {
                if (followTipView != null && followTipView.getVisibility() == View.VISIBLE) {
                    followTipView.setVisibility(View.GONE);
                }
                AnalyticsTracker.recordClick("live", "starTask");
                StarTaskDialog dialog = new StarTaskDialog(this);
                dialog.show(roomInfoManager.getHost().getRoomId(), roomInfoManager.isHost);
            }
                break;
            case R.id.ll_live_recharge: { // 充值
                AnalyticsTracker.recordClick("live", "balance");
                ActivityNavigator.openRecharge(this, roomInfoManager.getHost().getRoomId());
                giftManager.setGiftPanelVisible(false);
            }
                break;
            case R.id.fl_live_chat_parent: { // 输入框消失
                handleBackPress();
            }
                break;
            case R.id.iv_common_avatar: // 头像
            {
                AnalyticsTracker.recordClick("live", "hostCard");

                // Chat stays blocked while the host card is shown. It is cleared 10 ms after
                // dismissal, together with hiding the keyboard.
                isChatBlocked = true;

                HostCardDialog hostCard = new HostCardDialog(this);

                Window w = hostCard.getWindow();
                w.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                        android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                w.setGravity(Gravity.TOP);

                hostCard.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.hideKeyboard(LiveShow.this, chatInput);
                                isChatBlocked = false;
                            }
                        }, 10);
                    }
                });
                hostCard.showHost(roomInfoManager.getHost(), chatManager.getChatInfo(), this);
            }
                break;
            case R.id.iv_switch_camra:// 翻转摄像头
            {
                switchCamera(v);
            }
                break;
            case R.id.fl_faceu: // faceU
            {
                setControlsVisible(false);
            }
                break;
            case R.id.iv_close: // 直播过程 退出直播
            {
                // A host goes through the exit dialog. A viewer leaves directly, but only if
                // canExit allows it.
                if (roomInfoManager.isHost) {
                    showExitDialog();
                } else {
                    if (canExit()) {
                        exitLiveRoom();
                    }
                }
            }
                break;
            case R.id.iv_chat: {
                chatInput.requestFocus();
                // 弹出键盘
                KeyboardUtils.showKeyboard(LiveShow.this, chatInput);

                if (hasChatPermission) {
                    chatIcon.setVisibility(View.VISIBLE);
                } else {
                    chatIcon.setVisibility(View.GONE);
                }
                bubbleView.setVisibility(View.VISIBLE);
            }
                break;
            case R.id.iv_share:// 分享
            case R.id.ll_start_live_share:
            case R.id.ll_host_cart_share:
                shareLink(null);
                break;
            case R.id.ll_start_live_geo: // 定位功能
                toggleGeoPosition();
                break;
            case R.id.ll_start_live: {
                // Going live requires a non-empty message input. An empty input makes the click do
                // nothing.
                if (!"".equals(messageInput.getText().toString())) {
                    startLive();
                }
            }
                break;
            case R.id.iv_start_live_close:// 退出直播
            case R.id.iv_end_live_to_home_btn: // 关闭
            {
                exitLiveRoom();
            }
                break;
            case R.id.layout_activity_entrance: {// 活动入口

                Intent intent = new Intent(LiveShow.this, TemplateActActivity.class);
                intent.putExtra("activityId",
                        activityInfo == null ? "" : activityInfo.getActivityId() + "");
                intent.putExtra("roomId", roomId);
                intent.putExtra("host", roomInfoManager.getHost());
                intent.putExtra("act_type",
                        activityCommonConfig == null ? 0 : activityCommonConfig.getActivityType());
                intent.putExtra("act_state", activityInfo.getActivityState());
                startActivity(intent);
            }

                break;
            case R.id.layout_send_msg:// 聊天输入框发送
            {
                sendChatMessage();
            }
                break;
            case R.id.ll_to_chat_sb: {
                PrivateUserListAdapter userAdapter = new PrivateUserListAdapter(this,
                        chatManager.getChatUsers());
                privateChatView.lvPrivateChatUsers.setAdapter(userAdapter);
                privateChatView.showOrHideChatingList();
            }
                break;
            case R.id.edit_gift_num_input: // 输入框点击
            {
                followView2.setVisibility(View.GONE);
                bubbleView.setVisibility(View.VISIBLE);
                giftInputEdited = true;
            }
                break;
            case R.id.btn_live_show_gift_buy:
                giftManager.buyGift();
                break;
            case R.id.btn_live_gift_send: {// 礼物赠送
                sendGift();
            }
                break;
            case R.id.ll_live_chat_msg_notify: // 聊天新消息提示框
            {
                chatAdapter.scrollToLatest();
            }
                break;
            case R.id.iv_signal_hint_icon: // signal
            {
                hideSignalHint();
                showSignalWarning(false);
            }
                break;
            case R.id.fl_gift_box: {
                AnalyticsTracker.recordClick("live", "giftBox");
                if (roomInfoManager.isHost) {
                    giftManager.giftTipView.setVisibility(View.GONE);
                    showHostGiftBox(v);
                } else {
                    showGiftBox();
                }
            }
                break;
            case R.id.btn_expression: {
                onChatInputClick();
            }
                break;
            case R.id.back: { // 禁言列表
                adminListView.setVisibility(View.GONE);
            }
                break;
            case R.id.ll_click_mask:
            case R.id.v_private_mask:
                handleBackPress();
                break;
            case R.id.iv_private_chat_close: {
                chatInput.setText("");
                if (autoScroll) {
                    KeyboardUtils.hideKeyboard(LiveShow.this, chatInput);
                }
                hideChatInput();
                closePrivateChat();
            }
                break;
            case R.id.tv_dialog_base_right: {
                finish();
            }
                break;
            case R.id.tv_yesterday_balance: {// 切换直播页面昨日前一小时
                // Toggles the income view between yesterday and the current figure. Cached data is
                // shown when present; otherwise it is requested from the server, and the toggle
                // happens when the response arrives. isAutoPlay is cleared only when cached
                // yesterday data is shown here.
                if (isAutoPlay) {
                    if (endLiveBeanSecondary != null
                            && endLiveBeanSecondary.getDataInfo() != null) {
                        showIncome(endLiveBeanSecondary, false);
                        isAutoPlay = false;
                    } else {
                        loadData(RequestFactory.requestYesterdayIncome(this));
                    }
                } else {
                    if (endLiveData != null && endLiveData.getDataInfo() != null) {
                        showIncome(endLiveData, true);
                    } else {
                        loadData(RequestFactory.requestCurrentIncome(this));
                    }
                }
            }
                break;
            case R.id.ll_resend_gift: {
                ChestAnimator.playClickAnimation(findViewById(R.id.tv_gift_sender));
                resendGift();// 再次点击直接送出

            }
                break;
            case R.id.tv_view_guide_liveshow_attention:
                // Forwards the guide tap to the follow button, if it exists.
                if (addButtonView != null) {
                    addButtonView.performClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags and requestWindowFeature must be set before super.onCreate and
        // setContentView. Window features cannot be requested once the content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
            TypedArray attrs = obtainStyledAttributes(tv.resourceId, abSzAttr);
            // Holds the theme's action bar height in pixels, or -1 if the attribute has no
            // dimension. It is only assigned on KitKat and newer; on older versions it stays 0.
            giftSlotIndex = attrs.getDimensionPixelSize(0, -1);
            attrs.recycle();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);

        Log.e("zhibojian", "after saveInstanceState---------------");

        // Fills the static backgroundResIds with one resource id per entry of star_task_img_array.
        // Entries that are not resources become -1. The TypedArray is recycled once it has been
        // read.
        TypedArray ta = getResources().obtainTypedArray(R.array.star_task_img_array);
        backgroundResIds = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            backgroundResIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();

        // 初始化数据
        roomUserManager = new RoomUserManager();

        // 初始化chat
        chatManager = new PrivateChatService(this, roomUserManager, this);

        liveService = new LiveStreamService();

        roomInfoManager = new HostNavigator();

        // If the intent yields no valid host, the activity finishes and nothing below runs: no
        // views, receivers, chat or loads. onDestroy checks isRoomActive for this reason before
        // unregistering receivers.
        isRoomActive = roomInfoManager.parseIntent(getIntent());
        if (!isRoomActive) {
            Logger.info("linpo", "current host is nulll");
            finish();
        } else {
            roomUserManager.attach(this);
            pendingGift = new GiftV3();// 待发送礼物

            setContentView(R.layout.activity_live);

            Log.e("zhibojian", "after setContentview---------------");

            rankContainer = (LinearLayout) findViewById(R.id.frame_room_rank);
            // 聊天消息 聊天界面
            initChatFrameView();
            Log.e("zhibojian", "after initChatFrameView---------------");
            if (roomInfoManager.isHost) {
                endLiveLayout = findViewById(R.id.rl_end_live_root_view);
                // endLiveMode is static, so once a host opens a room it stays true for every
                // LiveShow instance in the process.
                endLiveMode = true;
                initHostFrameView();
                if (roomInfoManager.isHost && messageInput != null) {
                    // The keyboard for the host's message input is posted on the handler 200 ms
                    // later rather than shown directly. onDestroy removes it if the activity goes
                    // away first.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(LiveShow.this, messageInput);
                        }
                    }, 200);
                }
            } else {
                initVideoFrameView();
                Log.e("zhibojian", "after initVideoFrameView---------------");
            }

            activityGuideView = (ImageView) findViewById(R.id.iv_activity_guide_view);
            initHandler();

            Log.e("zhibojian", "after initHandler---------------");

            prepareChat();
            connectChat();

            Log.e("zhibojian", "after connectChat---------------");

            fansListContainer = (LinearLayout) findViewById(R.id.ll_zhubo_fans_list);

            adminListView = findViewById(R.id.view_admin_list);
            // Returning true consumes every touch on the admin list overlay, so taps do not fall
            // through to the live views beneath it.
            adminListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            toolbar.setTitle(R.string.admin_list);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adminListView.setVisibility(View.GONE);

                }
            });
            recyclerView = (RecyclerView) findViewById(R.id.rv_top_rank_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            userListAdapter = new RoomAdminAdapter(this, roomUserManager.getUsers(), roomUserManager);
            recyclerView.setAdapter(userListAdapter);
            tvTitle = (TextView) findViewById(R.id.title_text);
            tvTitle.setText(R.string.admin_list);
            adminEmptyView = findViewById(R.id.text_admin_list_empty);
            backButton = (ImageView) findViewById(R.id.back);
            backButton.setOnClickListener(this);// 返回键
            userListAdapter.setListener(new RoomAdminAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // getUser may return null for the position, in which case the tap does
                    // nothing.
                    RoomUser user = roomUserManager.getUser(position);
                    if (user != null) {
                        MessageBean bean = new MessageBean();
                        bean.setHeadPic(user.getHeadPic());
                        bean.setVip(user.getVipValue());
                        bean.setUserBadges(userBadge.queryUserBadgeList(LiveShow.this,
                                user.getBadges()));
                        bean.totalGood = user.getTotalDiamond();
                        // The room cost is cast to int, so any fractional part is truncated.
                        bean.coins = (int) user.getRoomCost();
                        bean.level = user.getRichLevel();
                        bean.fansLevel = user.getFansLevel();
                        bean.roomAdmin = user.isRoomAdmin();
                        bean.setUserName(user.getUserName());
                        bean.setUserId(user.getUserId());
                        showUserCard(bean, user);
                    }
                }
            });

            initPrivateView();

            Log.e("zhibojian", "after initPrivateView---------------");

            // Receivers are registered only in this branch, which matches the isRoomActive check
            // around unregistering in onDestroy.
            initReceivers();

            loadRoomInfo();

            loadTabData();

            Log.e("zhibojian", "after load user room store---------------");

            startService(new Intent(this, LoadGiftV3Service.class));

            Log.e("zhibojian", "after start load gift service---------------");

            if (MyApplication.shouldQueryPurchases()) {
                startService(new Intent(this, PurchaseQueryer.class));
            }

            Log.e("zhibojian", "after start purchase query---------------");
            followTipView = findViewById(R.id.view_guide_livewshow);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioGiftController != null) {
            // Releases helpers only when they were created, since the viewer and host paths create
            // different sets.
            audioGiftController.release();
        }
        if (awardManager != null) {
            awardManager.release();
        }

        if (audioGiftHandler != null) {
            audioGiftHandler.release();
        }

        if (roomHeartbeat != null) {
            roomHeartbeat.stop();
        }
        if (rtmpPlayer != null) {
            // The player is given a 1×1 view size before it is destroyed, and the field is nulled
            // so it cannot be reused.
            rtmpPlayer.getVideoView(new Point(1, 1));
            rtmpPlayer.destroyPlayer();
            rtmpPlayer = null;
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on the handler. This
            // includes the delayed keyboard calls and the host card dismiss runnable, so they
            // never run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        // The receivers exist only when the room was active in onCreate. Unregistering a receiver
        // that was never registered would throw.
        if (isRoomActive) {

            if (localReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            }
            if (systemReceiver != null) {
                unregisterReceiver(systemReceiver);
            }
        }

        // Drops outstanding HTTP requests tied to this activity and releases the shared store
        // goods cache loaded in loadTabData.
        HttpRequestUtil.clearRequests(this);
        StoreGoodsRepository.getInstance().release();
    }

    @Override
    public void onDismiss() {

        // When a gift animation is dismissed, the shown top and bottom items are removed from the
        // queue unless they are persistent. Only after that does the next gift play, so persistent
        // items stay queued.
        if (giftQueueItemTop != null && !giftQueueItemTop.isPersistent()) {
            giftQueue.remove(giftQueueItemTop);
        }
        if (giftQueueItemBottom != null && !giftQueueItemBottom.isPersistent()) {
            giftQueue.remove(giftQueueItemBottom);
        }

        Logger.info("getPlayQueque", " ==============dissmiss call back==================");

        playNextGift();
    }

    @Override
    protected void onPause() {
        if (chatInput != null) {
            KeyboardUtils.hideKeyboard(this, chatInput);
        }
        // Voice is turned off whenever the activity leaves the foreground.
        MyApplication.isVoiceEnabled = false;
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
