/*
 * Runs the home screen: four bottom tabs whose fragments are created the first time they are
 * selected and then hidden or shown in fl_home_parent, plus a take panel for going live, recording
 * a short video or opening a chat room. Each tab tap runs one show method, then checkVersion, then
 * applies contentLayoutParams, which the show methods only mutate. socketListener is registered in
 * onCreate and removed in onDestroy, and it turns socket messages into host list changes and red
 * dots. Host changes refresh the live list at once while resumed, or set pendingLiveRefresh for
 * onResume to handle. Two HTTP calls and socket message 500019 drive the invite entrance.
 */
package com.sysadex.sevennujoom.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.log.AppLog;
import com.sysadex.sevennujoom.ActivityTracker;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseHomeActivity;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.InviteEntranceRed;
import com.sysadex.sevennujoom.android.bean.InviteEntranceResult;
import com.sysadex.sevennujoom.android.bean.MsgGuildConvoke;
import com.sysadex.sevennujoom.android.bean.UgcStartLiveRule;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.GuildConvokeDialog;
import com.sysadex.sevennujoom.android.dialog.InviteDialog;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgCardTop;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgInvitedSuccess;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.net.UrlBuilder;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.reddot.MonthCardRedDot;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.stats.StatsHelper;
import com.sysadex.sevennujoom.android.stats.TrackUtil;
import com.sysadex.sevennujoom.android.ugc.TakePhotoActivity;
import com.sysadex.sevennujoom.android.usercenter.data.UnreadCount;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.GuideHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.utils.SharedPrefs;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.LiveShowGuidePop;
import com.sysadex.sevennujoom.android.views.guideview.GuideBuilder;
import com.sysadex.sevennujoom.android.views.guideview.UserGuideUtil;
import com.sysadex.sevennujoom.android.views.guideview.component.HomeChatGuide;
import com.sysadex.sevennujoom.android.views.guideview.component.HomeDiscoverGuide;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.chat.GuildChatRoomActivity;
import com.sysadex.sevennujoom.home.audio.HomeAudioFrg;
import com.sysadex.sevennujoom.home.live.fragment.LiveFragment;
import com.sysadex.sevennujoom.home.message.UnreadMessageManager;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.config.LoginConfig;
import com.sysadex.sevennujoom.optimize.event.home.HomeClickEvent;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.model.LiveStartResponse;
import com.sysadex.sevennujoom.share.ShareResultHandler;
import com.sysadex.sevennujoom.shortvideo.activity.SvCaptureActivity;
import com.sysadex.sevennujoom.shortvideo.base.SvCaptureHolder;
import com.sysadex.sevennujoom.shortvideo.manager.NetworkTipManager;
import com.sysadex.sevennujoom.shortvideo.manager.UserConfig;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;
import com.sysadex.sevennujoom.union.union.event.UnionRefreshMessage;
import com.sysadex.sevennujoom.union.union.message.UnionApplyMessage;
import com.sysadex.sevennujoom.union.union.message.UnionChatHintMessage;
import com.sysadex.socket.GlobalSocketListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.List;

public class MainActivity2 extends BaseHomeActivity implements PageScrollListener {
    /**
     * Static, so every instance shares it and it outlives the activity. onNewIntent resets it to 0
     * and the take tab sets it to 3, while the show methods report their own index to
     * tabController instead.
     */
    public static int currentTab = 0;
    private ImageView startLiveButton;
    private ImageView recordVideoButton;
    private ImageView chatRoomIcon;
    private TextView goLiveText;
    private TextView chatRoomText;
    private TextView recordVideoText;
    private LiveFragment liveFragment;
    private HomeAudioFrg audioFragment;
    private DisCoverFragment discoverFragment;
    private UserCenterFragment userCenterFragment;
    private EventSender messageSender;
    private HomeMessageHandler messageHandler;
    private HomeTabController tabController;
    private Fragment currentFragment;
    private TextView liveLabel;
    private TextView audioLabel;
    private TextView discoverLabel;
    private TextView mineLabel;
    private FrameLayout inviteEntranceLayout;
    private View inviteRedDot;
    private ImageView inviteIcon;
    private TextView inviteText;
    /**
     * Set from the last UnreadMessageManager result and passed unchanged to each fragment by
     * refreshRedDots, so a refresh triggered by a broadcast reuses the values of the previous
     * query.
     */
    private boolean hasUnreadNotice;
    private boolean hasUnreadChat;
    private LiveShowGuidePop liveShowGuidePop;
    public FragmentManager fragmentManager;
    /**
     * The LayoutParams object of homeParent itself, fetched in onCreate. resetTabIcons and the
     * show methods only change its bottomMargin, and the change takes effect once tabClickListener
     * calls setLayoutParams with it.
     */
    private FrameLayout.LayoutParams contentLayoutParams;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout homeParent;
    private LinearLayout bottomTagLayout;
    private FrameLayout liveTab;
    private FrameLayout audioTab;
    private FrameLayout takeTab;
    private FrameLayout discoverTab;
    private FrameLayout mineTab;
    private ImageView liveTabIcon;
    private ImageView audioTabIcon;
    private ImageView takeTabIcon;
    private ImageView discoverTabIcon;
    private ImageView mineTabIcon;
    private FrameLayout takePanel;
    private FrameLayout closeButton;
    /**
     * When false, checkVersion keeps the live guide pop hidden whatever tab is current.
     */
    public boolean popEnabled = true;
    /**
     * Set in onPause and cleared in onResume. While it is true, liveStatusCallback defers the live
     * list refresh instead of running it.
     */
    private boolean isPaused = false;
    /**
     * Records that the host list changed while paused. onResume refreshes the live list once and
     * clears the flag, so several changes during one pause cost a single refresh.
     */
    private boolean pendingLiveRefresh = false;


    public static void start2(Context context) {
        Intent i = new Intent(context, MainActivity2.class);
        context.startActivity(i);
    }

    private boolean updateCurrentTab(int tab) {
        boolean changed = false;
        if (currentTab != tab) {
            changed = true;
            currentTab = tab;
        }

        return changed;
    }

