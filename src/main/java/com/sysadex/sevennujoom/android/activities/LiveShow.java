/*
 * Runs the live room screen for both a viewer and a host. A viewer plays the room's stream through
 * FlyRtmpPlayer, while a host publishes through LiveStreamService from a camera surface. Room data
 * arrives in two ways: from HTTP replies, which handleSuccess and handleFailed dispatch by the
 * request's response code, and from the chat socket, whose text reaches uiHandler as what 100 and
 * is split by commandId in handleSocketMessage. uiHandler also drives the timed work: the
 * heartbeat, heart flushes, the follow-guide timer, activity countdowns and the delayed end of a
 * paused host. Gifts pass from socket messages into giftQueue and audioGiftQueue, which the three
 * GiftAnim lanes drain, and swiping to another host runs changeHost to clear the old room before
 * reloading.
 */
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
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.repository.FollowRepository;
import org.apache.http.Header;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import com.sysadex.sevennujoom.android.adapter.FaceuPropSelection;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import com.sysadex.sevennujoom.android.dialog.HostStarDialog;
import com.sysadex.sevennujoom.android.dialog.PromptDialog;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.S2CFansLevelMessage;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.S2CHostTaskMessage;
import com.sysadex.sevennujoom.android.models.Host;
import java.util.Random;
import android.view.ViewStub;
import com.sysadex.sevennujoom.android.bean.CommonSocketParamBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.chest.FaceuGiftLoader;
import com.sysadex.sevennujoom.android.dialog.TwoButtonDialog;
import com.sysadex.sevennujoom.android.dialog.UserCardDialog;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgActRecMsg;
import com.sysadex.sevennujoom.android.ui.ViewAnimHelper;
import com.sysadex.sevennujoom.android.views.LiveFansListView;
import com.loopj.android.http.AsyncHttpClient;
import org.apache.http.entity.ByteArrayEntity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.chat.ChatMessage;
import com.sysadex.sevennujoom.android.jsonbean.AdminlistBean;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.jsonbean.UserPackage;
import com.sysadex.sevennujoom.android.servicies.GetLocationService;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import com.sysadex.sevennujoom.android.gift.ComboInfo;
import com.sysadex.sevennujoom.android.helper.ScreenUtils;
import com.sysadex.sevennujoom.android.utils.DisplayUtils;
import com.sysadex.sevennujoom.android.servicies.CheckHotResource;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import com.sysadex.sevennujoom.android.dialog.StarTaskDialog;
import com.sysadex.sevennujoom.android.servicies.LoadGiftV3Service;
import com.sysadex.sevennujoom.android.servicies.PurchaseQueryer;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateInterpolator;
import com.sysadex.sevennujoom.android.views.FissionHookView;
import com.sysadex.sevennujoom.android.views.LiveRoomRankView;
import android.app.Dialog;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.link.response.LinkResponse;
import com.sysadex.sevennujoom.link.view.InvitetionView;
import com.sysadex.sevennujoom.link.view.WaitingView;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;

// Live room screen: chat, gift and socket message handling and the video layout.
/**
 * 此Activity用来管理观看直播
 */
/**
 * 直播界面
 */
