/*
 * Hosts an audio chat room screen. It reads the room id from the launching intent, builds
 * presenters and controllers that share one EventSender, registers most of them as chat event
 * listeners, and then sends a join request. The join result comes back as event 1010; on success
 * the room is saved in ChatRoomStore, and event 2208 rebuilds the header, follow button and
 * background from that store. Two repeating heartbeats run on the base handler and are started and
 * stopped by chat events. Back presses go through a chain of handlers before a leave dialog, and
 * onDestroy releases the controllers and the shared stores that onCreate initialised.
 */
package com.sysadex.sevennujoom.chat.chat;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.ReportActivity;
import com.sysadex.sevennujoom.android.stats.XDStat;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.ConfirmCallback;
import com.sysadex.sevennujoom.android.dialog.ExitDialog;
import com.sysadex.sevennujoom.android.dialog.LoadingDialog;
import com.sysadex.sevennujoom.android.dialog.MickerStateStore;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.utils.CardBackgroundLoader;
import com.sysadex.sevennujoom.android.utils.DialogUtil2;
import com.sysadex.sevennujoom.android.utils.GuideHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.android.views.guideview.UserGuideUtil;
import com.sysadex.sevennujoom.android.views.guideview.component.ChatLiveFollowGuide;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.ChatMicController;
import com.sysadex.sevennujoom.chat.audio.ChatSoundController;
import com.sysadex.sevennujoom.chat.audio.request.MicLeaveRequest;
import com.sysadex.sevennujoom.chat.listener.AvatarFrameCache;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.store.ChatSessionStore;
import com.sysadex.sevennujoom.chat.chat.event.ChatMessage;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.event.notice.AdminChangeEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.RemoveSuccessEvent;
import com.sysadex.sevennujoom.chat.chat.effect.ChatEffectController;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatAdminPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatListPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatCoverPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatEffectPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatGiftDisplay;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatGiftPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatHeaderPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatInputPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatMicPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatResultHandler;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatSeatPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatStatusPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatUserPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatVideoPresenter;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagManager;
import com.sysadex.sevennujoom.chat.coinbag.presenter.CoinBagPresenter;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.RoomPresenter;
import com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest;
import com.sysadex.sevennujoom.chat.room.event.ReqFollow;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.sevennujoom.chat.widget.drawerlayout.FissionDrawerLayout;
import com.sysadex.sevennujoom.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes chat events to screen actions and takes part in its own back-press chain; it is both one
 * of the listeners passed to addListeners and one of the entries of listeners2.
 */
public class ChatRoomActivity extends BaseEventActivity implements BackPressHandler, ChatEventListener {

    /**
     * Intent extra holding the room id; onCreate parses it with Integer.valueOf for two
     * presenters, so it must be a decimal integer string.
     */
    public static final String ROOM_ID_EXTRA = "roomId";
    public static final String SOURCE_TAG_EXTRA = "source_tag";//跳转直播间是从哪个页面跳转过来的
    public static final String ROOM_TYPE_EXTRA = "room_type";

    /**
     * Interval in milliseconds between two heartbeats of the same kind; handlerMsg re-posts each
     * heartbeat message with this delay.
     */
    private static final int HEARTBEAT_DELAY = 5000;

    /**
     * Back-press handlers, asked in reverse order of addition by onBackPressed, so resultHandler
     * is asked first and inputPresenter last; cleared in onDestroy.
     */
    List<BackPressHandler> listeners2 = new ArrayList<>();

    /**
     * Seat list presenter; unlike the other presenters it is not passed to addListeners and is
     * reached only through refreshMicList.
     */
    private ChatSeatPresenter micPresenter;

    private HeadgearAvatarView avatarView;
    private SimpleDraweeView liveBackground;

    /*侧滑布局*/
    private FissionDrawerLayout drawerLayout;
    private View slidePanel;
    /**
     * Created lazily by showPopup on the first 2211 event and reused after that.
     */
    private MickerStateStore popupHelper;

