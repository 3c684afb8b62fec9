package com.sysadex.sevennujoom.android.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.adapter.PrivateChatAdapter;
import com.sysadex.sevennujoom.android.adapter.PrivateUserListAdapter;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter;
import com.sysadex.sevennujoom.android.chat.ChatItem;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.handler.CarAnimHandler;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.chest.ChestDialogController;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityConfig;
import com.sysadex.sevennujoom.android.jsonbean.EndLiveBean;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgBroadCast;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveShowHostPop;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;
import com.sysadex.sevennujoom.android.views.PeriscopeLayout;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ProgressView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
        GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback,
        PrivateChatService.Listener, GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
        ScrollToNextLayout.OnScrollActionListener {
    /**
     * These static fields are shared by every LiveShow instance and survive after the activity is
     * destroyed.
     */
    public static int[] backgroundResIds;
    public static boolean endLiveMode;
    public static int roomId;
    private static String currentPlayUrl = "";
    public static String currentRoomId = "0";
    public static boolean isAdminMode = false;
    public static int curStatusCode = 0;
    PrivateChatService chatManager;
    PrivateChatView privateChatView;
    PrivateUserListAdapter privateUserAdapter;
    TextView balanceText;
    String chatTargetId;
    RelativeLayout giftBoxLayout;
    public View rootView;
    View overlayView;
    private TextView onlineCountText;
    private ImageView giftIconView;
    private View chatEntryView;
    private View loadingView;
    private View addButtonView;
    private FrameLayout chatContainer;
    private PeriscopeLayout heartAnimationLayout;
    private ViewGroup carParentLayout;
    private CarAnimHandler audioGiftController;
    private LiveOverlayController audioGiftHandler;
    private FrameLayout videoContainer;
    private IjkVideoView videoView;
    private ProgressView loadingView2;
    private SimpleDraweeView boxBlurImage;
    private FlyRtmpPlayer rtmpPlayer;
    private LinearLayout bottomBarLayout;
    private EditText messageInput;
    private long lastClickTime;
    private boolean hasChatPermission;
    int giftSlotIndex;
    boolean isSendingGift;
    RelativeLayout attentionGuideLayout;
    RelativeLayout emotionPanelLayout;
    int containerWidth;
    int fullWidth;
    LiveShowHostPop hostPopup;
    private ScrollToNextLayout scrollToNextLayout;
    private SurfaceView surfaceView;
    private View bottomBar;
    private View arrowView;
    private View chatContainerView;
    private View bottomView;
    private EditText chatInput;
    private ImageView chatSwitchIcon;
    private ImageView chatIcon;
    private View bottomBarView;
    private View privateChatContainer;
    private TextView hintText;
    private ImageView closeChatButton;
    ExpressionPage expressionPage;
    private String roomTitle;
    private ImageView guideImage;
    private AnimationDrawable guideAnimation;
    private ImageView countDownImage;
    private LinearLayout vipBarLayout;
    private TextView vipTextView;
    private ProgressBar startProgress;
    private View endBroadcastView;
    private View endLiveLayout;
    private FrameLayout countDownLayout;
    private LinearLayout rankLayout;
    private LinearLayout hostInfoLayout;
    private ImageView geoIcon;
    private TextView geoText;
    private ProgressBar geoProgress;
    private String geoAddress;
    private String locationName;
    private RelativeLayout announceLayout;
    private TextView announceTextView;
    private TextView announceCountView;
    private ListView msgListView;
    private View msgNotifyView;
    private LiveChatAdapter chatAdapter;
    private RoomHeartbeat connectionState;
    private GiftAnim bigGiftAnim;
    private GiftAnim giftAnimBottom;
    private GiftAnim bottomGiftAnim;
    private LinearLayout bannerLayout;
    private GiftV3 pendingGift;
    private ChatItem currentGiftItem;
    private ChatItem giftQueueItemTop;
    private ChatItem giftQueueItemBottom;
    private View giftInfoView;
    private View bubbleView;
    private TextView bubbleTextView;
    private View hostLeaveView;
    private SimpleDraweeView avatarView;
    private GiftBoxManager giftManager;
    private HostNavigator roomInfoManager;
    private String hostId;
    View contentView;
    private ImageView bottomGiftIcon;
    private ProgressBar followProgress;
    private LinearLayout emotionBarLayout;
    private FrameLayout expressionFrame;
    private FrameLayout eggLayout;
    private TextView tipTextView;
    private ChestDialogController awardManager;
    private View backshowGuideView;
    private TextView hostNameView;
    private TextView hostLevelView;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView coinCountView;
    private TextView ticketCountView;
    private TextView rankCountView;
    private TextView timeCountView;
    private TextView durationView;
    private View endLiveView;
    private EndLiveBean endLiveData;
    private EndLiveBean lastEndLiveData;
    private ImageView coverImage;
    private View chatInputLayout;
    private View followView;
    private TextView followTextView;
    private TextView hostOfflineSubject;
    private boolean isEndShown;
    private LinearLayout fansListContainer;
    private LinearLayout rankContainer;
    private PrivateChatAdapter chatAdapter2;
    private ImageView backButton;
    private View followTipView;
    SimpleDraweeView avatarImage;
    TextView statusText;
    MyCircleProgress circleProgress;
    EditText giftNumInput;
    PagerSlidingTabStrip tabStrip;
    View followView2;
    RadioGroup tabGroup;
    View giftArrowPanel;
    ActivityConfig.DataInfoBean activityInfo;
    ActivityCommonConfig activityCommonConfig;
    LiveStreamService liveService;
    GiftPackService socketService;
    RoomUserManager roomUserManager;
    View adminListView;
    RecyclerView recyclerView;
    RoomAdminAdapter userListAdapter;
    View adminEmptyView;
    private int pendingRequestType = 0;
    /**
     * Both timestamps are taken when the activity object is constructed, not when the screen
     * becomes visible.
     */
    private long startTime = System.currentTimeMillis();
    private long lastActivityTime = System.currentTimeMillis();
    private boolean chatInputShown = false;
    private boolean autoScroll = true;
    private boolean isLoading = false;
    private boolean chatInputPending = false;
    private boolean geoOpen = true;
    private boolean isLocationRequested = false;
    private boolean isChatBlocked = false;
    /**
     * This queue holds gift chat items that are waiting to be shown.
     */
    private List<ChatItem> giftQueue = new ArrayList<>();
    /**
     * This queue holds audio gift items that are waiting to be shown.
     */
    private List<ChatItem> audioGiftQueue = new ArrayList<>();
    private boolean carShown = false;
    private boolean giftInputEdited = false;
    private boolean isAutoPlay = true;
    private List<MessageBean> chatMessagesHolder = new ArrayList<>();
    boolean isLandscape = false;
    private com.c.a.a.a_2 httpClient = new com.c.a.a.a_2();
    public boolean autoPlay = true;
    private String geoText2 = "";
    private List<String> blockedUsers = new ArrayList<>();
    private boolean fansListShown = false;
    Badge userBadge = new Badge();
    private boolean isPrivateChat = false;
    /**
     * This handler dispatches on message.what. Negative and 4-digit codes are internal signals,
     * and unknown codes are ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -999:
                    // arg1 of 1 means playing, and 0 means stopped, which also cancels the watch
                    // timer. Any other value is ignored.
                    if (message.arg1 == 1) {
                        LiveShow.this.setPlaying(true);
                        break;
                    }
                    if (message.arg1 == 0) {
                        LiveShow.this.setPlaying(false);
                        LiveShow.this.uiHandler.removeCallbacks(LiveShow.this.watchTimerRunnable);
                    }
                    break;
                case 100:
                    LiveShow.this.handleSocketMessage(message);
                    break;
                case 102:
                    if (LiveShow.this.giftInfoView != null) {
                        LiveShow.this.giftInfoView.setVisibility(View.GONE);
                    }
                    break;
                case 105:
                    // The live is ended only when the stream service was started and now reports a
                    // disconnect. A service that never started is left alone.
                    if (LiveShow.this.liveService != null && LiveShow.this.liveService.isStarted()
                            && LiveShow.this.liveService.isDisconnected()) {
                        LiveShow.this.endLive();
                    }
                    break;
                case 106:
                    if (LiveShow.this.connectionState != null) {
                        LiveShow.this.connectionState.sendHeartbeat();
                        // The heartbeat reschedules itself every 10 seconds only while
                        // connectionState is non-null. Once it is null, the loop stops at the next
                        // tick.
                        LiveShow.this.uiHandler.sendEmptyMessageDelayed(106, 10000L);
                    }
                    break;
                case 107:
                    {
                        Log.i("FJP", "playNext");
                        LiveShow.this.playNext();
                        break;
                    }
                case 200:
                    {
                        // 倒计时，每秒重发一次
                        long longValue = (Long) message.obj;
                        // The message object holds the remaining countdown in milliseconds, and
                        // the finish callback fires once 1000 ms or less is left. Each tick
                        // reposts 1000 ms less one second later, so a start value of 5000 gives
                        // ticks at 4000, 3000 and 2000, then finishes on the tick carrying 1000.
                        if (longValue <= 1000L) {
                            LiveShow.this.onCountDownFinish();
                            break;
                        }
                        Message nextMessage = LiveShow.this.uiHandler.obtainMessage();
                        nextMessage.obj = longValue - 1000L;
                        nextMessage.what = 200;
                        LiveShow.this.uiHandler.sendMessageDelayed(nextMessage, 1000L);
                        break;
                    }
                case 3001:
                    if (LiveShow.this.audioGiftHandler != null) {
                        LiveShow.this.audioGiftHandler.start();
                    }
                    break;
                case 3002:
                    if (LiveShow.this.audioGiftHandler != null) {
                        // Swiping to the next room is disabled while a gift effect plays.
                        LiveShow.this.scrollToNextLayout.needScroll = false;
                        LiveShow.this.onGiftEffectStart();
                    }
                    break;
                case 3003:
                    if (LiveShow.this.audioGiftHandler != null) {
                        // Scrolling is re-enabled only for viewers, so a host's layout stays
                        // non-scrollable after the effect ends.
                        if (!LiveShow.this.roomInfoManager.isHost) {
                            LiveShow.this.scrollToNextLayout.needScroll = true;
                        }
                        LiveShow.this.audioGiftHandler.finish();
                        LiveShow.this.onGiftEffectEnd();
                    }
                    break;
                case 3004:
                    {
                        // message.obj must be a MsgBroadCast here. Nothing is updated while
                        // activityCommonConfig is null.
                        MsgBroadCast broadCast = (MsgBroadCast) message.obj;
                        if (LiveShow.this.activityCommonConfig != null) {
                            int activityType = LiveShow.this.activityCommonConfig.getActivityType();
                            int progressMax = LiveShow.this.activityCommonConfig.getProgressMax();
                            int curHostNum = broadCast.getParam().getCurHostNum();
                            // This converts the host count into a percentage of progressMax using
                            // integer division, so 30 out of 120 gives 25 and 119 out of 120 gives
                            // 99. When either value is zero or negative, the raw count is passed
                            // through unchanged, which avoids dividing by zero.
                            int progress = curHostNum > 0 && progressMax > 0 ? curHostNum * 100 / progressMax : curHostNum;
                            String startImg = LiveShow.this.activityCommonConfig.getStartImg();
                            String acitivityDefaultBg = LiveShow.this.activityCommonConfig.getAcitivityDefaultBg();
                            // The second argument is always 2 on this broadcast path. The rank
                            // number is passed through as received.
                            LiveShow.this.updateActivityEntrance(activityType, 2, progress,
                                    broadCast.getParam().getHostRankNum(), startImg, acitivityDefaultBg);
                        }
                        break;
                    }
                case 4000:
                    LiveShow.this.refreshActivityStatus();
                    break;
                case 4001:
                    // 观看满120秒后提示关注
                    LiveShow.this.watchSeconds++;
                    // The check uses equality, so the guide fires only on the 120th tick. The
                    // watch timer is then removed so the counter stops growing. Hosts still reach
                    // this point but get no guide and no event.
                    if (LiveShow.this.watchSeconds == 120) {
                        if (!LiveShow.this.roomInfoManager.isHost) {
                            LiveShow.this.showFollowGuide();
                            LiveShow.this.trackEvent("show_live_attention");
                        }
                        LiveShow.this.uiHandler.removeCallbacks(LiveShow.this.watchTimerRunnable);
                    }
                    break;
                case 4002:
                    if (message.obj != null) {
                        View view = (View) message.obj;
                        // The view is hidden only if it is currently visible. A null object is
                        // ignored.
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4003:
                    // This clears the static showing flag shared by all HostCardDialog users
                    // before the entry view is hidden.
                    HostCardDialog.isShowing = false;
                    LiveShow.this.chatEntryView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched by exact string, so a sender must use these literals unchanged
            // for the branch to run.
            if ("login_success".equals(intent.getAction())) {
                LiveShow.this.onLoginSuccess();
            } else if ("com.sysadex.sevennujoom.android.action.castLoadSuccess".equals(intent.getAction())) {
                LiveShow.this.expressionPage.onRefreshExpressionData();
            } else if ("com.sysadex.sevennujoom.android.action.checkLevelSuccess".equals(intent.getAction())) {
                if (LiveShow.this.expressionPage != null) {
                    LiveShow.this.expressionPage.expressionPagerAdapter.notifyDataSetChanged();
                    LiveShow.this.expressionPage.expressionTabListAdapter.notifyDataSetChanged();
                    LiveShow.this.refreshExpressionPages(LiveShow.this.expressionPage.pageList);
                }
            } else if ("com.sysadex.sevennujoom.android.action.checkKnapsackSuccess".equals(intent.getAction())) {
                if (LiveShow.this.giftManager != null && LiveShow.this.tabStrip != null) {
                    LiveShow.this.giftManager.refreshPackage(LiveShow.this.tabStrip);
                }
            } else if ("com.sysadex.sevennujoom.android.action.checkVIPSuccess".equals(intent.getAction())) {
                if (LiveShow.this.expressionPage != null) {
                    LiveShow.this.expressionPage.expressionTabListAdapter.notifyDataSetChanged();
                    LiveShow.this.refreshExpressionPages(LiveShow.this.expressionPage.pageList);
                }
            } else if ("com.sysadex.sevennujoom.android.action.cast.LoadGiftSuccess".equals(intent.getAction())) {
                if (LiveShow.this.giftManager != null) {
                    LiveShow.this.giftManager.refreshGifts();
                }
            } else if ("action_load_user_package".equals(intent.getAction())) {
                LiveShow.this.loadUserPackage();
            } else if ("host_cancel_admin".equals(intent.getAction())) {
                // The admin is removed from the manager first, and the list adapter is refreshed
                // afterwards so it shows the updated data.
                String stringExtra = intent.getStringExtra("cancel_uid");
                LiveShow.this.roomUserManager.removeAdmin(stringExtra);
                LiveShow.this.userListAdapter.notifyDataSetChanged();
            } else if ("com.sysadex.sevennujoom.android.action.cast.DownloadGiftSuccess".equals(intent.getAction())) {
                GiftV3 gift = (GiftV3) intent.getExtras().get("extra_gift");
                if (gift != null) {
                    Logger.debug("hemeng", "load gift sucess  " + gift.toString());
                    // Only audio and H5 gifts are handed to the overlay handler. Other downloaded
                    // gift types are ignored here.
                    if (gift.isAudioGift()) {
                        LiveShow.this.audioGiftHandler.addAudioGift(gift);
                    } else if (gift.isH5Gift()) {
                        LiveShow.this.audioGiftHandler.addH5Gift(gift);
                    }
                }
            } else if ("com.sysadex.sevennujoom.android.action.getLocationSuccess".equals(intent.getAction())) {
                LiveShow.this.locationName = MyApplication.location;
                // locationName is always updated, but the geo label changes only when geo is
                // enabled and a location was requested from this screen.
                if (LiveShow.this.geoOpen && LiveShow.this.isLocationRequested) {
                    LiveShow.this.geoProgress.setVisibility(View.GONE);
                    LiveShow.this.geoText.setVisibility(View.VISIBLE);
                    LiveShow.this.geoText2 = LiveShow.this.locationName;
                    LiveShow.this.geoText.setText(LiveShow.this.geoText2);
                }
            }
        }
    };
    BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                Logger.debug("message_client", "User Press home key");
                // stoppedByHome is set only when a running player was actually stopped, so a
                // player that was already idle is not marked.
                if (LiveShow.this.rtmpPlayer != null && LiveShow.this.rtmpPlayer.isRunning()) {
                    LiveShow.this.rtmpPlayer.stop();
                    LiveShow.this.stoppedByHome = true;
                    Logger.debug("message_client", "flyplayer has stop");
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean connected = StringUtils.isNetworkAvailable(context);
                if (connected) {
                    // For viewers, playback is stopped and restarted 5 seconds after connectivity
                    // returns, which gives the network time to settle. Hosts are not restarted
                    // here.
                    if (!LiveShow.this.roomInfoManager.isHost) {
                        LiveShow.this.stopPlayback();
                        LiveShow.this.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveShow.this.startPlayback();
                            }
                        }, 5000L);
                    }
                } else if (LiveShow.this.roomInfoManager.isHost) {
                    // For a host who has lost the network, a toast is shown if the end-broadcast
                    // view is already visible. Otherwise the live is ended.
                    if (LiveShow.this.endBroadcastView.getVisibility() == View.VISIBLE) {
                        Toast.makeText(LiveShow.this,
                                LiveShow.this.getString(com.sysadex.sevennujoom.R.string.nonetwork), Toast.LENGTH_LONG).show();
                    } else {
                        LiveShow.this.endLive();
                    }
                } else {
                    LiveShow.this.stopPlayback();
                }
                if (!connected && LiveShow.this.roomInfoManager.isHost) {
                    if (LiveShow.this.endBroadcastView.getVisibility() == View.VISIBLE) {
                        Toast.makeText(LiveShow.this,
                                LiveShow.this.getString(com.sysadex.sevennujoom.R.string.nonetwork), Toast.LENGTH_LONG).show();
                    } else {
                        LiveShow.this.endLive();
                    }
                } else {
                    LiveShow.this.stopPlayback();
                }
            } else if ("encoder_init_failed !!!".equals(intent.getAction())) {
                LiveShow.this.endLive();
            }
        }
    };
    final int typeGift;
    final int typeChat;
    final int typeExpression;
    final int typePrivateChat;
    final int typeShare;
    final int typeAdmin;
    final int typeVip;
    boolean isPaused;
    Runnable statsReportRunnable;
    Runnable roomInfoRunnable;
    boolean stoppedByHome;
    float downY;
    long downTime;
    boolean isMoving;
    int watchSeconds;
    Runnable watchTimerRunnable;
    int currentTab;
    int animationSteps;
    Runnable shrinkRunnable;

    /**
     * The type values are fixed in the constructor: 1 gift, 3 chat, 4 expression, 5 private chat,
     * 6 share, 7 admin and 8 VIP. Value 2 is unused.
     */
    public LiveShow() {
        typeGift = 1;
        typeChat = 3;
        typeExpression = 4;
        typePrivateChat = 5;
        typeShare = 6;
        typeAdmin = 7;
        typeVip = 8;
        isPaused = false;
        // 每5秒上报一次推流状态
        statsReportRunnable = new Runnable() {
            @Override
            public void run() {
                // The next run is posted before the report is built, so the 5 second cadence is
                // kept whatever the report call does. It repeats until the runnable is removed
                // from uiHandler.
                LiveShow.this.uiHandler.postDelayed(this, 5000L);
                // This is the time since lastActivityTime, sent as whole seconds. For example,
                // 12345 ms is reported as "12".
                long elapsed = System.currentTimeMillis() - LiveShow.this.lastActivityTime;
                LiveShow.this.reportStats(1, 2, "" + LiveShow.this.liveService.getUploadSpeed(),
                        "" + LiveShow.this.liveService.getLiveId(), "" + elapsed / 1000L);
            }
        };
        // 每10秒请求一次直播间信息
        roomInfoRunnable = new Runnable() {
            @Override
            public void run() {
                // The next request is queued first, so the 10 second polling continues until the
                // runnable is removed. This needs liveService and a current host to be available
                // every time it runs.
                LiveShow.this.uiHandler.postDelayed(this, 10000L);
                HttpRequest request = RequestFactory.liveStatus(LiveShow.this,
                        LiveShow.this.liveService.getLiveId(), LiveShow.this.roomInfoManager.getCurrentHost().getRoomId());
                LiveShow.this.loadData(request);
            }
        };
        stoppedByHome = false;
        downY = 0.0F;
        downTime = 0L;
        isMoving = false;
        watchSeconds = 0;
        watchTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!LiveShow.this.roomInfoManager.isHost) {
                    // The timer reposts itself every second and drives the 4001 counter, but only
                    // for viewers. For a host it stops after one run without counting.
                    LiveShow.this.uiHandler.postDelayed(LiveShow.this.watchTimerRunnable, 1000L);
                    LiveShow.this.uiHandler.sendEmptyMessage(4001);
                }
            }
        };
        // The tab starts at 1, and a shrink run is allowed 12 steps.
        currentTab = 1;
        animationSteps = 12;
        // 逐步缩小聊天区域宽度
        shrinkRunnable = new Runnable() {
            @Override
            public void run() {
                // animationSteps starts at 12 and fullWidth drops by 5 px per step, so a full run
                // narrows the chat container by 60 px over about 60 ms. The counter is not reset
                // here, so a later post does nothing until animationSteps is set above zero again.
                if (LiveShow.this.animationSteps != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LiveShow.this.chatContainer.getLayoutParams();
                    LiveShow.this.animationSteps--;
                    // fullWidth must already hold the container's current width before the first
                    // step, because each step subtracts from it rather than reading the layout.
                    LiveShow.this.fullWidth = LiveShow.this.fullWidth - 5;
                    layoutParams.width = LiveShow.this.fullWidth;
                    LiveShow.this.chatContainer.setLayoutParams(layoutParams);
                    // Each step schedules the next one on the main looper 5 ms later. Layout
                    // params are only changed there.
                    new Handler(Looper.getMainLooper()).postDelayed(LiveShow.this.shrinkRunnable, 5L);
                } else {
                    new Handler(Looper.getMainLooper()).removeCallbacks(LiveShow.this.shrinkRunnable);
                }
            }
        };
    }

    /**
     * chatManager must be set before this runs, because the user list adapter is built from its
     * conversation users. The list views must exist on privateChatView before their adapters are
     * attached.
     */
    private void initPrivateChat() {
        privateChatView = new PrivateChatView(this, this, this);
        privateUserAdapter = new PrivateUserListAdapter(this, chatManager.getConversationUsers());
        privateChatView.lvPrivateChatUsers.setAdapter(privateUserAdapter);
        chatAdapter2 = new PrivateChatAdapter(this, privateChatView.lvPrivateChat, this);
        privateChatView.lvPrivateChat.setAdapter(chatAdapter2);
    }

    /**
     * 关闭私聊视图
     */
    private void closePrivateChat() {
        privateChatView.root.setVisibility(View.GONE);
        privateChatContainer.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.VISIBLE);
        isPrivateChat = false;
        // An empty target id is also pushed to chatManager, so no conversation stays selected
        // after closing.
        chatTargetId = "";
        chatManager.setChatUserId(chatTargetId);
    }

    private void initActivityEntrance() {
        contentView = findViewById(com.sysadex.sevennujoom.R.id.layout_activity_entrance);
        // The activity itself handles clicks on the entrance, so it must provide the click
        // listener expected by setOnClickListener.
        contentView.setOnClickListener(this);
        avatarImage = (SimpleDraweeView) findViewById(com.sysadex.sevennujoom.R.id.sdv_activity_entrance);
        statusText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_activity_entrance);
        circleProgress = (MyCircleProgress) findViewById(com.sysadex.sevennujoom.R.id.my_circleprogress);
        // Both progress callbacks are empty, so progress changes and completion have no side
        // effect here.
        circleProgress.setProgressChangeListener(new MyCircleProgress.ProgressChangeListener() {
            @Override
            public void ProgressChange(int rate) {}

            @Override
            public void onComplete(int rate) {}
        });
        // The entrance starts with a progress value of 11 until updateActivityEntrance supplies a
        // real value.
        circleProgress.setProgress(11);
    }
}