public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
        GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback,
        PrivateChatService.Listener, GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
        ScrollToNextLayout.OnScrollActionListener {
    /**
     * These static fields are shared by every LiveShow instance and survive after the activity is
     * destroyed.
     */
    // Background icons for the star level indicator
    public static int[] backgroundResIds;
    /**
     * Set to true in onCreate when the room is opened by its host; it is static, so it outlives
     * this instance and is shared by every LiveShow.
     */
    public static boolean endLiveMode;
    /**
     * Address the player was last started on. startPlay skips a start for the same address, and
     * stopPlayer sets it to null whenever a player exists, so the next start is never skipped. It
     * is static and shared by every LiveShow instance.
     */
    private static String currentPlayUrl = "";
    /**
     * Holds the admin type from the user's own join message (handleUserEnter); it starts as "0"
     * and is static, so it keeps the last room's value.
     */
    public static String currentRoomId = "0";
    /**
     * When true, mute notices are also added to the chat as admin actions, a removal notice goes
     * to the chat as an admin action instead of a dialog, and gift-pack messages are ignored.
     */
    public static boolean isAdminMode = false;
    /**
     * sendGift reads this for a faceu gift: 217, 219 and 220 each stop the send with their own
     * toast, and any other value lets the send go on.
     */
    public static int curStatusCode = 0;
    /**
     * Private chat service created in onCreate with the room user list; initPrivateChat reads its
     * conversation users, so it must exist before that call.
     */
    PrivateChatService chatManager;
    PrivateChatView privateChatView;
    PrivateUserListAdapter privateUserAdapter;
    TextView balanceText;
    /**
     * Id of the user the private chat is with. closePrivateChat sets it to an empty string, and
     * outside quickStart every private send first sets it to the host's user id.
     */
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
    /**
     * Blurred cover image view of the host's picture, filled in initHostInfoViews when the host
     * has a picture.
     */
    private SimpleDraweeView boxBlurImage;
    // Player for rtmp stream
    private FlyRtmpPlayer rtmpPlayer;
    private LinearLayout bottomBarLayout;
    private EditText messageInput;
    private long lastClickTime;
    private boolean hasChatPermission;
    /**
     * Action bar height in pixels, read from the theme in onCreate on KitKat and later (−1 when
     * the attribute holds no dimension, 0 on older releases). initVideoPlayer adds the status bar
     * height to it for the loading sign's bottom margin.
     */
    int giftSlotIndex;
    /**
     * Set at the end of onStop and cleared in onResume after the follow guide is checked again, so
     * that check runs once each time the screen comes back from being stopped.
     */
    boolean isSendingGift;
	// 新手指导关注布局
    RelativeLayout attentionGuideLayout;
	// 新手指导表情布局
    RelativeLayout emotionPanelLayout;
    /**
     * Width of chatContainer saved by resetChatLayout before the shrink animation.
     * addFollowAnimView puts it back when it is positive, so a rebuilt follow button gets the full
     * width again.
     */
    int containerWidth;
    /**
     * Working width during the shrink animation: it starts at containerWidth and each step takes 5
     * pixels off it.
     */
    int fullWidth;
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
	// 倒计时动画
    private ImageView countDownImage;
    private LinearLayout vipBarLayout;
    private TextView vipTextView;
    private ProgressBar startProgress;
    private View endBroadcastView;
    private View endLiveLayout;
	// 倒计时layout
    private FrameLayout countDownLayout;
    private LinearLayout rankLayout;
    private LinearLayout hostInfoLayout;
    private ImageView geoIcon;
    private TextView geoText;
    private ProgressBar geoProgress;
    private String geoAddress;
    private String locationName;
    private RelativeLayout announceLayout;
    private ListView msgListView;
    private View msgNotifyView;
    private LiveChatAdapter chatAdapter;
	/* 连接聊天室 */
    private RoomHeartbeat connectionState;
    private GiftAnim bigGiftAnim;
    private GiftAnim giftAnimBottom;
    private GiftAnim bottomGiftAnim;
    private LinearLayout bannerLayout;
    private GiftV3 pendingGift;
    private ChatItem currentGiftItem;
    private ChatItem giftQueueItemBottom;
    private View giftInfoView;
    private View bubbleView;
    private TextView bubbleTextView;
    private View hostLeaveView;
    private GiftBoxManager giftManager;
    public HostNavigator roomInfoManager;
    /**
     * Set to the user id carried by the user's own join message (handleUserEnter). When no one is
     * logged in, a removal of that id in handleUserRemoved shows the removal dialog.
     */
    private String hostId;
    View contentView;
    private ImageView bottomGiftIcon;
    private ProgressBar followProgress;
    private FrameLayout expressionFrame;
    private FrameLayout eggLayout;
    private TextView tipTextView;
    private ChestDialogController awardManager;
    private View backshowGuideView;
    /**
     * Yesterday's report as last parsed from a successful reply (command 116); handleEndLive keeps
     * the previous bean when a new one does not parse.
     */
    private EndLiveBean endLiveData;
    private EndLiveBean lastEndLiveData;
    private View chatInputLayout;
    private View followView;
    private TextView followTextView;
    private TextView hostOfflineSubject;
    private boolean isEndShown;
    /**
     * Container that showFansList fills with a fresh fans list and hideFansList empties.
     */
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
    /**
     * Hearts tapped by this user since the last flush; handleBackPress adds one per tap, and
     * flushPendingRequest sends the count and sets it back to 0. clearRoomViews drops the count on
     * a room change.
     */
    private int pendingRequestType = 0;
    /**
     * Time the viewer's playback last started, reset in engineStart; the end, error and exit
     * reports give the seconds since then.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Time of the last onStart. exitLiveRoom measures the stay from it, and the host's stats loop
     * sends the seconds since it.
     */
    private long lastActivityTime = System.currentTimeMillis();
    private boolean chatInputShown = false;
    /**
     * True while the keyboard is taken as open. The layout listener calls hideChatPanel when the
     * keyboard is up, which sets it, and showChatPanel when it is down, which clears it. Each of
     * those methods acts only on a change of this flag, so they run once per opening or closing.
     * It starts as true so the first layout without a keyboard runs showChatPanel.
     */
    private boolean autoScroll = true;
    /**
     * Set by onChatInputClick when the expression panel was asked for while the keyboard was open;
     * showChatPanel opens the panel once the keyboard has gone and clears this flag through
     * showChatInput.
     */
    private boolean isLoading = false;
    /**
     * Set when the expression panel is swapped for the keyboard. While it is set, showChatPanel
     * does not touch the icon bar or gift lanes; hideChatPanel clears it.
     */
    private boolean chatInputPending = false;
	// 地理位置开关
    private boolean geoOpen = true;
    /**
     * Set only once doCoarseLocation has the permission and starts the location service; the
     * location broadcast writes into the start page's geo text only after that.
     */
    private boolean isLocationRequested = false;
    /**
     * True from a tap on the host's avatar until 10 ms after the host card closes. While it is
     * true, hideChatPanel hides the bottom input row instead of showing it above the keyboard.
     */
    private boolean isChatBlocked = false;
    /**
     * This queue holds gift chat items that are waiting to be shown.
     */
    // Sent gift queue
    private List<ChatItem> giftQueue = new ArrayList<>();
    /**
     * Queue for the third gift lane (bottomGiftAnim). addHistoryMessage appends faceu gift items,
     * playNextGift always plays the head, and the lane's dismiss listener removes that head, so
     * items play in arrival order one at a time.
     */
    private List<ChatItem> audioGiftQueue = new ArrayList<>();
    /**
     * Keeps the car of the user's own join from playing twice for one room; changeHost and
     * handleEndLive reset it together with the car handler.
     */
    private boolean carShown = false;
    /**
     * Set when the gift count input is tapped; handleBackPress then only closes the count editing
     * and shows the gift page again.
     */
    private boolean giftInputEdited = false;
    /**
     * Chooses the report that the switch link on the end-live page shows next: showEndLivePage
     * sets it when today's report carries the zero-cross flag, and the link clears it after
     * showing the other report.
     */
    private boolean isAutoPlay = true;
    private List<MessageBean> chatMessagesHolder = new ArrayList<>();
	// 横竖屏切换
    boolean isLandscape = false;
    /**
     * Cleared once the poor-network prompt has been shown. After that, a state-1 network report
     * (socket command 34) only shows the cover, and a host's fpsState of 1 in the room info shows
     * the cover instead of ending the live.
     */
    public boolean autoPlay = true;
	// 当前选择地址
    private String geoText2 = "";
    /**
     * Ids of users whose follow notice already went into this room's chat, so each user's follow
     * is announced at most once per room; clearRoomViews empties it on a room change.
     */
    private List<String> blockedUsers = new ArrayList<>();
    /**
     * True while the fans list is shown; back presses and room changes close the list when it is
     * set.
     */
    private boolean fansListShown = false;
    Badge userBadge = new Badge();
	// 是否显示私聊框
    private boolean isPrivateChat = false;
    /**
     * Main-thread handler through which every timer and socket message of the room passes, created
     * with the looper of the thread that constructs the activity. The constructor points handler
     * at it, so the what codes below are shared by every method that posts to handler, and
     * onDestroy drops all of them at once.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -999:
                    // The follow state of the host changed: arg1 of 1 means followed, and 0 means
                    // unfollowed, which also cancels the watch timer. Any other value is ignored.
                    if (message.arg1 == 1) {
                        LiveShow.this.setPanelVisible(true);
                        break;
                    }
                    if (message.arg1 == 0) {
                        LiveShow.this.setPanelVisible(false);
                        LiveShow.this.uiHandler.removeCallbacks(LiveShow.this.watchTimerRunnable);
                    }
                    break;
                // Raw socket text in obj, parsed and dispatched by handleSocketMessage(Message).
                case 100:
                    LiveShow.this.handleSocketMessage(message);
                    break;
                // Hides the gift resend bubble. showGiftAnim and sendSingleGift remove any earlier
                // 102 and post a new one 3 seconds out, so the bubble stays up for 3 seconds after
                // the latest send.
                case 102:
                    if (LiveShow.this.giftInfoView != null) {
                        LiveShow.this.giftInfoView.setVisibility(View.GONE);
                    }
                    break;
                case 105:
                    // The live is ended only when the stream service was started and is still
                    // paused a minute after onStop paused it. A service that never started is left
                    // alone.
                    if (LiveShow.this.liveService != null && LiveShow.this.liveService.isStarted()
                            && LiveShow.this.liveService.isPaused()) {
                        LiveShow.this.endLive();
                    }
                    break;
                // Heartbeat loop: each run sends one beat and posts itself again 10 seconds later
                // while a connection object exists. startStream starts the loop, and
                // requestEndLive and endLive remove it.
                case 106:
                    if (LiveShow.this.connectionState != null) {
                        LiveShow.this.connectionState.sendHeartbeat();
                        LiveShow.this.uiHandler.sendEmptyMessageDelayed(106, 10000L);
                    }
                    break;
                // toFront and toNext post this just before calling changeHost, so it runs after
                // changeHost has finished; playNext then restarts the player on the new host's
                // address.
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
                        // Example: obj 3500 posts 2500, then 1500, then 500, and the run with 500
                        // reloads the room data; a value of 1000 or less reloads at once.
                        if (longValue <= 1000L) {
                            // The activity's phase is over: its state is asked for again.
                            LiveShow.this.loadRoomData();
                            break;
                        }
                        Message nextMessage = LiveShow.this.uiHandler.obtainMessage();
                        nextMessage.obj = longValue - 1000L;
                        nextMessage.what = 200;
                        LiveShow.this.uiHandler.sendMessageDelayed(nextMessage, 1000L);
                        break;
                    }
                // Messages 3001 to 3003 drive audioGiftHandler's rain show: 3001 adds one item,
                // 3002 starts it and 3003 ends it.
                case 3001:
                    if (LiveShow.this.audioGiftHandler != null) {
                        LiveShow.this.audioGiftHandler.spawnRainItem();
                    }
                    break;
                case 3002:
                    // While the show runs, swiping to the next room is off and the guide animation
                    // plays over the room.
                    if (LiveShow.this.audioGiftHandler != null) {
                        LiveShow.this.scrollToNextLayout.needScroll = false;
                        LiveShow.this.startGuideAnimation();
                    }
                    break;
                case 3003:
                    // Swiping comes back on only for viewers, since a host's room never swipes
                    // (initSurfaceView turns it off).
                    if (LiveShow.this.audioGiftHandler != null) {
                        if (!LiveShow.this.roomInfoManager.isHost) {
                            LiveShow.this.scrollToNextLayout.needScroll = true;
                        }
                        LiveShow.this.audioGiftHandler.endRainShow();
                        LiveShow.this.stopGuideAnimation();
                    }
                    break;
                case 3004:
                    {
                        MsgBroadCast broadCast = (MsgBroadCast) message.obj;
                        if (LiveShow.this.activityCommonConfig != null) {
                            int activityType = LiveShow.this.activityCommonConfig.getActivityType();
                            int progressMax = LiveShow.this.activityCommonConfig.getProgressMax();
                            int curHostNum = broadCast.getParam().getCurHostNum();
                            // Progress is a percentage of progressMax when both values are
                            // positive, else the raw count. Example: curHostNum 30 with
                            // progressMax 120 gives 30 * 100 / 120 = 25; a progressMax of 0 shows
                            // the raw 30.
                            int progress = curHostNum > 0 && progressMax > 0 ? curHostNum * 100 / progressMax : curHostNum;
                            String startImg = LiveShow.this.activityCommonConfig.getStartImg();
                            String acitivityDefaultBg = LiveShow.this.activityCommonConfig.getAcitivityDefaultBg();
                            // Drawn as activity state 2, the running state, with the host's rank
                            // from the broadcast.
                            LiveShow.this.showActivityStatus(activityType, 2, progress,
                                    broadCast.getParam().getHostRankNum(), startImg, acitivityDefaultBg);
                        }
                        break;
                    }
                // Every 3 seconds flushPendingRequest sends the hearts counted since its last run
                // and posts 4000 again.
                case 4000:
                    LiveShow.this.flushPendingRequest();
                    break;
                case 4001:
                    // 观看满120秒后提示关注
                    LiveShow.this.watchSeconds++;
                    // The check uses equality, so the guide fires only on the 120th tick. The
                    // watch timer is then removed so the counter stops growing. Hosts still reach
                    // this point but get no guide and no saved flag.
                    if (LiveShow.this.watchSeconds == 120) {
                        if (!LiveShow.this.roomInfoManager.isHost) {
                            LiveShow.this.showAttentionGuide();
                            LiveShow.this.saveBooleanFlag("show_live_attention");
                        }
                        LiveShow.this.uiHandler.removeCallbacks(LiveShow.this.watchTimerRunnable);
                    }
                    break;
                // Hides a guide view 5 seconds after scheduleGuideHide was called; a view that is
                // already hidden is left as it is.
                case 4002:
                    if (message.obj != null) {
                        View view = (View) message.obj;
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Posted by openPrivateChat: marks the host card as closed and hides the
                // new-message dot on the host's avatar.
                case 4003:
                    HostCardDialog.isShowing = false;
                    LiveShow.this.chatEntryView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the app's local broadcasts registered in registerReceivers; registered actions that
     * have no branch below are received and ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login_success".equals(intent.getAction())) {
                // A login refreshes the socket, the room info, the user's data and the balance
                // through reloadData.
                LiveShow.this.reloadData();
            } else if ("com.sysadex.sevennujoom.android.action.castLoadSuccess".equals(intent.getAction())) {
                LiveShow.this.expressionPage.onRefreshExpressionData();
            } else if ("com.sysadex.sevennujoom.android.action.checkLevelSuccess".equals(intent.getAction())) {
                // A level check refreshes the expression pages and tabs and works out again
                // whether the expression button needs its red dot.
                if (LiveShow.this.expressionPage != null) {
                    LiveShow.this.expressionPage.expressionPagerAdapter.notifyDataSetChanged();
                    LiveShow.this.expressionPage.expressionTabListAdapter.notifyDataSetChanged();
                    LiveShow.this.updateRedDot(LiveShow.this.expressionPage.pageList);
                }
            } else if ("com.sysadex.sevennujoom.android.action.checkKnapsackSuccess".equals(intent.getAction())) {
                if (LiveShow.this.giftManager != null && LiveShow.this.tabStrip != null) {
                    LiveShow.this.giftManager.refreshPackage(LiveShow.this.tabStrip);
                }
            } else if ("com.sysadex.sevennujoom.android.action.checkVIPSuccess".equals(intent.getAction())) {
                if (LiveShow.this.expressionPage != null) {
                    LiveShow.this.expressionPage.expressionTabListAdapter.notifyDataSetChanged();
                    LiveShow.this.updateRedDot(LiveShow.this.expressionPage.pageList);
                }
            } else if ("com.sysadex.sevennujoom.android.action.cast.LoadGiftSuccess".equals(intent.getAction())) {
                if (LiveShow.this.giftManager != null) {
                    LiveShow.this.giftManager.refreshGifts();
                }
            } else if ("action_load_user_package".equals(intent.getAction())) {
                LiveShow.this.giftManager.refreshPackage(LiveShow.this.tabStrip);
            } else if ("host_cancel_admin".equals(intent.getAction())) {
                // The host removed an admin: that user leaves the admin list, which is redrawn.
                String stringExtra = intent.getStringExtra("cancel_uid");
                LiveShow.this.roomUserManager.removeUser(stringExtra);
                LiveShow.this.userListAdapter.notifyDataSetChanged();
            } else if ("com.sysadex.sevennujoom.android.action.cast.DownloadGiftSuccess".equals(intent.getAction())) {
                // A downloaded gift is queued for playback if it is an audio gift, or has its
                // animation loaded ahead if it is an H5 gift; other gift types are ignored.
                GiftV3 gift = (GiftV3) intent.getExtras().get("extra_gift");
                if (gift != null) {
                    Logger.debug("hemeng", "load gift sucess  " + gift.toString());
                    if (gift.isAudioGift()) {
                        LiveShow.this.audioGiftHandler.addGiftToQueue(gift);
                    } else if (gift.isH5Gift()) {
                        LiveShow.this.audioGiftHandler.preloadGiftAnim(gift);
                    }
                }
            } else if ("com.sysadex.sevennujoom.android.action.getLocationSuccess".equals(intent.getAction())) {
                // The new location always goes into locationName, but it reaches the start page
                // only while the geo switch is on and this screen asked for it.
                LiveShow.this.locationName = MyApplication.location;
                if (LiveShow.this.geoOpen && LiveShow.this.isLocationRequested) {
                    LiveShow.this.geoProgress.setVisibility(View.GONE);
                    LiveShow.this.geoText.setVisibility(View.VISIBLE);
                    LiveShow.this.geoText2 = LiveShow.this.locationName;
                    LiveShow.this.geoText.setText(LiveShow.this.geoText2);
                }
            }
        }
    };
    /**
     * Handles system broadcasts registered on the Context in registerReceivers: the home key
     * (CLOSE_SYSTEM_DIALOGS), connectivity changes and the encoder failure action.
     */
    BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                Logger.debug("message_client", "User Press home key");
                // Home stops a running viewer player and marks it paused, so onResume restarts
                // playback when the user comes back.
                if (LiveShow.this.rtmpPlayer != null && LiveShow.this.rtmpPlayer.isRunning()) {
                    LiveShow.this.rtmpPlayer.stop();
                    LiveShow.this.stoppedByHome = true;
                    LiveShow.this.isPaused = true;
                    Logger.debug("message_client", "flyplayer has stop");
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean connected = StringUtils.isNetworkAvailable(context);
                // For a viewer, a restored network stops the player and restarts the stream 5
                // seconds later through restartStreamIfNeeded.
                if (connected) {
                    if (!LiveShow.this.roomInfoManager.isHost) {
                        LiveShow.this.stopPlayer();
                        LiveShow.this.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveShow.this.restartStreamIfNeeded();
                            }
                        }, 5000L);
                    }
                } else if (LiveShow.this.roomInfoManager.isHost) {
                    if (LiveShow.this.endBroadcastView.getVisibility() == View.VISIBLE) {
                        Toast.makeText(LiveShow.this,
                                LiveShow.this.getString(com.sysadex.sevennujoom.R.string.nonetwork), Toast.LENGTH_LONG).show();
                    } else {
                        LiveShow.this.endLive();
                    }
                } else {
                    LiveShow.this.stopPlayer();
                }
                if (!connected && LiveShow.this.roomInfoManager.isHost) {
                    if (LiveShow.this.endBroadcastView.getVisibility() == View.VISIBLE) {
                        Toast.makeText(LiveShow.this,
                                LiveShow.this.getString(com.sysadex.sevennujoom.R.string.nonetwork), Toast.LENGTH_LONG).show();
                    } else {
                        LiveShow.this.endLive();
                    }
                } else {
                    LiveShow.this.stopPlayer();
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
    /**
     * Set when the home key stopped the viewer's player; onResume restarts playback when it is set
     * and clears it.
     */
    boolean isPaused;
    Runnable statsReportRunnable;
    Runnable roomInfoRunnable;
    boolean stoppedByHome;
    float downY;
    long downTime;
    boolean isMoving;
    /**
     * Seconds counted by the watch timer; the follow guide shows when it reaches exactly 120.
     */
    int watchSeconds;
    Runnable watchTimerRunnable;
    int currentTab;
    /**
     * Steps left for the shrink animation. It starts at 12 and is only ever lowered, so only the
     * first resetChatLayout narrows the container; later runs find 0 and stop.
     */
    int animationSteps;
    Runnable shrinkRunnable;

    /**
     * Sets the fixed type codes, points handler at uiHandler and builds the runnables for the
     * timed work, since they all need the instance.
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
        // The room's messages go to uiHandler through the handler every helper is given.
        handler = uiHandler;
        // 每5秒上报一次推流状态
        statsReportRunnable = new Runnable() {
            @Override
            public void run() {
                // Posts itself again before reporting, so each report starts 5 seconds after the
                // previous one; exitLiveRoom and onDestroy remove it.
                LiveShow.this.uiHandler.postDelayed(this, 5000L);
                // Seconds since lastActivityTime, which onStart resets, are sent as the duration.
                long elapsed = System.currentTimeMillis() - LiveShow.this.lastActivityTime;
                LiveShow.this.reportVideoEvent(1, 2, "" + LiveShow.this.liveService.getLatency(),
                        "" + LiveShow.this.liveService.getFrameRate(), "" + elapsed / 1000L);
            }
        };
        // 每10秒请求一次直播间信息
        roomInfoRunnable = new Runnable() {
            @Override
            public void run() {
                LiveShow.this.uiHandler.postDelayed(this, 10000L);
                // Asks for the live status of the current live id and room every 10 seconds while
                // hosting; startStream starts this loop.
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
        // Ticks once a second for viewers only: each run posts itself again and sends 4001. For a
        // host a run does nothing, so the loop stops there.
        watchTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!LiveShow.this.roomInfoManager.isHost) {
                    LiveShow.this.uiHandler.postDelayed(LiveShow.this.watchTimerRunnable, 1000L);
                    LiveShow.this.uiHandler.sendEmptyMessage(4001);
                }
            }
        };
        currentTab = 1;
        animationSteps = 12;
        // 逐步缩小聊天区域宽度
        shrinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Each of the 12 steps narrows the container by 5 pixels, 5 ms apart, so it ends
                // 60 pixels narrower than containerWidth; a container saved at 300 pixels ends at
                // 240.
                if (LiveShow.this.animationSteps != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LiveShow.this.chatContainer.getLayoutParams();
                    LiveShow.this.animationSteps--;
                    LiveShow.this.fullWidth = LiveShow.this.fullWidth - 5;
                    layoutParams.width = LiveShow.this.fullWidth;
                    LiveShow.this.chatContainer.setLayoutParams(layoutParams);
                    new Handler(Looper.getMainLooper()).postDelayed(LiveShow.this.shrinkRunnable, 5L);
                } else {
                    new Handler(Looper.getMainLooper()).removeCallbacks(LiveShow.this.shrinkRunnable);
                }
            }
        };
    }

    /**
     * Builds the private chat view and its two lists: the conversation users from chatManager and
     * the messages of the chosen user. chatManager must exist first, which onCreate ensures by
     * creating it earlier.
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
        // The empty target is passed to chatManager too, so both sides agree that no conversation
        // is open.
        chatTargetId = "";
        chatManager.setChatUserId(chatTargetId);
    }

    /**
     * Binds the activity entrance over the room; the circle progress starts at 11 until
     * showActivityStatus sets a real value.
     */
    private void initActivityEntrance() {
        contentView = findViewById(com.sysadex.sevennujoom.R.id.layout_activity_entrance);
        contentView.setOnClickListener(this);
        avatarImage = (SimpleDraweeView) findViewById(com.sysadex.sevennujoom.R.id.sdv_activity_entrance);
        statusText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_activity_entrance);
        circleProgress = (MyCircleProgress) findViewById(com.sysadex.sevennujoom.R.id.my_circleprogress);
        circleProgress.setProgressChangeListener(new MyCircleProgress.ProgressChangeListener() {
            @Override
            public void ProgressChange(int rate) {}

            @Override
            public void onComplete(int rate) {}
        });
        circleProgress.setProgress(11);
    }

    public View hostLayout;

    private View tipView;

    int selectedIndex;

    private String lastCity;

    RadioGroup radioGroupLiveGift;

    View giftNumLayout;

    GiftPackService giftPackService;

    public boolean isFirstEnter = true;

    boolean isPending;

    /**
     * Time of the last accepted click; onClick drops any click that comes within 300 ms of it.
     */
    long lastBeatTime;

    boolean isAnimPlaying;

    /**
     * Binds the gift panel: GiftBoxManager gets the panel, the buy and send rows, the tab strip
     * and the diamond count, and is tied to the pager. The count input clears itself on focus, and
     * the radio presets write their counts into it.
     */
    private void initGiftPanel() {
        bottomBar = findViewById(R.id.ll_gift_parent);
        hostLayout = findViewById(R.id.vw_live_gift_empty);

        View buyDiamondsLayout = findViewById(R.id.btn_live_show_gift_buy);

        View sendGiftLayout = findViewById(R.id.ll_live_show_gift_input_num);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pager_slide_gift);
        giftManager = new GiftBoxManager(this, bottomBar, buyDiamondsLayout, sendGiftLayout, tabStrip,
                findViewById(R.id.tv_user_diamond));

        buyDiamondsLayout.setOnClickListener(this);

        findViewById(R.id.rl_live_show_gift_bottom).setOnClickListener(this);

        findViewById(R.id.ll_live_recharge).setOnClickListener(this);

        findViewById(R.id.btn_live_gift_send).setOnClickListener(this);

        findViewById(R.id.fl_gift_arrow_parent).setOnClickListener(this);

        findViewById(R.id.ll_resend_gift).setOnClickListener(this);

        giftNumInput = (EditText)this.bottomBar.findViewById(R.id.edit_gift_num_input);
        giftNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    giftNumInput.setText("");
                }
            }
        });

        ViewPager pager = (ViewPager)findViewById(R.id.pager_live_gift);

        followView2 = findViewById(R.id.ll_live_gift_parent);
        if (Build.VERSION.SDK_INT < 19) {
            // give margin of navigation bar
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(findViewById(R.id.fl_gift_window_parent).getLayoutParams());
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, ChestAnimator.getNavBarHeight(this));
            findViewById(R.id.fl_gift_window_parent).setLayoutParams(layoutParams);
        }
        giftManager.bindPager(pager);
        tabStrip.setViewPager(pager);
        giftManager.bindTabStrip(tabStrip);

        giftArrowPanel = findViewById(R.id.ll_gift_lvie_num);
        // These are the resend bubble's gift picture, price or count text and coin icon, which
        // showGiftAnim fills.
        avatarView = (SimpleDraweeView)findViewById(R.id.iv_gift_resend);
        bubbleTextView = (TextView)findViewById(R.id.tv_gift_resend_price);
        hostLeaveView = findViewById(R.id.iv_gift_resend_coin);
        arrowView = findViewById(R.id.v_gift_arrow);

        giftNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A count of "0" is cleared; sendGift then falls back to 1 when the empty text
                // does not parse.
                if (editable.toString().trim().equals("0")) {
                    giftNumInput.setText("");
                }
            }
        });

        giftNumLayout = findViewById(R.id.ll_gift_lvie_num);
        radioGroupLiveGift = (RadioGroup)findViewById(R.id.radio_group_live_gift);
        radioGroupLiveGift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Only a visible group writes a count, so a check change while the selector is
                // hidden leaves the input alone.
                if (radioGroup.getVisibility() == View.VISIBLE) {
                    // The presets write 1, 10, 100, 500 and 777; each choice is also sent to
                    // analytics.
                    switch (checkedId) {
                        case R.id.radio_num_1:
                            AnalyticsTracker.recordClick("live", "chooseNum 1");
                            giftNumInput.setText("1");
                            break;
                        case R.id.radio_num_7:
                            AnalyticsTracker.recordClick("live", "chooseNum 10");
                            giftNumInput.setText("10");
                            break;
                        case R.id.radio_num_77:
                            AnalyticsTracker.recordClick("live", "chooseNum 100");
                            giftNumInput.setText("100");
                            break;
                        case R.id.radio_num_177:
                            AnalyticsTracker.recordClick("live", "chooseNum 500");
                            giftNumInput.setText("500");
                            break;
                        case R.id.radio_num_777:
                            AnalyticsTracker.recordClick("live", "chooseNum 777");
                            giftNumInput.setText("777");
                            break;
                    }
                }

            }
        });
        // A tap on any preset also slides the selector away after the count is written.
        for (int i = 0; i < radioGroupLiveGift.getChildCount(); i++) {
            radioGroupLiveGift.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideGiftNumSelector();
                }
            });
        }
        giftManager.setGuideView(hostLayout);
    }

    /**
     * Draws the activity entrance from the state index: 0 hides it, 1 shows only the image, and 2
     * and 3 also show the host's rank, with type 2 adding the circle progress at per. The rank
     * shows as "100+" when it is 0 or over 100. Example: glate 7 shows 7, while glate 150 and
     * glate 0 both show 100+.
     */
    private void showActivityStatus(int type, int index, int per, int glate, String url, String pageUrl) {
        contentView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        circleProgress.setVisibility(View.GONE);

        switch (index) {
            case 0:
                contentView.setVisibility(View.GONE);
                break;
            case 1:
                FrescoHelper.displayImage(avatarImage, AppConstants.resourceAddress + url, 0);
                break;
            case 2:
            case 3:
                statusText.setVisibility(View.VISIBLE);
                FrescoHelper.displayImage(avatarImage, AppConstants.resourceAddress + url, 0);
                String newGlate = (glate == 0 || glate > 100) ? "100+" : "" + glate;
                String finalStr = String.format(getResources().getString(R.string.template_top), newGlate);
                statusText.setText(finalStr);

                switch (type) {
                    case 1:
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        circleProgress.setVisibility(View.VISIBLE);
                        circleProgress.setProgress(per);
                        break;
                }
                break;
        }
    }

    /**
     * Attaches the host's cover picture when Fresco already holds its bitmap: the bitmap is
     * written into the MediaStore image table and its content URI is put in EXTRA_STREAM. With no
     * cached bitmap, or an insert that returns null, the share goes out as text only.
     */
    private void prepareShareIntent(Intent shareIntent) {
        final String url = AppConstants.resourceAddress + this.roomInfoManager.getCurrentHost().getPic();
        Bitmap img = FrescoHelper.getCachedBitmap(url);
        if (img != null) {
            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), img, null, null);
            if (imageUrl != null) {
                Uri uri = Uri.parse(imageUrl);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
    }

    private void switchCamera(View rotateView) {
        // Flips the view half a turn about its Y axis over 300 ms and switches the camera right
        // away (LiveStreamService.switchCamera) without waiting for the animation to end.
        ObjectAnimator oa = ObjectAnimator.ofFloat(rotateView, View.ROTATION_Y, 0.0F, 180.0F);
        oa.setDuration(300L);
        oa.start();
        liveService.switchCamera();
    }

    /**
     * Fills the host's end-live report. isShowToday picks today's title, with a link to
     * yesterday's report when the bean says the live crossed midnight, or yesterday's title with a
     * link back to today's. Times arrive in seconds and show as minutes and leftover seconds, so
     * 3725 shows as 62 and 5. A null bean sets both times to zero and leaves the other counts as
     * they were.
     */
    private void showEndLivePage(EndLiveBean bean, boolean isShowToday) {
        countDownLayout.setVisibility(View.GONE);
        endLiveLayout.setVisibility(View.VISIBLE);

        if (isShowToday) {
            if (bean != null && bean.getDataInfo().getZeroCrossFlag() == 1) {
                // 昨日结算报表
                yesterdayBalanceText.setVisibility(View.VISIBLE);
                endLiveTitleText.setText(getString(R.string.end_live_account_this_time));
                yesterdayBalanceText.setText(getString(R.string.end_live_yesterday_account));
                isAutoPlay = true;
                yesterdayBalanceText.setOnClickListener(this);

            } else {
                endLiveTitleText.setText(getString(R.string.end_live_account_this_time));
                yesterdayBalanceText.setVisibility(View.GONE);
            }

        } else {
            // 昨天结算报表
            yesterdayBalanceText.setVisibility(View.VISIBLE);
            endLiveTitleText.setText(getString(R.string.end_live_yesterday_account));
            yesterdayBalanceText.setText(getString(R.string.end_live_today_account));
        }

        if (bean != null) {

            audienceNumText.setText("" + bean.getDataInfo().getAudienceNum());
            newFollowerNumText.setText("" + bean.getDataInfo().getNewFansNum());
            int todayLiveTime = bean.getDataInfo().getOnlineTime();
            liveTimeTotalText.setText(String.format(getString(R.string.end_live_today_live_time),
                    toMinutes(todayLiveTime), getSecondsPart(todayLiveTime)));
            int starNum = bean.getDataInfo().getStarNum();
            // Negative star counts are shown as 0, and the month count below is treated the same
            // way.
            starNum = starNum <= 0 ? 0 : starNum;
            starCoinNumText.setText("" + starNum);
            freeGiftNumText.setText("" + bean.getDataInfo().getDiamond());
            coinNumText.setText("" + bean.getDataInfo().getGiftBalance());
            int rankNum = bean.getDataInfo().getMStarNum();
            rankNum = rankNum <= 0 ? 0 : rankNum;
            totalStarCoinNumText.setText("" + rankNum);
            totalCoinNumText.setText("" + bean.getDataInfo().getMGiftBalance());
            int liveTime = bean.getDataInfo().getMOnlineTime();
            monthLiveTimeText.setText(String.format(getString(R.string.end_live_this_month_live_time), toMinutes(liveTime),
                    getSecondsPart(liveTime)));

        } else {
            liveTimeTotalText.setText(String.format(getString(R.string.end_live_today_live_time), 0, 0));
            monthLiveTimeText.setText(String.format(getString(R.string.end_live_this_month_live_time), 0, 0));
        }
    }

    /**
     * 礼物赠送
     */
    private void sendPackageGift(GiftV3 gift, int giftCount) {

        if (gift.packageNum < giftCount) {
            showToast(getString(R.string.bag_num_not_enough));

        } else {
            int roomId = roomInfoManager.getCurrentHost().getRoomId();
            int userId = roomInfoManager.getCurrentHost().getUserId();
            giftManager.selectedGid = gift.getGid();
            loadData(RequestFactory.sendSpecialGift(this, userId, "" + gift.getGid(), giftCount, roomId));
        }
    }


    /**
     * Asks whether the user wants notices for this host before following. Yes follows with tab 0
     * and no with tab 1; currentTab goes to the follow call as a string.
     */
    private void showPushDialog() {
        final AlertDialog.Builder builder = DialogHelper.createAlertBuilder(LiveShow.this);
        builder.setMessage(getString(R.string.push_dialog_message));
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                currentTab = 1;
                followHost();
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentTab = 0;
                followHost();
            }
        });
        builder.show();

    }

    /**
     * Follows the current host through FollowRepository with currentTab. A spinner replaces the
     * add sign while the call runs. On success the host is marked as followed, other screens are
     * told through a local broadcast, and the hook animation plays, which ends by shrinking the
     * follow button away. On failure a toast shows and the add sign returns.
     */
    private void followHost() {
        followProgress.setVisibility(View.VISIBLE);

        // The follow button's add sign may not be bound yet, so it is checked before hiding; the
        // success path below shows it without that check.
        if (followAddLayout != null) {
            followAddLayout.setVisibility(View.GONE);
        }

        FollowRepository.getInstance().follow(this, roomInfoManager.getCurrentHost(), String.valueOf(currentTab), "0",
                new FollowRepository.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        LiveShow.this.roomInfoManager.getCurrentHost().setFavorite(true);
                        Intent intent = new Intent("action_followed_success_from_live_room");
                        LocalBroadcastManager.getInstance(LiveShow.this).sendBroadcast(intent);

                        followProgress.setVisibility(View.GONE);
                        followAddLayout.setVisibility(View.VISIBLE);

                        playHookAnimation();
                    }

                    @Override
                    public void onFail(String status) {
                        Toast.makeText(LiveShow.this, LiveShow.this.getString(R.string.niguanzhulshibia), Toast.LENGTH_LONG)
                                .show();
                        if (followAddLayout != null) {
                            followAddLayout.setVisibility(View.VISIBLE);
                        }
                        followProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the gift panel with the count arrow turned back to 0 and shows the click mask
     * (bubbleView), so a tap outside the panel closes it through handleBackPress.
     */
    private void openGiftBox() {
        AnalyticsTracker.recordClick("live", "giftBox");
        giftManager.setGiftPanelVisible(true);
        ViewCompat.setRotation(arrowView, 0.0F);
        bubbleView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the host's start page: the topic input with a 70-character cap and a live word count,
     * the start button, the share and geo rows, and the countdown image. It then asks for coarse
     * location so the geo text can show the place.
     */
    private void initStartLiveViews() {
        findViewById(R.id.iv_start_live_close).setOnClickListener(this);

        messageInput = (EditText)findViewById(R.id.et_start_live_content);
        final TextView wordCountText = (TextView)findViewById(R.id.tv_words_number);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // cityStr holds the topic text. A lone space is cleared, so typing a space into an
                // empty box does nothing. An empty topic greys out the start button. Over 70
                // characters, the last accepted text is put back, which runs this watcher again on
                // that text. Example: pasting 75 characters onto a 68-character topic restores the
                // 68 characters.
                String cityStr = messageInput.getText().toString();

                if (" ".equals(cityStr)) {
                    messageInput.setText("");
                } else {
                    if (cityStr.length() == 0) {
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_half_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_half));
                        if (cityStr.length() > 0) {
                            messageInput.setText("");
                        }
                        wordCountText.setText(String.valueOf(cityStr.length()));
                        lastCity = cityStr;
                    } else if (cityStr.length() > 70) {
                        // over the limit: restore the last accepted text
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_real));
                        messageInput.setText(lastCity);
                    } else {
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_real));
                        wordCountText.setText(String.valueOf(cityStr.length()));
                        lastCity = cityStr;
                    }

                }
            }
        });

        vipBarLayout = (LinearLayout)findViewById(R.id.ll_start_live);
        vipBarLayout.setOnClickListener(this);
        vipTextView = (TextView)findViewById(R.id.tv_start_live);
        startProgress = (ProgressBar)findViewById(R.id.pb_start_live_loading);

        endBroadcastView = findViewById(R.id.fl_start_live_parent);
        endBroadcastView.setOnClickListener(this);

        rankLayout = (LinearLayout)findViewById(R.id.ll_start_live_share);
        rankLayout.setOnClickListener(this);

        hostInfoLayout = (LinearLayout)findViewById(R.id.ll_start_live_geo);
        hostInfoLayout.setOnClickListener(this);

        geoIcon = (ImageView)findViewById(R.id.iv_start_live_geo);
        geoText = (TextView)findViewById(R.id.tv_start_live_geo);
        geoProgress = (ProgressBar)findViewById(R.id.pb_start_live_geo_loading);

        endBroadcastView.setVisibility(View.VISIBLE);
        countDownLayout.setVisibility(View.GONE);
        countDownImage = (ImageView)findViewById(R.id.iv_start_count_down);
        requestCoarseLocation();

    }

    /**
     * Loads the host's stop-live history and handles each returned entry.
     */
    private void loadStopLiveHistory() {
        HttpRequest request = RequestFactory.stopLive(this, MyApplication.getCurrentUser().getHostRoomId());
        request.setCallback(new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JsonUtils.parseJsonObject(responseString);
                Logger.info("obtainHostStopLiveHistoryRequest", "onSuccess:" + responseString);
                // Each entry of dataInfo is a deduction notice and is shown as its own dialog; any
                // code other than 0 shows nothing.
                if (json != null && JsonUtils.getIntOrZero(json, "code") == 0) {
                    JSONArray array = json.getJSONArray("dataInfo");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        showDeductionDialog(jo);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.info("obtainHostStopLiveHistoryRequest", "onFailure:" + responseString);
            }
        });
        HttpRequestUtil.load(request);
    }
	public View					guideRootView;
	int							scrollIndex;
	int							reconnectCount;
	LiveShowHostPop				hostPop;
	private ImageView			activityGuideView;
	// 活动指导动画
	private AnimationDrawable	guideAnim;
	private String				currentLocation;
	private RelativeLayout		titleRootLayout;
	private TextView			endLiveTitleText;
	private TextView			yesterdayBalanceText;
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
	View						adminLayout;
	/**
	 * Time the host's stream started publishing, set in startStream; exitLiveRoom reports the
	 * length of the live from it.
	 */
	private long				lastActivityTime2	= System.currentTimeMillis();
	int							attentionTickCount;
	int							tickCount;
	Runnable					tickRunnable;

	// 初始化结束直播页面
	private void initEndLiveView() {
		findViewById(R.id.iv_end_live_to_home_btn).setOnClickListener(this);
		titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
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
		endLiveLayout.setVisibility(View.GONE);
		endLiveLoadingView = findViewById(R.id.id_end_live_loading);
	}

	/**
	 * Shows the admin panel with its list, or with the empty notice when the room has no admins.
	 */
	private void refreshUserList() {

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

	/**
	 * Starts a host's live from the start page. With no network it stops at a toast. A room id of
	 * 0 means the room info has not loaded yet, so it is asked for again and this start fails.
	 * Otherwise a non-empty topic (lastCity) is saved on the host and sent together with the geo
	 * text, with the keyboard put away first.
	 */
	private void startLive() {
		startProgress.setVisibility(View.VISIBLE);
		if (!StringUtils.isNetworkConnected(this)) { // 判断网络是否连接
			Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_LONG).show();
			startProgress.setVisibility(View.GONE);
			return;
		}
		if (roomInfoManager.getCurrentHost().getRoomId() == 0) {
			loadRoomInfo();
			showStartLiveFailed();
		} else if (!StringUtil.isEmpty(lastCity)) {
			KeyboardUtils.hideKeyboard(this, messageInput);
			roomInfoManager.getCurrentHost().setTopic(lastCity);
			submitLiveInfo(true);
		}
	}

	// 开始直播倒计时动画
	private void startLiveCountDown() {

		endBroadcastView.setVisibility(View.GONE);
		countDownLayout.setVisibility(View.VISIBLE);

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
			countDownAnimSet.setDuration(1000);
			countDownAnimSet.setInterpolator(new LinearInterpolator());
			// 依次播放 3、2、1
			countDownAnimSet.playSequentially(countDownAnim3, countDownAnim2, countDownAnim1);
			countDownAnimSet.start();

			startStreamPublish();
			SharedPreferences config = getSharedPreferences("faceu_ids", Context.MODE_PRIVATE);
			String piflist = config.getString("unzip_success_faceu_gift_ids", "");
			HttpRequestUtil.load(RequestFactory.uploadFaceuGiftIds(this, roomInfoManager.getCurrentHost().getRoomId(), piflist));
			FaceResourceLoader.load(this);
		}
	}

	/**
	 * Toast for a failed start; the start spinner stops so the host can try again.
	 */
	private void showStartLiveFailed() {
		Toast.makeText(this, getString(R.string.failed_to_open_streaming), Toast.LENGTH_SHORT).show();
		startProgress.setVisibility(View.GONE);
	}

	// The live has begun: the start spinner stops and the gift lanes hidden on the start page come
	// back.
	private void startStreamPublish() {
		stopProgress();
		setMaskVisible(true);
	}

	// The room info came back (or failed): the host's start spinner stops. Viewers have none.
	private void stopProgress() {
		if (startProgress != null) {
			startProgress.setVisibility(View.GONE);
		}
	}

	// Publishing failed: before the live began the start is reported as failed; during the live,
	// the live ends.
	private void handlePublishError() {
		if (endBroadcastView != null && endBroadcastView.getVisibility() == View.VISIBLE) {
			showStartLiveFailed();
		} else {
			endLive();
		}
	}

	// 点击地理位置开关
	private void toggleGeoPosition() {
		// 如果正在获取地址 点击无效
		if (geoProgress.getVisibility() == View.VISIBLE) {
			return;
		}
		// 关闭地址
		if (geoOpen) {
			// Off: the text says the location is hidden, and the place sent with the topic becomes
			// the placeholder string R.string.mars.
			geoIcon.setBackgroundResource(R.drawable.icon_start_live_geo_closed);
			geoText.setText(getString(R.string.start_streaming_geo_closed));
			geoText2 = getString(R.string.mars);
			geoOpen = false;
		} else {
			geoIcon.setBackgroundResource(R.drawable.icon_start_live_geo_open);
			// On: the place is the last known location, or the host's tags when none is known.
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
				FollowRepository.getInstance().unfollow(this, "" + roomInfoManager.getCurrentHost().getRoomId(), new FollowRepository.CancelFollowCallback() {
					@Override
					public void onSuccess() {
						roomInfoManager.getCurrentHost().setFavorite(false);
						Intent intent = new Intent("action_unfollow_host_success");
						LocalBroadcastManager.getInstance(LiveShow.this).sendBroadcast(intent);
						roomInfoManager.getCurrentHost().update(LiveShow.this);
						Message msg = Message.obtain();
						msg.arg1 = 0;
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

	/**
	 * Sends the input text either as a private message or as a public room message, after login. A
	 * private send needs a non-empty text and a target that is not known to be offline and is not
	 * the user; outside quickStart the target is always the host. A public send goes out as an
	 * HTTP request, and if the input row was showing, it closes and the icon bar returns.
	 */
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
				if(!"".equals(destMessage)){
				RoomUser user = roomUserManager.findUser(chatTargetId);
				// A target marked offline, or the user's own id, is refused with a toast; a target
				// not found in the room list is let through.
				if ((user != null && !user.onLine) || (MyApplication.getCurrentUser()!=null && MyApplication.getCurrentUser().getUserId().equals(chatTargetId))) {
					Toast.makeText(LiveShow.this, getString(R.string.prichat_user_offline), Toast.LENGTH_LONG).show();
					return;
				}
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
			AppEventTracker.trackStayInRoomWithUser(roomInfoManager.getCurrentHost().getRoomId(), MyApplication.getCurrentUser().getUserId(), diff);
		} else {
			AppEventTracker.trackStayInRoom(roomInfoManager.getCurrentHost().getRoomId(), diff);
		}
		if (diff >= 300 * 1000) {
			PrefsCache.setGuideFlag(this, PrefsCache.watchFiveMinutesKey, true);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		if (isLandscape) {
			long duration = System.currentTimeMillis() - lastActivityTime2;
			reportVideoEvent(1, 3, "" + liveService.getLatency(), "" + liveService.getFrameRate(), "" + duration / 1000L);
			handler.removeCallbacks(statsReportRunnable);
			handler.removeCallbacks(roomInfoRunnable);
			FaceuPropSelection.current = null;
		} else if (startTime != 0 && rtmpPlayer != null) {
			long duration = System.currentTimeMillis() - startTime;
			reportVideoEvent(0, 3, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
		}
		ActivityNavigator.finishToMain(this);
	}

	// 第一次显示用户指导
	private boolean checkFirstTimeGuide() {
		boolean ok = PrefsCache.getGuideViewConfig(LiveShow.this).getBoolean(PrefsCache.liveBackGuideKey, false);
		if (!ok) {
			showBackshowGuide();
			saveBooleanFlag(PrefsCache.liveBackGuideKey);
		}
		return ok;
	}

	/**
	 * The host's own share text, or, for anyone else, a text naming the host whose wording depends
	 * on whether the user follows them.
	 */
	private String getShareContent() {
		if (MyApplication.isLoggedIn()&&MyApplication.getCurrentUser().getUserId().equals(String.valueOf(roomInfoManager.getCurrentHost().getUserId()))) {
			return getString(R.string.start_streaming_share_content);
		} else {
			return String.format(roomInfoManager.getCurrentHost().isFavorite() ? getString(R.string.share_content_follow) : getString(R.string.share_content_watch),
					roomInfoManager.getCurrentHost().getNickName());
		}
	}

	/**
	 * The expression button toggles between the expression panel and the keyboard. With the panel
	 * open, it closes, the keyboard opens, and chatInputPending stops showChatPanel from touching
	 * the bottom bar. With it closed, isLoading is set, and if the keyboard is open, hiding it
	 * lets showChatPanel open the panel once the keyboard is gone; otherwise the panel opens now.
	 * The red dot follows hasChatPermission only while the keyboard is shown.
	 */
	private void onChatInputClick() {
		if (chatInputShown) {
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
				// The private list scrolls to its last message 100 ms later, once the panel has
				// pushed the layout up.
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
	 * Called by the layout listener while no keyboard is up, and acts only on the first such
	 * layout after the keyboard closed. It opens the panel if isLoading asked for it, then, unless
	 * a swap to the keyboard is under way, brings back the icon bar and gift lanes, or just the
	 * icon bar in private chat while the panel is open.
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

	/**
	 * Called while the keyboard is up, and acts once per opening. The panel, the icon bar and the
	 * gift lanes are hidden, and the input row shows above the keyboard unless the host card is
	 * open (isChatBlocked).
	 */
	private void hideChatPanel() {

		if (!autoScroll) {
			hideChatInput();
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

	/**
	 * Runs the frame animation of the activity guide image, if that image was found in onCreate.
	 */
	private void startGuideAnimation() {
		if (activityGuideView != null) {
			activityGuideView.setVisibility(View.VISIBLE);
			activityGuideView.setImageResource(R.drawable.guide_anim);
			guideAnim = (AnimationDrawable) activityGuideView.getDrawable();
			guideAnim.start();
		}
	}

	private void stopGuideAnimation() {
		if (activityGuideView != null && guideAnim != null) {
			guideAnim.stop();
			activityGuideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the hearts counted since the last run as one request, resets the count, and runs again
	 * 3 seconds later. Example: five taps within 3 seconds send one request with 5, and a quiet
	 * period sends none but keeps the loop going.
	 */
	private void flushPendingRequest() {
		if (pendingRequestType > 0) {
			loadData(RequestFactory.sendRoomNumMessage(this, pendingRequestType, roomInfoManager.getCurrentHost().getRoomId()));
			pendingRequestType = 0;
		}

		handler.sendEmptyMessageDelayed(4000, 3000);
	}

	// 调用结束直播接口
	private void requestEndLive() {
		liveService.stopPublish();
		handler.removeMessages(106);
		loadData(RequestFactory.getTodayEndLive(this));
	}
	
	/**
	 * Creates the chest dialog controller once, with the gift pack service. handleRoomInfo calls
	 * it right after creating socketService, so the controller always gets that service.
	 */
	private void initEggView(){
		eggLayout = (FrameLayout)findViewById(R.id.fl_egg);
		tipTextView = (TextView) findViewById(R.id.tv_egg_countdown);
		if(awardManager ==null){
			awardManager = new ChestDialogController(mActivity, eggLayout, tipTextView,socketService);
		}
    }
	
    /**
     * 显示直播间星星指引
     */
    private void showStarGuide() {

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
        if (!PrefsCache.getGuideViewConfig(LiveShow.this).getBoolean("show_live_attention", false) && MyApplication.isLoggedIn()) {
            if (!roomInfoManager.getCurrentHost().isFavorite()) {
                if (MyApplication.getCurrentUser() != null) {
                    if (MyApplication.getCurrentUser().getFavnum() == 0) {
                        handler.post(watchTimerRunnable);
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
                return false;
            }
        });
        scheduleGuideHide(followTipView);
    }

    // 5秒后发消息隐藏引导
    private void scheduleGuideHide(View view) {
        Message msg = new Message();
        msg.what = 4002;
        msg.obj = view;
        handler.sendMessageDelayed(msg, 5000);
    }
	public static int[] layoutSizes;

	/**
	 * Set by calcVideoLayout: true for modes 1 and 2, which fill the screen, and false for the 4:3
	 * layout below the top bar.
	 */
	public static boolean videoFullScreen;

	private ImageView hostAvatar;
	private FrameLayout loadingCover;
	private ProgressView loadingProgressView;
	private SimpleDraweeView coverImage;

	/**
	 * Added to the status bar height as the top margin of the 4:3 video layout.
	 */
	int topOffset;
	private View giftPanelView;
	private TextView hostNameText;
	private ImageView hostStarView;

	private String hostVideoUrl;
	private View overlayHintView;
	private LinearLayout followAddLayout;
	private View hostOfflineLayout;
	private TextView offlineTitleText;

	SimpleDraweeView userAvatarView;
	View giftSendPanel;
	View headerView;

	private boolean hideChatKeyboard = true;

	private List<MessageBean> chatMessages = new ArrayList<MessageBean>();

	int firstInterval;
	int secondInterval;
	int thirdInterval;
	int fourthInterval;
	int fifthInterval;
	int sixthInterval;
	int seventhInterval;

	boolean hasEngineError;
	boolean playbackFailed;
	int timeMinute;

	/**
	 * Shows the host's toolbox just above the gift button: the popup's top is placed at the
	 * button's screen y minus 95% of the popup's height. Its dot shows when the gift box holds a
	 * new gift.
	 */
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
		// Mode 1 fills the screen at 3:4 and centres the overflow. Example on 1080x1920: 1080 * 4
		// = 4320 is not over 1920 * 3 = 5760, so the width becomes 1920 * 3 / 4 = 1440 and left is
		// (1080 - 1440) / 2 = -180. On a 1200x1200 screen, the height becomes 1600 and top is
		// -200.
		if (mode == 1) {
			if (width * 4 > height * 3) {
				int scaledHeight = width * 4 / 3;
				top = (height - scaledHeight) / 2;
				height = scaledHeight;
				left = 0;
			} else {
				int scaledWidth = height * 3 / 4;
				left = (width - scaledWidth) / 2;
				width = scaledWidth;
				top = 0;
			}
			videoFullScreen = true;
		} else if (mode == 2) {
			// Mode 2 is 9:16 at full width, centred vertically. Example on 1080x2160: the height
			// is 1920 and top is (2160 - 1920) / 2 = 120.
			int scaledHeight = width * 16 / 9;
			top = (height - scaledHeight) / 2;
			videoFullScreen = true;
			height = scaledHeight;
			left = 0;
		} else {
			// Any other mode is a 4:3 box at full width below the status bar. The width is divided
			// before multiplying, so 1080 gives 810 and 1081 also gives 810.
			int statusBarHeight = DensityUtils.getStatusBarHeight(this);
			top = topOffset + statusBarHeight;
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

	/**
	 * Seconds to whole minutes, with 0 or less giving 0. Example: 125 gives 2.
	 */
	private int toMinutes(int time) {
		return time <= 0 ? 0 : time / 60;
	}

	/**
	 * Applies a fan-level change for a user in the room list; users not in the list are ignored.
	 * The chat's badge is redrawn when the level differs. A first-time fan adds one to the host's
	 * fan count and a welcome line. The user gets a toast for their own rise. When levelIsTen
	 * holds, the chat also gets a line naming the user.
	 */
	private void handleFansLevel(String message) {
		S2CFansLevelMessage fansLevel = JsonUtils.parseObject(message, S2CFansLevelMessage.class);
		RoomUser user = roomUserManager.findUser("" + fansLevel.getUserId());
		if (user != null) {

			if (user.getFansLevel() != fansLevel.getFansLevel()) {
				user.setFansLevel(fansLevel.getFansLevel());
				chatAdapter.updateFansLevel(user);
			}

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

			// getUserField(1) is compared as the current user's id, as in the other handlers.
			if (MyApplication.getUserField(1).equals(String.valueOf(fansLevel.getUserId()))
					&& fansLevel.getFansLevel() > 0) {
				Toast.makeText(this,
						String.format(getString(R.string.chat_msg_user_fans_level_update), fansLevel.getFansLevel(),
								roomInfoManager.getCurrentHost().getNickName()),
						Toast.LENGTH_SHORT).show();
			}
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

	/**
	 * Seconds left over after whole minutes, with 0 or less giving 0. Example: 125 gives 5.
	 */
	private int getSecondsPart(int time) {
		return time <= 0 ? 0 : time % 60;
	}

	/**
	 * A finished task adds one to the host's day and month star counts and pulses the star icon to
	 * the new level; an unfinished one posts its schedule to the chat.
	 */
	private void handleHostTask(String mesage) {

		S2CHostTaskMessage taskMsg = JsonUtils.parseObject(mesage, S2CHostTaskMessage.class);
		if (taskMsg != null) {
			if (taskMsg.taskIsDone()) {
				roomInfoManager.getCurrentHost().starNum++;
				roomInfoManager.getCurrentHost().setMonthStarNum(roomInfoManager.getCurrentHost().getMonthStarNum() + 1);
				setBackgroundAnimated(hostStarView, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);
			} else {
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
		if (MyApplication.isLoggedIn() && !ActivityUtil.hasShared(this)) {
			String title = null;
			if (ActivityUtil.isTriggerShare(this, "" + sendGiftId)) {
				title = ActivityUtil.getShareTitleByGiftId(this, "" + sendGiftId);
				content = ActivityUtil.getShareContentByGiftId(this, "" + sendGiftId);
			}
			// Both the title and the content must be set. The shared mark is saved before the
			// chooser opens, so the offer is made only once.
			if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content)) {
				ActivityUtil.markShared(this);
				shareLink(content);
			}
		}
	}

	/**
	 * Stores true under key in the guide preferences with commit, which writes before returning.
	 */
	private void saveBooleanFlag(String key) {
		PrefsCache.getGuideViewConfig(this).edit().putBoolean(key, true).commit();
	}

	/**
	 * Starts the player on url unless url is already the current address. The address is recorded
	 * even when a running player was not restarted, so playVideo stops the player first whenever
	 * the address differs. An empty url changes nothing.
	 */
	private void startPlay(String url) {
		Logger.d("ffmpeg", "url " + url);
		if (currentPlayUrl != null && currentPlayUrl.equals(url)) {
			Log.i("FJP", "Crazy ..... play again " + url);
		} else if (!TextUtils.isEmpty(url)) {
			if (rtmpPlayer != null && !rtmpPlayer.isRunning()) {
				Logger.d("ffmpeg", "url " + url);
				showLoading();
				rtmpPlayer.start(url);
				reportVideoEvent(0, 1, "0", "" + rtmpPlayer.getVideoFps(), "0");
			}
			playbackFailed = false;
			currentPlayUrl = url;
		}
	}

	// Shows hearts sent by other viewers; the user's own hearts are already shown locally
	private void handleOtherHeart(JSONObject object) {
		if (isCurrentRoom(object)) {
			int number = object.getIntValue("number");
			// The heart is skipped only when a logged-in user's id matches the sender, because
			// that user's own hearts were already drawn by handleBackPress.
			if ((MyApplication.getCurrentUser() == null || !object.containsKey("userId")
					|| !("" + object.getInteger("userId")).equals(MyApplication.getCurrentUser().getUserId()))
					&& heartAnimationLayout != null) {
				int index = new Random().nextInt(PeriscopeLayout.TOTAL_IMG_NUM);
				heartAnimationLayout.addOtherHeart(index, number);
			}
		}
	}

	/**
	 * Shows a deduction notice built from an entry's prompt, reason, deductionTime and id, hiding
	 * the private chat row first so it does not cover the notice.
	 */
	private void showDeductionDialog(JSONObject object) {
		if (isPrivateChat) {
			privateChatContainer.setVisibility(View.GONE);
		}
		String prompt = object.getString("prompt");
		DialogHelper.showDeductionDialog(this, object.getString("reason"), prompt,
				object.getIntValue("deductionTime"), object.getIntValue("id"));
	}

	/**
	 * Closes the top layer, in this order: the edited gift count, the gift panel, then the
	 * expression panel and keyboard together with the private mask or input row. With nothing
	 * open, a tap on the room sends a heart: it is counted for the next flush and drawn right
	 * away. Taps on the room, the click masks and chat position -1 all end here.
	 */
	public void handleBackPress() {
		overlayHintView.setVisibility(View.GONE);
		if (giftInputEdited) {
			giftInputEdited = false;
			giftSendPanel.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(this, giftNumInput);
		} else if (giftPanelView.isShown()) {
			giftManager.showGiftPanel(false);
			setControlsVisible(true);
		} else {
			if (chatInputShown) {
				hideChatInput();
			}
			if (hideChatKeyboard) {
				KeyboardUtils.hideKeyboard(this, chatInput);
			}
			if (isPrivateChat) {
				privateChatView.vMaskView.setVisibility(View.GONE);
			} else if (privateChatContainer.isShown()) {
				privateChatContainer.setVisibility(View.GONE);
				setControlsVisible(true);
				chatContainerView.setVisibility(View.VISIBLE);
			} else {
				pendingRequestType++;
				heartAnimationLayout.addSelfHeart(new Random().nextInt(PeriscopeLayout.TOTAL_IMG_NUM));
			}
		}
	}

	/**
	 * Puts a fresh follow button at the front of chatContainer and shows it. A saved
	 * containerWidth is put back first, which undoes an earlier shrink. A tap on the button
	 * follows the host and hides the guide.
	 */
	void addFollowAnimView() {
		addButtonView = LayoutInflater.from(this).inflate(R.layout.layout_follow_anim, null);
		followAddLayout = (LinearLayout) addButtonView.findViewById(R.id.ll_add_parent);
		followProgress = (ProgressBar) addButtonView.findViewById(R.id.pb_follow_anim);
		((ImageView) addButtonView.findViewById(R.id.img_add))
				.setImageDrawable(getResources().getDrawable(R.drawable.icon_follow_add));
		ViewUtils.setViewEnabled(followAddLayout, false);
		addButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.trackEvent("live", "follow");
				followHost();
				if (followTipView != null) {
					followTipView.setVisibility(View.GONE);
				}
			}
		});
		if (containerWidth > 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
			layoutParams.width = containerWidth;
			chatContainer.setLayoutParams(layoutParams);
		}
		chatContainer.addView(addButtonView, 0);
		chatContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Restarts the player on the current host's address; the stop clears currentPlayUrl, so
	 * startPlay does not skip the start.
	 */
	public void playNext() {
		Log.i("FJP", "\u3010playNext\u3011 start");
		stopPlayer();
		startPlay(roomInfoManager.getCurrentHost().videoAddr());
		Log.i("FJP", "\u3010playNext\u3011 finished");
	}

	/**
	 * Switches the screen to the host that roomInfoManager now points at. The old room's panels,
	 * queues, animations, chat and user counts are cleared, the socket moves to the new room id,
	 * and the new cover shows under a 70% loading veil. reloadRoom then asks for the new room's
	 * info.
	 */
	void changeHost() {
		Log.i("FJP", "\u3010changeHost\u3011 start");
		clearRoomViews();
		if (hostOfflineLayout != null) {
			hostOfflineLayout.setVisibility(View.GONE);
		}
		if (bubbleView != null) {
			bubbleView.setVisibility(View.GONE);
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
		if (audioGiftHandler != null) {
			audioGiftHandler.resetAnimations();
		}
		if (audioGiftController != null) {
			audioGiftController.reset();
			carShown = false;
		}
		if (roomUserManager != null) {
			roomUserManager.onNotify();
		}
		if (chatAdapter != null) {
			chatAdapter.ready = false;
		}
		if (connectionState != null) {
			connectionState.changeRoom(roomInfoManager.getCurrentHost().getRoomId());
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

	/**
	 * Closes what the previous room had open (the gift panel, private chat, the fans and rank
	 * lists) and empties its gift queues and its hearts not yet sent.
	 */
	void clearRoomViews() {
		if (giftManager != null) {
			giftManager.setGiftPanelVisible(false);
		}
		if (privateChatView != null && privateChatView.isShowing()) {
			closePrivateChat();
		}
		if (fansListShown) {
			hideFansList();
		}
		if (rankContainer != null) {
			rankContainer.setVisibility(View.GONE);
		}
		giftQueue.clear();
		audioGiftQueue.clear();
		giftQueueItemTop = null;
		giftQueueItemBottom = null;
		currentGiftItem = null;
		pendingRequestType = 0;
		blockedUsers.clear();
	}

	/**
	 * Loads the room swiped to: the swipe previews show its neighbours and take gestures again,
	 * and its room info is asked for (handleRoomInfo then plays it and joins its chat).
	 */
	void reloadRoom() {
		showNextHostBackground();
		loadRoomInfo();
	}

	/**
	 * Sets currentPlayUrl to null whenever a player exists, even one that was not running, so the
	 * next startPlay always starts.
	 */
	void stopPlayer() {
		Log.i("FJP", "\u3010playerStopLogic\u3011 start");
		if (rtmpPlayer != null) {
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

	/**
	 * Plays the room's stream at url. A player that has stopped (after an error, a pause or a
	 * network loss) or that plays another address is stopped and started on url; the same stream
	 * still playing is left alone.
	 */
	void playVideo(String url) {
		if (rtmpPlayer != null && (!rtmpPlayer.isRunning() || !TextUtils.equals(currentPlayUrl, url))) {
			stopPlayer();
		}
		startPlay(url);
	}

	/**
	 * Opens private chat; a login is required, and outside quickStart only an SVIP user may chat.
	 * In quickStart the list holds the conversation users, or the host when there are none.
	 * Otherwise it holds only the host, who is added to the room list if missing. The first user's
	 * conversation opens.
	 */
	void openPrivateChat() {
		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			handler.sendEmptyMessage(4003);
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

	/**
	 * Shows the loaded host: follow button, follow-guide check, cover, avatar, name, coin total
	 * and star level, then a placeholder line in the chat.
	 */
	void refreshHostInfo() {
		setPanelVisible(roomInfoManager.getCurrentHost().isFavorite());
		showAttentionGuideIfNeeded();
		Host cur = roomInfoManager.getCurrentHost();
		FrescoHelper.displayPostprocessed(this, AppConstants.resourceAddress + cur.getPic(), coverImage);

		GlideImageLoader.getInstance().loadUrl(this, hostAvatar, AppConstants.resourceAddress + cur.getHeadPic());
		hostNameText.setText(cur.getNickName());

		balanceText.setText("" + roomInfoManager.getCurrentHost().getTotalBalance());
		setBackgroundAnimated(hostStarView, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);

		chatAdapter.addRoomPlaceholder();
	}

	/**
	 * Stops the swipe layout's loading and sets the next and previous hosts' pictures as its swipe
	 * backgrounds.
	 */
	void showNextHostBackground() {
		scrollToNextLayout.stopLoad();
		scrollToNextLayout.setNextAndFrontBg(roomInfoManager.getNextPicUrl(), roomInfoManager.getPrevPicUrl());
	}

	/**
	 * Shows the host-offline notice instead of the video and stops the player. The notice stays
	 * hidden while the host's start page is up. Its subtext suggests swiping when another host
	 * exists; otherwise it says whether the user follows this host.
	 */
	void showLiveEnded() {
		if (loadingProgressView != null) {
			loadingProgressView.setVisibility(View.GONE);
		}
		if (loadingCover != null) {
			loadingCover.setVisibility(View.GONE);
		}
		if (hostOfflineLayout != null && (endBroadcastView == null || endBroadcastView.getVisibility() != View.VISIBLE)) {
			hostOfflineLayout.setVisibility(View.VISIBLE);
		}
		stopPlayer();
		hostOfflineSubject.setVisibility(View.VISIBLE);

		offlineTitleText.setText(R.string.live_show_is_end);

		if (roomInfoManager.hasOtherHost()) {
			hostOfflineSubject.setText(R.string.host_offline_can_swipe);
		} else if (MyApplication.isLoggedIn() && roomInfoManager.getCurrentHost().isFavorite()) {
			hostOfflineSubject.setText(R.string.host_offline_has_followed);
		} else {
			hostOfflineSubject.setText(R.string.host_offline_no_followed);
		}
	}

	/**
	 * Shows the loading sign and veil and hides the offline notice while a stream starts.
	 */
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

	/**
	 * HostCardDialog callbacks from the host card: share, private chat, the star dialog and the
	 * admin list.
	 */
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

	/**
	 * Leaves at once from the end-live report; otherwise asks first. In quickStart, the dialog
	 * ends the live: on the start page it leaves and stops publishing, and during the live endLive
	 * shows the report. Viewers get a plain leave dialog.
	 */
	public void showExitDialog() {
		if (endLiveLayout != null && endLiveLayout.getVisibility() == View.VISIBLE) {
			exitLiveRoom();
		} else {
			AlertDialog.Builder builder = DialogHelper.createAlertBuilder(this);
			if (roomInfoManager.quickStart) {
				builder.setMessage(R.string.end_broadcast_dialog_content)
						.setPositiveButton(R.string.end_broadcast_dialog_finish, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Ends a host's live: publishing and the heartbeat stop, the report page shows empty under a
	 * loading sign, and today's data and the room info are asked for again; handleEndLive fills
	 * the page when a report reply arrives.
	 */
	public void endLive() {
		liveService.stopPublish();
		handler.removeMessages(106);
		showEndLivePage((EndLiveBean) null, true);
		endLiveLoadingView.setVisibility(View.VISIBLE);
		loadData(RequestFactory.getTodayEndLive(this));
		loadRoomInfo();
	}

	/**
	 * Shows the poor-network prompt, worded for a host or a viewer, and clears autoPlay so later
	 * reports only show the cover.
	 */
	public void showNetworkPoor() {
		String str;
		if (roomInfoManager.quickStart) {
			str = getResources().getString(R.string.network_is_poor_host);
		} else {
			str = getResources().getString(R.string.network_is_poor);
		}
		PromptDialog.getInstance(this).show(str);

		autoPlay = false;
	}
    private View menuView;
    View topBarView;
    private EndLiveBean endLiveBeanSecondary;
    TextView nameText;
    View maskView;
    /**
     * Client used only for the video stats posts of reportVideoEvent, separate from
     * HttpRequestUtil's requests.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    int videoMode;
    boolean needRefresh;
    Runnable refreshTask;

    /**
     * Replaces the container's content with a new fans list for the room, filling the container.
     */
    public void showFansList() {
        fansListContainer.setVisibility(View.VISIBLE);
        fansListContainer.removeAllViews();
        fansListShown = true;
        fansListContainer.addView(new LiveFansListView(this, roomInfoManager.getCurrentHost().getRoomId()).getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Slides the list out, then empties the container so the next showFansList starts fresh.
     */
    public void hideFansList() {
        fansListShown = false;
        ViewAnimHelper.slideOut(this, fansListContainer);
        fansListContainer.removeAllViews();
    }

    @Override
    public void onAwardsFailed() {
        awardManager.onOpenFailed();
    }

    /**
     * Show the tutorial for the back-show
     */
    void showBackshowGuide() {
        if (backshowGuideView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_guide_backshow);
            backshowGuideView = viewStub.inflate();
            backshowGuideView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        backshowGuideView.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        } else {
            backshowGuideView.setVisibility(View.VISIBLE);
        }

        scheduleGuideHide(backshowGuideView);
    }

    /**
     * Resets chatContainer
     */
    public void resetChatLayout() {
        // Called after the follow button's shrink animation; the views removed here include that
        // button.
        chatContainer.removeAllViews();
        containerWidth = ((LinearLayout.LayoutParams)chatContainer.getLayoutParams()).width;
        fullWidth = containerWidth;
        // The container then narrows step by step from the width saved here.
        handler.post(shrinkRunnable);
    }
    /**
     * Milliseconds to minutes, never under 1. Example: 90000 gives 1, 150000 gives 2, and 0 gives
     * 1.
     */
    long toMinutes(long time) {
        long minutes = time / 1000 / 60;
        return minutes >= 1 ? minutes : 1L;
    }
    /**
     * Finds the most recent queued item of the given user
     *
     * @param userId the user's id
     */
    ChatItem findSentGift(String userId) {
        for (int index = giftQueue.size() - 1; index >= 0; index--) {
            ChatItem item = giftQueue.get(index);
            if (item.getUserId().equals(userId)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Builds the stats body with every value stored as a string, so isHost 1 becomes "1".
     */
    public String buildStatsJson(int entry, int type, String speed, String roomId, String userId, String frame,
                                 String time, String netType) {
        JSONObject obj = new JSONObject();
        obj.put("isHost", "" + entry);
        obj.put("event", "" + type);
        obj.put("bitrate", speed);
        obj.put("roomId", roomId);
        obj.put("userId", userId);
        obj.put("fps", frame);
        obj.put("duration", time);
        obj.put("network", netType);
        return obj.toJSONString();
    }
    /**
     * Runs 5 seconds after the network returns for a viewer. With a stream address, it plays the
     * stream if the host is online, then reconnects the socket unless it is connected or its state
     * is 1.
     */
    void restartStreamIfNeeded() {
        if (TextUtils.isEmpty(roomInfoManager.getCurrentHost().videoAddr())) {
            return;
        }
        Logger.debug("ffmpeg", "recNetWorkConnected");
        // only start to display stream if stream is not stopped
        if (roomInfoManager.getCurrentHost().isOnline()) {
            playVideo(roomInfoManager.getCurrentHost().videoAddr());
        }

        if (connectionState == null || !connectionState.isConnected() && connectionState.getConnectState() != 1) {
            reconnectMessageClient();
        }
    }

    /**
     * Applies calcVideoLayout: the player and the container get the computed size, the container
     * the top margin and the video view the left margin.
     */
    void layoutVideo(int resId) {
        int[] video = calcVideoLayout(resId);
        rtmpPlayer.setVideoViewSize(video[0], video[1]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(video[0], video[1]);
        lp.setMargins(0, video[2], 0, 0);
        videoContainer.setLayoutParams(lp);

        FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(video[0], video[1]);
        vLayoutParams.setMargins(video[3], 0, 0, 0);
        videoView.setLayoutParams(vLayoutParams);
    }

    /**
     * Takes the stream settings sent with the room info or with a restarted stream: "fs", the
     * screen mode of the host's video, for which the video is laid out again.
     */
    void applyStreamParams(JSONObject params) {
        if (params != null && params.containsKey("fs")) {
            roomInfoManager.getCurrentHost().setScreenOrientation(params.getIntValue("fs"));
            if (rtmpPlayer != null && videoView != null) {
                layoutVideo(roomInfoManager.getCurrentHost().getScreenOrientation());
            }
        }
    }

    /**
     * Fills the end-live report from a reply, stopping gift animations first. On success, 115
     * keeps today's data and 116 yesterday's, each keeping the last good bean when a new one does
     * not parse. A failure code shows the report with zero times.
     */
    void handleEndLive(int command, int recordCode, String recordObj) {
        if (bigGiftAnim != null) {
            bigGiftAnim.onDestory();
        }

        if (giftAnimBottom != null) {
            giftAnimBottom.onDestory();
        }

        if (audioGiftHandler != null) {
            audioGiftHandler.resetAnimations();
        }

        if (audioGiftController != null) {
            audioGiftController.reset();
            carShown = false;
        }

        endLiveLoadingView.setVisibility(View.GONE);
        if (recordCode == 0) {
            EndLiveBean bean = JsonUtils.parseObject(recordObj, EndLiveBean.class);
            switch (command) {
                case 115:
                    if (bean != null) {
                        endLiveBeanSecondary = bean;
                    }

                    showEndLivePage(endLiveBeanSecondary, true);
                    break;
                case 116:
                    if (bean != null) {
                        endLiveData = bean;
                    }

                    showEndLivePage(endLiveData, false);
                    break;
            }
        } else {
            showEndLivePage(null, true);
        }
    }
    /**
     * Posts one stats event as UTF-8 JSON to the video event URL with the system user agent;
     * failures are only logged. Callers here use event 1 when a stream starts, 2 while it runs, 3
     * when it ends and 5 on a player error.
     */
    public void reportVideoEvent(int isHost, int event, String bitrate, String fps, String duration) {
        String userId;
        String roomNo = "" + roomInfoManager.getCurrentHost().getRoomId();
        if (MyApplication.getCurrentUser() != null) {
            userId = MyApplication.getCurrentUser().getUserId();
        } else {
            userId = "";
        }
        int networkType = StringUtils.getNetworkType(this);
        try {
            byte[] entity = buildStatsJson(isHost, event, bitrate, roomNo, userId, fps, duration, "" + networkType)
                    .getBytes("utf-8");
            if (httpClient != null) {
                httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
                httpClient.addHeader("user-agent", System.getProperty("http.agent"));
                httpClient.post(null, AppConstants.videoEventCounterUrl, new ByteArrayEntity(entity), null,
                        new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        Logger.debug("videoevent", "onSuccess code:" + arg0 + " s:" + arg2);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Logger.debug("videoevent", "onFailure code:" + arg0 + " s:" + arg2);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Result of a public chat send: success clears the input; code 34 is a mute, whose time in
     * milliseconds (dataInfo in the request extra) shows in minutes, so 180000 shows 3; other
     * codes show their error message.
     */
    void handleSendResult(int recordCode, HttpRequest request) {
        switch (recordCode) {
            case 0:
                chatInput.setText("");
                AppEventTracker.trackSendMessageSuccess();
                break;
            case 34:
                // the request extra carries the mute time
                JSONObject tagObj = JsonUtils.parseJsonObject(request.getExtra());
                if (tagObj != null) {
                    long muteTime = tagObj.getLong("dataInfo");
                    showToast(String.format(MyApplication.getErrorMessage("" + recordCode),
                            toMinutes(muteTime)));
                }
                break;
            default:
                showToast(MyApplication.getErrorMessage("" + recordCode));
                break;
        }
    }
    /**
     * Reads dataInfo.fansGift.num from the reply into the gift box's diamond count; a missing
     * level or a failure code changes nothing.
     */
    void updateFansGift(int commandId, String recordObj) {
        if (commandId == 0) {
            JSONObject rootObject = JsonUtils.parseJsonObject(recordObj);
            if (rootObject == null) {
                return;
            }

            if (!rootObject.containsKey("dataInfo")) {
                return;
            }

            JSONObject dataInfo = rootObject.getJSONObject("dataInfo");
            if (dataInfo == null) {
                return;
            }

            if (!dataInfo.containsKey("fansGift")) {
                return;
            }

            JSONObject fansGift = dataInfo.getJSONObject("fansGift");
            if (fansGift == null) {
                return;
            }

            giftManager.giftQuery.diamondNum = fansGift.getIntValue("num");
        }
    }
    /**
     * On code 0 it stores the returned level as the user's wealth level, takes one bag gift when
     * packageCount is 1, may offer the selected gift's share and broadcasts the followed event.
     * Other codes show their error message, and faceu codes 212 and 217 to 220 add their own
     * toast.
     */
    void handleFollowResult(int code, String recordObj, int command) {
        switch (code) {
            case 0:
                JSONObject obj = JsonUtils.parseJsonObject(recordObj);
                if (obj == null) {
                    return;
                }
                JSONObject dataInfo = obj.getJSONObject("dataInfo");
                if (dataInfo == null) {
                    return;
                }
                // returns the level of the viewer's own wealth rating
                int level = JsonUtils.getIntOrZero(dataInfo, "level");
                MyApplication.getCurrentUser().setRichLevel(level);

                // A package gift sent one at a time is taken out of the bag here.
                if (giftManager.packageCount == 1) {
                    giftManager.consumePackageGift();
                }

                if (giftManager.selectedGift != null) {
                    triggerGiftShare(giftManager.selectedGift.getGid());
                }
                AppEventTracker.trackSendGiftSuccess(MyApplication.getCurrentUser().getUserId(),
                        "" + giftManager.selectedGift.getGid());

                Intent intent = new Intent("action_followed_success_from_live_room");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            default:
                showToast(MyApplication.getErrorMessage("" + code));
                break;
        }
        switch (code) {
            case 212:
                showToast(getString(R.string.send_faceu_error_not_online));
                break;
            case 218:
                showToast(getString(R.string.send_faceu_host_not_loaded));
                break;
            case 219:
                showToast(getString(R.string.send_faceu_error_device_low));
                break;
            case 217:
                showToast(getString(R.string.send_faceu_host_version_low));
                FaceuGiftLoader.logFaceuOldVersion(roomInfoManager.getCurrentHost().getUserId());
                break;
            case 220:
                showToast(getString(R.string.web_host_can_not_send_faceu));
                FaceuGiftLoader.logFaceuWebFailure(roomInfoManager.getCurrentHost().getUserId());
                break;
        }
    }

    /**
     * Parses one socket frame and dispatches on commandId; empty or unparsable text and unknown
     * ids are dropped.
     */
    void handleSocketMessage(Message msg) {
        String socketMsg = (String) msg.obj;
        if (TextUtils.isEmpty(socketMsg)) {
            return;
        }

        Logger.debug("hemeng", "REC SOCKET MSG = " + socketMsg);
        JSONObject json = JsonUtils.parseJsonObject(socketMsg);
        if (json == null) {
            return;
        }

        int commandId = JsonUtils.getIntOrZero(json, "commandId");

        switch (commandId) {
            case 17:
                this.handleGoodNum(json);
                return;
            case 29:
                this.handleFavorite(json);
                return;
            case 28:
                this.handleOtherHeart(json);
                return;
            case 4:
                this.handleMuteTip(json, commandId);
                return;
            case 5:
                this.handleUserChat(json);
                return;
            case 31:
                String str = json.getString("topic");
                if (this.chatAdapter != null) {
                    this.chatAdapter.addTopicChangedMessage(str, roomInfoManager.getCurrentHost().getHeadPic());
                }
                break;
            case 35:
                this.onDiamondReceived(json);
                return;
            case 30:
                this.handleShare(json);
                return;
            case 3:
                this.handleStreamStatus(json);
                return;
            case 32:
                MsgActRecMsg activityMsg = JsonUtils.parseObject(socketMsg, MsgActRecMsg.class);
                if (activityMsg != null && activityMsg.getParam() != null) {
                    this.chatAdapter.addActivityMessage(activityMsg);
                }
                break;
            case 25:
                this.handleBalanceUpdate(json);
                return;
            case 6:
                this.handleGiftMessage(json);
                return;
            case 15:
                this.handleAdminChange(json);
                return;
            case 33:
                this.handleLiveState(json);
                return;
            case 1:
                this.handleUserEnter(json);
                return;
            // Network state 1 shows the poor-network prompt the first time and only the cover
            // after that; any other state hides the cover.
            case 34:
                int state = JsonUtils.getIntOrZero(json, "state");
                if (state == 1) {
                    if (autoPlay) {
                        this.showNetworkPoor();
                        return;
                    }

                    this.setCoverVisible(true);
                    return;
                }

                this.setCoverVisible(false);
                return;
            case 36:
                this.handleFansLevel(socketMsg);
                return;
            // Resets the host's day stars to 0 and redraws the star icon at that level;
            // closeChatButton is bound to the star icon in initChatFrameView. Then the star guide
            // may show.
            case 38:
                roomInfoManager.getCurrentHost().starNum = 0;
                this.setBackgroundAnimated(this.closeChatButton, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);
                this.showStarGuide();
                return;
            case 37:
                this.handleHostTask(socketMsg);
                return;
            // Only in quickStart does this message end the live.
            case 39:
                if (roomInfoManager.quickStart) {
                    this.requestEndLive();
                }
                break;
            // A lucky box message becomes a GiftPackBean with balance, box id and seconds, and is
            // handled as if it had been loaded.
            case 41:
                GiftPackBean giftPackBean = new GiftPackBean();
                giftPackBean.setBalance(json.getIntValue("balance"));
                giftPackBean.setLuckId(json.getIntValue("boxId"));
                giftPackBean.setTimeNum(json.getIntValue("seconds"));
                this.onGiftPackLoaded(giftPackBean);
                return;
            case 24:
                if (this.audioGiftHandler != null) {
                    this.audioGiftHandler.handleSocketMessage(socketMsg);
                }
                return;
            // Gift events carrying a type and a param go to the JSONObject overload.
            case 42:
                this.handleSocketMessage(json);
                break;
            case 2:
                this.handleUserRemoved(json, commandId);
                return;
        }
    }

    /**
     * Sets the star level background of the view, optionally after a pulse animation.
     */
    public void setBackgroundAnimated(final View view, int resId, boolean animated) {
        if (resId >= backgroundResIds.length) {
            resId = backgroundResIds.length - 1;
        }

        if (resId < 0) {
            resId = 0;
        }

        if (animated) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8F, 1.2F, 1.2F, 0.8F, 0.8F, 1.2F,
                    1.2F, 0.8F, 1.2F, 1.0F);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8F, 1.2F, 1.2F, 0.8F, 0.8F, 1.2F,
                    1.2F, 0.8F, 1.2F, 1.0F);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(2000L);
            animatorSet.start();
            final int tempId = resId;
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setBackgroundResource(backgroundResIds[tempId]);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else {
            view.setBackgroundResource(backgroundResIds[resId]);
        }
    }
    /**
     * Applies a balance message meant for the current user: type 3 sets the coin balance and
     * return balance, and type 4 sets the diamond count.
     */
    void handleBalanceUpdate(JSONObject json) {
        if (json == null) {
            return;
        }

        int commandId = json.getIntValue("userId");
        String userId = MyApplication.getUserField(1);
        if (!userId.equals(String.valueOf(commandId))) {
            return;
        }

        int type = json.getIntValue("type");
        JSONObject data = json.getJSONObject("param");
        if (data == null) {
            return;
        }

        switch (type) {
            // balance changed
            case 3:
                long balance = data.getLong("balance");
                long returnBalance = data.getLong("returnBalance");
                MyApplication.getCurrentUser().setBalance(balance);
                MyApplication.getCurrentUser().setReturnBalance(returnBalance);
                break;
            // diamond count changed
            case 4:
                int number = data.getIntValue("number");
                giftManager.giftQuery.diamondNum = number;
                break;
        }

    }
    /**
     * A user left or was removed: the room list and online count drop, never below 0. Then outType
     * decides: 1 is a removal, told to the removed user by dialog and added to the chat, or sent
     * as an admin action in admin mode; 2 is the current user logging in elsewhere, which ends any
     * live, logs out and offers to log in again.
     */
    void handleUserRemoved(JSONObject json, int commandId) {
        if (!isCurrentRoom(json)) {
            return;
        }

        String toUserId = json.getString("toUserId");
        int toUserType = json.getIntValue("toUserType");
        int outType = json.getIntValue("outType");

        roomUserManager.userLeft(toUserId);
        // Update the user count
        if (roomInfoManager.getCurrentHost() != null) {
            int count = roomInfoManager.getCurrentHost().getOnline() - 1;

            // Prevent a negative count
            if (count < 0) {
                count = 0;
            }

            roomInfoManager.getCurrentHost().setOnline(count);
            onlineCountText.setText("" + count);
        }

        switch (outType) {
            case 1:
                if (isAdminMode) {
                    if (chatAdapter != null) {
                        chatAdapter.addAdminAction(json, commandId);
                    }

                    return;
                }

                long time = json.getLong("time");
                time = toMinutes(time);
                String content = getString(R.string.remove_success_tip);
                String msg = String.format(content, time);

                if (MyApplication.isLoggedIn()) {
                    // The current user was removed
                    if (toUserId.equals(MyApplication.getUserField(1)) && toUserType == 0) {
                        // With the screen inactive, no dialog shows and the break also skips the
                        // chat line.
                        if (!isActive) {
                            break;
                        }
                        TwoButtonDialog dialog = new TwoButtonDialog(this);
                        dialog.showSingleButton(msg, getString(R.string.i_know), this);
                    }

                    if (chatAdapter != null) {
                        RoomUser user = roomUserManager.findUser(toUserId);
                        chatAdapter.addSocketMessage(json, 0, user);
                    }

                } else {
                    if (toUserId.equals(hostId) && isActive) {
                        TwoButtonDialog dialog = new TwoButtonDialog(this);
                        dialog.showSingleButton(msg, getString(R.string.i_know), this);
                    }
                }
                break;
            case 2:
                // Logged in on another device
                if (MyApplication.isLoggedIn()) {
                    if (!MyApplication.getUserField(1).equals(toUserId)
                            || toUserType != 0) {
                        return;
                    }

                    // If the live stream is running, stop it
                    if (liveService.isStarted()) {
                        requestEndLive();
                    }

                    MyApplication.logout(LiveShow.this);

                    String content2 = getString(R.string.detect_login_other);
                    String leftButtonText = getString(R.string.chongxindenglu);
                    String rightButtonText = getString(R.string.cancel);
                    if (isActive) {
                        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
                        twoButtonDialog.showTwoButtons(content2, rightButtonText, leftButtonText,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MyApplication.logout(LiveShow.this);
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ActivityNavigator.openLogin(LiveShow.this);
                                    }
                                });
                    }
                }
                break;
        }
    }
    /**
     * Updates the host's balance after a gift was received
     *
     * @param giftInfo
     */
    void updateBalanceFromGift(CommonSocketParamBean giftInfo) {
        int balance = giftInfo.getBalance();
        if (GiftV3.PAY_TYPE_COIN == giftInfo.getGiftPayType()) {
            roomInfoManager.getCurrentHost().uptaeWhenRecGift(balance);
            String hasGotText = "" + roomInfoManager.getCurrentHost().getTotalBalance();
            balanceText.setText(hasGotText);
        }

        if (GiftV3.PAY_TYPE_DIAMOND == giftInfo.getGiftPayType()) {
            int diamond = roomInfoManager.getCurrentHost().getDiamondNum();
            roomInfoManager.getCurrentHost().setDiamondNum(diamond + balance);
            roomInfoManager.getCurrentHost().setDiamondMonthNum(balance + roomInfoManager.getCurrentHost().getDiamondMonthNum());
        }
    }

    /**
     * Lucky box data goes to the chest controller, except in admin mode.
     */
    @Override
    public void onGiftPackLoaded(GiftPackBean bean) {
        if (isAdminMode) {
            return;
        }

        awardManager.onGiftPackReceived(bean);
    }
    /**
     * Received a message; if it was sent to the current chat target, refresh the chat list directly.
     * @param item
     */
    @Override
    public void onMessageUpdated(MessageBean item) {
        if (chatTargetId.equals(item.getToUserId())) {
            chatAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * A new private message. With the chat closed, the avatar dot shows for other users' chats.
     * With it open, the list refreshes and scrolls to the end; in quickStart a message from the
     * open conversation clears its unread count, and one from another user lights the red dot.
     */
    @Override
    public void onMessageAdded(MessageBean item, boolean isOtherChatting) {
        if (!privateChatView.isShowing() && isOtherChatting) {
            chatEntryView.setVisibility(View.VISIBLE);
        }

        if (privateChatView.isShowing() && chatAdapter2 != null) {
            // Refresh the chat list
            chatAdapter2.notifyDataSetChanged();
            privateChatView.lvPrivateChat.smoothScrollToPosition(chatAdapter2.getCount() - 1);
            if (roomInfoManager.quickStart) {
                if (chatTargetId.equals(item.getUserId())) {
                    chatManager.clearUnreadCount(item.getToUserId());
                } else {
                    if (!MyApplication.getUserField(1).equals(item.getUserId())) {
                        privateChatView.redDotTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a user card bound to the message, the host, and whether roomUserManager holds the
     * user.
     */
    void showUserCard(MessageBean msg, RoomUser user) {
        AnalyticsTracker.recordClick("live", "userCard");
        UserCardDialog dialog = new UserCardDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.bind(msg, roomInfoManager.getCurrentHost(),
                roomUserManager.containsUser(msg.getUserId()), user);
    }

    /**
     * Shows the card of a user known by id only (the sender of a barrage): the room's record of
     * the user, or a bare one with the id.
     */
    public void showUserCard(String userId) {
        RoomUser user = roomUserManager.findUser(userId);
        if (user == null) {
            user = new RoomUser();
            user.setUserId(userId);
        }
        showUserCard(null, user, true);
    }

    /**
     * Shows the card of a user; with no chat message, or fromUser, the card's name, picture and
     * levels are taken from the user (a user of the co-host lists, a barrage's sender).
     */
    public void showUserCard(MessageBean msg, RoomUser user, boolean fromUser) {
        if (msg == null || fromUser) {
            msg = new MessageBean();
            chatAdapter.fillUserInfo(msg, user);
        }
        showUserCard(msg, user);
    }

    private SimpleDraweeView avatarView;// 礼物头像

    boolean pendingReload;

    int retryCount;

    Runnable pendingTask;

    /**
     * Sends an expression after login. Outside quickStart, tag 1 faces need a wealth level at
     * least the face's value, or else a popup shows that level. Tag 2 faces need VIP or SVIP for
     * value 1 and SVIP for value 2, or else the store opens on the matching monthly goods, with a
     * wait toast when they are not loaded. The face code is then sent privately or publicly, and
     * the panel closes.
     */
    public void sendFace(FaceModel faceModel) {
        if (faceModel == null) {
            return;
        }

        if (!MyApplication.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }

        AppEventTracker.trackSendMessage();

        switch (faceModel.getFaceModelTag().getServerTag()) {
            case 1:
                if (!roomInfoManager.quickStart && MyApplication.getCurrentUser().getRichLevel() < faceModel.getVal()) {
                    expressionPage.showPopupWindow(faceModel.getVal());
                    return;
                }
                break;
            case 2:
                if (!roomInfoManager.quickStart) {
                    StoreGoods goods;
                    switch (faceModel.getVal()) {
                        case 1:
                            if (MyApplication.getCurrentUser().isSvip() || MyApplication.getCurrentUser().isVip()) {

                            } else {
                                goods = StoreGoodsRepository.getInstance().getType1MonthGoods();
                                if (goods != null) {
                                    ActivityNavigator.openStoreUserBuy(this, goods.getId(), goods.getType());
                                } else {
                                    Toast.makeText(this, getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                return;
                            }
                            break;
                        case 2:
                            if (MyApplication.getCurrentUser().isSvip()) {

                            } else {
                                goods = StoreGoodsRepository.getInstance().getType2MonthGoods();
                                if (goods != null) {
                                    ActivityNavigator.openStoreUserBuy(this, goods.getId(), goods.getType());
                                } else {
                                    Toast.makeText(this, getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                return;
                            }
                            break;
                    }
                }
                break;
        }
        String message = faceModel.getCode();
        if (isPrivateChat) {
            chatManager.sendMessage(message, chatTargetId, roomInfoManager.getCurrentHost().getRoomId(), 1);
        } else {
            loadData(RequestFactory.sendChatMessage(this, message, roomInfoManager.getCurrentHost().getRoomId(), 2, "0"));
            privateChatContainer.setVisibility(View.GONE);
        }
        hideChatInput();
        chatContainerView.setVisibility(View.VISIBLE);
        setMaskVisible(true);
    }

    /**
     * Shows the resend bubble for the gift for 3 seconds. The picture reloads only when its URL
     * changed, which the view tag tracks; diamond gifts use a local icon and clear the tag. Bag
     * gifts show their count, diamond gifts "x 1", and others their price with a coin or diamond
     * icon.
     */
    void showGiftAnim(GiftV3 gift) {
        giftManager.selectedGift = gift;
        giftManager.setBalanceShown(false);
        setMaskVisible(true);
        if (!gift.isDiamondGift) {
            String url = AppConstants.resourceAddress + gift.getPic();
            if (avatarView.getTag() == null || !avatarView.getTag().equals(url)) {
                FrescoHelper.displayImageAutoPlay(avatarView, url, 0, false);
                avatarView.setTag(url);
            }
        } else {
            avatarView.setTag(null);
            FrescoHelper.displayResource(avatarView, R.drawable.icon_diamond_big);
        }

        giftInfoView.setVisibility(View.VISIBLE);
        if (gift.getPayType() == 1) {
            hostLeaveView.setBackgroundResource(R.drawable.icon_diamond);
        } else {
            hostLeaveView.setBackgroundResource(R.drawable.icon_coin);
        }
        if (gift.isPackageGift) {
            hostLeaveView.setVisibility(View.GONE);
            bubbleTextView.setText("x " + gift.onceNum);
        } else {
            if (gift.isDiamondGift) {
                hostLeaveView.setVisibility(View.GONE);
                bubbleTextView.setText("x 1");
            } else {
                hostLeaveView.setVisibility(View.VISIBLE);
                bubbleTextView.setText(gift.getPrice() + "");
            }
        }

        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 3000L);
    }

    /**
     * Queues one item for the two main gift lanes. handleGiftMessage passes sender name, gift id,
     * count, sender id, gift picture, sender picture, VIP and fan level in that order, so the
     * fields below hold those values by position and the item's key is the sender id.
     */
    void addLocalMessage(String uid, int type, int subType, String nickName, String message, String headPic,
            int userType, int vipLevel) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTime(System.currentTimeMillis());
        chatMessage.setUserId(uid);
        chatMessage.setType(type);
        chatMessage.setSubType(subType);
        chatMessage.setNickname(nickName);
        chatMessage.setContent(message);
        chatMessage.setPic(headPic);
        chatMessage.setLevel(userType);
        chatMessage.setVipLevel(vipLevel);
        if (subType == 1) {
            chatMessage.setSelf(true);
        } else {
            chatMessage.setSelf(false);
        }
        ChatItem item = new ChatItem();
        item.setKey(nickName);
        item.getMessages().add(chatMessage);
        giftQueue.add(item);
    }

    /**
     * Starts publishing to the push address. On success, the countdown runs, isLandscape and the
     * start time are set, and the stats loop (first run after 5 seconds), the room-info loop and
     * the heartbeat begin. On failure, the start is reported as failed.
     */
    void startStream(String videoAddress, String prefix) {
        reportVideoEvent(1, 1, liveService.getLatency() + "", liveService.getFrameRate() + "", "0");
        if (liveService.startPublish(videoAddress, prefix)) {
            startLiveCountDown();
            isLandscape = true;
            lastActivityTime2 = System.currentTimeMillis();
            reportVideoEvent(1, 2, liveService.getLatency() + "", liveService.getFrameRate() + "", "0");
            handler.postDelayed(statsReportRunnable, 5000L);
            handler.post(roomInfoRunnable);
            handler.sendEmptyMessage(106);
        } else {
            Logger.error("video_start", "链接推流服务器失败");
            showStartLiveFailed();
        }
    }

    /**
     * Sets hasChatPermission when any expression tab has a new flag or a level dot; the dot icon
     * itself updates now only while the keyboard is down.
     */
    public void updateRedDot(List<FaceModelTag> tags) {
        boolean hasRedDot = false;
        for (FaceModelTag tag : tags) {
            if (tag.getFlag() == 1 || tag.getShowLevelRedDot() == 1) {
                hasRedDot = true;
                break;
            }
        }
        if (!autoScroll) {
            chatIcon.setVisibility(hasRedDot ? View.VISIBLE : View.GONE);
        }
        hasChatPermission = hasRedDot;
    }

    @Override
    public void onAwardsLoaded(List<AwardBean> awards, GiftPackBean packages) {
        awardManager.onChestOpened(awards, packages);
        if (tabStrip != null) {
            tabStrip.setHasCustomDot(true);
        }
    }

    /**
     * Shows or hides the gift lanes (bottomBarView); hiding uses INVISIBLE, so the layout keeps
     * their space.
     */
    public void setMaskVisible(boolean visible) {
        if (visible) {
            bottomBarView.setVisibility(View.VISIBLE);
        } else {
            bottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the room's icon bar (chat, effects, camera, gift box) while a panel takes its
     * place.
     */
    void setControlsVisible(boolean visible) {
        bottomIconsBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The latest audioGiftQueue item whose key equals key, searched from the end; null when none
     * matches.
     */
    ChatItem findGiftMessage(String key) {
        ChatItem message = null;
        int startIndex = audioGiftQueue.size() - 1;
        for (int i = startIndex; i>= 0; i--) {
            ChatItem m = audioGiftQueue.get(i);
            if (m.getKey().equals(key)) {
                message = m;
                break;
            }
        }
        return message;
    }

    /**
     * After a login: reconnects the socket, reloads the room info and the user's data, and
     * refreshes the balance.
     */
    void reloadData() {
        reconnectMessageClient();
        loadRoomInfo();
        loadInitialData();
        if (giftManager != null) {
            giftManager.refreshBalance();
        }
    }

    /**
     * On success it publishes to the host's push address; with no address it fails the start and
     * reloads the room.
     */
    void onPushAddressResult(int code) {
        if (code == 0) {
            lastCity = lastCity.trim();
            if (TextUtils.isEmpty(roomInfoManager.getCurrentHost().videoAddr())) {
                Logger.error("video_start", "拿不到推流地址");
                showStartLiveFailed();
                loadRoomInfo();
            } else {
                startStream(roomInfoManager.getCurrentHost().getVideoAddr(), roomInfoManager.getCurrentHost()
                        .getPrefixion());
            }
        } else {
            showStartLiveFailed();
        }

    }

    /**
     * Stores the diamond count from dataInfo. A single send with diamonds left shows the resend
     * bubble, and a count of 0 shows "x 0".
     */
    void onGiftResult(int code, String response) {
        switch (code) {
            case 0:
                JSONObject jsonObject = JsonUtils.parseJsonObject(response);
                giftManager.giftQuery.diamondNum = jsonObject.getIntValue("dataInfo");
                if (giftManager.giftQuery.diamondNum > 0 && giftManager.packageCount == 1) {
                    showGiftAnim(giftManager.giftQuery);
                }
                if (giftManager.giftQuery.diamondNum == 0) {
                    bubbleTextView.setText("x 0");
                }
                giftManager.notifyDataChanged();
                break;
            default:
                showToast(MyApplication.getErrorMessage(code + ""));
        }
    }

    /**
     * type 101 is a gift received, 102 a gift-sent tip and 103 a balance change from a gift; all
     * of them need a param.
     */
    void handleSocketMessage(JSONObject jsonObject) {
        int msgType = jsonObject.getIntValue("type");
        CommonSocketParamBean commonSocketParamBean = null;
        if (jsonObject.containsKey("param")) {

            commonSocketParamBean = JsonUtils.parseObject(jsonObject.getString("param"),
                    CommonSocketParamBean.class);
            switch (msgType) {
                case 101:
                    onGiftReceived(commonSocketParamBean);
                    break;
                case 102:
                    onGiftSent(commonSocketParamBean);
                    break;
                case 103:
                    updateBalanceFromGift(commonSocketParamBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A mute in this room: the muted user gets a toast with the minutes. time is an int here, so
     * the seconds overload applies, and 150 gives 2. In admin mode the action also goes to the
     * chat.
     */
    void handleMuteTip(JSONObject jsonObject, int type) {
        if (isCurrentRoom(jsonObject)) {
            String toUserId = jsonObject.getString("toUserId");
            if (MyApplication.isLoggedIn()) {
                if (MyApplication.getUserField(1).equals(toUserId)) {
                    int time = 0;
                    if (jsonObject.containsKey("time")) {
                        time = jsonObject.getIntValue("time");
                    }
                    long minute = toMinutes(time);
                    Toast.makeText(this, String.format(getString(R.string.mute_rec_tips), minute), Toast.LENGTH_SHORT)
                            .show();
                }
                if (isAdminMode && chatAdapter != null) {
                    chatAdapter.addAdminAction(jsonObject, type);
                }
            }
        }
    }

    void onGiftSent(CommonSocketParamBean commonSocketParamBean) {
        // An unknown gift id, for which findGift returns null, is ignored as in onGiftReceived.
        GiftV3 sendGiftTip = giftManager.findGift(commonSocketParamBean.getGiftId(), true);
        if (sendGiftTip == null) {
            return;
        }
        sendGiftTip.toName = commonSocketParamBean.getHostName();
        sendGiftTip.setPayType(commonSocketParamBean.getGiftPayType());
        if (null != chatAdapter) {
            chatAdapter.addGiftTip(sendGiftTip);
        }
    }

    /**
     * PrivateChatView's send: the same login, offline and self checks as sendChatMessage, with the
     * target set to the host outside quickStart, and the message's status key sent along.
     */
    @Override
    public void onMessageReceived(final MessageBean message) {
        AnalyticsTracker.recordClick("live", "sendMsg");

        AppEventTracker.trackSendMessage();

        if (!MyApplication.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }

        String msg = message.getMessage();

        int roomId = roomInfoManager.getCurrentHost().getRoomId();
        if (!"".equals(msg)) {
            RoomUser user = roomUserManager.findUser(chatTargetId);
            if ((user != null && !user.onLine)
                    || (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().getUserId()
                    .equals(chatTargetId))) {
                Toast.makeText(this, getString(R.string.prichat_user_offline), Toast.LENGTH_LONG).show();
            } else {
                if (roomInfoManager.quickStart) {

                } else {
                    chatTargetId = roomInfoManager.getCurrentHost().getUserId() + "";
                }
                chatManager.sendMessageWithKey(msg, chatTargetId, roomId, 0, message.statuesKey);
                chatInput.setText("");
                if (roomInfoManager.quickStart == false && !roomInfoManager.getCurrentHost().isOnline()) {
                    Toast.makeText(this, getString(R.string.pri_chat_host_no_online), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Same as addLocalMessage with the same argument order, but always marked as self and queued
     * on audioGiftQueue for the third lane.
     */
    void addHistoryMessage(String uid, int type, int subType, String nickName, String message, String headPic,
            int userType, int vipLevel) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTime(System.currentTimeMillis());
        chatMessage.setUserId(uid);
        chatMessage.setType(type);
        chatMessage.setSubType(subType);
        chatMessage.setNickname(nickName);
        chatMessage.setContent(message);
        chatMessage.setPic(headPic);
        chatMessage.setLevel(userType);
        chatMessage.setVipLevel(vipLevel);
        chatMessage.setSelf(true);

        ChatItem item = new ChatItem();
        item.setKey(nickName);
        item.getMessages().add(chatMessage);
        audioGiftQueue.add(item);
    }

    /**
     * With set true it sends the topic and place; with set false it asks to create the live.
     */
    public void submitLiveInfo(boolean set) {
        if (set) {
            loadData(RequestFactory.setLiveTopic(this, set, roomInfoManager.getCurrentHost().getRoomId(), lastCity, geoText2));
        } else {
            loadData(RequestFactory.createLiveRequest(this, set, roomInfoManager.getCurrentHost().getRoomId()));
        }
    }

    /**
     * Checks price times count against the diamond count for pay type 1, or against the user's
     * coins otherwise. Example: price 20 with count 5 needs 100. Short diamonds show a message;
     * short coins offer a recharge while the screen is active. A user who is not logged in passes
     * the coin check.
     */
    boolean checkGiftAffordable(GiftV3 gift) {
        if (gift.getPayType() == 1) {
            int cost = gift.getPrice() * gift.onceNum;
            if (giftManager.giftQuery.diamondNum < cost) {
                giftManager.showMessage(R.string.gift_dimond_nomore);
                return false;
            }
        } else {
            int cost = gift.getPrice() * gift.onceNum;
            if (MyApplication.isLoggedIn()) {
                if (MyApplication.getCurrentUser().getAmountNum() < cost) {
                    String noEnoughText = getString(R.string.money_no_enough);
                    String fillText = getString(R.string.go_fill_money);
                    String cancelText = getString(R.string.cancel);
                    if (isActive) {
                        new TwoButtonDialog(this).showTwoButtons(noEnoughText, fillText, cancelText, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ActivityNavigator.openRechargeChannel(LiveShow.this);
                            }
                        }, null);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Local actions go to localReceiver through LocalBroadcastManager, and system actions go to
     * systemReceiver through the Context. onDestroy unregisters both only for an active room,
     * since only then did onCreate register them.
     */
    void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("com.sysadex.sevennujoom.android.action.castLoadSuccess");
        filter.addAction("com.sysadex.sevennujoom.android.action.checkLevelSuccess");
        filter.addAction("com.sysadex.sevennujoom.android.action.checkKnapsackSuccess");
        filter.addAction("com.sysadex.sevennujoom.android.action.checkVIPSuccess");
        filter.addAction("TIME_OVER_2_REFRESH_FLOWER");
        filter.addAction("action_load_user_package");
        filter.addAction("network_connected");
        filter.addAction("network_disconnected");
        filter.addAction("com.sysadex.sevennujoom.android.action.cast.LoadGiftSuccess");
        filter.addAction("com.sysadex.sevennujoom.android.action.getLocationSuccess");
        filter.addAction("host_cancel_admin");
        filter.addAction("com.sysadex.sevennujoom.android.action.cast.DownloadGiftSuccess");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter2.addAction("encoder_init_failed !!!");
        registerReceiver(systemReceiver, filter2);
    }

    @Override
    public void onItemClick(int pos) {
        // Position -1 is handled as a tap on the room through handleBackPress.
        if (pos == -1) {
            handleBackPress();
            return;
        }
        MessageBean bean = (MessageBean) chatAdapter.getItem(pos);
        if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
            showUserCard(bean, roomUserManager.findUser(bean.getUserId()));
        }
    }

    /****
     * 加载管理列表后回调
     */
    void onAdminListResult(int type, String response) {

        if (type == 0) {
            AdminlistBean adminList = JsonUtils.parseObject(response, AdminlistBean.class);
            if (adminList != null) {
                roomUserManager.setUsers(adminList.getDataInfo());
            }
        }
    }

    /**
     * Adds num diamonds to the host's day and month counts, and to the sender's total when the
     * sender is in the room list.
     */
    void onDiamondReceived(JSONObject jsonObject) {
        if (isCurrentRoom(jsonObject)) {
            String stopId = jsonObject.getString("userId");
            int totalDiamond = jsonObject.getIntValue("num");

            int monthDiamond = roomInfoManager.getCurrentHost().getDiamondNum();
            roomInfoManager.getCurrentHost().setDiamondNum(monthDiamond + totalDiamond);
            roomInfoManager.getCurrentHost().setDiamondMonthNum(
                    roomInfoManager.getCurrentHost().getDiamondMonthNum() + totalDiamond);
            RoomUser user = roomUserManager.findUser(stopId);
            if (user != null) {
                user.getUserName();
                user.getVipValue();
                user.getFansLevel();
                user.getHeadPic();
                int sendDiamond = totalDiamond + user.getTotalDiamond();
                user.setTotalDiamond(sendDiamond);
            }
        }
    }

    /**
     * Copies the sender, count, room and send id onto the matching gift model; gifts for other
     * rooms are ignored.
     */
    void onGiftReceived(CommonSocketParamBean receiveGiftGroup) {
        int roomId = receiveGiftGroup.getRoomId();
        if (roomId != roomInfoManager.getCurrentHost().getRoomId()) {
            return;
        }

        String userId = receiveGiftGroup.getUserId() + "";
        int id = receiveGiftGroup.getGiftId();
        int number = receiveGiftGroup.getNumber();
        receiveGiftGroup.getSubBalance();
        String faceuSendId = receiveGiftGroup.getSendId();

        GiftV3 receiveGift = giftManager.findGift(id, true);
        if (receiveGift != null) {
            receiveGift.faceuSendId = faceuSendId + "";
            receiveGift.userId = userId;
            receiveGift.onceNum = number;
            receiveGift.roomId = roomId;
        }
    }

    /**
     * Bottom toast raised 48 dp; empty text shows nothing.
     */
    void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            showBottomToast(text, DensityUtils.dpToPx(this, 48.0F));
        }
    }

    /**
     * true removes the follow button and hides its container, for a followed host. false rebuilds
     * the container with a new follow button, except in quickStart.
     */
    void setPanelVisible(boolean visible) {
        if (visible) {
            chatContainer.removeView(addButtonView);
            chatContainer.setVisibility(View.GONE);
        } else {
            if (!roomInfoManager.quickStart) {
                chatContainer.removeAllViews();
                addFollowAnimView();
            }
        }
    }

    /**
     * True when the gift has no VIP requirement or the user's VIP value reaches it. A value that
     * does not parse counts as level 0.
     */
    boolean checkVipLevel(GiftV3 gift) {
        boolean show = false;
        String value = gift.getValue();
        if (TextUtils.isEmpty(value)) {
            show = true;
        } else {
            int level = 0;
            try {
                level = Integer.parseInt(value);
            } catch (Exception e) {
                // no-op
            }

            int myVipLevel = MyApplication.getCurrentUser().getVipValue();
            if (myVipLevel >= level) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Starts the head of audioGiftQueue on the third lane when that lane is idle; the lane's
     * dismiss listener removes the head and calls this again.
     */
    void playNextGift() {
        if (!bottomGiftAnim.playing() && audioGiftQueue.size() > 0) {
            currentGiftItem = audioGiftQueue.get(0);
            bottomGiftAnim.play(currentGiftItem);
            currentGiftItem.giftAnim = bottomGiftAnim;
        }
    }
	/**
	 * Id of the loaded room, static; handleRoomInfo keeps it in step, and loadRoomData and the
	 * activity entrance read it.
	 */
	public static int roomId; // 房间
	LiveShowHostPop hostPopup; // 弹出主播头像的窗口
	private View guardHorseFrameParent;
	private String currentPrefix;
	private ChatItem giftQueueItemTop; // 大礼物的动画加入到TOP 中
	private TextView hostOfflineTime;
	View barLayout;
	View adminListLayout;
	
	int startMode;
	int playMode;
	boolean playerReleased;
	boolean engineErrorOccurred;
	
	/**
	 * Shows the room's activity from its config reply. Its look comes from the template saved
	 * under the activity id. With no template, or any failure, the entrance hides. States 1, 2 and
	 * 3 pick the before, running and after images. When the time to the next state is positive, it
	 * starts countdown 200, which reloads the data at its end. Example: state 2 with end 5000 and
	 * current 2000 gives 3000, counted down as 2000, then 1000, then a reload.
	 */
	void handleActivityConfig(int id, String json) {
		if (id == 0) {
			ActivityConfig config = JsonUtils.parseObject(json, ActivityConfig.class);
			if(config!= null && config.getDataInfo() != null){
				if (config.getCode() == 0) {
					
					activityInfo = config.getDataInfo();
					String key = "" + activityInfo.getActivityId();
					activityCommonConfig = JsonUtils.parseObject(PrefsCache.getActConfigTemplate(this)
							.getString(key, ""), ActivityCommonConfig.class);
					
					if(activityCommonConfig == null){
						showActivityStatus(0, 0, 0, 0,"","");
					} else {
						int activityState = activityInfo.getActivityState();// 1:显示开始，2:活动开始，3:显示结束
						int activityType = activityCommonConfig.getActivityType();
						int hostRankNum = activityInfo.getHostRankNum(); // 主播排行
						int acVideoPro = activityCommonConfig.getProgressMax();
						int progress = activityInfo.getCurHostNum();
						// Progress is a percentage of progressMax when both values are positive;
						// otherwise it is the raw count.
						if (progress > 0 && acVideoPro > 0) {
							progress = progress * 100 / acVideoPro;
						}
						String acitivityPageUrl = activityCommonConfig.getShowStartImg();
						String acitivityDefaultBg = activityCommonConfig.getAcitivityDefaultBg();
						switch (activityState) {
						case 1:
							acitivityPageUrl = activityCommonConfig.getShowStartImg();
							break;
						case 2:
							acitivityPageUrl = activityCommonConfig.getStartImg();
							break;
						case 3:
							acitivityPageUrl = activityCommonConfig.getShowEndImg();
							break;
						default:
							break;
						}
						showActivityStatus(activityType, activityState, progress, hostRankNum,
								acitivityPageUrl,acitivityDefaultBg);

						long endTime;
						switch (config.getDataInfo().getActivityState()) {
						case 1:
							endTime = activityCommonConfig.getStartTime()
									- config.getDataInfo().getCurrentTime();
							break;
						case 2:
							endTime = activityCommonConfig.getEndTime()
									- config.getDataInfo().getCurrentTime();
							break;
						case 3:
							endTime = activityCommonConfig.getShowEndTime()
									- config.getDataInfo().getCurrentTime();
							break;
						default:
							endTime = 0L;
							break;
						}

						if (endTime > 0L) {
							Message connectMessage = Message.obtain();
							connectMessage.obj = endTime;
							connectMessage.what = 200;
							handler.sendMessage(connectMessage);
						}
					}

				} else {
					showActivityStatus(0, 0, 0, 0,"","");
				}
			}else{
				showActivityStatus(0, 0, 0, 0,"","");
			}
	
		} else {
			showActivityStatus(0, 0, 0, 0,"","");
		}

	}
	
	/**
	 * For viewers only: state 0 is a pause, showing the offline notice with the pause text and no
	 * title; any other state hides the notice and plays the stream.
	 */
	void handleLiveState(JSONObject content){
		if (!roomInfoManager.isHostMode && content != null) {
			if (JsonUtils.getIntOrZero(content, "state") == 0) {
				showLiveEnded();
				hostOfflineTime.setVisibility(View.GONE);
				hostOfflineSubject.setText(R.string.living_pause);
			} else {
				followView.setVisibility(View.GONE);
				playVideo(roomInfoManager.getRoom().videoAddr());
			}
		}
	}
	
    /**
     * Shares the room through the system chooser with request code 2016, whose result reports the
     * share. The text is videoUrl, or the standard content, followed by a link built from the
     * room's surfing value, the language and the user's id.
     */
    public void shareLink(String videoUrl){
    	Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		prepareShareIntent(intent);

		String suffix = String.format(
				getString(R.string.app_share_link, roomInfoManager.getRoom()
						.getSurfing(), MyApplication.prefs.getString("language",
						AppConstants.LanguageFlags.language), MyApplication
						.getUserField(1)));
		if (videoUrl != null) {
			intent.putExtra(Intent.EXTRA_TEXT, videoUrl + suffix);
		} else {
			intent.putExtra(Intent.EXTRA_TEXT,
					getShareContent() + suffix);
		}
		intent.setType("text/plain");
		startActivityForResult(Intent.createChooser(intent, null), 2016);
    }
	
    @Override
    public void onFollowChanged(boolean follow) {
        if (!roomInfoManager.isHostMode) {
            setPanelVisible(follow);
        }
    }
	
	@Override
	public void doCoarseLocation() {
		super.doCoarseLocation();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			isLocationRequested = true;
			startService(new Intent(this, GetLocationService.class));
		}
	}
	
	/**
	 * Gives each idle main lane, top then bottom, the next unplayed item of giftQueue. Items are
	 * marked as played when taken, so two lanes never get the same one.
	 */
	void refreshPlayQueue() {
		if (!bigGiftAnim.playing()) {
			Logger.info("getPlayQueque", " ==============1==================");
			giftQueueItemTop = pollPlayQueue();
			if (giftQueueItemTop != null) {
				bigGiftAnim.play(giftQueueItemTop);
				giftQueueItemTop.anim = bigGiftAnim;
			}
		} else {
			Logger.info("getPlayQueque", " ==============1 is playing==================");
		}

		if (!giftAnimBottom.playing()) {
			Logger.info("getPlayQueque", " ==============2==================");
			giftQueueItemBottom = pollPlayQueue();
			if (giftQueueItemBottom != null) {
				giftAnimBottom.play(giftQueueItemBottom);
				giftQueueItemBottom.anim = giftAnimBottom;
			}
		} else {
			Logger.info("getPlayQueque", " ==============2 is playing==================");
		}
		
	}

	/**
	 * Result of a send. When a bag gift was consumed and a single one was sent, the bubble shows
	 * that gift. Otherwise the selected gift's bubble shows if the gift is still on the shelf
	 * (getIsUpOrDown 0), and the bubble hides if not.
	 */
	void handleGiftMessage(int code, String msg) {
		if (code == 0) {
			if (giftManager.consumePackageGift()) {
				if (giftManager.packageCount == 1) {
					GiftV3 gift = giftManager.getPackageGift();
					if (gift != null) {
						showGiftAnim(gift);
					}
				}
			} else {
				GiftV3 gift = giftManager.getGift(giftManager.selectedGid,
						false);
				if (gift != null && gift.getIsUpOrDown() == 0) {
					showGiftAnim(gift);
				} else {
					handler.sendEmptyMessage(102);
				}
			}
		} else {
			showToast(MyApplication.getErrorMessage("" + code));
		}
	}
	
	/**
	 * Sets or clears the current user's admin flag from the message, updates the admin list and
	 * its empty notice, and tells the affected user by toast.
	 */
	void handleAdminChange(JSONObject response){
		if (MyApplication.isLoggedIn()) {
			String toUserId = response.getString("toUserId");
			boolean set = response.getBoolean("toRoomAdmin");
			RoomUser user = roomUserManager.findUser(toUserId);
			if (set) {
				MyApplication.getCurrentUser().isCurRoomAdmin = true;
				if (user != null) {
					user.setRoomAdmin(true);
					roomUserManager.addUser(user);
					userListAdapter.notifyDataSetChanged();
				}

			} else {
				MyApplication.getCurrentUser().isCurRoomAdmin = false;
				if (user != null) {
					user.setRoomAdmin(false);
					roomUserManager.removeUser(toUserId);
				}

				if(roomUserManager.getUsers().size()<1){
					recyclerView.setVisibility(View.GONE);
					adminEmptyView.setVisibility(View.VISIBLE);
				} else{
					userListAdapter.notifyDataSetChanged();
					recyclerView.setVisibility(View.VISIBLE);
					adminEmptyView.setVisibility(View.GONE);
				}
			}
			if (MyApplication.getUserField(1).equals(toUserId)) {
				if (set) {
					Toast.makeText(this, getString(R.string.admin_set_by_host),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, getString(R.string.admin_unset_by_host),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

    public void setCoverVisible(boolean show){
    	if(show){
    		coverImage.setVisibility(View.VISIBLE);
    	} else{
    		coverImage.setVisibility(View.GONE);
    	}
    }

    // A tap on the poor-signal icon puts it away.
    void hideSignalHint() {
        signalHintIcon.setVisibility(View.GONE);
    }

	@Override
	public void engineError(Object source, int what, String msg) {
		Log.e("ffmpeg", "engineError  ");
		engineErrorOccurred = true;
		if (roomInfoManager.isHostMode) {
			Logger.info("video_start", "\u5f00\u64ad\u5f02\u5e38");
			handlePublishError();
		} else {
			if (rtmpPlayer != null) {
				rtmpPlayer.stop();
			}
			long duration = System.currentTimeMillis() - startTime;
			reportVideoEvent(0, 5, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
		}
	}

	@Override
	public void enginePause(Object source) {}

	@Override
	public void engineResume(Object source) {}

	/**
	 * Viewer playback began: the video turns fully opaque, the loading and offline views hide, and
	 * the play clock restarts for the reports.
	 */
	@Override
	public void engineStart(Object source) {
		Log.e("ffmpeg", "engineStart  ");
		if (!roomInfoManager.isHostMode) {
			ViewCompat.setAlpha(videoContainer, 1.0F);
			loadingView2.setVisibility(View.GONE);
			followView.setVisibility(View.GONE);
			currentPrefix = null;
			startTime = System.currentTimeMillis();
			if (rtmpPlayer != null) {
				Logger.info("videoevent", "fps:" + rtmpPlayer.getVideoFps());
				reportVideoEvent(0, 2, "0", "" + rtmpPlayer.getVideoFps(), "0");
			}
		}
	}

	@Override
	public void engineStop(Object source) {
		Log.e("ffmpeg", "engineStop  ");
		if (roomInfoManager.isHostMode) {
			Logger.info("video_start", "\u5f00\u64adstop");
		} else {
			long duration = System.currentTimeMillis() - startTime;
			reportVideoEvent(0, 3, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
			if (!engineErrorOccurred && !TextUtils.isEmpty(currentPrefix)) {
				playVideo(currentPrefix);
			}
			if (engineErrorOccurred && !playerReleased) {
				Log.e("ffmpeg", "engineStop play  ");
				engineErrorOccurred = false;
				playVideo(roomInfoManager.getRoom().videoAddr());
			}
		}
	}
	
	/**
	 * The first giftQueue item not yet played and not on a lane, marked as played before it is
	 * returned; null when there is none.
	 */
	ChatItem pollPlayQueue() {
		if (giftQueue.size() >= 1) {
			for (int i = 0; i < giftQueue.size(); i++) {
				ChatItem pqi = giftQueue.get(i);
				if (!pqi.isPlayed() && pqi.anim == null) {
					pqi.setPlayed(true);
					return pqi;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Parses the user's bag list from dataInfo and hands it, with the raw reply, to the gift box.
	 */
	void handleUserPackage(int code, String msg){
		if (code == 0) {
			JSONObject obj = JsonUtils.parseJsonObject(msg);
			if (obj != null) {
				String jsonPackages = obj.getString("dataInfo");
				if (!TextUtils.isEmpty(jsonPackages)) {
					List<UserPackage> packages = JsonUtils.parseList(jsonPackages,
							UserPackage.class);
					if (packages != null) {
						giftManager.setPackages(packages, msg);
					}
				}
			}
		} else {
			Logger.info("hemeng", "load userPackage  faild " + msg);
		}
	}
	
	/**
	 * Compares the message's roomId, 0 when missing, with the loaded room.
	 */
	boolean isCurrentRoom(JSONObject response) {
		int targetRoomId = JsonUtils.getIntOrZero(response, "roomId");
		if (targetRoomId != roomInfoManager.getRoom().getRoomId()) {
			Logger.info("hemeng", " 房间id 不匹配 CUR_ID "
					+ roomInfoManager.getRoom().getRoomId() + " rec_id "
					+ targetRoomId);
			return false;
		} else {
			return true;
		}
	}

	void loadRoomData() {
		loadData(RequestFactory.getRoomData(this, "" + roomId));
	}
	
	/**
	 * Handles the enter-room reply. On code 0 it fills the room, refreshes gifts, keeps roomId in
	 * step, sets up the gift pack service, loads activity data, plays the stream or shows the
	 * offline notice for viewers, connects the socket if needed, shows the host, applies fpsState
	 * and the welcome text, and starts the heart flush. On code 52, an active screen shows the
	 * minutes from dataInfo.tm in a toast and closes.
	 */
	void handleRoomInfo(int code, String msg){
			Log.i("FJP", "【parseRoomInfo】 start");
			stopProgress();
			JSONObject obj = JsonUtils.parseJsonObject(msg);
			
			if (obj != null) {
				if (code == 0) {
					
					JSONObject jo = obj.getJSONObject("dataInfo");
					
					roomInfoManager.fillFromJson(jo);
					
					if(giftManager != null)
						giftManager.refreshGifts(false, roomInfoManager.getRoom().facuIds);
					
					if (roomId != roomInfoManager.getRoom().getRoomId()) {
						roomId = roomInfoManager.getRoom().getRoomId();
					}
					// The gift pack service is created only once per activity and reused, set to the
					// room shown (a swipe changes it). The room's current lucky box (cancelGiftPack
					// loads it, code 75) is asked for on every successful room-info load.
					if (socketService == null) {
						socketService = new GiftPackService(
								this,roomId,
								this);
					}
					socketService.setRoomId(roomId);
					socketService.cancelGiftPack();

					initEggView();

					loadRoomData();
					
					if (!roomInfoManager.isHostMode && !TextUtils.isEmpty(roomInfoManager.getRoom().videoAddr())) {					
						
						// The screen mode from the room config is applied before playback so the
						// video has the right size.
						applyStreamParams(JsonUtils.parseRoomConfig(jo));
						if (roomInfoManager.getRoom().isOnline()) {
							if (roomInfoManager.isLivePaused()) {
								showLiveEnded();
								hostOfflineTime.setVisibility(View.GONE);
								hostOfflineSubject.setText(R.string.living_pause);
							} else {
								playVideo(roomInfoManager.getRoom().videoAddr());
							}
						} else {
							showLiveEnded();
						}
					}
					if (connectionState == null || !connectionState.isConnected()) {
						connectMessageClientAsync();
					}
					
					refreshHostInfo();
					
					// When fpsState is 1, autoPlay ends a host's live; otherwise the cover is shown
					// over the video. Any other value hides the cover.
					if(jo.getIntValue("fpsState") == 1){
						if(autoPlay && roomInfoManager.isHost){
							endLive();
						}else{
							setCoverVisible(true);					
						}			
					} else{
						setCoverVisible(false);
					}
					
					if (jo.containsKey("ratr")) {
						String text = jo.getJSONObject("ratr").getString("2");
						if(!TextUtils.isEmpty(text) && chatAdapter != null)
							chatAdapter.addWelcomeMessage(text, roomInfoManager.getRoom().getHeadPic());
					}

					handler.sendEmptyMessageAtTime(4000, 3000L);
					
					AppEventTracker.trackEnterRoom(String.valueOf(roomInfoManager.getRoom().getRoomId()), 
							MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "");
					
				} else if (code == 52) {
					if (!isActive) {
						return;
					}
					JSONObject dataInfo = obj.getJSONObject("dataInfo");
					if (dataInfo != null) {
						long minutes = toMinutes(dataInfo.getLong("tm").longValue());
						Toast.makeText(this,
								String.format(getString(R.string.remove_rec_tips), Long.valueOf(minutes)),
								Toast.LENGTH_LONG).show();
						finish();
					}
				}
				Log.i("FJP", "【parseRoomInfo】finished ");
			}
	}
	
    /**
     * state 0 is a follow and adds one to the count; 1 is an unfollow and takes one off, never
     * below 0. A follow by a user in the room list is announced once per room.
     */
    void handleFavorite(JSONObject response) {
        if (isCurrentRoom(response)) {
            String userId = response.getString("userId");
            int favorite = response.getIntValue("state");
            int count = roomInfoManager.getRoom().getFavoriteCount();
            if (favorite == 0)// 0：关注通知
            {
                count += 1;
            } else if (favorite == 1)// 1:取消关注通知
            {
                count -= 1;
                if (count < 0) {
                    count = 0;
                }
            }

            roomInfoManager.getRoom().setFavoriteCount(count);
            RoomUser user = roomUserManager.findUser(userId);
            if (chatAdapter != null && user != null && favorite == 0 && !blockedUsers.contains(userId)) {
                blockedUsers.add(userId);
                chatAdapter.addSocketMessage(response, 5, user);
            }
        }
    }
	
	/**
	 * Binds the car layer and the overlay controller; the controller gets handler, through which
	 * its 3001 to 3003 messages arrive.
	 */
	void initCarViews(){
		carParentLayout = (ViewGroup) findViewById(R.id.fl_live_car_parent);
		audioGiftController = new CarAnimHandler(this,carParentLayout);
		audioGiftHandler = new LiveOverlayController(this, handler);
	}
    
    /**
     * Replaces the room list and sets the online count through roomInfoManager from the list's
     * size.
     */
    void handleRoomUsers(int code, String msg){
		if (code == 0) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(msg);
			if (jsonObj != null) {
				String userstr = jsonObj.getString("dataInfo");
				if (!TextUtils.isEmpty(userstr)) {
					List<RoomUser> users = JSON.parseArray(userstr, RoomUser.class);
					if (users != null) {
						roomUserManager.refreshUsers(users);
						onlineCountText.setText("" + roomInfoManager
								.updateOnline(users.size()));
					}
				}
			}
		} else {
			Logger.info("hemeng", "load room all user failde " + msg);
		}
    }

	/**
	 * Counts a share in the room and announces it when a user in the room list shared with state
	 * 0.
	 */
	void handleShare(JSONObject response) {
		Logger.debug("LiveShow", "recMsgShare-----");
		if (isCurrentRoom(response)) {
			String userId = response.getString("userId");
			int state = response.getIntValue("state");
			int sharedNum = roomInfoManager.getRoom().sharedNum + 1;
			roomInfoManager.getRoom().sharedNum = sharedNum;
			RoomUser user = roomUserManager.findUser(userId);
			if (chatAdapter != null && user != null && state == 0) {
				chatAdapter.addSocketMessage(response, 4, user);
			}
		}
	}
	
	/**
	 * Code 23 stops the start spinner, and 115 and 116 show the report without data.
	 */
	@Override
	protected void handleFailed(HttpRequest request, int code, String msg) {
		super.handleFailed(request, code, msg);
		
		switch (request.getResponseCode()) {
            case 23:
            	stopProgress();
                break;
            case 29:
            	Logger.debug("LiveShow", "handleFailed---REQUEST_SEND_SHARE-----");
                break;
			case 115:
			case 116:
				handleEndLive(request.getResponseCode(), code, msg);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Routes each successful reply by its request's response code.
	 */
	@Override
	protected void handleSuccess(HttpRequest request, int code, String msg) {
		super.handleSuccess(request, code, msg);
		switch (request.getResponseCode()) {
            case 22:
                handleFollowResult(code, msg, request.priority);
                break;
            case 23:
                handleRoomInfo(code, msg);
                break;
			case 41:
				handleSendResult(code, request);
				break;
            case 42:        // 返回房间的用户列表
                handleRoomUsers(code, msg);
                break;
            case 57:
            	handleGiftMessage(code, msg);
            	break;
			case 80:
				handleUserPackage(code, msg);
				break;
            case 82:
                updateFansGift(code, msg);
                break;
            case 94:           // 活动配置
            	handleActivityConfig(code, msg);
                break;
            case 97:
            	onPushAddressResult(code);
                break;
            case 99:
            	onAdminListResult(code, msg);
                break;
            case 113:
            	onGiftResult(code, msg);
            	break;
            case 115:
			case 116:
				handleEndLive(request.getResponseCode(), code, msg);
				break;
			default:
				break;
		}
	}

	/**
	 * For a logged-in user, loads the user's special users and the fansgift property.
	 */
	void loadInitialData() {
		if (MyApplication.isLoggedIn()) {
			// 加载特别用户数目
			loadData(RequestFactory.getSpecialUsers(this));
			loadData(RequestFactory.getUserProperties(this,new String[]{"fansgift"}));
		}

	}

	/**
	 * The chat message is cloned, so filling in the user's details does not change the copy the
	 * chat shows.
	 */
	@Override
	public void onUserClick(int position, String uid) {
		RoomUser ru = roomUserManager.findUser(uid);
		MessageBean item = ((MessageBean) chatAdapter.getItem(position)).clone();
		if (item != null && ru != null) {
			chatAdapter.fillUserInfo(item, ru);

			if (!TextUtils.isEmpty(item.getUserId())) {
				showUserCard(item, roomUserManager.findUser(uid));
			}
		}
	}

	/**
	 * A user joined: the online count rises and the user is added to the list. For the user's own
	 * join, the room's user data and admins load, hostId and currentRoomId are set, the admin flag
	 * is kept, and the car plays once 5 seconds later. Other users' cars play at once. VIP and
	 * SVIP joins are announced, and a publishing host tells the heartbeat.
	 */
	void handleUserEnter(JSONObject response) {
		if (!isCurrentRoom(response)) {
			return;
		}
		int targetRoomId = JsonUtils.getIntOrZero(response, "roomId");
		if (targetRoomId != roomInfoManager.getRoom().getRoomId()) {
			Logger.info("hemeng", " 房间id 不匹配 CUR_ID "
					+ roomInfoManager.getRoom().getRoomId() + " rec_id "
					+ targetRoomId);
			return;
		}
		RoomUser user = JSON.parseObject(response.toString(),
				RoomUser.class);
		if (user == null) {
			return;
		}
		
		if (roomInfoManager.getRoom() != null) {
			int online = roomInfoManager.getRoom().getOnline() + 1;
			roomInfoManager.getRoom().setOnline(online);
			onlineCountText.setText("" + online);
		}
		roomUserManager.userJoined(user);
		String isSelfStr = response.getString("isSelf");
		boolean isSelf = "1".equals(isSelfStr);
		boolean showCar = response.getBoolean("showCar");

		if (isSelf) {
			loadRoomInfo2();
			hostId = user.getUserId();
			currentRoomId = user.getAdminType();
			
			if (MyApplication.getCurrentUser() != null) {
				MyApplication.getCurrentUser().isCurRoomAdmin = user.isRoomAdmin();
			}
			if (showCar) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!carShown) {
							audioGiftController.playCarById(user.getUserName(), user.getCar());
							carShown = true;
						}
					}
				}, 5000L);
			}
		} else {
			if (showCar) {
				audioGiftController.playCarById(user.getUserName(), user.getCar());
			}
		}
		
		if (user.isSvip() || user.isVip()) {
			chatAdapter.addSocketMessage(response, 3, user);
		}
		if (roomInfoManager.isHostMode && liveService.isStarted() && connectionState != null) {
			connectionState.onUserEntered();
		}
	}

    View expressionView;

    private ImageView hostAvatarView;

    private View avatarContainer;

    private LinearLayout sendMessageLayout;

    private View giftPanel;

    private View liveRootView;

    private ImageView expressionButton;

    private ImageView expressionDot;

    private View bottomIconsBar;

    private View bottomLayout;

    private ImageView hostStarIcon;

    private View popupView;

    private View newMsgNotifyView;

    private LinearLayout giftRoadLayout;

    private View clickMask;

    private FrameLayout shareButton;

    private ImageView signalHintIcon;

    private View expressionEmptyView;

    private View hostOfflineView;

    private TextView hostOfflineTitle;

    View guideView;

    View coverView;

    boolean streamStopped;

    float lastTouchY;

    /**
     * Binds the host info bar: star, co-host and coin entries, avatar, watcher count, the follow
     * container and the heart layer with its drawables. The blurred cover is filled only when the
     * host has a picture.
     */
    void initHostInfoViews()
    {
        hostStarIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.img_host_star);
        findViewById(com.sysadex.sevennujoom.R.id.view_host_star).setOnClickListener(this);
        findViewById(com.sysadex.sevennujoom.R.id.view_host_lianmai).setOnClickListener(this);
        applyTip = findViewById(com.sysadex.sevennujoom.R.id.view_link_apply_tip);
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
        chatContainer = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_follow_parent);
        heartAnimationLayout = (PeriscopeLayout) findViewById(com.sysadex.sevennujoom.R.id.bubble_heart_view);
        List<String> drawables = CheckHotResource.loadStringList(this, "check_hot_png_arr");
        heartAnimationLayout.addDrawables(drawables);
        if (!TextUtils.isEmpty(roomInfoManager.getCurrentHost().getPic())) {
            FrescoHelper.display(this, AppConstants.resourceAddress + roomInfoManager.getCurrentHost().getPic(), boxBlurImage);
        }
        chatContainer.setVisibility(View.GONE);
    }

    @Override
    public void onSendError(int code, String data)
    {
        switch (code) {
        case 34: {
            JSONObject jsonObject = JsonUtils.parse(data);
            if (jsonObject != null) {
                long dataInfo = jsonObject.getLong("dataInfo");
                showToast(String.format(MyApplication.getErrorMessage("" + code), Long.valueOf(toMinutes(dataInfo))));
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * stopType 0 restarts the stream on videoAddr plus prefixion; 1 ends it. 2 also ends it, but
     * in the user's own room it ends the live and shows the deduction notice.
     */
    void handleStreamStatus(JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            switch (jsonObject.getIntValue("stopType")) {
            case 0: {
                String videoUrl = jsonObject.getString("videoAddr") + jsonObject.getString("prefixion");
                if (!TextUtils.isEmpty(videoUrl)) {
                    streamStopped = false;
                    roomInfoManager.getCurrentHost().setState(1);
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

    /**
     * The room's views over its video: those of initViews (chat, gift lanes, host info, the gift
     * panel) and the activity entrance, then the cover, the loading sign, the host-offline notice
     * and the panels a tap on the room closes, under the names the room's handlers use.
     */
    void initChatFrameView()
    {
        initViews();
        initActivityEntrance();
        coverImage = (SimpleDraweeView) findViewById(com.sysadex.sevennujoom.R.id.iv_boxbulr);
        loadingCover = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_video_parent);
        loadingProgressView = (ProgressView) findViewById(com.sysadex.sevennujoom.R.id.progress_live_video);
        // The notice shown when the live ends or pauses; playback hides it again (followView). Its
        // title line is hidden while the live is only paused (hostOfflineTime).
        hostOfflineLayout = findViewById(com.sysadex.sevennujoom.R.id.view_host_offline);
        followView = findViewById(com.sysadex.sevennujoom.R.id.view_host_offline);
        offlineTitleText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_title);
        hostOfflineTime = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_title);
        hostAvatar = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_common_avatar);
        hostNameText = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_live_host_name);
        // The host's star icon, redrawn with the day's star level.
        hostStarView = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.img_host_star);
        closeChatButton = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.img_host_star);
        // The resend bubble shown for three seconds after a gift was sent.
        giftInfoView = findViewById(com.sysadex.sevennujoom.R.id.ll_resend_gift);
        // The gift panel, and its page of gifts that the count input covers while it is edited.
        giftPanelView = findViewById(com.sysadex.sevennujoom.R.id.ll_gift_parent);
        giftPanel = findViewById(com.sysadex.sevennujoom.R.id.ll_gift_parent);
        giftSendPanel = findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_parent);
        // The mask laid over the room while a panel or the keyboard is open; a tap on the room
        // hides it first.
        overlayHintView = findViewById(com.sysadex.sevennujoom.R.id.ll_click_mask);
        adminLayout = findViewById(com.sysadex.sevennujoom.R.id.view_admin_list);
    }

    /**
     * The views the chat input shows and hides as the keyboard, the expression panel and private
     * chat come and go: the expression panel with its button and red dot, the input row, the icon
     * bar, the gift lanes and the mask.
     */
    void initChatPanel()
    {
        // expressionView must already be set; initViews calls this right after creating the
        // expression page.
        rootView = expressionView;
        chatSwitchIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.btn_expression);
        chatIcon = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_expression_dot);
        chatInputLayout = findViewById(com.sysadex.sevennujoom.R.id.v_public_expression_empty);
        privateChatContainer = findViewById(com.sysadex.sevennujoom.R.id.rl_bottom);
        chatContainerView = findViewById(com.sysadex.sevennujoom.R.id.rl_bottom_icons_bar);
        bottomBarView = findViewById(com.sysadex.sevennujoom.R.id.ll_gift_road_parent);
        bubbleView = findViewById(com.sysadex.sevennujoom.R.id.ll_click_mask);
    }

    /**
     * Binds the room's controls and chat, the three gift lanes and the expression page, then the
     * chat panel and gift panel, which need views bound here first. The layout listener below
     * watches the keyboard.
     */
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
        countDownLayout = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_success_parent);
        scrollToNextLayout = (ScrollToNextLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_chat_parent);
        scrollToNextLayout.setContext(this);
        scrollToNextLayout.addOnScrollActionListener(this);
        scrollToNextLayout.setNextAndFrontBg(roomInfoManager.getNextPicUrl(), roomInfoManager.getPrevPicUrl());
        liveRootView = findViewById(com.sysadex.sevennujoom.R.id.rl_live_root_view);
        View topView = findViewById(com.sysadex.sevennujoom.R.id.vw_liveshow_top);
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
                // Skipped while the gift panel or a popup is up, so their layouts are not taken
                // for the keyboard.
                if (!giftPanel.isShown() && (popupView == null || !popupView.isShown())) {
                    Rect rect = new Rect();
                    bottomLayout.getWindowVisibleDisplayFrame(rect);
                    // Height covered by the soft keyboard; content is scrolled up by it while it is open
                    int keyboardHeight = ScreenUtils.getScreenSize().y - rect.bottom;
                    // Over 180 pixels counts as a keyboard. Example: screen height 1920 with a
                    // visible bottom of 1100 gives 820, and the content scrolls up by 820.
                    if (keyboardHeight > 180) {
                        hideChatPanel();
                        if (isPrivateChat && privateChatView != null && privateChatView.lvPrivateChat != null) {
                            privateChatView.vMaskView.setVisibility(View.VISIBLE);
                            privateChatView.lvPrivateChat.scrollTo(0, keyboardHeight);
                        } else {
                            liveRootView.scrollTo(0, keyboardHeight);
                        }
                        bottomLayout.scrollTo(0, keyboardHeight);
                    } else {
                        showChatPanel();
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
        giftAnimBottom = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim2));
        bigGiftAnim = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim1));
        bottomGiftAnim = new GiftAnim(findViewById(com.sysadex.sevennujoom.R.id.ll_live_gift_anim3));
        // The third lane removes its finished item itself and plays the next, while the two main
        // lanes report to onDismiss.
        bottomGiftAnim.setOnDismissListner(new GiftAnim.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (currentGiftItem != null) {
                    audioGiftQueue.remove(currentGiftItem);
                    playNextGift();
                }
            }
        });
        giftAnimBottom.setOnDismissListner(this);
        bigGiftAnim.setOnDismissListner(this);
        initHostInfoViews();
        bottomView = findViewById(com.sysadex.sevennujoom.R.id.rl_bottom);
        ViewUtils.setVisible(bottomView, false);
        chatInput = (EditText) findViewById(com.sysadex.sevennujoom.R.id.edit_chat_input);
        if (MyApplication.getAppConfig(this) != null) {
            String language = MyApplication.preferences.getString("language", AppConstants.Language.DEFAULT);
            chatInput.setHint(MyApplication.getAppConfig(this).getChatPlaceHolder(language));
        }
        expressionButton = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.btn_expression);
        expressionButton.setOnClickListener(this);
        expressionDot = (ImageView) findViewById(com.sysadex.sevennujoom.R.id.iv_expression_dot);
        expressionPage = new ExpressionPage(this, chatInput);
        expressionPage.initExpressionView();
        updateRedDot(expressionPage.pageList);
        expressionView = expressionPage.expressionViewRoot;
        ViewUtils.setVisible(expressionView, MyApplication.isExpressionShown);
        initChatPanel();
        initGiftPanel();
        hostOfflineView = findViewById(com.sysadex.sevennujoom.R.id.view_host_offline);
        hostOfflineTitle = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_title);
        hostOfflineSubject = (TextView) findViewById(com.sysadex.sevennujoom.R.id.tv_host_offline_subject);
    }

    /**
     * A chat line: chatManager first takes private lines, and public lines from users in the room
     * list go to the chat. A private message from someone else, with unread messages waiting, sets
     * the host card's new-message flag and lights the avatar dot.
     */
    void handleUserChat(JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            String senderId = jsonObject.getString("userId");
            boolean isPrivate = chatManager.handlePrivateMessage(jsonObject);

            if (!isPrivate) {
                RoomUser user = roomUserManager.findUser(senderId);
                if (user != null && chatAdapter != null) {
                    chatAdapter.addSocketMessage(jsonObject, 0, user);
                }
            } else {
                if (!senderId.equals(MyApplication.getCurrentUser().getUserId())) {// 不是私聊自己的消息
                    if (chatManager.getTotalUnreadCount() > 0) {
                        Logger.debug("devuser", "----recMsgChat6---MyApplication.getCurrentUser().getUserId()"
                                + MyApplication.getCurrentUser().getUserId());

                        HostCardDialog.hasNewMessage = true;// 主播私信消息提示
                        chatEntryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds the viewer's player: a 200x120 dp loading sign, centred (17 is Gravity.CENTER) and
     * raised by the action bar and status bar heights, and the video view sized by calcVideoLayout
     * for the host's screen mode, added behind the container's other children. The container stays
     * at 70% opacity until engineStart.
     */
    void initVideoPlayer()
    {
        videoContainer = (FrameLayout) findViewById(com.sysadex.sevennujoom.R.id.fl_live_video_parent);
        rtmpPlayer = new FlyRtmpPlayer(this);
        rtmpPlayer.setStatusCallback(this);
        int screenWidth = DensityUtils.getScreenWidth((Context) this);
        DensityUtils.getScreenHeight((Context) this);
        int videoHeight = screenWidth * 3 / 4;

        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int wSpacing = giftSlotIndex + statusBarHeight;

        loadingView2 = (ProgressView) findViewById(com.sysadex.sevennujoom.R.id.progress_live_video);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this, 200.0F),
                DisplayUtils.dpToPx(this, 120.0F));
        flp.gravity = 17;
        flp.bottomMargin = wSpacing;
        loadingView2.setLayoutParams(flp);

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

        videoContainer.addView(videoView, 0);

        rtmpPlayer.initPlayer();

        loadingView2.setVisibility(View.VISIBLE);

        ViewCompat.setAlpha(videoContainer, 0.7F);
    }

    /**
     * A gift in this room. Unless it is a faceu gift, the host's coin or diamond totals grow by
     * price times count; the sender's spend grows in both cases, and the chat gets a line. Gifts
     * named Diamond or diamond2 get no lane. Faceu gifts go to the third lane and others to the
     * two main lanes. A repeat of the same gift by the same sender on a combo item within 3
     * seconds adds to that item's count instead; the main lanes also require a count of 1.
     */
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
                gift.sender = senderName;
                gift.onceNum = giftNum;
                if (!gift.isFaceuGift()) {
                    if (gift.isPayForCoin()) {
                        int cost = gift.onceNum * gift.getPrice();
                        roomInfoManager.getCurrentHost().uptaeWhenRecGift(cost);

                        balanceText.setText("" + roomInfoManager.getCurrentHost().getTotalBalance());//更新主播金币数
                    }
                    if (gift.isPayForDiamond()) {
                        int currentDiamond = roomInfoManager.getCurrentHost().getDiamondNum();
                        // Both the current and the monthly diamond totals grow by price times
                        // giftNum; with price 10 and giftNum 5 each grows by 50.
                        roomInfoManager.getCurrentHost().setDiamondNum(currentDiamond + gift.getPrice() * giftNum);
                        roomInfoManager.getCurrentHost().setDiamondMonthNum(
                                roomInfoManager.getCurrentHost().getDiamondMonthNum() + gift.getPrice() * giftNum);
                    }
                }
                if (user != null) {
                    gift.senderPic = user.getHeadPic();
                    gift.senderVip = user.getVipValue();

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
                    if (audioGiftHandler != null) {
                        audioGiftHandler.enqueueGiftAnim(gift);
                    }
                }

                if (gift.isAudioGift()) {
                    audioGiftHandler.removeGiftFromQueue(gift);
                }

                if (!"Diamond".equals(gift.getName()) && !"diamond2".equals(gift.getName())) {
                    String senderPic = user == null ? "" : user.getHeadPic();
                    int senderVip = user == null ? 0 : user.getVipValue();
                    int fanLevel = user == null ? 0 : user.getFansLevel();

                    if (gift.isFaceuGift()) {
                        if (audioGiftQueue.size() < 1) {
                            addHistoryMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                        } else {
                            ChatItem chatItem = findGiftMessage(senderId);//从礼物队列中选一个判断是不是人名对应
                            if (chatItem != null) {
                                ComboInfo comboInfo = chatItem.getComboInfo();
                                // Example: a combo item last hit at 10.0 s; the same gift at 12.5
                                // s adds giftNum to its count, while at 13.5 s a new item is
                                // queued.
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
                        playNextGift();
                    } else {
                        if (giftQueue.size() < 1) {
                            addLocalMessage(senderName, gift.getGid(), giftNum, senderId, gift.getPic(), senderPic, senderVip, fanLevel);
                        } else {
                            ChatItem chatItem = findSentGift(senderId);
                            if (chatItem != null) {
                                ComboInfo comboInfo = chatItem.getComboInfo();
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
                        refreshPlayQueue();
                    }
                }
            }
        }
    }

    /**
     * Host setup: start and end pages, swiping off, and a camera surface at full height with a
     * 9:16 width, divided first. Example: height 1920 gives 1920 / 16 * 9 = 1080. The gift lanes
     * hide until the live starts.
     */
    void initSurfaceView()
    {
        initStartLiveViews();
        initEndLiveView();

        scrollToNextLayout.needScroll = false;

        surfaceView = (SurfaceView) findViewById(com.sysadex.sevennujoom.R.id.sv_live);
        surfaceView.setVisibility(View.VISIBLE);
        int screenHeight = DensityUtils.getScreenHeight((Context) this);
        int surfaceWidth = screenHeight / 16 * 9;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = surfaceWidth;
        layoutParams.height = screenHeight;
        setMaskVisible(false);

        View cameraSwitchBtn = findViewById(com.sysadex.sevennujoom.R.id.iv_switch_camra);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setOnClickListener(this);
        liveService.init(this, surfaceView);
    }

    void handleGoodNum(final JSONObject jsonObject)
    {
        if (isCurrentRoom(jsonObject)) {
            String senderId = jsonObject.getString("userId");
            // The count in the message is added to the host's running total, so each message
            // carries an increment; a missing goodNum counts as 0.
            int goodNum = JsonUtils.getIntWithDefault(jsonObject, "goodNum", 0) + roomInfoManager.getCurrentHost().getGoodNum();
            roomInfoManager.getCurrentHost().setGoodNum(goodNum);

            RoomUser user = roomUserManager.findUser(senderId);

            if (chatAdapter != null) {
                chatAdapter.addSocketMessage(jsonObject, 2, user);
            }
        }
    }
    private View stationView;
    private ScrollToNextLayout scrollToNextView;
    private boolean isRoomActive;
    MyCircleProgress coinProgressBar;
    RadioGroup giftRadioGroup;
    int bottomMargin;
    int guideMargin;
    boolean streamReady;
    int packageIndex;
    Runnable refreshRunnable;

    /**
     * 初始化房间数据
     */
    void loadRoomInfo() {
        Log.i("KTW", "【loadRoomInfo】 start ");
        Log.e("linpo", "loadRoominfo");
        loadData(!StringUtil.isEmpty(roomInfoManager.getHost().getSurfing()) ? RequestFactory
                .enterRoomBySurfing(this, roomInfoManager.getHost().getSurfing())
                : RequestFactory.enterRoom(this, roomInfoManager.getHost().getRoomId() + ""));

        Log.i("KTW", "【loadRoomInfo】 finished ");
    }

    /**
     * Loads the store goods and, when they arrive, shows the visible ones as gift tabs; a failure
     * leaves the tabs as they were. onDestroy unloads the repository.
     */
    void loadTabData() {
        StoreGoodsRepository.getInstance().load(this, new StoreGoodsRepository.GoodsLoadListener() {

            @Override
            public void onLoadSuccess() {
                giftManager.setStoreGifts(StoreGoodsRepository.getInstance().getVisibleGoods());// 页面初始化调用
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
            // A recharge returned: the balance label shows the user's new amount when the gift
            // view exists.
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
                // The share chooser returned; whatever its result, the share is reported to the
                // server.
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

    /**
     * Back closes one layer at a time: the admin list, the rank list, the gift panel; then it puts
     * away the expression panel and keyboard and closes the input row, private chat or fans list.
     * With nothing open, it asks to leave.
     */
    @Override
    public void onBackPressed() {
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
                    showGiftNumSelector();
                } else {
                    hideGiftNumSelector();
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
            // Only the host opens the co-host panel.
            case R.id.view_host_lianmai: // 连麦
                if (roomInfoManager.isHost) {
                    showLinkPanel();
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

                // Keeps hideChatPanel from showing the input row while the card is open; it is
                // cleared 10 ms after the card closes, after the keyboard is hidden.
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
                hostCard.showHost(roomInfoManager.getHost(), chatManager.getTotalUnreadCount(), this);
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
                // A host goes through the exit dialog. A viewer leaves directly, except the first
                // time, when the back-show guide is shown instead.
                if (roomInfoManager.isHost) {
                    showExitDialog();
                } else {
                    if (checkFirstTimeGuide()) {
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
            // Only a non-empty topic starts the live.
            case R.id.ll_start_live: {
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
                        chatManager.getConversationUsers());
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
                setCoverVisible(false);
            }
                break;
            case R.id.fl_gift_box: {
                AnalyticsTracker.recordClick("live", "giftBox");
                if (roomInfoManager.isHost) {
                    giftManager.giftTipView.setVisibility(View.GONE);
                    showHostPopup(v);
                } else {
                    openGiftBox();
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
            // Switches between today's and yesterday's reports, showing a kept bean or asking for
            // the data when none is kept.
            case R.id.tv_yesterday_balance: {// 切换直播页面昨日前一小时
                if (isAutoPlay) {
                    if (endLiveBeanSecondary != null
                            && endLiveBeanSecondary.getDataInfo() != null) {
                        showEndLivePage(endLiveBeanSecondary, false);
                        isAutoPlay = false;
                    } else {
                        loadData(RequestFactory.requestYesterdayIncome(this));
                    }
                } else {
                    if (endLiveData != null && endLiveData.getDataInfo() != null) {
                        showEndLivePage(endLiveData, true);
                    } else {
                        loadData(RequestFactory.requestCurrentIncome(this));
                    }
                }
            }
                break;
            // Sends one more of the selected gift at once, with a click animation on the sender
            // row.
            case R.id.ll_resend_gift: {
                ChestAnimator.playClickAnimation(findViewById(R.id.tv_gift_sender));
                sendSingleGift();// 再次点击直接送出

            }
                break;
            case R.id.tv_view_guide_liveshow_attention:
                if (addButtonView != null) {
                    addButtonView.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets a kept-on, translucent window, reads the star level icons, then builds the room from
     * the intent; a bad intent finishes at once. A host gets the camera and start page, and a
     * viewer the player. Then the socket connects, the admin list, private chat and receivers are
     * set up, and room info, store tabs and the gift service start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
            TypedArray attrs = obtainStyledAttributes(tv.resourceId, abSzAttr);
            // actionBarSize in pixels, or -1 when the attribute holds none.
            giftSlotIndex = attrs.getDimensionPixelSize(0, -1);
            attrs.recycle();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);

        Log.e("zhibojian", "after saveInstanceState---------------");

        // Star level backgrounds; an entry without a resource id becomes -1.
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

        // parseIntent decides whether the room can open; when it cannot, finish is the only step,
        // and onDestroy then skips the receivers that were never registered.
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
                endLiveMode = true;
                initSurfaceView();
                if (roomInfoManager.isHost && messageInput != null) {
                    // The keyboard opens on the topic input 200 ms later, once the layout is up.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(LiveShow.this, messageInput);
                        }
                    }, 200);
                }
            } else {
                initVideoPlayer();
                Log.e("zhibojian", "after initVideoFrameView---------------");
            }

            activityGuideView = (ImageView) findViewById(R.id.iv_activity_guide_view);
            initCarViews();

            Log.e("zhibojian", "after initHandler---------------");

            loadInitialData();
            connectMessageClientAsync();

            Log.e("zhibojian", "after connectChat---------------");

            fansListContainer = (LinearLayout) findViewById(R.id.ll_zhubo_fans_list);

            adminListView = findViewById(R.id.view_admin_list);
            // The admin panel takes all touches, so they do not reach the room beneath it.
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
                    // getUserAt may return null for the position, in which case the tap does
                    // nothing.
                    RoomUser user = roomUserManager.getUserAt(position);
                    if (user != null) {
                        MessageBean bean = new MessageBean();
                        bean.setHeadPic(user.getHeadPic());
                        bean.setVip(user.getVipValue());
                        bean.setUserBadges(userBadge.queryUserBadgeList(LiveShow.this,
                                user.getBadges()));
                        bean.totalGood = user.getTotalDiamond();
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

            initPrivateChat();

            Log.e("zhibojian", "after initPrivateView---------------");

            registerReceivers();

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
            audioGiftController.destroy();
        }
        if (awardManager != null) {
            awardManager.release();
        }

        if (audioGiftHandler != null) {
            audioGiftHandler.destroy();
        }

        if (connectionState != null) {
            connectionState.stop();
        }
        if (rtmpPlayer != null) {
            rtmpPlayer.getVideoView(new Point(1, 1));
            playerReleased = true;
            rtmpPlayer.destroyPlayer();
            rtmpPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isRoomActive) {

            if (localReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            }
            if (systemReceiver != null) {
                unregisterReceiver(systemReceiver);
            }
            // The store goods were loaded in loadTabData only for an active room; their listener
            // is released here.
            StoreGoodsRepository.getInstance().unload();
        }

        // Drops outstanding HTTP requests tied to this activity.
        HttpRequestUtil.clearRequests(this);
    }

    /**
     * A main lane finished: its item leaves giftQueue unless it is persistent, and idle lanes take
     * the next items.
     */
    @Override
    public void onDismiss() {

        if (giftQueueItemTop != null && !giftQueueItemTop.isPersistent()) {
            giftQueue.remove(giftQueueItemTop);
        }
        if (giftQueueItemBottom != null && !giftQueueItemBottom.isPersistent()) {
            giftQueue.remove(giftQueueItemBottom);
        }

        Logger.info("getPlayQueque", " ==============dissmiss call back==================");

        refreshPlayQueue();
    }

    @Override
    protected void onPause() {
        if (chatInput != null) {
            KeyboardUtils.hideKeyboard(this, chatInput);
        }
        MyApplication.isVoiceEnabled = false;
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

	View giftPackView, closeLiveView;

	int presetValue;

	boolean isReady;

	/**
	 * Opens the conversation with user s: the target is set, the messages load, the unread count
	 * clears, and the header shows the user's name and picture, drawn through a shared
	 * postprocessor when the user is offline. The red dot hides when nothing is left unread.
	 */
	@Override
	public void onPrivateChatChangeConversation(String s) {
		chatTargetId = s;
		chatManager.setChatUserId(chatTargetId);
		privateChatView.initChatingList();
		List<MessageBean> messages = chatManager.getMessages(s);
		chatAdapter2.setMessages(messages);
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

	/**
	 * Restarts a viewer's player that the home key stopped. Otherwise it cancels the one-minute
	 * end (105), resumes a paused host stream and ends the live if that fails, and checks the
	 * follow guide again once after a stop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.isVoiceEnabled = true;

		if (isPaused && rtmpPlayer != null && !rtmpPlayer.isRunning()) {
			Logger.log("message_client", "auto resume player in onResume");
			isPaused = false;
			playVideo(roomInfoManager.getCurrentHost().videoAddr());
		} else {
			handler.removeMessages(105);
			if (liveService != null && liveService.isStarted() && liveService.isPaused()) {
				// 继续直播，失败则结束直播
				if (liveService.resume()) {
					loadData(RequestFactory.setRoomSendState(this, roomInfoManager.getCurrentHost().getRoomId(), false));
				} else {
					endLive();
				}
			}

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

	/**
	 * Stops the gift animations and hides the keyboard. A publishing host pauses, tells the
	 * server, and has one minute before 105 ends the live. The watch timer stops, and
	 * isSendingGift marks the stop for onResume.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (!isAdminMode) {
		}

		if (bigGiftAnim != null) {
			bigGiftAnim.onDestory();
			giftAnimBottom.onDestory();
		}

		if (bottomGiftAnim != null) {
			bottomGiftAnim.onDestory();
		}

		KeyboardUtils.hideKeyboard(this, chatInput);

		if (liveService != null && liveService.isStarted()) {
			liveService.pause();
			handler.sendEmptyMessageDelayed(105, 1 * 60 * 1000);
			loadData(RequestFactory.setRoomSendState(this, roomInfoManager.getCurrentHost().getRoomId(), true));
		}
		handler.removeCallbacks(watchTimerRunnable);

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
			connectionState.setRoomId("" + roomInfoManager.getCurrentHost().getRoomId());
			connectionState.setClientParam(MyApplication.getClientParam(0));
			connectionState.setLoginKey(MyApplication.getUserField(0));
			if (connectionState.connect()) {
				connected = true;
			}
		}
		return connected;
	}

	/**
	 * Connects on a new thread, and only once a room id is known (not 0).
	 */
	void connectMessageClientAsync() {
		if (roomInfoManager.getCurrentHost().getRoomId() != 0) {
			new Thread() {
				@Override
				public void run() {
					try {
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
	 * Disconnects the current client at once, then builds and connects a new one on a worker
	 * thread.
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
	 * After a follow: the add icon nudges right 3 dp and then left 8 dp over 800 ms, then the hook
	 * view grows in over 1 second and starts, and 1 second later the follow button shrinks away.
	 */
	void playHookAnimation() {
		final FissionHookView hookView = (FissionHookView) findViewById(R.id.hook_view);
		final ObjectAnimator animator = ObjectAnimator.ofFloat(addButtonView.findViewById(R.id.img_add), "translationX", 0, DensityUtils.dip2px(this, 3), -DensityUtils.dip2px(this, 8));
		AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				super.onAnimationEnd(animator);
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
				hookView.setVisibility(View.VISIBLE);
			}
		});

		animator.start();
	}

	/**
	 * Swipe back: if there is a previous host, posts 107 and switches to it.
	 */
	@Override
	public void toFront() {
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

	/**
	 * Scales the follow button to nothing over 500 ms, then stops the watch timer and resets the
	 * chat container.
	 */
	void shrinkAddButton() {
		if (addButtonView != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(addButtonView, "scaleX", 1, 1.1f, 1, 0);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(addButtonView, "scaleY", 1, 1.1f, 1, 0);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animator, scaleY);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					handler.removeCallbacks(watchTimerRunnable);
					resetChatLayout();
				}
			});
			set.start();
		}

	}

	/**
	 * Replaces the rank container's content with a new rank view for the host, filling the
	 * container.
	 */
	void showRankView() {
		rankContainer.setVisibility(View.VISIBLE);
		rankContainer.removeAllViews();
		LiveRoomRankView rankView = new LiveRoomRankView(this, roomInfoManager.getCurrentHost());
		rankContainer.addView(rankView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/* 显示礼物数量选择 layout */
	void showGiftNumSelector() {
		AnalyticsTracker.recordClick("live", "showGiftNumSelecter");
		ObjectAnimator.ofFloat(arrowView, "rotation", 180).start();
		ObjectAnimator animator = ObjectAnimator.ofFloat(giftNumLayout, "translationY", giftNumLayout.getBottom(), giftNumLayout.getBottom() - giftNumLayout.getHeight());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				giftNumLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				switch (radioGroupLiveGift.getCheckedRadioButtonId()) {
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

	/**
	 * Sends one of the selected gift, restarting the bubble's 3 seconds. Diamond gifts need
	 * diamonds left, bag gifts go through sendPackageGift, and other gifts must be affordable and
	 * go out as a faceu or a normal gift.
	 */
	public void sendSingleGift(){
		handler.removeMessages(102);
		handler.sendEmptyMessageDelayed(102, 3000L);
		GiftV3 selectedGfit = giftManager.selectedGift;
		if(selectedGfit != null ) {
			if (selectedGfit.isDiamondGift) {
				if (selectedGfit.diamondNum == 0) {
					showToast(getString(R.string.bag_num_not_enough));
				} else {
					loadData(RequestFactory.sendDiamondMessage(this, 1, roomInfoManager.getCurrentHost().getRoomId()));
				}
			} else if (selectedGfit.isPackageGift) {
				sendPackageGift(selectedGfit, 1);
			} else {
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

		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(LiveShow.this);
			giftManager.setBalanceShown(false);
			return;
		} else {

			AnalyticsTracker.recordClick("live", "sendGift");

			giftManager.setBalanceShown(false);
			KeyboardUtils.hideKeyboard(this, giftNumInput);

			setMaskVisible(true);

			int packageCount = 1;
			try {
				packageCount = Integer.parseInt(giftNumInput.getText().toString());
			} catch (Exception e) {
			}

			GiftV3 gift = giftManager.getCurrentGift();
			if (gift != null) {
				if (gift.getGiftType() == GiftV3.GIFT_TYPE_FACEU) {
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
					if (gift.diamondNum < packageCount) {
						showToast(getString(R.string.bag_num_not_enough));
					} else {
						loadData(RequestFactory.sendDiamondMessage(this, packageCount, roomId));
					}
				} else {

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

    /**
     * The room shows the co-host layout (the host's video beside the linked user's); the PK bar
     * is placed below it then. A co-host link that ends sets it back.
     */
    public static boolean isVideoLayout;

    /**
     * Where the co-host views send their link events (status, type): the room's handler, set when
     * the co-host panel opens; the views skip it while it is null.
     */
    public EventSender eventSender;

    /**
     * The host's co-host panels (the applications and the invitations), shown in one dialog, and
     * the dot on the co-host button telling of waiting applications.
     */
    public Dialog applyPopup;
    public Dialog linkPanel;
    public View applyTip;

    /**
     * The host's co-host panel: the applications to agree to or refuse above, the room's viewers to
     * invite below; one dialog holds both.
     */
    void showLinkPanel() {
        // The event sender is created once and reused by later panels.
        if (eventSender == null) {
            eventSender = new EventSender(handler);
        }
        WaitingView waitingView = new WaitingView(this);
        waitingView.setEventSender(eventSender);
        InvitetionView invitetionView = new InvitetionView(this);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The two views share the dialog's height equally by weight, and the dialog is half the
        // screen high.
        panel.addView(waitingView, new LinearLayout.LayoutParams(-1, 0, 1f));
        panel.addView(invitetionView, new LinearLayout.LayoutParams(-1, 0, 1f));
        // applyPopup and linkPanel refer to the same dialog.
        applyPopup = linkPanel = new Dialog(this);
        linkPanel.setContentView(panel, new ViewGroup.LayoutParams(-1, DensityUtils.getScreenHeight((Context) this) / 2));
        linkPanel.show();
        waitingView.loadApplyList();
        invitetionView.loadInvites();
    }

    /**
     * Hangs up the room's co-host link on the server (endSource 1: the user's own hang-up, told
     * when it fails); the link then ends here too. 69108 means it had already ended.
     */
    public void stopLink(final int endSource) {
        LinkApi.endLink(roomInfoManager.getCurrentHost().getRoomId()).setTag((Object) "link").setResponse(new LinkResponse())
                .enqueue(new ResponseCallback<LinkResponse>() {
                    @Override
                    protected void onSuccess(LinkResponse response) {
                        if (response.code == 0 || response.code == 69108) {
                            onLinkEnded();
                        } else if (endSource == 1) {
                            showToast(getString(R.string.request_failed));
                        }
                    }

                    @Override
                    protected void onFailure() {
                        if (endSource == 1) {
                            showToast(getString(R.string.request_failed));
                        }
                    }
                });
    }

    /**
     * Closes the room after its co-host link was hung up: the host's live ends, a viewer leaves.
     */
    public void closeLive() {
        if (roomInfoManager.isHost) {
            endLive();
        } else {
            exitLiveRoom();
        }
    }

    /**
     * The co-host link ended: the room's video is laid out for the host alone again.
     */
    public void onLinkEnded() {
        isVideoLayout = false;
        if (rtmpPlayer != null && videoView != null) {
            layoutVideo(roomInfoManager.getCurrentHost().getScreenOrientation());
        }
    }
}