    /**
     * The user's sound choice, flipped by the voice menu item; it starts off and its value at
     * construction is passed to ChatSoundController.
     */
    private boolean soundOn = false;//音响
    /**
     * Set when the short-video broadcast turns the player on; onResume uses it to put the player
     * back off if the user's choice is still off.
     */
    private boolean resumeSoundPending = false;
    /**
     * Third item of the overflow submenu, captured by updateSoundMenu; refreshRoomInfo hides it
     * when the room hide flag is 1.
     */
    MenuItem subMenuItem;

    FissionToolbar toolbar;
    /**
     * Starts hidden; refreshRoomInfo decides its visibility, and events 2706 and 2707 hide or show
     * it.
     */
    View followView;// 关注

    ChatInputPresenter inputPresenter;
    ChatGiftPresenter giftPresenter;
    ChatHeaderPresenter headerPresenter;
    ChatCoverPresenter coverPresenter;
    ChatEffectController effectController;
    ChatStatusPresenter statusPresenter;
    ChatUserPresenter userPresenter;
    ChatAdminPresenter adminPresenter;
    ChatMicPresenter micPresenterBase;
    RoomPresenter roomDataManager;
    ChatHeartbeatSender heartbeatSender;
    CoinBagManager coinBagManager;
    ChatSoundController soundController;
    ChatManageHelper manageHelper;
    CoinBagPresenter coinBagPresenter;
    ChatMicController micController;
    ChatListPresenter audioPresenter;
    ChatGiftDisplay giftDisplay;
    ChatEffectPresenter effectPresenter;
    ChatRoomEventHandler roomController;
    ChatVideoPresenter videoPresenter;
    /**
     * Shared event bus created first in initPresenters around the base handler; most presenters
     * receive it, so it must exist before any of them is built.
     */
    EventSender eventDispatcher;
    ChatResultHandler resultHandler;

    ShareHelper shareManager;

    String currentRoomId;
    /**
     * Shown when the network is down at start or when join retries run out; its exit button
     * finishes the activity.
     */
    ExitDialog exitDialog;
    LoadingDialog loadingDialog;

    //进房间重试次数
    int maxRetries = 3;
    /**
     * Number of join retries made after -99999 failures; enterRoom resets it and handleRoomResult
     * stops at maxRetries, so one enterRoom sends at most four join requests.
     */
    int retryCount = 0;

    /**
     * The keep-screen-on flag is set before super.onCreate. The stores are initialised before the
     * room id is written into ChatRoomStore, and initPresenters must run before addListeners and
     * enterRoom, since both use the objects it creates. The first drawer listener uses
     * eventDispatcher only when a drawer opens, after initPresenters has assigned it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("ChatRoomActivity", "--------onCreate-------");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // Resets the shared per-room stores; onDestroy releases them again.
        ChatRoomStore.init();
        ChatSessionStore.init();

        //initExtra
        currentRoomId = getIntent().getStringExtra(ChatRoomActivity.ROOM_ID_EXTRA);
        ChatRoomStore.setRoomId(currentRoomId);

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_chat_room, null);

        liveBackground = (SimpleDraweeView) contentView.findViewById(R.id.live_bg);
        drawerLayout = (FissionDrawerLayout) contentView.findViewById(R.id.drawe);
        slidePanel = contentView.findViewById(R.id.ll_slide);

        drawerLayout.addDrawerListener(new FissionDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                eventDispatcher.send(ChatEvent.create(2507));

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        setContentView(contentView);

        initToolbar();

        initPresenters(contentView);

        // Registers the chat event handlers; micPresenter is not in this list.
        this.addListeners(roomController, inputPresenter, adminPresenter, giftPresenter, headerPresenter, coverPresenter,
                effectController, statusPresenter, micPresenterBase, roomDataManager, heartbeatSender, coinBagManager, soundController,
                manageHelper, coinBagPresenter, micController, audioPresenter, this, giftDisplay, resultHandler, effectPresenter,
                videoPresenter, userPresenter);

        listeners2.add(inputPresenter);
        listeners2.add(giftPresenter);
        listeners2.add(this);
        listeners2.add(audioPresenter);
        listeners2.add(resultHandler);

        /*监听进入小视频页面*/
        IntentFilter filter = new IntentFilter();
        // Both actions go to stateReceiver: the first turns sound on and marks it for restore on
        // resume, the second closes the room. The receiver is unregistered in onDestroy.
        filter.addAction("enter_short_video_page");
        filter.addAction("need_finish_activity");
        registerReceiver(stateReceiver, filter);

