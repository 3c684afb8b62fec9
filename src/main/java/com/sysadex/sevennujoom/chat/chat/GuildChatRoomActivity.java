/*
 * Runs a guild voice chat room screen. It reads the room id from the launching intent, seeds the
 * static room and session stores, and builds presenters and controllers that all share one
 * EventSender bound to the base activity's handler. Each of them is registered as a chat event
 * listener. Joining starts with a RoomJoinRequest and the mic controller, and the room-info result
 * then fills the header and guild notice. Chat events start and stop self-rescheduling heartbeat
 * messages, open or close the drawer, and show popups or removal dialogs. onDestroy stops the
 * heartbeats, releases the components and clears the stores.
 */
package com.sysadex.sevennujoom.chat.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.activities.ReportActivity;
import com.sysadex.sevennujoom.android.stats.StatsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.ConfirmCallback;
import com.sysadex.sevennujoom.android.dialog.MickerStateStore;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.utils.DialogUtil2;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.SharedPrefs;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.ChatMicController;
import com.sysadex.sevennujoom.chat.audio.ChatSoundController;
import com.sysadex.sevennujoom.chat.audio.request.MicLeaveRequest;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.store.ChatSessionStore;
import com.sysadex.sevennujoom.chat.chat.event.ChatMessage;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.event.notice.AdminChangeEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.RemoveSuccessEvent;
import com.sysadex.sevennujoom.chat.chat.effect.ChatEffectController;
import com.sysadex.sevennujoom.chat.chat.presenter.BannerPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.BlastPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatCoverPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatEffectPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatGiftDisplay;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatHeaderPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatInputPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatListPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatMicPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatResultHandler;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatVideoPresenter;
import com.sysadex.sevennujoom.chat.chat.presenter.GuildPresenter;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.RoomPresenter;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest;
import com.sysadex.sevennujoom.chat.widget.drawerlayout.FissionDrawerLayout;
import com.sysadex.sevennujoom.home.RefreshState;
import com.sysadex.sevennujoom.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/*==============================================================================
* Description:语聊房
*=============================================================================*/

public class GuildChatRoomActivity extends BaseEventActivity implements BackPressHandler, ChatEventListener {
    public static final String EXTRA_SOURCE_TAG = "source_tag";
    /**
     * Intent extra holding the room id. Several places pass the value through Integer.valueOf, so
     * it must be a decimal integer string; a missing or non-numeric value throws
     * NumberFormatException.
     */
    public static final String EXTRA_ROOM_ID = "roomId";
    FissionToolbar toolbar;
    private SimpleDraweeView avatarView;
    private FissionDrawerLayout drawerLayout;
    private View slidePanel;
    ChatInputPresenter inputPresenter;
    BlastPresenter blastPresenter;
    ChatHeaderPresenter headerPresenter;
    ChatCoverPresenter coverPresenter;
    ChatEffectController effectController;
    BannerPresenter bannerPresenter;
    ChatMicPresenter micPresenter;
    RoomPresenter roomPresenter;
    ChatHeartbeatSender heartbeatSender;
    ChatSoundController soundController;
    ChatManageHelper manageHelper;
    ChatMicController micController;
    ChatListPresenter listPresenter;
    private MickerStateStore micStateStore;
    ChatGiftDisplay giftDisplay;
    ChatEffectPresenter effectPresenter;
    ChatVideoPresenter videoPresenter;
    ChatRoomEventHandler eventListener;
    /**
     * Shared by every presenter and controller. It is created first in initPresenters because each
     * constructor there receives it.
     */
    EventSender eventSender;
    ChatResultHandler resultHandler;
    GuildPresenter guildPresenter;
    String roomId;
    /**
     * Null until a successful RoomInfoEvent arrives; until then the report menu sends an empty
     * guild id.
     */
    AudioRoom audioRoom;
    /**
     * Walked from the end backwards in onBackPressed, so the handler added last gets the first
     * chance to consume a back press.
     */
    List<BackPressHandler> backPressHandlers = new ArrayList<>();

