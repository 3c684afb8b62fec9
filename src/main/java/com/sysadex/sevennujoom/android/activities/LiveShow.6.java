package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.bean.CommonSocketParamBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chat.ChatItem;
import com.sysadex.sevennujoom.android.chat.ChatMessage;
import com.sysadex.sevennujoom.android.chest.ChestDialogController;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.dialog.TwoButtonDialog;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.jsonbean.AdminlistBean;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
        GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener,
        GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack,
        ScrollToNextLayout.OnScrollActionListener {

    public static boolean isAdminMode = false;

    SimpleDraweeView avatarImage;

    private SimpleDraweeView avatarView;// 礼物头像

    View adminEmptyView;

    View adminListView;

    PrivateChatService chatManager;

    private FrameLayout chatContainer;

    private LiveChatAdapter chatAdapter;

    private boolean hasChatPermission;

    private boolean autoScroll = true;

    private List<ChatItem> giftQueue = new ArrayList<>();

    private List<ChatItem> audioGiftQueue = new ArrayList<>();

    private GiftAnim bottomGiftAnim;

    private ChatItem currentGiftItem;

    private ChestDialogController awardManager;

    View bubbleView;

    private TextView bubbleTextView;

    private ImageView chatIcon;

    private View chatContainerView;

    private View hostLeaveView;

    private View giftInfoView;

    private GiftBoxManager giftManager;

    private View bottomBar;

    private View bottomBarView;

    View followView2;

    private String geoText2 = "";

    TextView statusText;

    private EditText chatInput;

    EditText giftNumInput;

    ExpressionPage expressionPage;

    MyCircleProgress circleProgress;

    private HostNavigator roomInfoManager;

    View rootView;

    String chatTargetId;

    private View privateChatContainer;

    PrivateChatView privateChatView;

    private View addButtonView;

    PagerSlidingTabStrip tabStrip;

    LiveStreamService liveService;

    RoomUserManager roomUserManager;

    private String lastCity;

    private long lastActivityTime2 = System.currentTimeMillis();

    boolean isLandscape = false;

    private boolean isPrivateChat = false;

    boolean pendingReload;

    Runnable delayedRunnable;

    Runnable delayedTask;

    int retryCount;

    Runnable pendingTask;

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
                // Tag 1 faces need a rich level at least equal to the face value; quickStart rooms
                // skip the level check.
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
                            // Face value 1 is allowed for VIP or SVIP users, value 2 only for
                            // SVIP; everyone else is sent to buy the matching monthly goods, or
                            // shown a wait hint while the goods are not yet loaded.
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
        // Private mode sends through the chat service to chatTargetId; public mode posts a room
        // request and hides the private chat container.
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

    void showGiftAnim(GiftV3 gift) {
        giftManager.selectedGift = gift;
        giftManager.setBalanceShown(false);
        setMaskVisible(true);
        if (!gift.isDiamondGift) {
            String url = AppConstants.resourceAddress + gift.getPic();
            // The tag caches the last loaded URL so the same picture is not reloaded (and any
            // animation restarted) each time the panel is shown; the diamond branch clears it so
            // the next coin gift always loads.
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

        // Removing the pending message first restarts the 3 second timer, so repeated selections
        // keep the panel up for 3 seconds after the latest one.
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 3000L);
    }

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
        // Only subType 1 is marked as the user's own message.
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

    void startStream(String videoAddress, String prefix) {
        reportVideoEvent(1, 1, liveService.getFrameRate() + "", liveService.getBandwidth() + "", "0");
        // Event stage 1 is reported before the publish attempt and stage 2 only after it succeeds,
        // so the two can be compared to see how often publishing fails.
        if (liveService.startPublish(videoAddress, prefix)) {
            startLiveCountDown();
            isLandscape = true;
            lastActivityTime2 = System.currentTimeMillis();
            reportVideoEvent(1, 2, liveService.getFrameRate() + "", liveService.getBandwidth() + "", "0");
            handler.postDelayed(delayedRunnable, 5000L);
            handler.post(delayedTask);
            handler.sendEmptyMessage(106);
        } else {
            Logger.error("video_start", "链接推流服务器失败");
            showStartLiveFailed();
        }
    }

    public void updateRedDot(List<FaceModelTag> tags) {
        boolean hasRedDot = false;
        for (FaceModelTag tag : tags) {
            if (tag.getFlag() == 1 || tag.getShowLevelRedDot() == 1) {
                hasRedDot = true;
                break;
            }
        }
        // The icon is only changed while autoScroll is off; the flag is stored either way.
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

    public void setMaskVisible(boolean visible) {
        if (visible) {
            bottomBarView.setVisibility(View.VISIBLE);
        } else {
            bottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when no queued item has the key; callers must handle that case.
     */
    ChatItem findGiftMessage(String key) {
        ChatItem message = null;
        int startIndex = audioGiftQueue.size() - 1;
        // Searches from the newest entry backwards, so when several items share the same key
        // (nickname) the most recently queued one is returned.
        for (int i = startIndex; i>= 0; i--) {
            ChatItem m = audioGiftQueue.get(i);
            if (m.getKey().equals(key)) {
                message = m;
                break;
            }
        }
        return message;
    }

    void reloadData() {
        reconnectMessageClient();
        loadRoomInfo();
        loadInitialData();
        if (giftManager != null) {
            giftManager.refreshBalance();
        }
    }

    void onPushAddressResult(int code) {
        if (code == 0) {
            // lastCity must already be set here; a null value throws before the push address is
            // checked.
            lastCity = lastCity.trim();
            // An empty push address counts as a start failure and triggers a room info reload.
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

    void onGiftResult(int code, String response) {
        switch (code) {
            case 0:
                JSONObject jsonObject = JsonUtils.parseJsonObject(response);
                // The response is read without a null check, so an unparseable body throws here
                // instead of reaching the error branch.
                giftManager.giftQuery.diamondNum = jsonObject.getIntValue("dataInfo");
                // The gift panel is reopened only when diamonds remain and packageCount is exactly
                // 1; a zero balance instead just sets the counter text to "x 0".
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

    void handleSocketMessage(JSONObject jsonObject) {
        int msgType = jsonObject.getIntValue("type");
        CommonSocketParamBean commonSocketParamBean = null;
        // Messages without a "param" field are ignored whatever their type.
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

    void handleMuteTip(JSONObject jsonObject, int type) {
        if (isCurrentRoom(jsonObject)) {
            String toUserId = jsonObject.getString("toUserId");
            if (MyApplication.isLoggedIn()) {
                // The mute toast appears only to the muted user; the time field defaults to 0 when
                // it is absent.
                if (MyApplication.getUserField(1).equals(toUserId)) {
                    int time = 0;
                    if (jsonObject.containsKey("time")) {
                        time = jsonObject.getIntValue("time");
                    }
                    long minute = toMinutes(time);
                    Toast.makeText(this, String.format(getString(R.string.mute_rec_tips), minute), Toast.LENGTH_SHORT)
                            .show();
                }
                // Admin mode also records the action in the chat list, for any logged-in viewer in
                // this room.
                if (isAdminMode && chatAdapter != null) {
                    chatAdapter.addAdminAction(jsonObject, type);
                }
            }
        }
    }

    void onGiftSent(CommonSocketParamBean commonSocketParamBean) {
        // The result of findGift is used without a null check, unlike onGiftReceived; an unknown
        // gift id here throws before the tip reaches the chat adapter.
        GiftV3 sendGiftTip = giftManager.findGift(commonSocketParamBean.getGiftId(), true);
        sendGiftTip.toName = commonSocketParamBean.getHostName();
        sendGiftTip.setPayType(commonSocketParamBean.getGiftPayType());
        if (null != chatAdapter) {
            chatAdapter.addGiftTip(sendGiftTip);
        }
    }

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
            // Sending is refused when the target is known to be offline or is the current user.
            if ((user != null && !user.onLine)
                    || (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().getUserId()
                    .equals(chatTargetId))) {
                Toast.makeText(this, getString(R.string.prichat_user_offline), Toast.LENGTH_LONG).show();
            } else {
                // Outside quickStart the target is always reset to the current host, replacing any
                // earlier chatTargetId.
                if (roomInfoManager.quickStart) {

                } else {
                    chatTargetId = roomInfoManager.getCurrentHost().getUserId() + "";
                }
                chatManager.sendMessageWithKey(msg, chatTargetId, roomId, 0, message.statuesKey);
                chatInput.setText("");
                // The message is still sent when the host is offline; the toast only warns about
                // it.
                if (roomInfoManager.quickStart == false && !roomInfoManager.getCurrentHost().isOnline()) {
                    Toast.makeText(this, getString(R.string.pri_chat_host_no_online), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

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

    public void submitLiveInfo(boolean set) {
        if (set) {
            loadData(RequestFactory.setLiveTopic(this, set, roomInfoManager.getCurrentHost().getRoomId(), lastCity, geoText2));
        } else {
            loadData(RequestFactory.createLiveRequest(this, set, roomInfoManager.getCurrentHost().getRoomId()));
        }
    }

    /**
     * Returns false after showing a message when the balance cannot cover the gift; payType 1 is
     * checked against the local diamond count, any other type against the user's coin amount.
     */
    boolean checkGiftAffordable(GiftV3 gift) {
        if (gift.getPayType() == 1) {
            // Total cost is unit price times the batch count, e.g. price 10 with onceNum 99 costs
            // 990; a large product can overflow int and turn negative, which would pass the check.
            int cost = gift.getPrice() * gift.onceNum;
            if (giftManager.giftQuery.diamondNum < cost) {
                giftManager.showMessage(R.string.gift_dimond_nomore);
                return false;
            }
        } else {
            int cost = gift.getPrice() * gift.onceNum;
            // A logged-out user paying in coins skips the balance check entirely and the gift
            // counts as affordable.
            if (MyApplication.isLoggedIn()) {
                if (MyApplication.getCurrentUser().getAmountNum() < cost) {
                    String noEnoughText = getString(R.string.money_no_enough);
                    String fillText = getString(R.string.go_fill_money);
                    String cancelText = getString(R.string.cancel);
                    // The recharge dialog and the false result only happen while the activity is
                    // active; when it is not, the method falls through and returns true even with
                    // too little balance.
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
        // Local broadcasts are app-internal; the system actions below need a normal
        // registerReceiver instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter2.addAction("encoder_init_failed !!!");
        registerReceiver(systemReceiver, filter2);
    }

    @Override
    public void onItemClick(int pos) {
        // Position -1 is treated as a back action, not a chat row.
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
            // A null parse result leaves the current user list unchanged.
            if (adminList != null) {
                roomUserManager.setUsers(adminList.getDataInfo());
            }
        }
    }

    void onDiamondReceived(JSONObject jsonObject) {
        if (isCurrentRoom(jsonObject)) {
            String stopId = jsonObject.getString("userId");
            int totalDiamond = jsonObject.getIntValue("num");

            int monthDiamond = roomInfoManager.getCurrentHost().getDiamondNum();
            // Both the running total and the monthly total grow by the same amount pushed in
            // "num".
            roomInfoManager.getCurrentHost().setDiamondNum(monthDiamond + totalDiamond);
            roomInfoManager.getCurrentHost().setDiamondMonthNum(
                    roomInfoManager.getCurrentHost().getDiamondMonthNum() + totalDiamond);
            RoomUser user = roomUserManager.findUser(stopId);
            if (user != null) {
                user.getUserName();
                user.getVipValue();
                user.getFansLevel();
                user.getHeadPic();
                // Adds this push to the sender's accumulated diamonds so the per-user total stays
                // in step with the room totals above.
                int sendDiamond = totalDiamond + user.getTotalDiamond();
                user.setTotalDiamond(sendDiamond);
            }
        }
    }

    void onGiftReceived(CommonSocketParamBean receiveGiftGroup) {
        int roomId = receiveGiftGroup.getRoomId();
        // Gift pushes for any other room are dropped, so a payload from a room the user has left
        // cannot change local gift state.
        if (roomId != roomInfoManager.getCurrentHost().getRoomId()) {
            return;
        }

        String userId = receiveGiftGroup.getUserId() + "";
        int id = receiveGiftGroup.getGiftId();
        int number = receiveGiftGroup.getNumber();
        receiveGiftGroup.getSubBalance();
        String faceuSendId = receiveGiftGroup.getSendId();

        // findGift may return null for an unknown gift id; the fields are only filled when a match
        // exists, and the message is otherwise ignored.
        GiftV3 receiveGift = giftManager.findGift(id, true);
        if (receiveGift != null) {
            receiveGift.faceuSendId = faceuSendId + "";
            receiveGift.userId = userId;
            receiveGift.onceNum = number;
            // Copies the socket payload onto the shared GiftV3 returned by findGift, so any later
            // reader of that object sees the latest receiver, count and room rather than a fresh
            // copy.
            receiveGift.roomId = roomId;
        }
    }

    void showToast(String text) {
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            showBottomToast(text, DensityUtils.dpToPx(this, 48.0F));
        }
    }

    void setPanelVisible(boolean visible) {
        if (visible) {
            // Showing the panel detaches the add button and hides the container; hiding it clears
            // the container only outside quickStart.
            chatContainer.removeView(addButtonView);
            chatContainer.setVisibility(View.GONE);
        } else {
            if (!roomInfoManager.quickStart) {
                chatContainer.removeAllViews();
                showFollowAnim();
            }
        }
    }

    /**
     * A gift with an empty value has no VIP requirement; otherwise it is shown only when the
     * user's VIP value is at least the parsed level.
     */
    boolean checkVipLevel(GiftV3 gift) {
        boolean show = false;
        String value = gift.getValue();
        if (TextUtils.isEmpty(value)) {
            show = true;
        } else {
            int level = 0;
            try {
                // A value that is not an integer leaves level at 0, so the gift becomes visible to
                // every VIP level.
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

    void playNextGift() {
        // Starts a new animation only when none is playing, and always takes the head of the
        // queue; the item is not removed here, so the same head replays unless it is removed
        // elsewhere.
        if (!bottomGiftAnim.playing() && audioGiftQueue.size() > 0) {
            currentGiftItem = audioGiftQueue.get(0);
            bottomGiftAnim.play(currentGiftItem);
            // The item keeps a reference to the view playing it, linking the item to its animation
            // after play starts.
            currentGiftItem.giftAnim = bottomGiftAnim;
        }
    }

}