        // Joining starts before the dialogs below exist; the room result decides whether
        // refreshRoomInfo later dismisses the loading dialog.
        enterRoom();

        exitDialog = new ExitDialog(this);
        exitDialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = new LoadingDialog(this);

        // With no network only the exit dialog appears; otherwise the loading dialog stays up
        // until refreshRoomInfo dismisses it after a successful room load.
        if (!MyApplication.networkAvailable) {
            exitDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Adds four app actions to the base class filter; reciveBroadCast handles each of them.
     */
    @Override
    protected void addBroadCastAction(IntentFilter intentFilter) {
        super.addBroadCastAction(intentFilter);
        intentFilter.addAction("user_balance_update");
        intentFilter.addAction("com.sysadex.sevennujoom.android.action.cast.LoadGiftResSuccess");
        intentFilter.addAction("action_load_user_package");
        intentFilter.addAction("action_complete_first_recharge_task");
    }

    /**
     * Turns each added broadcast into a chat event code for the listeners, except loaded gift
     * resources, which go straight to giftDisplay and only when both the gift extra and
     * giftDisplay are present.
     */
    @Override
    protected void reciveBroadCast(Intent intent) {
        super.reciveBroadCast(intent);
        if ("user_balance_update".equals(intent.getAction())) {
            eventDispatcher.send(ChatEvent.create(2710));
        } else if ("com.sysadex.sevennujoom.android.action.cast.LoadGiftResSuccess".equals(intent.getAction())) {
            GiftV3 giftDetail = (GiftV3) intent.getSerializableExtra("extra_gift");
            if (giftDetail != null && giftDisplay != null) {
                giftDisplay.onGiftResLoaded(giftDetail);
            }
        } else if ("action_load_user_package".equals(intent.getAction())) {
            eventDispatcher.send(ChatEvent.create(2713));
        } else if ("action_complete_first_recharge_task".equals(intent.getAction())) {
            eventDispatcher.send(ChatEvent.create(2716));
        }
    }

    /**
     * Resets the retry counter, sends the join request whose result arrives as event 1010 in
     * handleRoomResult, and starts the mic controller.
     */
    private void enterRoom() {
        retryCount = 0;
        eventDispatcher.send(new RoomJoinRequest(currentRoomId));//发送进房间请求
        micController.start();
    }

    /**
     * Builds the presenters around the same eventDispatcher and room id. Order matters where one
     * object is passed to another: micPresenterBase must exist before ChatMicController.
     * soundController takes the current soundOn value, and CoinBagPresenter takes the same
     * constant 2 as ChatRoomEventHandler and ChatSoundController, cast to short.
     */
    private void initPresenters(View contentView) {
        eventDispatcher = new EventSender(handler);
        inputPresenter = new ChatInputPresenter(this, contentView, eventDispatcher, false);
        roomController = new ChatRoomEventHandler(eventDispatcher, 2);

        giftPresenter = new ChatGiftPresenter(contentView, eventDispatcher, this);
        headerPresenter = new ChatHeaderPresenter(contentView, eventDispatcher);
        coverPresenter = new ChatCoverPresenter(contentView);

        // Integer.valueOf throws NumberFormatException when the room id is null or not a decimal
        // number, which would stop onCreate here.
        adminPresenter = new ChatAdminPresenter(this, contentView, eventDispatcher, Integer.valueOf(currentRoomId));
        effectController = new ChatEffectController(contentView);
        statusPresenter = new ChatStatusPresenter(contentView, eventDispatcher, Integer.valueOf(currentRoomId));
        userPresenter = new ChatUserPresenter(this, contentView, eventDispatcher, currentRoomId);
        micPresenterBase = new ChatMicPresenter(this, contentView, eventDispatcher, currentRoomId);
        audioPresenter = new ChatListPresenter(contentView, eventDispatcher, this, currentRoomId);

        micPresenter = new ChatSeatPresenter(contentView, this, eventDispatcher, currentRoomId);
        roomDataManager = new RoomPresenter(eventDispatcher);
        heartbeatSender = new ChatHeartbeatSender(this, eventDispatcher, handler, currentRoomId);
        coinBagManager = new CoinBagManager(eventDispatcher);
        soundController = new ChatSoundController(this, eventDispatcher, soundOn, 2);
        manageHelper = new ChatManageHelper(this, eventDispatcher, shareManager);
        coinBagPresenter = new CoinBagPresenter(this, eventDispatcher, (short)2, currentRoomId);
        micController = new ChatMicController(this, eventDispatcher, currentRoomId, micPresenterBase);
        // Second drawer listener: closing the panel notifies the list presenter, with a null
        // check.
        drawerLayout.addDrawerListener(new FissionDrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (audioPresenter != null) {
                    audioPresenter.onSlidePanelClosed();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        giftDisplay = new ChatGiftDisplay(contentView, eventDispatcher);
        effectPresenter = new ChatEffectPresenter(contentView, eventDispatcher);

        videoPresenter = new ChatVideoPresenter(this);
        resultHandler = new ChatResultHandler(this, eventDispatcher);
    }

    /**
     * Sets up the transparent toolbar and its menu. updateSoundMenu runs here before
     * initPresenters, so soundController is still null and only the menu title and icon change.
     * The follow button starts hidden.
     */
    private void initToolbar() {
        toolbar = (FissionToolbar) findViewById(R.id.fission_toolbar_id);
        toolbar.setBackgroundResource(R.color.transparent);
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_chat_room);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true for the four handled items and false for any other, so other items
                // report the click as not consumed.
                boolean res = true;
                switch (item.getItemId()) {
                    case R.id.menu_chat_manage:
                        manageHelper.show();

                        XDStat.onChatManageClick();
                        break;

                    case R.id.menu_chat_report:
                        ReportActivity.start(ChatRoomActivity.this, currentRoomId, "");

                        XDStat.onChatReportClick();
                        break;

                    case R.id.menu_chat_voice:
                        // Flips the user's choice; updateSoundMenu then syncs the menu and, once
                        // it exists, the player.
                        soundOn = !soundOn;
                        updateSoundMenu(soundOn);

                        XDStat.onChatVoiceClick();
                        break;
                    case R.id.menu_close:
                        XDStat.onChatCloseClick();
                        finish();
                        break;

                    default:
                        res = false;
                        break;
                }
                return res;
            }
        });