    /**
     * The initial value is also handed to the ChatSoundController constructor. The voice menu item
     * flips this field, but the short-video broadcast only changes the menu and the player, not
     * this field.
     */
    private boolean soundEnabled = false;
    /**
     * Set by the short-video broadcast. onResume reads it once to restore the user's sound-off
     * choice and then clears it.
     */
    private boolean enterShortVideo = false;
    /**
     * Passed to the EventSender and the sound controller; the room event handler is built with the
     * literal 4, the same as this default.
     */
    private short chatMode = 4;
    /**
     * Per-user blast count, reloaded from shared preferences on every onResume.
     */
    int blastCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("ChatRoomActivity", "--------onCreate-------");
        RefreshState.state = 0;
        // Keeps the screen on for as long as this window is shown; the flag is set before
        // super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // The static stores are initialised before the room id is stored in them and before any
        // presenter is built. onDestroy releases them again.
        ChatRoomStore.init();
        ChatSessionStore.init();

        Intent intent = getIntent();
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        ChatRoomStore.setRoomId(roomId);

        // Inflated with a null parent so the same view can go to setContentView and to each
        // presenter for its own view lookups.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_guild_chat_room, null);

        drawerLayout = (FissionDrawerLayout) view.findViewById(R.id.drawe);
        slidePanel = view.findViewById(R.id.ll_slide);

        // This listener only announces the drawer opening as event 2507. eventSender is still null
        // at this point, but the callback only runs later, after initPresenters has set it.
        // Closing is handled by a second listener added in initPresenters.
        drawerLayout.addDrawerListener(new FissionDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                eventSender.send(ChatEvent.create(2507));
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // setContentView must come before initToolbar and initGuildNotice, because both look up
        // views through the activity. initToolbar runs before the sound controller exists, so its
        // sound-menu update leaves the player untouched.
        setContentView(view);
        initToolbar();
        initPresenters(view);
        // Every component, this activity included, becomes a chat event listener. The list must
        // follow initPresenters, because the fields passed here are null before it runs.
        addListeners(eventListener, inputPresenter, blastPresenter, headerPresenter, guildPresenter, coverPresenter, effectController,
                bannerPresenter, micPresenter, roomPresenter, heartbeatSender, soundController, manageHelper, micController, listPresenter, this, giftDisplay, resultHandler, effectPresenter, videoPresenter);
        // The order sets back-press priority: resultHandler first, then listPresenter, this
        // activity's drawer check, blastPresenter, and inputPresenter last.
        backPressHandlers.add(inputPresenter);
        backPressHandlers.add(blastPresenter);
        backPressHandlers.add(this);
        backPressHandlers.add(listPresenter);
        backPressHandlers.add(resultHandler);

        //注册短视图广播
        IntentFilter shortIntentFilter = new IntentFilter();
        // Handled by shortVideoReceiver and unregistered in onDestroy.
        shortIntentFilter.addAction("enter_short_video_page");
        shortIntentFilter.addAction("need_finish_activity");
        registerReceiver(shortVideoReceiver, shortIntentFilter);

        // Runs last, once every listener and the receiver are in place.
        enterRoom();

    }

    @Override
    protected void addBroadCastAction(IntentFilter intentFilter) {
        super.addBroadCastAction(intentFilter);
        // These actions are added to the base class's receiver filter and dispatched in
        // reciveBroadCast below.
        intentFilter.addAction("user_balance_update");
        intentFilter.addAction("com.sysadex.sevennujoom.android.action.cast.LoadGiftResSuccess");
        intentFilter.addAction("action_load_user_package");
    }

    @Override
    protected void reciveBroadCast(Intent intent) {
        super.reciveBroadCast(intent);
        // Balance and package updates become chat events 2710 and 2713 on the shared sender. A
        // loaded gift resource goes straight to giftDisplay, but only when both the gift extra and
        // the display are non-null.
        if ("user_balance_update".equals(intent.getAction())) {
            eventSender.send(ChatEvent.create(2710));
        } else if ("com.sysadex.sevennujoom.android.action.cast.LoadGiftResSuccess".equals(intent.getAction())) {
            GiftV3 gift = (GiftV3) intent.getSerializableExtra("extra_gift");
            if (null != gift && null != giftDisplay) {
                giftDisplay.onGiftResLoaded(gift);
            }
        } else if ("action_load_user_package".equals(intent.getAction())) {
            eventSender.send(ChatEvent.create(2713));
        } else if ("action_complete_first_recharge_task".equals(intent.getAction())) {
            eventSender.send(ChatEvent.create(2716));
        }
    }


    private void enterRoom() {
        // Sends the join request for the stored room id, then starts the mic controller.
        eventSender.send(new RoomJoinRequest(roomId));
        micController.start();
    }