    /**
     * Hides the other three tab fragments and creates DisCoverFragment on first use or shows the
     * existing one. It then reports index 2 and tells tabController the discover tab was selected.
     */
    private void showDiscoverTab() {
        hideFragment(liveFragment);
        hideFragment(audioFragment);
        hideFragment(userCenterFragment);
        resetTabIcons();

        // Discover gets no bottom margin. resetTabIcons has just set 50 dp, and this line
        // overrides it with 0; swapping the two steps would leave a 50 dp gap under the page.
        contentLayoutParams.bottomMargin = DensityUtil.dp2px(0F);
        discoverTabIcon.setImageResource(R.drawable.ic_home_bottom_discovery_selected);
        audioTabIcon.setImageResource(R.drawable.ic_home_bottom_chat_normal);
        liveTabIcon.setImageResource(R.drawable.ic_home_bottom_live_normal);
        mineTabIcon.setImageResource(R.drawable.ic_home_bottom_me_normal);

        liveLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        audioLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        discoverLabel.setTextColor(getResources().getColor(R.color.home_bottom_selected));
        mineLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));


        // The first selection creates the fragment and registers it with tabController before
        // adding it. Later selections only show the instance kept in the field.
        if (discoverFragment == null) {
            discoverFragment = new DisCoverFragment();
            tabController.register(discoverFragment);
            addFragment(discoverFragment);
        } else {
            showFragment(discoverFragment);
        }

        // addFragment sets currentFragment, so the refresh runs either when discover was already
        // the current tab or when it was created in this same call. Switching from another tab to
        // an existing discover fragment does not refresh it.
        if (currentFragment instanceof DisCoverFragment) discoverFragment.refresh();
        currentFragment = discoverFragment;

        tabController.setCurrentTab(2);

        tabController.onDiscoverTabSelected();
    }

    /**
     * The mine tab keeps the 50 dp bottom margin from resetTabIcons and reports index 3.
     * tabController is told first, before any fragment is swapped.
     */
    private void showMineTab() {
        tabController.onMineTabSelected();
        resetTabIcons();

        mineTabIcon.setImageResource(R.drawable.ic_home_bottom_me_selected);

        liveLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        audioLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        discoverLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        mineLabel.setTextColor(getResources().getColor(R.color.home_bottom_selected));


        hideFragment(liveFragment);
        hideFragment(audioFragment);
        hideFragment(discoverFragment);
        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
            tabController.register(userCenterFragment);
            addFragment(userCenterFragment);
        } else {
            showFragment(userCenterFragment);
        }

        // Selecting the mine tab again calls the fragment's onResume directly as its refresh,
        // following the same currentFragment rule as the other tabs.
        if (currentFragment instanceof UserCenterFragment) userCenterFragment.onResume();

        currentFragment = userCenterFragment;

        tabController.setCurrentTab(3);
    }


    /**
     * Unlike the other tabs, this one does not call resetTabIcons. It closes the take panel and
     * sets every icon itself, and it sets a 0 dp bottom margin.
     */
    private void showAudioTab() {
        takePanel.setVisibility(View.GONE);
        contentLayoutParams.bottomMargin = DensityUtil.dp2px(0F);

        hideFragment(liveFragment);
        hideFragment(discoverFragment);
        hideFragment(userCenterFragment);
        audioTabIcon.setImageResource(R.drawable.ic_home_bottom_chat_selected);
        liveTabIcon.setImageResource(R.drawable.ic_home_bottom_live_normal);
        discoverTabIcon.setImageResource(R.drawable.ic_home_bottom_discovery_normal);
        mineTabIcon.setImageResource(R.drawable.ic_home_bottom_me_normal);

        liveLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        audioLabel.setTextColor(getResources().getColor(R.color.home_bottom_selected));
        discoverLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        mineLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));

        if (audioFragment == null) {
            audioFragment = HomeAudioFrg.newInstance();

            tabController.register(audioFragment);
            addFragment(audioFragment);
        } else {
            showFragment(audioFragment);
        }
        // tabController.onAudioTabSelected runs after the fragment is added or shown, whereas the
        // live and mine tabs notify tabController before swapping fragments.
        tabController.onAudioTabSelected();

        if (currentFragment instanceof HomeAudioFrg) audioFragment.refresh();
        currentFragment = audioFragment;
        tabController.setCurrentTab(1);
    }

    /**
     * The live tab keeps the 50 dp margin from resetTabIcons and reports index 0.
     */
    private void showLiveTab() {
        tabController.onLiveTabSelected();
        resetTabIcons();
        liveTabIcon.setImageResource(R.drawable.ic_home_bottom_live_selected);


        liveLabel.setTextColor(getResources().getColor(R.color.home_bottom_selected));
        audioLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        discoverLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        mineLabel.setTextColor(getResources().getColor(R.color.home_bottom_normal));

        hideFragment(discoverFragment);
        hideFragment(audioFragment);
        hideFragment(userCenterFragment);
        // The live fragment is not registered here. onCreate already created and added it and
        // passed it to the HomeTabController constructor, so this creation branch runs only when
        // the field is null.
        if (liveFragment == null) {
            liveFragment = new LiveFragment();
            addFragment(liveFragment);
        } else {
            showFragment(liveFragment);
        }
        if (currentFragment instanceof LiveFragment) liveFragment.refresh();
        currentFragment = liveFragment;

        tabController.setCurrentTab(0);
    }

    /**
     * Time of the last accepted tab tap, in milliseconds, used by the debounce in
     * tabClickListener.
     */
    private long lastClickTime;
    /**
     * Shared by the four tab frames; the take tab has its own listener in bindViews. selectTab
     * also arrives here through performClick, so the same debounce applies to it.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // ignore taps that follow each other within 200 ms
            if (System.currentTimeMillis() - lastClickTime >= 200) {
                // Example: taps at 1000 ms and 1150 ms give a gap of 150, which is below 200, so
                // the second tap is dropped. A tap at 1210 ms is accepted and becomes the new
                // reference.
                lastClickTime = System.currentTimeMillis();
                switch (v.getId()) {
                    case R.id.fl_home_tab_live:
                        showLiveTab();
                        StatsHelper.onLiveTabClick();
                        markFirstInstallDone();
                        break;
                    case R.id.fl_home_tab_audio:
                        showAudioTab();
                        StatsHelper.onAudioTabClick();
                        break;
                    case R.id.fl_home_tab_discover:
                        showDiscoverTab();
                        StatsHelper.onDiscoverTabClick();
                        break;
                    case R.id.fl_home_tab_mine:
                        showMineTab();
                        StatsHelper.onMineTabClick();
                        break;
                    default:
                        break;
                }
                // After the switch, checkVersion sets the guide pop for the newly current
                // fragment. setLayoutParams then applies the bottom margin that the show method
                // wrote into the shared params object.
                checkVersion();
                homeParent.setLayoutParams(contentLayoutParams);
            }
        }
    };

    /**
     * Shows the live guide pop once per user, only when user.firstDay is true and the guide host
     * returned has isPgc() true. The preference key includes the user id, so each account on the
     * device is tracked separately. It runs 2 s after onCreate and on each live tab tap.
     */
    public void markFirstInstallDone() {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            if (user.firstDay) {
                final String guideKey = "is_live_show_guide" + user.getUserId();
                boolean isFirstGuide = PrefsUtil.getBoolean(guideKey, false);
                if (!isFirstGuide) {
                    HostService.getInstance().loadGuideHost(new HostService.OnHostLoadedListener() {
                        @Override
                        public void onLoaded(final Host host) {
                            // The preference is written only in this branch. A null host, a host
                            // whose isPgc() is false, or onFailed all leave the key false, so the
                            // next call asks HostService again.
                            if (host != null && host.isPgc()) {
                                if (liveShowGuidePop == null) {
                                    liveShowGuidePop = new LiveShowGuidePop(MainActivity2.this, bottomTagLayout);
                                }
                                liveShowGuidePop.show();
                                PrefsUtil.putBoolean(guideKey, true);
                                // Tapping the guide opens that host's room, passing its room id as
                                // a string.
                                liveShowGuidePop.setOnGuideListener(() -> RechargeNavigator.toLiveRoom(MainActivity2.this, String.valueOf(host.getRoomId())));
                                // the guide closes itself after ten seconds
                                new Thread(() -> {
                                    try {
                                        Thread.sleep(10 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The wait runs on a plain thread so the main thread is not
                                    // blocked. The dismiss goes back through runOnUiThread because
                                    // the pop is a view, and the null check makes it do nothing if
                                    // the pop was already cleared.
                                    runOnUiThread(() -> {
                                        if (liveShowGuidePop != null) {
                                            liveShowGuidePop.dismiss();
                                            liveShowGuidePop = null;
                                        }
                                    });
                                }).start();
                            }
                        }

                        @Override
                        public void onFailed(int result) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the live guide pop's visibility. The pop stays visible only when popEnabled is true and
     * the live fragment is current; any other tab, or popEnabled false, calls hidePop(true).
     * Nothing happens before the pop exists.
     */
    public void checkVersion() {
        if (liveShowGuidePop != null) {
            if (popEnabled) {
                liveShowGuidePop.hidePop(currentFragment == liveFragment ? false : true);
            } else {
                liveShowGuidePop.hidePop(true);
            }
        }
    }

    /**
     * Puts all four icons back to normal, hides the take panel without animation and sets a 50 dp
     * bottom margin on the shared params. Callers then mark their own tab as selected.
     */
    private void resetTabIcons() {
        liveTabIcon.setImageResource(R.drawable.ic_home_bottom_live_normal);
        audioTabIcon.setImageResource(R.drawable.ic_home_bottom_chat_normal);
        discoverTabIcon.setImageResource(R.drawable.ic_home_bottom_discovery_normal);
        mineTabIcon.setImageResource(R.drawable.ic_home_bottom_me_normal);
        takePanel.setVisibility(View.GONE);
        contentLayoutParams.bottomMargin = DensityUtil.dp2px(50F);
    }

    /**
     * Order matters here. The inherited handler is wrapped by EventSender and HomeMessageHandler,
     * and the layout must be set before any view lookup. liveFragment must exist before
     * HomeTabController takes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppLog.enabled) {
            AppLog.getInstance().log(TAG, "LIFE_CYCLE", "MainActivity2 onCreate!");
        }

        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        messageSender = new EventSender(handler);
        // Paired with onRemovePeasCallBack in onDestroy.
        GlobalSocketListener.getInstance().onAddPeasCallBack(socketListener);
        setContentView(R.layout.activity_home);
        textView = (TextView) findViewById(R.id.tv_no_network);

        NetworkTipManager.INSTANCE.bind(textView);
        Logger.debug("kevin", "--------HomeActivity--------onCreate--");
        // On a fresh instance the field is null, so a new LiveFragment is created and added, and
        // the live page is the first content shown.
        if (liveFragment == null) {
            liveFragment = new LiveFragment();
        }
        addFragment(liveFragment);

        messageHandler = new HomeMessageHandler(handler, messageSender);
        // HomeTabController receives the live fragment when it is built, while the other tab
        // fragments are registered later, when first shown. It is also added as a chat event
        // listener.
        tabController = new HomeTabController(this, liveFragment);
        addListeners(new ChatEventListener[]{tabController});
        bindViews();

        // Posts markFirstInstallDone to run 2 s later instead of during creation.
        scheduleLiveGuide();
        // homeParent is only looked up in bindViews, so bindViews must run before this line. The
        // params then get the 50 dp margin that matches the live tab.
        contentLayoutParams = (FrameLayout.LayoutParams) homeParent.getLayoutParams();
        contentLayoutParams.bottomMargin = DensityUtil.dp2px(50F);
        homeParent.setLayoutParams(contentLayoutParams);

        // Sends a logged-out user to the login screen unless guest mode is on; this activity is
        // not finished.
        checkLoginPrompt();

        // Fires the invite-status request. The entrance keeps its layout visibility until a
        // response with code 0 arrives.
        loadInviteStatus();

        if (MyApplication.getCurrentUser() == null) {

        }
    }

    /**
     * A non-zero code or a failure leaves the entrance as laid out and skips the red-dot request.
     */
    private void loadInviteStatus() {
        String url = UrlBuilder.build("/ac/invite/inviteStatus");
        new HttpRequest().url(url).enqueue(new BeanCallback<InviteEntranceResult>(InviteEntranceResult.class) {
            @Override
            protected void onSuccess(InviteEntranceResult result) {
                if (result.code == 0) {
                    // Guests skip this; the invite dialog appears once because
                    // firstAppLogin is cleared right after it is shown.
                    if (MyApplication.getCurrentUser() != null) {
                        MyApplication.getCurrentUser().showInviteEntrance = true;

                        if (MyApplication.getCurrentUser().beInvited && MyApplication.getCurrentUser().firstAppLogin) {
                            new InviteDialog(MainActivity2.this, 1).show();
                            MyApplication.getCurrentUser().firstAppLogin = false;
                        }
                    }

                    // The entrance is shown even for guests, but updateInviteEntrance does nothing
                    // when there is no current user, so no click target is set.
                    inviteEntranceLayout.setVisibility(View.VISIBLE);
                    updateInviteEntrance();
                    loadInviteRed();
                }
            }

            @Override
            protected void onFailure() {
            }
        });
    }

    /**
     * Guests and users below level 3 never fetch the red dot, so for them the dot can only appear
     * through socket message 500019.
     */
    private void loadInviteRed() {
        if (MyApplication.getCurrentUser() == null || MyApplication.getCurrentUser().getUserLevel() < 3) {
            return;
        }

        String url = UrlBuilder.build("/ac/invite/pageDate/1/1");
        new HttpRequest().url(url).enqueue(new BeanCallback<InviteEntranceRed>(InviteEntranceRed.class) {
            @Override
            protected void onSuccess(InviteEntranceRed result) {
                if (result.code == 0) {
                    // Only the first list entry matters. Its id is compared with the id saved
                    // under INVITE_ENTRANCE_RED, and the dot is shown when nothing was saved yet
                    // or the id differs. Example: saved 12 and the server returns 15, so the dot
                    // shows and 15 is saved; a later call returning 15 leaves the dot as it is. An
                    // empty or missing list does nothing.
                    if (result.dataInfo != null && result.dataInfo.list != null && result.dataInfo.list.size() > 0) {

                        InviteEntranceRed.DataInfoBean.ListBean item = result.dataInfo.list.get(0);

                        if (!SharedPrefs.contains(MyApplication.getInstance(), "INVITE_ENTRANCE_RED")) {
                            inviteRedDot.setVisibility(View.VISIBLE);
                            SharedPrefs.put(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", item.id);
                        } else {
                            // The stored value is cast to int, so the key must hold an Integer; -1
                            // is the default passed for the read.
                            int id = (int) SharedPrefs.get(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", -1);
                            if (id != item.id) {
                                inviteRedDot.setVisibility(View.VISIBLE);
                                SharedPrefs.put(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", item.id);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFailure() {
            }
        });
    }

    /**
     * Picks the entrance style and click target. It runs after a successful status call and on
     * every resume, so a change in level or host status shows up at the next resume. Nothing
     * happens while the entrance is hidden or no user is loaded.
     */
    private void updateInviteEntrance() {
        if (MyApplication.getCurrentUser() != null && inviteEntranceLayout.getVisibility() == View.VISIBLE) {
            // Example: a level 2 invited user whose isPgcHost() is false gets the level entrance.
            // Reaching level 3, not being invited, or isPgcHost() true switches the user to the
            // coin entrance.
            if (MyApplication.getCurrentUser().getUserLevel() < 3 && MyApplication.getCurrentUser().beInvited && !MyApplication.getCurrentUser().isPgcHost()) {
                inviteIcon.setBackgroundResource(R.drawable.invite_entrance_level);
                inviteText.setText(R.string.invite_entrance_level);
                inviteEntranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        RechargeNavigator.toInviteLevel(MainActivity2.this);
                    }
                });
            } else {
                inviteIcon.setBackgroundResource(R.drawable.invite_entrance_coin);
                inviteText.setText(R.string.invite_entrance_coin);
                inviteEntranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opening the coin page clears the red dot. The saved id is not changed,
                        // so the dot returns only when a different id arrives.
                        inviteRedDot.setVisibility(View.GONE);
                        // The web page URL carries the current user's login key in place of %1$s.
                        RechargeNavigator.toWebPage(MainActivity2.this, getResources().getString(R.string.h5_share_title) ,
                                String.format(AppConstants.H5_HOST + "/mobile/appH5share.shtml?loginKey=%1$s", MyApplication.getCurrentUser().getLoginKey()));
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Forwards onStart to tabController once it has been built.
        if (tabController != null) {
            tabController.onStart();
        }
    }

    /**
     * Called from onCreate and from onNewIntent when the intent has no restart flag.
     */
    private void checkLoginPrompt() {
        if (!MyApplication.isLogin() && !LoginConfig.guestMode) {
            RechargeNavigator.toLogin(this);
        }
    }

    /**
     * The delay runs on the inherited handler, so markFirstInstallDone executes on that handler's
     * thread 2000 ms later.
     */
    private void scheduleLiveGuide() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                markFirstInstallDone();
            }
        }, 2000);
    }

    /**
     * Chains two one-time guides: the chat guide anchored on the audio tab icon, then, when it is
     * dismissed, the discover guide. Each is saved as seen right after being shown, so leaving the
     * app mid-guide does not show it again. When a guide is not needed, markFirstInstallDone runs
     * instead.
     */
    private void showHomeChatGuide() {
        if (audioTabIcon != null && UserGuideUtil.needHomeChat()) {
            GuideHelper.create(audioTabIcon, new HomeChatGuide(), new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    showHomeDiscoverGuide();
                }
            }).show(this);
            UserGuideUtil.saveHomeChat();
        } else {
            markFirstInstallDone();
        }
    }

    private void showHomeDiscoverGuide() {
        if (discoverTabIcon != null && UserGuideUtil.needHomeDiscover()) {
            GuideHelper.create(discoverTabIcon, new HomeDiscoverGuide(), new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    // Dismissing the discover guide calls liveFragment.stopLive if the live
                    // fragment exists.
                    if (liveFragment != null) {
                        liveFragment.stopLive();
                    }
                }
            }).show(this);
            UserGuideUtil.saveHomeDiscover();
        } else {
            markFirstInstallDone();
        }
    }

    /**
     * A redelivered intent resets currentTab to 0 every time. With the boolean extra restart,
     * every fragment is removed and committed at once before recreate(), so the recreated instance
     * does not get the old fragments back from saved state. Without the extra, only the login
     * check runs again.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        currentTab = 0;
        boolean restart = intent != null ? intent.getBooleanExtra("restart", false) : false;
        if (restart) {
            removeAllFragments();
            recreate();
        } else {
            checkLoginPrompt();
        }
    }

    /**
     * Marks the month card red dot to show, sends UnionRefreshMessage through messageSender, and
     * sets the union red dot on the main thread. runOnUiThread is used because socket messages
     * call this as well as onResume. onResume calls it whenever MonthCardRedDot is showing, and
     * this method keeps that flag set, so each resume repeats it while the flag stays on.
     */
    private void refreshUnionState() {
        MonthCardRedDot.getInstance().setShow(true);
        messageSender.send(new UnionRefreshMessage());
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tabController.setUnionRedDot(true);
            }
        });
    }

    /**
     * Logged-in users get a fresh chat room button and an unread query whose result redraws the
     * red dots. Guests redraw them from the stored flags with false. A deferred live refresh runs
     * once, then the union state and the invite entrance are brought up to date.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        StatsHelper.onHomeResume();
        if (MyApplication.isLogin()) {
            updateChatRoomButton();
            showDelayedNotice();
        } else {
            refreshRedDots(false);
        }
        if (pendingLiveRefresh) {
            refreshLiveFragment();
            pendingLiveRefresh = false;
        }

        if (MonthCardRedDot.getInstance().isShow()) refreshUnionState();
        updateInviteEntrance();
    }

    /**
     * From here on isPaused makes liveStatusCallback defer refreshes. The discover fragment, if
     * created, also has onPause called directly.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (discoverFragment != null) {
            discoverFragment.onPause();
        }

    }

    /**
     * Looks up every view and wires the listeners, so it must run after setContentView. The four
     * tab frames share tabClickListener, while the take tab, the panel backdrop and the panel
     * buttons get their own.
     */
    private void bindViews() {
        homeParent = (FrameLayout) findView(R.id.fl_home_parent);
        bottomTagLayout = (LinearLayout) findView(R.id.ll_home_bottom_tag);
        liveTabIcon = (ImageView) findView(R.id.iv_home_tab_live);
        audioTabIcon = (ImageView) findView(R.id.iv_home_tab_audio);
        takeTabIcon = (ImageView) findView(R.id.iv_home_tab_take);
        discoverTabIcon = (ImageView) findView(R.id.iv_home_tab_discover);
        mineTabIcon = (ImageView) findView(R.id.iv_home_tab_mine);
        liveTab = (FrameLayout) findView(R.id.fl_home_tab_live);
        audioTab = (FrameLayout) findView(R.id.fl_home_tab_audio);
        takeTab = (FrameLayout) findView(R.id.fl_home_tab_take);
        discoverTab = (FrameLayout) findView(R.id.fl_home_tab_discover);
        mineTab = (FrameLayout) findView(R.id.fl_home_tab_mine);
        liveTab.setOnClickListener(tabClickListener);
        audioTab.setOnClickListener(tabClickListener);
        discoverTab.setOnClickListener(tabClickListener);
        mineTab.setOnClickListener(tabClickListener);
        // The take tab never swaps fragments. It hides the guide pop, sets the static currentTab
        // to 3 and slides the take panel in.
        takeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (liveShowGuidePop != null) {
                    liveShowGuidePop.hidePop(true);
                }
                new HomeClickEvent().onTakeClick();
                currentTab = 3;
                takePanel.setVisibility(View.VISIBLE);
                StatusBarUtils.showPanel(MainActivity2.this, takePanel);
                StatsHelper.onTakeTabClick();

            }
        });
        takePanel = (FrameLayout) findView(R.id.fl_take_live);
        // Clicks on the panel that its buttons do not consume close it with the animation.
        takePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideTakePanel();
            }
        });
        closeButton = (FrameLayout) findView(R.id.fl_close);
        startLiveButton = (ImageView) findView(R.id.iv_start_live);
        recordVideoButton = (ImageView) findView(R.id.iv_record_video);
        closeButton.setOnClickListener(controlClickListener);
        startLiveButton.setOnClickListener(controlClickListener);
        recordVideoButton.setOnClickListener(controlClickListener);
        chatRoomIcon = (ImageView) findView(R.id.iv_chat_room);
        chatRoomIcon.setOnClickListener(controlClickListener);
        goLiveText = (TextView) findView(R.id.tv_go_live);
        chatRoomText = (TextView) findView(R.id.tv_chat_room);
        recordVideoText = (TextView) findView(R.id.tv_record_video);

        liveLabel = (TextView) findView(R.id.tv_home_tab_live);
        audioLabel = (TextView) findView(R.id.tv_home_tab_audio);
        discoverLabel = (TextView) findView(R.id.tv_home_tab_discover);
        mineLabel = (TextView) findView(R.id.tv_home_tab_mine);

        inviteEntranceLayout = (FrameLayout) findView(R.id.fl_invite_entrance);
        inviteRedDot = (View) findView(R.id.v_invite_entrance);
        inviteIcon = (ImageView) findView(R.id.iv_invite_entrance);
        inviteText = (TextView) findView(R.id.tv_invite_entrance);

        // Needs chatRoomIcon and the labels found above, so it stays last.
        updateChatRoomButton();
    }

    /**
     * Labels the chat room button by whether the current user already has a room; a null user gets
     * the create label. It runs again on each logged-in resume, so it follows changes to
     * haveChatRoom.
     */
    private void updateChatRoomButton() {
        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().haveChatRoom) {
            chatRoomIcon.setImageResource(R.drawable.ic_create_chat);
            chatRoomText.setText(getString(R.string.audio_room_label_mine));
        } else {
            chatRoomIcon.setImageResource(R.drawable.ic_go_mychat);
            chatRoomText.setText(getString(R.string.audio_room_create));
        }
        goLiveText.setText(getString(R.string.start_live));
        recordVideoText.setText(getString(R.string.start_record_video));
    }

    /**
     * Handles the take panel controls. Going live and recording close the panel through the true
     * argument to startLive and startRecordVideo.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.fl_close:
                    hideTakePanel();
                    break;
                case R.id.iv_start_live:
                    startLive(true);
                    StatsHelper.onStartLiveClick();
                    break;
                case R.id.iv_record_video:
                    startRecordVideo(true);
                    StatsHelper.onRecordVideoClick();
                    break;
                case R.id.iv_chat_room:
                    hideTakePanel();
                    // The chat room button closes the panel first. It then opens the user's own
                    // room when haveChatRoom is set, the create-room screen when it is not, and
                    // login when no user is loaded.
                    if (MyApplication.getCurrentUser() != null) {
                        if (MyApplication.getCurrentUser().haveChatRoom) {
                            RechargeNavigator.toChatRoom(MainActivity2.this, MyApplication.getUserValue(1));
                            StatsHelper.onMyChatRoomClick();
                        } else {
                            RechargeNavigator.toCreateChatRoom(MainActivity2.this);
                        }
                    } else {
                        RechargeNavigator.toLogin(MainActivity2.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Besides adding the fragment to fl_home_parent, this sets currentFragment to it and stores
     * the FragmentManager in the field that removeAllFragments relies on. It uses commit(), which
     * throws IllegalStateException after state is saved, while hideFragment uses
     * commitAllowingStateLoss.
     */
    private void addFragment(Fragment fragment) {
        currentFragment = fragment;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.add(R.id.fl_home_parent, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each call commits its own transaction, so one tab switch runs three hides and one add or
     * show as separate transactions.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Null is ignored, so the show methods can hide tabs that were never created.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Relies on the fragmentManager field set by the addFragment call in onCreate. It removes
     * every fragment in one transaction and executes it immediately instead of waiting for the
     * main loop; a null list from getFragments skips the removal.
     */
    private void removeAllFragments() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

        }
    }

    /**
     * Tells doLiveShowPerssiomison which flow the permission request belongs to: true for a live
     * start from startLive, false for a recording from startRecordVideo.
     */
    private boolean pendingLiveStart;

    public void startLive(boolean hidePanel) {
        if (hidePanel) hideTakePanel();
        TrackUtil.track("main","startlive");
        // Only a code of 0 leads to the permission request; 1000 and any other non-zero code lead
        // to the rule message below.
        int ugcLiveCode = 1000;
        if (MyApplication.getCurrentUser() == null) {
            ugcLiveCode = 1000;
        } else {
            ugcLiveCode = MyApplication.getCurrentUser().getUgcLiveCode();
        }
        Log.e(TAG, "ugcLiveCode:" + ugcLiveCode);
        Log.e(TAG, "language:" + MyApplication.getInstance().getLanguage());

        // The branches are checked in this order: a user who is not logged in goes to login, code
        // 0 starts the permission flow, and any other code shows the rule text instead of
        // starting.
        if (!MyApplication.isLogin()) {
            RechargeNavigator.toLogin(this);
        } else if (ugcLiveCode == 0) {
            pendingLiveStart = true;
            requestLiveShowPermission();
        } else {
            String ugcStartLiveMsg;
            if (MyApplication.getCurrentUser() == null) {
                ugcStartLiveMsg = "";
            } else {
                ugcStartLiveMsg = MyApplication.getCurrentUser().getUgcLiveMessage();
            }
            Log.e(TAG, "ugcStartLiveMsg:" + ugcStartLiveMsg);
            // The text from getUgcLiveMessage is parsed as UgcStartLiveRule, and a null result
            // shows nothing. Example: language "tr" shows getTr(), and a language such as "fr"
            // falls back to getEn().
            UgcStartLiveRule ugcStartLiveRule = JsonUtils.fromJson(ugcStartLiveMsg, UgcStartLiveRule.class);

            if (ugcStartLiveRule != null) {
                String showMsg;
                if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "en")) {
                    showMsg = ugcStartLiveRule.getEn();
                } else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "ar")) {
                    showMsg = ugcStartLiveRule.getAr();
                } else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "tr")) {
                    showMsg = ugcStartLiveRule.getTr();
                } else {
                    showMsg = ugcStartLiveRule.getEn();
                }
                Toast toast=Toast.makeText(this, showMsg, Toast.LENGTH_LONG);
                if(!(toast instanceof Toast)){
                    toast.show();
                }else
                {
                    VdsAgent.showToast((Toast) toast);
                }

            }
        }
    }

    /**
     * Overrides the base class hook and branches on pendingLiveStart. A recording opens
     * SvCaptureActivity with null. A live start takes the quick-start path when a saved file
     * exists, or opens TakePhotoActivity otherwise.
     */
    @Override
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        if (pendingLiveStart) {
            // The saved path is stored under the value of MyApplication.getUserValue(1) followed
            // by "Path". A missing key and a missing file both lead to TakePhotoActivity.
            if (SharedPrefs.contains(MyApplication.getInstance(), MyApplication.getUserValue(1) + "Path")) {
                File file = new File((String) SharedPrefs.get(MyApplication.getInstance(), MyApplication.getUserValue(1) + "Path", ""));
                if (file.exists()) {
                    Intent intent = new Intent(MainActivity2.this, LiveShow.class);
                    intent.putExtra("quick_start_live", true);
                    intent.putExtra("host_sid", MyApplication.getUserValue(4));
                    // room_id stays 0 when MyApplication.getUserValue(1) is not an integer, and is
                    // 0 anyway when isLogin() is false.
                    int myRoomId = 0;
                    try {
                        myRoomId = Integer.parseInt(MyApplication.getUserValue(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("room_id", MyApplication.isLogin() ? myRoomId : 0);
                    handlePushMessage(intent);
                } else {
                    startActivity(new Intent(MainActivity2.this, TakePhotoActivity.class));
                }
            } else {
                startActivity(new Intent(MainActivity2.this, TakePhotoActivity.class));
            }
        } else {
            SvCaptureActivity.start(this, null);
        }
    }

    /**
     * Starts the prepared LiveShow intent. For room types other than 1 it starts directly; for
     * type 1 it starts only after a LinkApi request adds is_audio, extra_is_live_connect and a
     * token to it. A null user starts nothing.
     */
    private void handlePushMessage(final Intent intent) {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            if (user.getRoomType() != 1) {
                startActivity(intent);
            } else {
                CustomProgress.getInstance().createProgress(this);
                // A progress dialog covers the request and is cleared on both outcomes. On failure
                // a toast appears and the room is not opened.
                LinkApi.create().tag((Object) "fission_live").parseAs(new LiveStartResponse()).enqueue(new ResponseCallback<LiveStartResponse>() {
                    @Override
                    protected void onSuccess(LiveStartResponse data) {
                        intent.putExtra("is_audio", data.isAudio);
                        intent.putExtra("extra_is_live_connect", data.isLiveConnect);
                        intent.putExtra("extra_agora_token", data.agoraToken);
                        CustomProgress.getInstance().clearProgress();
                        startActivity(intent);
                    }

                    @Override
                    protected void onFailure() {
                        ToastUtil.show(getResources().getString(R.string.refresh_load_fail));
                        CustomProgress.getInstance().clearProgress();
                    }
                });
            }
        }
    }

    /**
     * Clears SvCaptureHolder.captureData and sets pendingLiveStart false, so the shared permission
     * callback opens the recorder rather than the live flow.
     */
    public void startRecordVideo(boolean hidePanel) {
        if (hidePanel) hideTakePanel();
        if (!MyApplication.isLogin()) {
            RechargeNavigator.toLogin(this);
        } else {
            SvCaptureHolder.captureData = null;
            pendingLiveStart = false;
            requestLiveShowPermission();
        }
    }

    /**
     * Runs the panel's hide animation. Only when it ends does checkVersion update the guide pop
     * and the panel become GONE, so the panel stays VISIBLE while it animates.
     */
    private void hideTakePanel() {
        StatusBarUtils.hidePanel(MainActivity2.this, takePanel, new StatusBarUtils.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                checkVersion();
                if (takePanel != null) takePanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back first closes an open take panel; the base class handles back only when the panel is not
     * visible.
     */
    @Override
    public void onBackPressed() {
        if (takePanel.getVisibility() == View.VISIBLE) {
            hideTakePanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * UnreadMessageManager reports two flags and a count. The flags are stored for later
     * refreshRedDots calls, and the count only decides the first argument. Example: count 0 with
     * hasChat true still passes hasUnreadChat true, with false as isGuideChanged.
     */
    public void showDelayedNotice() {
        UnreadMessageManager.getInstance().query(new UnreadMessageManager.OnUnreadResultListener() {

            @Override
            public void onResult(boolean hasNotice, boolean hasChat, int count) {
                hasUnreadNotice = hasNotice;
                hasUnreadChat = hasChat;
                if (count > 0) {
                    refreshRedDots(true);
                } else {
                    refreshRedDots(false);
                }
            }
        });
    }

    /**
     * Pushes the same three values to each tab fragment created so far; a fragment that does not
     * exist yet is skipped.
     */
    private void refreshRedDots(boolean isGuideChanged) {
        if (liveFragment != null) {
            liveFragment.onMicChanged(isGuideChanged, hasUnreadNotice, hasUnreadChat);
        }

        if (userCenterFragment != null) {
            userCenterFragment.updateRedDot(isGuideChanged, hasUnreadNotice, hasUnreadChat);
        }

        if (audioFragment != null) {
            audioFragment.updateRedDot(isGuideChanged, hasUnreadNotice, hasUnreadChat);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches ShareResultHandler after the base class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so the destroyed activity stops receiving
        // socket messages.
        GlobalSocketListener.getInstance().onRemovePeasCallBack(socketListener);
    }

    public MessageReceiveAdapter socketListener = new MessageReceiveAdapter() {

        @Override
        public void onReceive(String message) {
            // Each message is parsed once. Ids strictly between 200000 and 300000 go to
            // handleCommand, and then a separate if-else chain handles specific ids. Views and
            // tabController are touched through runOnUiThread or handler, which post the work to
            // the main thread when called from another thread.
            BaseMessage base = MessageParser.getInstance().parse(message);
            if (base != null) {
                if (base.getCommandId() < 300000 && base.getCommandId() > 200000) {
                    handleCommand(base);
                }
                // 200007 lies inside the range above, so handleCommand sees it first and ignores
                // it. This branch then updates the card top through HostService with
                // liveStatusCallback.
                if (base.getCommandId() == 200007) {
                    final MsgCardTop myMsg = JsonUtils.fromJson(base.getInformation().toString(), MsgCardTop.class);
                    HostService.getInstance().updateCardTop(myMsg.getRi(), myMsg.getRp(), liveStatusCallback);
                } else if (base.getCommandId() == 800014) {
                    // Skipped while a GuildChatRoomActivity is current. A non-empty sendTime that
                    // differs from the one saved under MyApplication.getUserValue(1) plus
                    // KEY_UNION_CHAT_TIME is saved and sets the chat red dot with state 3. The
                    // same sendTime again does nothing, so a repeated message lights the dot only
                    // once.
                    if (!(MyApplication.currentActivity instanceof GuildChatRoomActivity)) {
                        UnionChatHintMessage msg = JsonUtils.fromJson(base.getInformation().toString(), UnionChatHintMessage.class);
                        String ID = MyApplication.getUserValue(1);
                        String sendTime = PrefsUtil.getString(MyApplication.getInstance(), ID + PrefsUtil.KEY_UNION_CHAT_TIME);
                        if (!TextUtils.isEmpty(msg.sendTime) && !msg.sendTime.equals(sendTime)) {
                            PrefsUtil.putString(MyApplication.getInstance(), ID + PrefsUtil.KEY_UNION_CHAT_TIME, msg.sendTime);
                            RefreshState.chatRedDotState = 3;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tabController.setChatRedDot(true);
                                }
                            });
                        }
                    }
                } else if (base.getCommandId() == 800004 || base.getCommandId() == 800015) {
                    // applyNumber is compared with the last count kept in
                    // RefreshState.unionApplyCount. Example: stored 2 and a message with 5 sets
                    // the union dot and stores 5. A following 3 only stores 3. A following 0
                    // clears the dot if the per-user "blast" value is below 1, and stores 0.
                    UnionApplyMessage applyMessage = JsonUtils.fromJson(base.getInformation().toString(), UnionApplyMessage.class);
                    if (applyMessage.applyNumber > RefreshState.unionApplyCount) {
                        // This return also skips the count update at the end of the branch, so
                        // while UnionDetailActivity is current the stored count stays as it was.
                        if (MyApplication.currentActivity instanceof UnionDetailActivity) return;
                        RefreshState.unionRedDotState = 3;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tabController.setUnionRedDot(true);
                            }
                        });
                    } else if (applyMessage.applyNumber == 0) {
                        // The "blast" value is read under MyApplication.getUserValue(1) and cast
                        // to Integer, with 0 as the default, so a missing key allows the dot to be
                        // cleared.
                        if ((Integer) SharedPrefs.get(MyApplication.getInstance(), MyApplication.getUserValue(1) + "blast", 0) < 1) {
                            RefreshState.unionRedDotState = 0;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    tabController.setUnionRedDot(false);
                                }
                            });
                        }
                    }
                    RefreshState.unionApplyCount = applyMessage.applyNumber;
                } else if (base.getCommandId() == 800013) {
                    // Sets the union dot with state 3 unless UnionDetailActivity is current.
                    if (MyApplication.currentActivity instanceof UnionDetailActivity) return;
                    RefreshState.unionRedDotState = 3;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tabController.setUnionRedDot(true);
                        }
                    });

                } else if (base.getCommandId() == 800009 || base.getCommandId() == 800005) {
                    // Sets unionRedDotState to 0, sets the union dot and refreshes the audio
                    // fragment if it has been created.
                    RefreshState.unionRedDotState = 0;
                    runOnUiThread(() -> {
                        tabController.setUnionRedDot(true);
                        if (audioFragment != null) audioFragment.refresh();
                    });
                } else if (base.getCommandId() == 600008) {
                    Logger.debug("iMarco", "socket 600008 月卡签到未完成");
                    // Nothing happens without a current user. When the value under the user id
                    // plus "MC" is absent or empty, refreshUnionState runs. Example: a list
                    // holding only a time from an earlier day matches no entry, so it runs; any
                    // entry from today skips it.
                    if (MyApplication.getCurrentUser() != null) {
                        String key = MyApplication.getCurrentUser().getUserId() + "MC";
                        if (SharedPrefs.contains(MyApplication.getInstance(), key)) {
                            String content = (String) SharedPrefs.get(MyApplication.getInstance(), key, "");
                            if (TextUtils.isEmpty(content)) {
                                refreshUnionState();
                            } else {
                                // saved times are comma separated; skip if one of them is today
                                boolean flag = false;
                                String[] cs = content.split(",");
                                for (String c : cs) {
                                    // Long.valueOf throws NumberFormatException for an entry that
                                    // is not a number, which ends onReceive for this message.
                                    if (DateFormatUtil.isSameDay(Long.valueOf(c), System.currentTimeMillis())) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    refreshUnionState();
                                }
                            }
                        } else {
                            refreshUnionState();
                        }
                    }
                } else if (base.getCommandId() == 800017) {
                    // The dialog is not shown while the current activity class is LiveShow,
                    // ChatRoomActivity or GuildChatRoomActivity.
                    if (MyApplication.currentActivityClass == LiveShow.class || MyApplication.currentActivityClass == ChatRoomActivity.class || MyApplication.currentActivityClass == GuildChatRoomActivity.class) {
                        Logger.debug("imarco", MyApplication.currentActivityClass.getSimpleName());
                        return;
                    }
                    final MsgGuildConvoke convoke = JsonUtils.fromJson(base.getInformation().toString(), MsgGuildConvoke.class);
                    Logger.debug("imarco", "收到召集令，来自" + convoke.nickName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is attached to MyApplication.currentActivity, which need
                            // not be this activity, so it appears over whatever screen is in
                            // front. Its button opens the union detail for convoke.unionId.
                            GuildConvokeDialog dialog = new GuildConvokeDialog(MyApplication.currentActivity, convoke, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    RechargeNavigator.toUnionDetail(MainActivity2.this, "" + convoke.unionId);
                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (base.getCommandId() == 500019) {
                    MsgInvitedSuccess invited = JsonUtils.fromJson(base.getInformation().toString(), MsgInvitedSuccess.class);
                    // Shares the INVITE_ENTRANCE_RED key with loadInviteRed but stores maxRecord.
                    // Unlike loadInviteRed, the first value is only saved without showing the dot;
                    // only a later, different value shows it. Example: saved 7 and a message with
                    // 9 shows the dot and saves 9.
                    if (!SharedPrefs.contains(MyApplication.getInstance(), "INVITE_ENTRANCE_RED")) {
                        SharedPrefs.put(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", invited.maxRecord);
                    } else {
                        int id = (int) SharedPrefs.get(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", -1);
                        if (id != invited.maxRecord) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (inviteRedDot != null) {
                                        inviteRedDot.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            SharedPrefs.put(MyApplication.getInstance(), "INVITE_ENTRANCE_RED", invited.maxRecord);
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles host start and stop messages. For 200001 the host is added with state 1 when its
     * status is 0; for 200002 and 200004 the host is removed by user id; any other id does
     * nothing. Both paths report through liveStatusCallback.
     */
    private void handleCommand(BaseMessage base) {
        switch (base.getCommandId()) {
            case 200001:
                final Host host = JsonUtils.fromJson(base.getInformation().toString(), Host.class);
                if (host != null && host.getStatus() == 0) {
                    host.setState(1);
                    HostService.getInstance().addHost(host, liveStatusCallback);
                    // If the user follows the started host, matched by user id among UserConfig's
                    // follow ids, followLiveUpdated and the live tab red dot are also set. The
                    // follow-list broadcast in reciveBroadCast clears the dot again.
                    if (UserConfig.getInstance().getFollowIds().contains(String.valueOf(host.getUserId()))) {
                        RefreshState.followLiveUpdated = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                tabController.setLiveRedDot(true);
                            }
                        });
                    }
                }
                break;
            case 200002:
            case 200004:
                final Host down = JsonUtils.fromJson(base.getInformation().toString(), Host.class);
                if (down != null) {
                    HostService.getInstance().removeHost(down.getUserId(), liveStatusCallback);
                }
                break;
        }
    }

    /**
     * Runs after HostService changes the host list. While resumed, the live list refreshes at
     * once; while paused, pendingLiveRefresh is set and onResume does the refresh once.
     */
    private HostService.OnHostChangedListener liveStatusCallback = new HostService.OnHostChangedListener() {
        @Override
        public void onChanged() {
            if (!isPaused) {
                refreshLiveFragment();
            } else {
                pendingLiveRefresh = true;
            }
        }
    };

    /**
     * Posts to the main thread, so onResume and the HostService callback can both call it. It does
     * nothing while liveFragment is null.
     */
    void refreshLiveFragment() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (liveFragment != null) {
                    liveFragment.refreshLiveList();
                }
            }
        });
    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    public void onPageScrolled(float positionOffset, int position) {

    }

    /**
     * Index 3 clicks the audio tab; any other index clicks the live tab and passes the index on to
     * liveFragment.setLiveTab. performClick goes through tabClickListener, so within 200 ms of an
     * earlier tap the tab switch is dropped while setLiveTab still runs.
     */
    public void selectTab(int index) {
        switch (index) {
            case 3:
                audioTab.performClick();
                break;

            default:
                liveTab.performClick();
                liveFragment.setLiveTab(index);
                break;
        }
    }

    @Override
    protected void onLoginSuccess() {
        // After login, liveFragment.sendCancelLink is called and the audio fragment refreshes,
        // each only if it has been created.
        if (liveFragment != null) {
            liveFragment.sendCancelLink();
        }
        if (audioFragment != null) {
            audioFragment.refresh();
        }
    }

    @Override
    protected void onLogoutSuccess() {
        // After logout only the live fragment is told, through sendEndLink.
        if (liveFragment != null) {
            liveFragment.sendEndLink();
        }
    }

    @Override
    protected void addBroadCastAction(IntentFilter intentFilter) {
        // Keeps the base class actions and adds the five actions handled in reciveBroadCast.
        super.addBroadCastAction(intentFilter);
        // 收到信件
        intentFilter.addAction("rec_new_you_msg");
        // 收到新的系統消息
        intentFilter.addAction("system_news_message");
        // 刷新关注的待开播列表
        intentFilter.addAction("action_refresh_video_live_follow_list");
        // 客服回复
        intentFilter.addAction("action_user_receive_customer");
        // 宗族退出
        intentFilter.addAction("action_user_quit_union");
    }

    @Override
    protected void reciveBroadCast(Intent intent) {
        super.reciveBroadCast(intent);
        // New letters and new system messages increment their UnreadCount counters before the red
        // dots are redrawn with isGuideChanged true. The follow list action clears the live tab
        // dot that handleCommand sets, and leaving a union refreshes the audio fragment on the
        // main thread.
        String action = intent.getAction();
        if ("rec_new_you_msg".equals(action)) {

            UnreadCount.letterCount++;
            refreshRedDots(true);
        } else if ("system_news_message".equals(action)) {
            UnreadCount.systemCount++;
            refreshRedDots(true);
        } else if ("action_user_receive_customer".equals(action)) {
            refreshRedDots(true);
        } else if ("action_refresh_video_live_follow_list".equals(action)) {
            if (tabController != null) {
                tabController.setLiveRedDot(false);
            }
        } else if ("action_user_quit_union".equals(action)) {
            runOnUiThread(() -> {
                if (audioFragment != null) audioFragment.refresh();
            });
        }
    }
}