        followView = findViewById(R.id.ll_chat_room_follow);
        followView.setOnClickListener(new FollowClickListener(this));
        updateSoundMenu(soundOn);
        followView.setVisibility(View.GONE);
    }

    /**
     * Guests are sent to RechargeNavigator instead of following. For logged-in users the button is
     * hidden at once and a ReqFollow for the current host id is sent.
     */
    final void onFollowClicked(View v){

        if(!MyApplication.isLogin()){
            RechargeNavigator.start(ChatRoomActivity.this);
        }else{
            hideFollowButton();
            ReqFollow follow = new ReqFollow(ChatRoomStore.getHostId(), true, true);
            eventDispatcher.send(follow);
        }
    }

    /**
     * Shows sound on or off on the first overflow submenu item and enables or disables the player
     * to match. The player step is skipped while soundController is null, which is the case before
     * construction and after event 2614. It also stores the third submenu item in subMenuItem for
     * refreshRoomInfo.
     */
    private void updateSoundMenu(boolean on) {
        MenuItem menu = toolbar.getMenu().findItem(R.id.menu_overflow);
        MenuItem menuItem = menu.getSubMenu().getItem(0);
        if (on) {
            menuItem.setTitle(R.string.sound_on);
            menuItem.setIcon(R.drawable.nav_btn_volume);
            if (soundController != null) {
                soundController.getPlayer().setEnabled(true);
            }
        } else {
            menuItem.setTitle(R.string.sound_off);
            menuItem.setIcon(R.drawable.nav_btn_volume_disable);
            if (soundController != null) {
                soundController.getPlayer().setEnabled(false);
            }
        }

        MenuItem subMenu = menu.getSubMenu().getItem(2);
        subMenuItem = subMenu;
    }


    /**
     * Opens the side panel only when it is closed, so repeated 2205 or 2212 events add nothing.
     */
    private void openSlidePanel() {
        if (!drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.openDrawer(slidePanel);
        }
    }

    /**
     * After the short-video receiver has turned the player on, this sets the menu and player back
     * to off, but only if the user's choice is still off; the pending flag is cleared so this
     * happens once. If soundOn is true the flag is left set.
     */
    @Override
    protected void onResume() {
        Logger.d("ChatRoomActivity", "--------onResume-------");
        super.onResume();

        if (!soundOn && resumeSoundPending) {
            resumeSoundPending = false;
            updateSoundMenu(false);
        }

    }

    @Override
    protected void onPause() {
        Logger.d("ChatRoomActivity", "--------onPause-------");
        super.onPause();
    }

    /**
     * Asks listeners2 from last to first and stops at the first that handles the press. When none
     * does, a confirm dialog offers to leave (finish) or stay; the stay button has no action and
     * only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        boolean res = false;
        for (int i = listeners2.size() - 1; i >= 0; i--) {
            res = listeners2.get(i).handleBackPress();
            if (res) {
                break;
            }
        }
        if (!res) {
            AlertDialog.Builder builder = DialogUtil2.createBuilder(this);
            builder.setMessage(getString(R.string.leave_confirm_dialog_content));
            builder.setPositiveButton(R.string.leave_confirm_dialog_finish, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.leave_confirm_dialog_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            DialogUtil2.applyStyle(dialog);
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        Logger.d("ChatRoomActivity", "--------onStart-------");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.d("ChatRoomActivity", "--------onStop-------");
        super.onStop();
    }

    /**
     * Unregisters the receiver and removes the follow guide callback under the same condition it
     * was posted. Both heartbeat loops end by removing their pending messages, since each handled
     * message re-posts itself. The controllers are then released and the shared stores reset.
     */
    @Override
    protected void onDestroy() {
        Logger.d("ChatRoomActivity", "--------onDestroy-------");
        super.onDestroy();

        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }

        // refreshRoomInfo posts followGuideRunnable only while needChatLiveFollow is true.
        if (UserGuideUtil.needChatLiveFollow()) {
            handler.removeCallbacks(followGuideRunnable);
        }

        // Removing every queued 2800 and 2606 message ends the self-repeating heartbeats in
        // handlerMsg.
        handler.removeMessages(2800);
        handler.removeMessages(2606);
        if (effectController != null) {
            effectController.release();
        }

        if (soundController != null) {
            soundController.release();
        }
        if (heartbeatSender != null) {
            heartbeatSender.stop();
        }
        if (giftDisplay != null) {
            giftDisplay.release();
        }
        if (effectPresenter != null) {
            effectPresenter.release();
        }

        if (giftPresenter != null) {
            giftPresenter.release();
        }
        if (roomController != null) {
            roomController.release();
        }

        listeners2.clear();
        ChatRoomStore.release();
        ChatSessionStore.release();
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected boolean needTranslucenStatus() {
        return true;
    }

    /**
     * Handles only the listed codes and ignores the rest. 2606/2607 and 2800/2801 start and stop
     * the anchor and room heartbeats; each start posts one more message that reschedules itself,
     * and each stop removes all queued ones.
     */
    @Override
    public void onChatEvent(com.sysadex.sevennujoom.chat.ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            // Join result from RoomJoinRequest; on success it leads back here as 2208.
            case 1010:
                handleRoomResult((RoomInfoEvent) event);
                break;
            case 2205:
                openSlidePanel();
                break;
            case 2207:
            case 2508:
                closeSlidePanel();
                break;
            case 2208:
                refreshRoomInfo();
                break;

            case 2211:
                ChatMessage popup = (ChatMessage) event;
                showPopup(popup);
                break;
            case 2212:
                audioPresenter.refreshPanel();
                openSlidePanel();
                break;
            case 2509:
                refreshMicList();
                break;
            case 2606:
                handler.sendEmptyMessage(2606);
                break;
            case 2607:
                handler.removeMessages(2606);
                break;
            case 2612:
                checkAudioRoomFull();
                break;
            // Once released and nulled, updateSoundMenu skips the player, and the null checks in
            // onDestroy skip the second release.
            case 2614:
                if (soundController != null) {
                    soundController.release();
                    soundController = null;
                }
                break;
            case 2706:
                hideFollowButton();
                break;
            case 2707:
                showFollowButton();
                break;
            case 2800:
                handler.sendEmptyMessage(2800);
                break;
            case 2801:
                handler.removeMessages(2800);
                break;
            case 3000:
                handleRemoveSuccess((RemoveSuccessEvent) event);
                break;
            case 3001:
                handleAdminChange((AdminChangeEvent) event);
                break;
            case 3704:
                updateHeadgear();
                break;
        }
    }

    private void showPopup(ChatMessage popup) {
        if (popupHelper == null) {
            popupHelper = new MickerStateStore(this);
        }
        popupHelper.show(popup.data, popup.target, eventDispatcher);
    }

    /**
     * Runs only when the current user has a headgear. It stores the headgear id, copies it onto
     * the user's own mic seat state if that user holds a seat, and redraws the host avatar when
     * the current user is the host. The user's own id here is MyApplication.getUserInfo(1).
     */
    private void updateHeadgear() {

        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().headGear != null) {
            ChatRoomStore.setHeadgearId(MyApplication.getCurrentUser().headGear.getUseId());

            MickerState state = micPresenterBase.getMickerState(MyApplication.getUserInfo(1));

            if (state != null) {
                state.headgearId = ChatRoomStore.getHeadgearId();
                micPresenterBase.updateMickerState(state);
            }

            if (MyApplication.getUserInfo(1).equals(ChatRoomStore.getHostId())) {
                avatarView.stillLive(MyApplication.getCurrentUser().getHeadPic(),
                        ChatRoomStore.getHeadgearId(),
                        AvatarFrameCache.get(ChatRoomStore.getHostId()));
            }
        }
    }

    private void refreshMicList() {
        if (micPresenter != null) {
            micPresenter.refresh(true);
        }
    }

    /**
     * Disables the button at once, so it takes no clicks during the hide animation, and sets it
     * GONE only when the animation ends.
     */
    private void hideFollowButton() {
        final View view = this.followView;
        view.setEnabled(false);
        StatusBarUtils.animateHide(view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                followView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Scale is reset to 1 on both axes before the button is enabled, so it appears at full size
     * whatever scale it had before.
     */
    private void showFollowButton() {
        View view = this.followView;
        this.followView.setVisibility(View.VISIBLE);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        view.setEnabled(true);
    }

    /**
     * Finishes with a full-room toast unless getUserInfo(3) parses to 2. If parsing fails the
     * exception is printed and the user stays in the room.
     */
    private void checkAudioRoomFull() {
        try {
            if (Integer.parseInt(MyApplication.getUserInfo(3)) != 2) {
                ToastUtil.show(R.string.audio_room_full);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered in onCreate. On entering the short video page it turns the sound menu and player
     * on without changing soundOn and sets resumeSoundPending; on need_finish_activity it closes
     * the room.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("enter_short_video_page".equals(intent.getAction())) {
                resumeSoundPending = true;
                updateSoundMenu(true);
            } else if ("need_finish_activity".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Posted by refreshRoomInfo with the UserGuideUtil.FOLLOW_DELAY_FOLLOW delay; it uses
     * avatarView as it is at the time it runs.
     */
    Runnable followGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showFollowGuide(avatarView);
        }
    };

    /**
     * Acts only for a logged-in user who is the target. The target id is turned into a string to
     * compare with getUserInfo(1). It updates the admin flag in ChatRoomStore and shows a long
     * toast for the grant or the removal.
     */
    private void handleAdminChange(AdminChangeEvent event) {
        if (MyApplication.isLogin() && ("" + event.data.getToUserId()).equals(MyApplication.getUserInfo(1))) {
            if (event.data.isToRoomAdmin()) {
                ChatRoomStore.setRoomAdmin(true);
                Toast.makeText(this, getString(R.string.admin_set_by_host), Toast.LENGTH_LONG).show();
            } else {
                ChatRoomStore.setRoomAdmin(false);
                Toast.makeText(this, getString(R.string.admin_unset_by_host), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On success with a non-null room, stores it and sends 2208, which onChatEvent turns into
     * refreshRoomInfo. Code 202 closes with a room-missing toast, 52 closes with a removal toast,
     * and -99999 resends the join request up to maxRetries times before showing the exit dialog.
     * Other failure codes are ignored and the loading dialog stays up.
     */
    private void handleRoomResult(RoomInfoEvent event) {
        if (event.isSuccess()) {
            AudioRoom room = (AudioRoom) event.getData();
            if (room != null) {
                ChatRoomStore.setAudioRoom(event.getData());
                eventDispatcher.send(ChatEvent.create(2208));
            }
        } else {
            if (event.getCode() == 202) {
                ToastUtil.show(R.string.room_no_exist);
                finish();
            } else if (event.getCode() == 52) {
                String msg = "";
                // A positive duration goes through toMinutes: 300000 ms gives 5 in the message,
                // and 20000 ms gives 1; zero or less uses the guest text without a number.
                if (event.duration > 0) {
                    long leftTime = toMinutes(event.duration);
                    msg = String.format(getString(R.string.remove_rec_tips), leftTime);
                } else {
                    msg = getString(R.string.remove_rec_tips_guest);
                }
                Toast.makeText(ChatRoomActivity.this, msg, Toast.LENGTH_LONG).show();
                finish();
            } else if (event.getCode() == -99999) {
                // retryCount goes 1, 2, 3 on the first three failures; the fourth failure finds 3
                // not below 3 and shows the exit dialog.
                if (retryCount < maxRetries) {
                    retryCount += 1;
                    eventDispatcher.send(new RoomJoinRequest(currentRoomId));
                } else {
                    exitDialog.show();
                }
            }
        }
    }

    /**
     * Ignores removals from other rooms by comparing the room id as a string with currentRoomId.
     * If the removed user is the current user and the activity is not already finishing, a confirm
     * dialog is shown whose two buttons both finish. If that user holds a mic seat, a
     * MicLeaveRequest for that seat is also sent. Removal of another user needs no action here.
     */
    private void handleRemoveSuccess(RemoveSuccessEvent event) {
        int roomId = event.data.getRoomId();
        if (event == null || event.data == null || !TextUtils.equals(roomId + "", currentRoomId)) {
            return;
        }
    /*房间被删除*/
        long minutes = toMinutes(event.data.getTime());
        // Minutes come from toMinutes, so any time under one minute shows as 1.
        String msg = String.format(getString(R.string.remove_success_tip), minutes);
        String uid = event.data.getToUserId() + "";
        if (TextUtils.equals(uid, MyApplication.getUserInfo(1)) && !isFinishing()) {
            DialogUtil2.showConfirm(this, msg, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            MickerState state = micPresenterBase.getMickerState(uid);
            if (state != null) {
                eventDispatcher.send(new MicLeaveRequest(currentRoomId, state.micId));
            }
        }

    }

    /**
     * Converts milliseconds to whole minutes rounded down, with a floor of 1: 150000 ms gives 150
     * s, then 2 minutes; 30000 ms gives 0, which is raised to 1; zero or negative input also gives
     * 1.
     */
    long toMinutes(long milliseconds) {
        long leftTime = milliseconds / 1000 / 60;
        leftTime = leftTime >= 1 ? leftTime : 1;
        return leftTime;
    }

    /**
     * Closes the drawers only when the side panel is open; used for events 2207 and 2508.
     */
    private void closeSlidePanel() {
        if (drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Runs on each 2208 event after a room is stored. It dismisses the loading dialog, fills the
     * header from ChatRoomStore, wires the avatar to request the host profile, and hides the
     * follow button when the room is already followed or the current user is the host. It can run
     * more than once, so the follow guide may be posted again while still needed; showFollowGuide
     * checks the condition again before showing.
     */
    private void refreshRoomInfo() {
        loadingDialog.dismiss();

        final String avatarUrl = AppConstants.getImageUrl(ChatRoomStore.getHostAvatar());

        // avatarView is assigned here, not in onCreate.
        avatarView = (HeadgearAvatarView) findViewById(R.id.img_avater);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDispatcher.send(new UserProfileRequest(ChatRoomStore.getHostId(), 0));
            }
        });

        TextView tvName = (TextView) findViewById(R.id.tv_chat_room_name);
        tvName.setText(ChatRoomStore.getRoomName());
        TextView tvHostId = (TextView) findViewById(R.id.tv_chat_room_id);
        tvHostId.setText(String.format(getString(R.string.host_id, ChatRoomStore.getHostId())));

        if (UserGuideUtil.needChatLiveFollow()) {
            handler.postDelayed(followGuideRunnable, UserGuideUtil.FOLLOW_DELAY_FOLLOW);
        }

        avatarView.stillLive(avatarUrl,ChatRoomStore.getHeadgearId(), AvatarFrameCache.get(ChatRoomStore.getHostId()));

        if (ChatRoomStore.isFollowed() || MyApplication.getUserInfo(1).equals(ChatRoomStore.getHostId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        CardBackgroundLoader.load(liveBackground, AppConstants.getImageUrl(ChatRoomStore.getHostAvatar()), R.drawable.bg_chat_room);

        // subMenuItem is set by updateSoundMenu in initToolbar; a hide flag of 1 hides it, and any
        // other value leaves its visibility unchanged.
        if (subMenuItem != null){
            if (ChatRoomStore.getHideFlag() == 1){
                subMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Shows the follow guide anchored on the avatar only if the avatar exists and the guide is
     * still needed, then records it through saveChatLiveFollow.
     */
    private void showFollowGuide(View avatarView) {
        if (avatarView != null && UserGuideUtil.needChatLiveFollow()) {
            Logger.log(TAG, "showFollowGuide");
            GuideHelper.build(avatarView, new ChatLiveFollowGuide()).show(this);
            UserGuideUtil.saveChatLiveFollow();
        }
    }

    /**
     * This activity's step in the back chain: it closes the side panel if it is open and consumes
     * the press.
     */
    @Override
    public boolean handleBackPress() {
        if (drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Forwards the permission callback to micPresenterBase when it exists.
     */
    @Override
    public void doLiveShowPerssiomison(){
        if(micPresenterBase != null){
            micPresenterBase.onLiveShowPermission();
        }
    }

    /**
     * Each heartbeat message sends one heartbeat for the current room and re-posts itself after
     * HEARTBEAT_DELAY, so the loop runs every 5 seconds until 2607, 2801 or onDestroy removes the
     * message.
     */
    @Override
    protected void handlerMsg(Message msg) {
        super.handlerMsg(msg);
        switch (msg.what) {
            case 2606:
                heartbeatSender.sendAnchorHeartbeat(currentRoomId);
                handler.sendEmptyMessageDelayed(2606, HEARTBEAT_DELAY);
                break;

            case 2800:
                heartbeatSender.sendRoomHeartbeat(currentRoomId);
                handler.sendEmptyMessageDelayed(2800, HEARTBEAT_DELAY);
                break;
            default:
                break;

        }
    }


    /**
     * manageHelper sees every result. Then resultHandler and inputPresenter are tried in turn, and
     * the base class gets the result only when neither reports it handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (manageHelper != null) {
            manageHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (!resultHandler.handleActivityResult(requestCode, resultCode, data)) {
            if (inputPresenter == null || !inputPresenter.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
