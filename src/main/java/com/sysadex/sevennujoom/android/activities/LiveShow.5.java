package com.sysadex.sevennujoom.android.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter.PrivateChatAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.handler.CarAnimHandler;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.bean.CommonSocketParamBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chat.ChatItem;
import com.sysadex.sevennujoom.android.chest.ChestDialogController;
import com.sysadex.sevennujoom.android.chest.FaceuGiftLoader;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.dialog.TwoButtonDialog;
import com.sysadex.sevennujoom.android.dialog.UserCardDialog;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.jsonbean.EndLiveBean;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgActRecMsg;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.ui.ViewAnimHelper;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveFansListView;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

// Live room screen: chat, gift and socket message handling and the video layout.
public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
        GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener,
        GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
        ScrollToNextLayout.OnScrollActionListener {
    // Background icons for the star level indicator
    public static int[] backgroundResIds;
    public static boolean isAdminMode = false;
    PrivateChatService chatManager;
    PrivateChatView privateChatView;
    TextView balanceText;
    String chatTargetId;
    RelativeLayout giftBoxLayout;
    public View hostLayout;
    View contentView;
    private TextView onlineCountText;
    private View chatEntryView;
    private FrameLayout chatContainer;
    private CarAnimHandler audioGiftController;
    private LiveOverlayController audioGiftHandler;
    private FrameLayout videoContainer;
    private IjkVideoView videoView;
    // Player for rtmp stream
    private FlyRtmpPlayer rtmpPlayer;
    int containerWidth;
    int fullWidth;
    private EditText chatInput;
    private ImageView chatIcon;
    private View menuView;
    private ImageView closeChatButton;
    ExpressionPage expressionPage;
    private LiveChatAdapter chatAdapter;
    private RoomHeartbeat connectionState;
    private GiftAnim bigGiftAnim;
    private GiftAnim giftAnimBottom;
    private GiftBoxManager giftManager;
    private HostNavigator roomInfoManager;
    private String hostId;
    View topBarView;
    private ChestDialogController awardManager;
    private View backshowGuideView;
    private View endLiveView;
    private EndLiveBean endLiveData;
    private EndLiveBean endLiveBeanSecondary;
    private LinearLayout fansListContainer;
    private PrivateChatAdapter chatAdapter2;
    SimpleDraweeView avatarImage;
    TextView nameText;
    MyCircleProgress circleProgress;
    EditText messageInput;
    View bottomBarView;
    RadioGroup tabGroup;
    LiveStreamService liveService;
    GiftPackService socketService;
    RoomUserManager roomUserManager;
    View maskView;
    // Sent gift queue
    private List<ChatItem> giftQueue = new ArrayList<>();
    private boolean carShown = false;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    public boolean autoPlay = true;
    private boolean fansListShown = false;
    final int videoMode;
    boolean needRefresh;
    Runnable refreshTask;
    Runnable eggTask;

    public void showFansList() {
        fansListContainer.setVisibility(View.VISIBLE);
        // Old views are removed before a new fans list is added, so repeated calls never stack
        // lists.
        fansListContainer.removeAllViews();
        fansListShown = true;
        fansListContainer.addView(new LiveFansListView(this, roomInfoManager.getCurrentHost().getRoomId()).getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideFansList() {
        fansListShown = false;
        ViewAnimHelper.slideOut(this, fansListContainer);
        // The views are removed right after the slide-out starts, so the animation may run over an
        // empty container.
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
            // Any touch-down hides the guide. Returning false lets the touch pass on to the views
            // underneath.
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

        // The hide timer is scheduled both on first inflation and on every later showing.
        scheduleGuideHide(backshowGuideView);
    }

    /**
     * Resets chatContainer
     */
    public void resetChatLayout() {
        chatContainer.removeAllViews();
        // The cast assumes chatContainer sits inside a LinearLayout. The width is saved twice:
        // containerWidth, and fullWidth as the reference full size.
        containerWidth = ((LinearLayout.LayoutParams)chatContainer.getLayoutParams()).width;
        fullWidth = containerWidth;
        // eggTask is posted without a null check, so it must be assigned before this method runs.
        handler.post(eggTask);
    }
    long toMinutes(long time) {
        // Integer division truncates. For example, 150000 ms gives 2 minutes, and anything under
        // 60000 ms is reported as 1 minute, never 0.
        long minutes = time / 1000 / 60;
        return minutes >= 1 ? minutes : 1L;
    }
    /**
     * Finds the most recent queued item of the given user
     *
     * @param userId the user's id
     */
    ChatItem findSentGift(String userId) {
        // Scans from the end so that the newest queued item of the user wins when several are
        // queued. Returns null when the user has none or the queue is empty.
        for (int index = giftQueue.size() - 1; index >= 0; index--) {
            ChatItem item = giftQueue.get(index);
            // item.getUserId() is the receiver of equals, so a queued item without a user id would
            // throw here.
            if (item.getUserId().equals(userId)) {
                return item;
            }
        }

        return null;
    }

    public String buildStatsJson(int entry, int type, String speed, String roomId, String userId, String frame,
                                 String time, String netType) {
        JSONObject obj = new JSONObject();
        // Numeric arguments are turned into strings so that every value in the payload is a JSON
        // string.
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
    void restartStreamIfNeeded() {
        // With no video address the method returns before the socket check, so the message client
        // is not reconnected either.
        if (TextUtils.isEmpty(roomInfoManager.getCurrentHost().videoAddr())) {
            return;
        }
        Logger.debug("ffmpeg", "recNetWorkConnected");
        // only start to display stream if stream is not stopped
        if (roomInfoManager.getCurrentHost().isOnline()) {
            playVideo(roomInfoManager.getCurrentHost().videoAddr());
        }

        // Operator precedence makes this (connectionState == null) || (!isConnected() &&
        // getConnectState() != 1): a reconnect starts when there is no heartbeat, or when it is
        // neither connected nor in state 1.
        if (connectionState == null || !connectionState.isConnected() && connectionState.getConnectState() != 1) {
            reconnectMessageClient();
        }
    }

    void layoutVideo(int resId) {
        // The returned array holds width, height, top margin of the container and left margin of
        // the video, in that order.
        int[] video = calcVideoLayout(resId);
        rtmpPlayer.setVideoViewSize(video[0], video[1]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(video[0], video[1]);
        lp.setMargins(0, video[2], 0, 0);
        videoContainer.setLayoutParams(lp);

        FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(video[0], video[1]);
        // The video view has the same size as its container and is shifted only horizontally, by
        // video[3].
        vLayoutParams.setMargins(video[3], 0, 0, 0);
        videoView.setLayoutParams(vLayoutParams);
    }

    void handleEndLive(int command, int recordCode, String recordObj) {
        // Gift and car animations are torn down before the end page appears, so none of them keep
        // playing over it.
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
            // carShown is reset only when the controller exists. It is reset together with the
            // controller so a later car can be shown again.
            audioGiftController.reset();
            carShown = false;
        }

        endLiveView.setVisibility(View.GONE);
        // Any nonzero recordCode skips parsing and shows the end page with no data, using the same
        // flag as command 115.
        if (recordCode == 0) {
            EndLiveBean bean = JsonUtils.parseObject(recordObj, EndLiveBean.class);
            switch (command) {
                // A failed parse keeps the bean stored earlier for this command, so the page can
                // still show the last data received. Each command keeps its own bean and its own
                // flag.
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
    public void reportVideoEvent(int isHost, int event, String bitrate, String fps, String duration) {
        String userId;
        String roomNo = "" + roomInfoManager.getCurrentHost().getRoomId();
        // A viewer who is not logged in is reported with an empty user id.
        if (MyApplication.getCurrentUser() != null) {
            userId = MyApplication.getCurrentUser().getUserId();
        } else {
            userId = "";
        }
        int networkType = StringUtils.getNetworkType(this);
        try {
            // The payload is encoded as UTF-8. Any exception while building or posting is only
            // printed and never reaches the caller.
            byte[] entity = buildStatsJson(isHost, event, bitrate, roomNo, userId, fps, duration, "" + networkType)
                    .getBytes("utf-8");
            if (httpClient != null) {
                // Circular redirects are allowed and the system agent string is set on the shared
                // client before every post. These settings also apply to later requests made
                // through the same client.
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
    void handleSendResult(int recordCode, HttpRequest request) {
        switch (recordCode) {
            case 0:
                chatInput.setText("");
                AppEventTracker.trackSendMessageSuccess();
                break;
            // For code 34 the error text is a format string that takes the mute time in minutes,
            // read from dataInfo in the request extra. Nothing is shown if the extra does not
            // parse.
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
    void updateFansGift(int commandId, String recordObj) {
        // Only commandId 0 is handled. Every missing level of the dataInfo.fansGift chain ends the
        // method quietly and leaves the diamond count unchanged.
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

                // The package gift is consumed only when exactly one remains in the package.
                if (giftManager.packageCount == 1) {
                    consumePackageGift(giftManager.selectedGift);
                }

                if (giftManager.selectedGift != null) {
                    playCachedVideo(giftManager.selectedGift.getGid());
                }
                // This reads selectedGift without the null check used just above, so selectedGift
                // must be set on success.
                AppEventTracker.trackSendGiftSuccess(MyApplication.getCurrentUser().getUserId(),
                        "" + giftManager.selectedGift.getGid());

                // Other screens hear about the success through this local broadcast. The action
                // string must match their receivers.
                Intent intent = new Intent("action_followed_success_from_live_room");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            default:
                showToast(MyApplication.getErrorMessage("" + code));
                break;
        }
        // The second switch runs after the first. A faceu code therefore first shows the generic
        // error toast from the default branch, and then its specific toast.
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

        // A missing or non-numeric commandId becomes 0, which no case handles, so such a message
        // is ignored.
        int commandId = JsonUtils.getIntOrZero(json, "commandId");

        switch (commandId) {
            case 17:
                this.handleGoodNum(json);
                return;
            case 29:
                this.handleFavorite(json);
                return;
            case 28:
                this.showOtherHeart(json);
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
                this.handleShareMessage(json);
                return;
            case 3:
                this.handleStreamStop(json);
                return;
            case 32:
                MsgActRecMsg activityMsg = JsonUtils.parseObject(socketMsg, MsgActRecMsg.class);
                if (activityMsg != null && activityMsg.getParam() != null) {
                    // Unlike case 31, chatAdapter is not null-checked here, so it must exist when
                    // activity messages arrive.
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
            case 34:
                int state = JsonUtils.getIntOrZero(json, "state");
                // State 1 means poor playback. With autoPlay on, a network warning is shown;
                // otherwise the cover is shown. Any other state hides the cover.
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
            case 38:
                // The host's star count is zeroed before the indicator is redrawn with the day's
                // star count and the guide is shown.
                roomInfoManager.getCurrentHost().starNum = 0;
                this.setBackgroundAnimated(this.closeChatButton, roomInfoManager.getCurrentHost().getShowDayStarNum(), true);
                this.showStarGuide();
                return;
            case 37:
                this.handleHostTask(socketMsg);
                return;
            case 39:
                // This ends the live show only in quick-start mode. Other rooms ignore the
                // message.
                if (roomInfoManager.quickStart) {
                    this.requestEndLive();
                }
                break;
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
        // Clamps the index into backgroundResIds so that any star count maps to a valid icon.
        // Values above the table reuse the last entry and negatives use the first. For example,
        // with 5 icons, 7 becomes 4 and -2 becomes 0.
        if (resId >= backgroundResIds.length) {
            resId = backgroundResIds.length - 1;
        }

        if (resId < 0) {
            resId = 0;
        }

        if (animated) {
            // Ten keyframes spread across 2000 ms make the view pulse between 80% and 120% several
            // times before settling at its normal size.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8F, 1.2F, 1.2F, 0.8F, 0.8F, 1.2F,
                    1.2F, 0.8F, 1.2F, 1.0F);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8F, 1.2F, 1.2F, 0.8F, 0.8F, 1.2F,
                    1.2F, 0.8F, 1.2F, 1.0F);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(2000L);
            animatorSet.start();
            // The clamped index is copied into a final local so the listener can read it once the
            // animation has finished.
            final int tempId = resId;
            // The listener is attached after start(). The background changes only in
            // onAnimationEnd, so a cancelled animation leaves the old background in place.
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
    void handleBalanceUpdate(JSONObject json) {
        if (json == null) {
            return;
        }

        // The field named commandId actually holds the userId from the message. Balance updates
        // for other users are dropped.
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
            // The online count drops by one for each removal message and is clamped at 0, so
            // duplicate removals cannot make it negative.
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
                // In admin mode a kick is only logged in chat, with no dialog and no mute toast.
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
                    // A viewer who is not logged in is told about the kick only when the removed
                    // id is the host id.
                    if (toUserId.equals(hostId) && isActive) {
                        TwoButtonDialog dialog = new TwoButtonDialog(this);
                        dialog.showSingleButton(msg, getString(R.string.i_know), this);
                    }
                }
                break;
            case 2:
                // Logged in on another device
                if (MyApplication.isLoggedIn()) {
                    // This handles a login from another device. It acts only on the current user's
                    // own id with toUserType 0. Any running stream is ended before logging out.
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
                        // The right-hand text is passed first, so the first listener, which logs
                        // out, belongs to the cancel button, and the second, which opens login,
                        // belongs to re-login.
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
        // Coin gifts go to the host's total balance shown on screen. Diamond gifts add the same
        // amount to both the total diamonds and the monthly diamonds.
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

    @Override
    public void onGiftPackLoaded(GiftPackBean bean) {
        // Admin mode ignores gift packs, so the award chest never opens.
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
        // chatTargetId is the receiver of equals, so a null chat target would throw here.
        if (chatTargetId.equals(item.getToUserId())) {
            chatAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageAdded(MessageBean item, boolean isOtherChatting) {
        // The entry view is revealed only while the private chat is closed and someone else is
        // chatting.
        if (!privateChatView.isShowing() && isOtherChatting) {
            chatEntryView.setVisibility(View.VISIBLE);
        }

        if (privateChatView.isShowing() && chatAdapter2 != null) {
            // Refresh the chat list
            chatAdapter2.notifyDataSetChanged();
            // Scrolls to the newest message once the list is refreshed. An empty list gives
            // position -1.
            privateChatView.lvPrivateChat.smoothScrollToPosition(chatAdapter2.getCount() - 1);
            // In quick-start mode, messages from the current target clear its unread count.
            // Messages from other users, except the viewer's own, light the red dot.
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

    void showUserCard(MessageBean msg, RoomUser user) {
        AnalyticsTracker.recordClick("live", "userCard");
        UserCardDialog dialog = new UserCardDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.bind(msg, roomInfoManager.getCurrentHost(),
                roomUserManager.containsUser(msg.getUserId()), user);
    }
}