    private void initPresenters(View view) {
        // handler comes from the base activity; the heartbeat sender below receives the same
        // handler.
        eventSender = new EventSender(handler);
        eventSender.setChatMode(chatMode);
        inputPresenter = new ChatInputPresenter(this, view, eventSender, true);
        eventListener = new ChatRoomEventHandler(eventSender, 4);
        // Integer.valueOf(roomId) is the first numeric parse here, so a bad room id fails at this
        // line, before the later presenters are built.
        blastPresenter = new BlastPresenter(view, eventSender, this, Integer.valueOf(roomId));
        headerPresenter = new ChatHeaderPresenter(view, eventSender);
        guildPresenter = new GuildPresenter(this, eventSender, roomId);
        coverPresenter = new ChatCoverPresenter(view);
        effectController = new ChatEffectController(view);
        bannerPresenter = new BannerPresenter(view, eventSender);
        micPresenter = new ChatMicPresenter(this, view, eventSender, roomId);
        listPresenter = new ChatListPresenter(view, eventSender, this, roomId);
        roomPresenter = new RoomPresenter(eventSender);
        heartbeatSender = new ChatHeartbeatSender(this, eventSender, handler, roomId);
        soundController = new ChatSoundController(this, eventSender, soundEnabled, chatMode);
        manageHelper = new ChatManageHelper(this, eventSender, shareHelper);
        // Takes micPresenter, so it has to be constructed after it.
        micController = new ChatMicController(this, eventSender, roomId, micPresenter);

        // Notifies listPresenter each time the drawer closes, in addition to the listener added in
        // onCreate.
        drawerLayout.addDrawerListener(new FissionDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (listPresenter != null) {
                    listPresenter.onSlidePanelClosed();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        giftDisplay = new ChatGiftDisplay(view, eventSender);
        effectPresenter = new ChatEffectPresenter(view, eventSender);
        videoPresenter = new ChatVideoPresenter(this);
        resultHandler = new ChatResultHandler(this, eventSender);

        // Looks up the notice views, which handleRoomResult fills later.
        initGuildNotice();
    }


    private void initToolbar() {
        toolbar = (FissionToolbar) findViewById(R.id.fission_toolbar_id);
        toolbar.setBackgroundResource(R.color.transparent);
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_guild_chat_room);

        // Hides the first overflow submenu item unless a user is logged in and isUnionUser is true
        // for this room id. The submenu is addressed by position (item 0 here, item 1 in
        // updateSoundMenu), so reordering the menu resource changes which entries these calls
        // touch.
        if (MyApplication.getUserInfo() == null || !MyApplication.getUserInfo().isUnionUser(Integer.valueOf(roomId))) {
            toolbar.getMenu().findItem(R.id.menu_overflow).getSubMenu().getItem(0).setVisible(false);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = true;
                // Returns true for the four handled ids and false for any other item.
                switch (item.getItemId()) {
                    case R.id.menu_chat_manage:
                        RechargeNavigator.openChatManage(GuildChatRoomActivity.this, Integer.valueOf(roomId));
                        StatsTracker.trackChatManageClick();
                        break;
                    case R.id.menu_chat_voice:
                        // Flips and applies the setting. For example, going from false to true
                        // shows the sound_on title and icon and enables the player, when a sound
                        // controller exists.
                        soundEnabled = !soundEnabled;
                        updateSoundMenu(soundEnabled);
                        StatsTracker.trackVoiceClick();
                        break;
                    case R.id.menu_chat_report:
                        // The guild id is the union owner id turned into text by concatenation. It
                        // stays empty when room info has not arrived yet.
                        String guildId = "";
                        if (audioRoom != null) {
                            guildId += audioRoom.unionOwnerId;
                        }
                        ReportActivity.start(GuildChatRoomActivity.this, roomId, guildId);
                        StatsTracker.trackReportClick();
                        break;
                    case R.id.menu_close:
                        StatsTracker.trackCloseClick();
                        finish();
                        break;
                    default:
                        result = false;
                }
                return result;
            }
        });

        // Applies the initial off state. The sound controller does not exist yet, so only the
        // title and icon change.
        updateSoundMenu(soundEnabled);
    }

    private void updateSoundMenu(boolean enable) {
        MenuItem soundMenuItem = toolbar.getMenu().findItem(R.id.menu_overflow).getSubMenu().getItem(1);
        if (enable) {
            soundMenuItem.setTitle(R.string.sound_on);
            soundMenuItem.setIcon(R.drawable.ic_guild_chat_room_volume_on);
            // These null checks cover the call from initToolbar, before the controller is built,
            // and the time after event 2614 has released it and set it to null.
            if (soundController != null) {
                soundController.getPlayer().setEnabled(true);
            }
        } else {
            soundMenuItem.setTitle(R.string.sound_off);
            soundMenuItem.setIcon(R.drawable.ic_guild_chat_room_volume_off);
            if (soundController != null) {
                soundController.getPlayer().setEnabled(false);
            }
        }
    }

    private void openSlidePanel() {
        // A repeated event 2205 does nothing while the drawer is already open.
        if (!drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.openDrawer(slidePanel);
        }
    }

    @Override
    protected void onResume() {
        Logger.d("ChatRoomActivity", "--------onResume-------");
        super.onResume();
        // The short-video broadcast forced the sound on. If the user's own setting is off, the
        // menu and player are switched back off once and the flag is cleared. When soundEnabled is
        // true, the forced-on state is left as it is.
        if (!soundEnabled && enterShortVideo) {
            enterShortVideo = false;
            updateSoundMenu(false);
        }

        // The key is user field 1 followed by "blast"; for example, field value "abc" reads key
        // "abcblast". The default is 0, and the cast requires the stored value to be an Integer.
        blastCount = (Integer) SharedPrefs.get(this, MyApplication.getUserField(1) + "blast", 0);
        blastPresenter.setBlastCount(blastCount);
    }


    @Override
    protected void onPause() {
        Logger.d("ChatRoomActivity", "--------onPause-------");
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Stops at the first handler that returns true. If the list is empty or no handler
        // consumes the press, handled stays false.
        for (int i = backPressHandlers.size() - 1; i >= 0; i--) {
            handled = backPressHandlers.get(i).handleBackPress();
            if (handled) {
                break;
            }
        }
        // When no handler consumed the press, a confirmation dialog appears: the positive button
        // finishes the activity, and the negative one only dismisses the dialog.
        if (!handled) {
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

            AlertDialog alertDialog = builder.create();
            DialogUtil2.applyStyle(alertDialog);

            alertDialog.show();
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


    @Override
    protected void onDestroy() {
        Logger.d("ChatRoomActivity", "--------onDestroy-------");
        // Removing the pending heartbeat messages ends both self-rescheduling loops in handlerMsg.
        // 2800 is removed before super.onDestroy and 2606 after it.
        handler.removeMessages(2800);
        super.onDestroy();

        //注销短视图广播
        if (shortVideoReceiver != null) {
            unregisterReceiver(shortVideoReceiver);
        }

        handler.removeMessages(2606);


        // Each component is released only if it was created. soundController may already be null
        // after event 2614.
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

        if (blastPresenter != null) {
            blastPresenter.release();
        }
        if (eventListener != null) {
            eventListener.release();
        }

        backPressHandlers.clear();

        // The static stores are released last, after every component that might still read them.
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

    @Override
    public void onChatEvent(final com.sysadex.sevennujoom.chat.ChatEvents.ChatEvent event) {
        // Types 2606 and 2607 start and stop the anchor heartbeat loop, and 2800 and 2801 do the
        // same for the room heartbeat loop. Other types are cast to concrete event classes, so an
        // event's type must match its class, or a ClassCastException is thrown.
        switch (event.getType()) {
            case 2606:
                // The first beat is sent at once through the handler; handlerMsg then reschedules
                // each following beat.
                handler.sendEmptyMessage(2606);
                break;
            case 2607:
                handler.removeMessages(2606);
                break;
            case 2800:
                handler.sendEmptyMessage(2800);
                break;
            case 2801:
                handler.removeMessages(2800);
                break;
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
                updateHostInfo();
                break;
            case 2211:
                showPopup((ChatMessage) event);
                break;
            case 2614:
                if (soundController != null) {
                    // Setting the field to null lets updateSoundMenu and onDestroy skip the
                    // released controller.
                    soundController.release();
                    soundController = null;
                }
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

    private void showPopup(ChatMessage event) {
        // The popup store is created lazily on the first 2211 event and reused after that.
        if (micStateStore == null) {
            micStateStore = new MickerStateStore(this);
        }

        micStateStore.show(event.data, event.target, eventSender);
    }

    private void updateHeadgear() {
        // Runs only when the user info and its headgear are present. The headgear id is stored in
        // ChatRoomStore, and the user's own mic seat state is updated only if micPresenter reports
        // one for user field 1.
        if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().headGear != null) {
            ChatRoomStore.setHeadgearId(MyApplication.getUserInfo().headGear.getUseId());

            MickerState state = micPresenter.getMickerState(MyApplication.getUserField(1));
            if (state != null) {
                state.headgearId = ChatRoomStore.getHeadgearId();
                micPresenter.updateMickerState(state);
            }
        }
    }

    LinearLayout guildNoticeLayout;
    TextView guildNoticeText;
    ImageView guildNoticeClose;

    ShareHelper shareHelper;

    private void initGuildNotice() {
        guildNoticeLayout = (LinearLayout) findViewById(R.id.ll_guild_notice);
        guildNoticeText = (TextView) findViewById(R.id.tv_guild_notice);
        guildNoticeClose = (ImageView) findViewById(R.id.iv_guild_notice_close);
        guildNoticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the notice layout for this screen instance.
                guildNoticeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void checkAudioRoomFull() {
        try {
            if (Integer.parseInt(MyApplication.getUserField(3)) != 2) {
                ToastUtil.show(R.string.audio_room_full);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAdminChange(AdminChangeEvent event) {
        // Acts only for a logged-in user whom the event targets. The target id is turned into text
        // and compared with user field 1; the room admin flag is then set or cleared, and a
        // matching toast is shown.
        if (MyApplication.isLogin() && ("" + event.data.getToUserId()).equals(MyApplication.getUserField(1))) {
            if (event.data.isToRoomAdmin()) {
                ChatRoomStore.setRoomAdmin(true);
                Toast.makeText(this, getString(R.string.admin_set_by_host), Toast.LENGTH_LONG).show();
            } else {
                ChatRoomStore.setRoomAdmin(false);
                Toast.makeText(this, getString(R.string.admin_unset_by_host), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handleRoomResult(RoomInfoEvent event) {
        // On success with a room, the notice text is set only when it is non-empty. The room is
        // then stored, and event 2208 is sent, which reaches onChatEvent and runs updateHostInfo.
        if (event.isSuccess()) {
            audioRoom = event.getAudioRoom();

            if (audioRoom != null) {
                if (null != guildNoticeText && !TextUtils.isEmpty(audioRoom.guildNotice)) {
                    guildNoticeText.setText(audioRoom.guildNotice);
                }
                ChatRoomStore.setAudioRoom(event.getAudioRoom());
                eventSender.send(ChatEvent.create(2208));
            }

        } else {
            // Failure codes other than 202 and 52 are ignored, and the screen stays open.
            if (event.getCode() == 202) { // 直播间不存在
                ToastUtil.show(R.string.room_no_exist);
                finish();
            } else if (event.getCode() == 52) {
                String tip;
                // A positive duration uses the text with a minute count, which toMinutes
                // raises to at least 1. A non-positive duration uses the guest text.
                if (event.duration > 0L) {
                    long remainTime = toMinutes(event.duration);

                    // For example, a duration of 150000 ms gives 2 minutes in the formatted tip.
                    tip = String.format(getString(R.string.remove_rec_tips), remainTime);
                } else {
                    tip = getString(R.string.remove_rec_tips_guest);
                }

                Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * 处理踢人成功事件
     */
    private void handleRemoveSuccess(RemoveSuccessEvent event) {
        // Null events and events for another room are ignored. The room id is compared as text, so
        // roomId "12" matches only when rid is 12.
        if (event == null || event.data == null) {
            return;
        }
        int rid = event.data.getRoomId();
        if (!TextUtils.equals(rid + "", roomId)) {
            return;
        }
        // For example, a time of 90000 ms gives 1 minute, and a time of 30000 ms is also raised to
        // 1.
        long remainTime = toMinutes(event.data.getTime());
        String tip = String.format(getString(R.string.remove_success_tip), remainTime);

        String uid = event.data.getUserId() + "";
        // The branch below is entered when the user is not logged in, or when the user is neither the host
        // nor has user field 3 equal to "2". Because of operator precedence, the host check and
        // the field check apply only to a logged-in user.
        if (!MyApplication.isLogin() || !MyApplication.getUserField(1).equals(ChatRoomStore.getHostId()) && !"2".equals(MyApplication.getUserField(3))) {
            String toUid = event.data.getToUserId() + "";
            String userType = event.data.getUserType() + "";
            // Only the removed user sees the dialog. Nothing is shown once the activity is
            // finishing. In that case the mic-leave request below is also skipped.
            if (TextUtils.equals(toUid, MyApplication.getUserField(1)) && !isFinishing()) {
                // Both the confirm and cancel callbacks finish the activity.
                DialogUtil2.showConfirm(this, tip, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        //退出聊天间
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
                // If the removed user holds a mic seat, a leave request is sent for that seat's
                // mic id.
                MickerState state = micPresenter.getMickerState(toUid);
                if (state != null) {
                    eventSender.send(new MicLeaveRequest(roomId, state.micId));
                }

            }
        }
    }

    /**
     * Integer division truncates to whole minutes, and the result is then raised to at least 1.
     * For example, 150000 ms gives 2, 59999 ms gives 0 and then 1, and zero or negative input
     * gives 1.
     */
    long toMinutes(long mills) {
        long minute = ((mills / 1000) / 60);

        minute = minute >= 1L ? minute : 1L;
        return minute;
    }


    private void closeSlidePanel() {
        // Mirrors openSlidePanel: it only closes the drawer when it is open.
        if (drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.closeDrawers();
        }
    }

    private void updateHostInfo() {
        // The views are looked up again on each 2208 event, and the avatar click listener is
        // replaced each time. A click sends a profile request for the current host id in this
        // room.
        avatarView = (SimpleDraweeView) findViewById(R.id.img_avater);
        TextView roomIDView = (TextView) findViewById(R.id.tv_chat_room_id);
        TextView nameView = (TextView) findViewById(R.id.tv_chat_room_name);

        String coverUrl = ChatRoomStore.getHostAvatar();
        ImageLoader.load(avatarView, AppConstants.buildImageUrl(coverUrl), R.drawable.icon_union_badge_default);

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                eventSender.send(new UserProfileRequest(ChatRoomStore.getHostId(), 0, true, Integer.valueOf(roomId)));
            }
        });
        nameView.setText(ChatRoomStore.getRoomName());
        // The host_id resource is formatted with the host id from ChatRoomStore.
        roomIDView.setText(String.format(getString(R.string.host_id, ChatRoomStore.getHostId())));
    }

    @Override
    public boolean handleBackPress() {
        boolean handled = false;
        if (drawerLayout.isDrawerOpen(slidePanel)) {
            drawerLayout.closeDrawers();
            handled = true;
        }
        return handled;
    }

    @Override
    public void doLiveShowPerssiomison() {
        if (micPresenter != null) {
            micPresenter.onLiveShowPermission();
        }
    }

    /**
     * Delay of 5000 ms between two heartbeats of the same loop.
     */
    private static final int HEARTBEAT_DELAY = 5 * 1000;

    @Override
    protected void handlerMsg(Message msg) {
        super.handlerMsg(msg);
        // Each message sends one heartbeat and then schedules itself again after 5 s. The loop
        // runs until event 2607 or 2801, or onDestroy, removes the pending message.
        switch (msg.what) {
            case 2606:
                heartbeatSender.sendAnchorHeartbeat(roomId);
                handler.sendEmptyMessageDelayed(2606, HEARTBEAT_DELAY);
                break;
            case 2800:
                heartbeatSender.sendRoomHeartbeat(roomId);
                handler.sendEmptyMessageDelayed(2800, HEARTBEAT_DELAY);
                break;
        }

    }

    // 进入短视频页面时开启声音；收到结束广播时关闭页面
    BroadcastReceiver shortVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Entering the short-video page sets the flag and forces the sound on in the menu and
            // player without changing soundEnabled; onResume may switch it back off later.
            if ("enter_short_video_page".equals(intent.getAction())) {
                enterShortVideo = true;
                updateSoundMenu(true);
            } else if ("need_finish_activity".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request 201 is passed on as RESULT_OK to the caller of this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    setResult(RESULT_OK);
                    break;
            }
        }
        // manageHelper sees every result. After that, resultHandler and then inputPresenter may
        // consume it, and super runs only when neither did.
        if (manageHelper != null) {
            manageHelper.onActivityResult(requestCode, resultCode, data);
        }
        boolean handled = resultHandler.handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            handled = inputPresenter != null && inputPresenter.handleActivityResult(requestCode, resultCode, data);
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
