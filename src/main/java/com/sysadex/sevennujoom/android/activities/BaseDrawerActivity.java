/*
 * Runs a side navigation drawer that concrete activities inherit: each subclass supplies a layout
 * via getLayoutResId(), which is inflated into the drawer frame's container. The drawer header
 * shows the current user, and each row opens another screen, sending logged-out users to login for
 * rows that need an account. A local broadcast receiver, server replies routed to handleUserInfo,
 * and onResume keep the header, row labels and red dots current. Dot state lives in the static
 * navDotVisible list, so every drawer activity in the process shares it, and refreshNavDots is the
 * one place that turns that list into view visibility and the toolbar icon.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.UserTask;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.LevelRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.UnzipFaceModelService;
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDrawerActivity extends BaseActivity implements View.OnClickListener {

    protected DrawerLayout drawerLayout;
    protected LinearLayout navLayout;

    protected View alreadyLoginView;
    protected View noLoginView;

    protected TextView profileNameText;
    protected TextView profileIdText;
    protected View vipBadgeView;
    protected View genderView;
    protected TextView profileLevelText;
    protected TextView richLevelText;
    protected View hostStarIconView;
    protected TextView hostStarLevelText;
    protected UserCenterIconListView badgeList;
    protected LinearLayout homeNavLayout;
    protected LinearLayout signNavLayout;
    protected LinearLayout topNavLayout;
    /**
     * 充值
     */
    protected RelativeLayout meNavLayout;
    /**
     * balance
     */
    protected RelativeLayout balanceNavLayout;
    protected RelativeLayout followNavLayout;
    protected RelativeLayout taskNavLayout;
    protected LinearLayout vipNavLayout;
    /**
     * 座驾
     */
    protected LinearLayout garageNavLayout;
    /**
     * 财富等级
     */
    protected LinearLayout medalNavLayout;

    protected LinearLayout settingNavLayout;
    protected TextView tvNavHome, tvNavBalance, tvNavFollow, tvNavTask, tvNavMessage;
    protected TextView tvMessage;

    protected Badge badge = new Badge();
    protected FrameLayout contentContainer;
    protected View contentView;

    /**
     * Static, so a dot added while one drawer activity is showing is still set when another drawer
     * activity refreshes; it holds view ids taken from navDotIds.
     */
    protected static List<Integer> navDotVisible = new ArrayList<Integer>();

    /**
     * refreshNavDots looks up every id here with findViewById and sets its visibility, so each id
     * must exist in the inflated drawer layout.
     */
    protected int[] navDotIds = new int[]{R.id.v_nav_dot_home, R.id.v_nav_dot_sign, R.id.v_nav_dot_top, R.id.v_nav_dot_balance, R.id.v_nav_dot_follow,
            R.id.v_nav_dot_task, R.id.v_nav_dot_vip, R.id.v_nav_dot_garage, R.id.v_nav_dot_medal, R.id.v_nav_dot_setting};

    /**
     * Bound in onCreate and hidden in setupToolbar only when this activity is a MainActivity2.
     */
    View titleBar;

    protected abstract int getLayoutResId();

    /**
     * Drops whatever the container holds, including the view inflated in onCreate, and puts a
     * fresh inflation of the given layout in its place, filling the container in both directions.
     */
    public void setContentLayout(int layoutResId) {
        contentContainer.removeAllViews();
        View childView = View.inflate(this, layoutResId, null);
        contentContainer.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the drawer first, then picks a target screen by row id. Sign, balance, follow, task,
     * VIP and garage open login instead and return early when no user is logged in; an id not
     * listed leaves the intent null, so nothing is started.
     */
    private void navigateTo(int id) {
        closeDrawer();
        Intent intent = null;
        switch (id) {
            case R.id.ll_nav_home:
                intent = new Intent(this, MainActivity2.class);
                break;
            case R.id.ll_nav_sign:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "sign");
                intent = new Intent(this, SignInRewardsActivity.class);
                break;
            case R.id.ll_nav_top:
                intent = new Intent(this, RankActivity.class);
                break;
            case R.id.rl_nav_me:
                AnalyticsTracker.recordClick("drawer", "recharge");
                intent = new Intent(this, RechargeChannelActivity.class);
                break;
            case R.id.rl_nav_balance:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "balance");
                intent = new Intent(this, BalanceActivityNew.class);
                break;
            case R.id.rl_nav_follow:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "flollowList");
                intent = new Intent(this, FollowingFansActivity.class);
                break;
            case R.id.rl_nav_task:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "task");
                intent = new Intent(this, TaskActivity.class);
                break;
            case R.id.ll_nav_vip:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "vip");
                intent = new Intent(this, MyVipActivity.class);
                break;
            case R.id.ll_nav_garage:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                    return;
                }
                AnalyticsTracker.recordClick("drawer", "drive");
                intent = new Intent(this, GarageActivityNew.class);
                break;
            case R.id.ll_nav_medal:
                AnalyticsTracker.recordClick("drawer", "level");
                intent = new Intent(this, HelpActivity.class);
                Bundle b = new Bundle();
                b.putString("title", getString(R.string.Medal_my));
                // The medal row opens a help page whose path carries the language code from
                // resources; for a logged-in user the login key is appended as a second query
                // parameter, e.g. "/userLevels.shtml?lg=xx&login_key=…".
                String url = "/userLevels.shtml?lg=" + getString(R.string.help_language);
                if (MyApplication.isLoggedIn()) {
                    url += ("&login_key=" + MyApplication.getCurrentUser().getLoginKey());
                }
                b.putString("url", url);
                intent.putExtras(b);
                break;
            case R.id.ll_nav_setting:
                AnalyticsTracker.recordClick("drawer", "setting");
                intent = new Intent(this, SettingActivity2.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Finds every drawer view and registers this activity as click listener for the header and
     * each row. It must run after setContentView in onCreate and before setupToolbar, because
     * refreshNavDots uses tvMessage and the subtitle views bound here.
     */
    private void bindNavViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_home);
        navLayout = (LinearLayout) findViewById(R.id.ll_nav);
        alreadyLoginView = findViewById(R.id.fl_nav_already_login);
        alreadyLoginView.setOnClickListener(this);
        noLoginView = findViewById(R.id.rl_nav_no_login);
        noLoginView.setOnClickListener(this);
        profileNameText = (TextView) alreadyLoginView.findViewById(R.id.tv_nav_profile_name);
        profileLevelText = (TextView) alreadyLoginView.findViewById(R.id.tv_nav_profile_level);
        profileIdText = (TextView) alreadyLoginView.findViewById(R.id.tv_nav_profile_id);
        vipBadgeView = alreadyLoginView.findViewById(R.id.sdv_nav_profile_vip);
        genderView = alreadyLoginView.findViewById(R.id.iv_nav_profile_gender);
        badgeList = (UserCenterIconListView) alreadyLoginView.findViewById(R.id.iconlist_nav);
        richLevelText = (TextView) alreadyLoginView.findViewById(R.id.tv_level);
        hostStarIconView = findViewById(R.id.fl_user_star_icon);
        hostStarLevelText = (TextView) findViewById(R.id.text_user_host_star_level);
        homeNavLayout = (LinearLayout) findViewById(R.id.ll_nav_home);
        homeNavLayout.setOnClickListener(this);
        signNavLayout = (LinearLayout) findViewById(R.id.ll_nav_sign);
        signNavLayout.setOnClickListener(this);
        topNavLayout = (LinearLayout) findViewById(R.id.ll_nav_top);
        topNavLayout.setOnClickListener(this);
        meNavLayout = (RelativeLayout) findViewById(R.id.rl_nav_me);
        meNavLayout.setOnClickListener(this);
        balanceNavLayout = (RelativeLayout) findViewById(R.id.rl_nav_balance);
        balanceNavLayout.setOnClickListener(this);
        followNavLayout = (RelativeLayout) findViewById(R.id.rl_nav_follow);
        followNavLayout.setOnClickListener(this);
        taskNavLayout = (RelativeLayout) findViewById(R.id.rl_nav_task);
        taskNavLayout.setOnClickListener(this);
        vipNavLayout = (LinearLayout) findViewById(R.id.ll_nav_vip);
        vipNavLayout.setOnClickListener(this);
        garageNavLayout = (LinearLayout) findViewById(R.id.ll_nav_garage);
        garageNavLayout.setOnClickListener(this);
        medalNavLayout = (LinearLayout) findViewById(R.id.ll_nav_medal);
        medalNavLayout.setOnClickListener(this);
        settingNavLayout = (LinearLayout) findViewById(R.id.ll_nav_setting);
        settingNavLayout.setOnClickListener(this);
        tvNavHome = (TextView) findViewById(R.id.tv_nav_home);
        tvNavBalance = (TextView) findViewById(R.id.tv_nav_balance);
        tvNavFollow = (TextView) findViewById(R.id.tv_nav_follow);
        tvNavTask = (TextView) findViewById(R.id.tv_nav_task);
        tvNavMessage = (TextView) findViewById(R.id.tv_nav_message);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        // update subtitle
        if (MyApplication.getCurrentUser() != null) {
            if (MyApplication.getCurrentUser().isAHost()) {
                tvNavBalance.setText(R.string.Account);
                tvNavFollow.setText(R.string.host_following_follower);
            } else {
                tvNavBalance.setText(R.string.Balance_my);
                tvNavFollow.setText(R.string.following);
            }
        } else {
            tvNavBalance.setText(R.string.Balance_my);
            tvNavFollow.setText(R.string.following);
        }

        // Highlights the row that matches the running activity's class; only home, balance, follow
        // and task have a highlight.
        if (mActivity instanceof MainActivity2) {
            homeNavLayout.setBackgroundColor(getResources().getColor(R.color.slide_select_item_bg));
            tvNavHome.setTextColor(getResources().getColor(R.color.nav_select_text));
        } else if (mActivity instanceof BalanceActivityNew) {
            balanceNavLayout.setBackgroundColor(getResources().getColor(R.color.slide_select_item_bg));
            tvNavBalance.setTextColor(getResources().getColor(R.color.nav_select_text));
        } else if (mActivity instanceof FollowingFansActivity) {
            followNavLayout.setBackgroundColor(getResources().getColor(R.color.slide_select_item_bg));
            tvNavFollow.setTextColor(getResources().getColor(R.color.nav_select_text));
        } else if (mActivity instanceof TaskActivity) {
            taskNavLayout.setBackgroundColor(getResources().getColor(R.color.slide_select_item_bg));
            tvNavTask.setTextColor(getResources().getColor(R.color.nav_select_text));
        }

        View navDotHome = findViewById(R.id.v_nav_dot_home);
    }

    private void setupToolbar() {
        // Needs contentView to be inflated already, since for MainActivity2 the toolbar is looked
        // up inside the subclass layout. The navigation button then opens the drawer instead of
        // going back.
        if (mActivity != null && mActivity instanceof MainActivity2) {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            toolbar = (FissionToolbar) contentView.findViewById(R.id.toolbar);
        }
        refreshNavDots();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(navLayout);
            }
        });
    }

    private void initMessageManager() {
        // The repository is a singleton, so levels load once per process; the context is set
        // before loadLevels is called.
        if (LevelRepository.getInstance().isLevelsEmpty()) {
            LevelRepository.getInstance().setContext(this);
            LevelRepository.getInstance().loadLevels();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered only when a layout is supplied, and it is unregistered in
        // onDestroy().
        if (getLayoutResId() != 0) {
            // The layout id from the subclass is inflated later into fl_container of this shared
            // drawer frame, not set as the whole content view.
            setContentView(R.layout.activity_base_drawer);
            IntentFilter filter = new IntentFilter();
            filter.addAction("login_success");
            filter.addAction("action_user_logout_success");
            filter.addAction("com.sysadex.sevennujoom.android.action.refresh.hostslistfrg.status");
            filter.addAction("action_user_has_finich_task");
            filter.addAction("check_vip_success");
            LocalBroadcastManager.getInstance(this).registerReceiver(loginStatusReceiver, filter);

            // Order matters: the drawer views are bound first, then the subclass content is
            // inflated, then setupToolbar can find the toolbar in that content and draw the dots.
            bindNavViews();
            titleBar = findViewById(R.id.title);
            contentContainer = (FrameLayout) findViewById(R.id.fl_container);
            contentView = View.inflate(this, getLayoutResId(), null);
            contentContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setupToolbar();

            initMessageManager();
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String response) {
        super.onLoadSuccess(request, code, response);
        // Only replies whose response code is 82 and whose code is 0 are parsed here; anything
        // else is left to the base class.
        switch (request.getResponseCode()) {
            case 82:
                if (code == 0) {
                    handleUserInfo(response);
                }
                break;
        }
    }

    /**
     * Reads the dataInfo object and applies each key it contains on its own, so a reply may carry
     * any subset. It returns quietly when the body or dataInfo cannot be read.
     */
    protected void handleUserInfo(String response) {
        JSONObject jo = JsonUtils.parseJsonObject(response);
        if (jo == null) {
            return;
        }
        JSONObject data = jo.getJSONObject("dataInfo");
        if (data == null) {
            return;
        }
        if (data.containsKey("balance")) {
            int balance = data.getIntValue("balance");
            // As in the favnum branch, the current user is null-checked here. The balance
            // goes into the return balance, and the plain balance is reset to 0.
            if (MyApplication.getCurrentUser() != null) {
                MyApplication.getCurrentUser().setReturnBalance(balance);
                MyApplication.getCurrentUser().setBalance(0L);
            }
        }
        if (data.containsKey("favnum")) {
            int favnum = data.getIntValue("favnum");
            if (MyApplication.getCurrentUser() != null) {
                MyApplication.getCurrentUser().setFavnum(favnum);
                // A positive follow count stores a guide flag in preferences; a count of zero
                // leaves the flag as it was.
                if (favnum > 0) {
                    PrefsCache.getGuideViewConfig(MyApplication.getInstance()).edit().putBoolean("show_live_attention", true).commit();
                }
            }
        }
        if (data.containsKey("exchange")) {
            String stareLevel = data.getJSONObject("exchange").getString("stareLevel");
            hostStarLevelText.setText(stareLevel);
        }

        // A task dot is wanted while total differs from consume, e.g. total 5 and consume 3 adds
        // v_nav_dot_task, and total 5 with consume 5 removes it. The contains check keeps the id
        // from being added twice.
        if (data.containsKey("taskstatus")) {
            UserTask ut = JsonUtils.parseObject(data.getString("taskstatus"), UserTask.class);
            if (ut != null) {
                if (ut.getTotal() != ut.getConsume()) {
                    if (!navDotVisible.contains(R.id.v_nav_dot_task)) {
                        navDotVisible.add(R.id.v_nav_dot_task);
                    }
                    refreshNavDots();
                } else {
                    // Integer.valueOf makes this the remove(Object) overload; a bare int would
                    // remove by list index instead.
                    navDotVisible.remove(Integer.valueOf(R.id.v_nav_dot_task));
                    refreshNavDots();
                }
            }

        }
    }

    /**
     * Only logged-in hosts start the unzip service; for anyone else this does nothing.
     */
    protected void startFaceModelService() {
        if (MyApplication.isLoggedIn() && MyApplication.getCurrentUser().isAHost()) {
            Intent intent = new Intent(this, UnzipFaceModelService.class);
            startService(intent);
        }
    }

    BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a login the header is filled, the host service is started if it applies, and
            // task, exchange and follow data are requested from the server.
            if (intent != null && intent.getAction().equals("login_success")) {
                refreshUserInfo();
                startFaceModelService();
                loadData(RequestFactory.getUserProperties(BaseDrawerActivity.this, new String[]{"tasks", "exchange", "favs"}));
            } else if (intent.getAction().equals("com.sysadex.sevennujoom.android.action.refresh.hostslistfrg.status")) {
                // While logged in, the sign dot is removed when the stored currentSign flag is
                // true and added, once, when it is false.
                if (MyApplication.isLoggedIn()) {
                    if (PrefsCache.getSignInFlag(mActivity, "currentSign")) {
                        navDotVisible.remove(Integer.valueOf(R.id.v_nav_dot_sign));
                        refreshNavDots();
                    } else {
                        if (!navDotVisible.contains(R.id.v_nav_dot_sign)) {
                            navDotVisible.add(R.id.v_nav_dot_sign);
                        }
                        refreshNavDots();
                    }
                }
            } else if (intent.getAction().equals("action_user_logout_success")) {
                // Logout clears every dot at once, not only the sign and task dots.
                navDotVisible.clear();
                refreshNavDots();
            } else if ("action_user_has_finich_task".equals(intent.getAction())) {
                // After a finished task only the tasks property is requested again, so the task
                // dot can be updated by handleUserInfo.
                loadData(RequestFactory.getUserProperties(mActivity, new String[]{"tasks"}));
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The drawer header opens the profile for a logged-in user and login otherwise.
        switch (v.getId()) {
            case R.id.rl_nav_no_login:
                ActivityNavigator.openLogin(this);
                closeDrawer();
                break;
            case R.id.fl_nav_already_login:
                if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(mActivity);
                } else {
                    AnalyticsTracker.recordClick("drawer", "profile");
                    startActivity(new Intent(mActivity, ProfileActivity.class));
                }
                break;
            case R.id.ll_nav_home:
            case R.id.rl_nav_balance:
            case R.id.rl_nav_follow:
            case R.id.rl_nav_task:
                // Home, balance, follow and task compare their id with the shared selectedNavId: a
                // match only closes the drawer, since that row is treated as the current screen.
                if (v.getId() == MyApplication.selectedNavId) {
                    if (drawerLayout.isDrawerOpen(navLayout)) {
                        drawerLayout.closeDrawers();
                    }
                    break;
                }
                // The selected id is stored only for a logged-in user, because navigateTo sends a
                // logged-out user to login for balance, follow and task. Without a break, control
                // then falls into the case below and navigates.
                if (MyApplication.isLoggedIn()) {
                    MyApplication.selectedNavId = v.getId();
                }
            case R.id.ll_nav_sign:
            case R.id.ll_nav_top:
            case R.id.rl_nav_me:
            case R.id.ll_nav_vip:
            case R.id.ll_nav_garage:
            case R.id.ll_nav_medal:
            case R.id.ll_nav_setting:
                navigateTo(v.getId());
                break;
        }
    }

    void loadAvatar() {
        if (MyApplication.isLoggedIn()) {
            // Nothing is loaded for a logged-out user; the default_head drawable is passed along
            // with the user's picture address.
            SimpleDraweeView avatarView = (SimpleDraweeView) alreadyLoginView.findViewById(R.id.sdv_nav_profile_avatar);
            FrescoHelper.displayImage(avatarView, MyApplication.getCurrentUser().getHeadPicUrl(), R.drawable.default_head);
        }
    }

    // Shows the logged-in user's profile in the drawer header
    void refreshUserInfo() {
        // Does nothing when logged out; onResume decides which of the two header views is visible
        // in that case.
        if (MyApplication.isLoggedIn()) {
            User user = MyApplication.getCurrentUser();
            alreadyLoginView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            ViewHelper.setGenderIcon(genderView, user.getSex());
            Log.e("DevTag", "vipValue:" + user.getVipValue());
            ViewHelper.setVipProfileBadge(user.getVipValue(), vipBadgeView);
            profileNameText.setText(user.getNickName());
            // Hosts get the star icon and a rich level label, e.g. rich level 12 shows "LV12".
            // Other users get the level formatted with the host_level string and no star icon.
            if (user.isAHost()) {
                profileLevelText.setVisibility(View.GONE);
                hostStarIconView.setVisibility(View.VISIBLE);
                richLevelText.setText("LV" + user.getRichLevel());
            } else {
                hostStarIconView.setVisibility(View.GONE);
                richLevelText.setVisibility(View.GONE);
                profileLevelText.setVisibility(View.VISIBLE);
                String levelText = String.format(getResources().getString(R.string.host_level), user.getRichLevel());
                profileLevelText.setText(levelText);
            }

            // The badge row is shown only for a non-empty badge list; the Badge helper turns the
            // user's badges into what the list view displays.
            if (user.getBadges() != null && user.getBadges().size() > 0) {
                badgeList.setVisibility(View.VISIBLE);
                badgeList.setBadgeList(badge.queryUserBadgeList(this, user.getBadges()));
            } else {
                badgeList.setVisibility(View.GONE);
            }

            profileIdText.setText(String.format(getString(R.string.host_id, user.getUserId())));
            loadAvatar();
        }
    }

    /**
     * Draws the unread counter, prunes dots that must not show, sets each dot's visibility, then
     * picks the toolbar icon. It relies on tvMessage, toolbar and the subtitle views being bound
     * already.
     */
    public void refreshNavDots() {
        // 未读消息数
        int msgCount = MyApplication.unreadMessageCount;
        // 未处理的通知
        int noticeCount = MyApplication.unreadNewsCount;
        int total = msgCount + noticeCount;
        // The counter shows only when isFirstRun is set and the sum is above zero; above 99 it is
        // shortened, e.g. 80 messages plus 30 notices give 110 and show "···", while 3 plus 4
        // shows "7".
        if (MyApplication.isFirstRun) {
            if (total == 0) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                if (total > 99) {
                    tvMessage.setText("···");
                } else {
                    tvMessage.setText("" + total);
                }
            }
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        // Hosts never get a task dot, and the task or sign dot is also dropped once its guide flag
        // is stored. Each removal changes the shared list, not only this screen.
        if (MyApplication.getCurrentUser() != null) {
            if (MyApplication.getCurrentUser().isAHost()) {
                if (navDotVisible.contains(R.id.v_nav_dot_task)) {
                    navDotVisible.remove(Integer.valueOf(R.id.v_nav_dot_task));
                }
            }
        }
        if (PrefsCache.getGuideFlag(this, PrefsCache.hasShowTaskActivityKey, false)) {
            if (navDotVisible.contains(R.id.v_nav_dot_task)) {
                navDotVisible.remove(Integer.valueOf(R.id.v_nav_dot_task));
            }
        }
        if (PrefsCache.getGuideFlag(this, PrefsCache.hasShowSignInActivityKey, false)) {
            if (navDotVisible.contains(R.id.v_nav_dot_sign)) {
                navDotVisible.remove(Integer.valueOf(R.id.v_nav_dot_sign));
            }
        }
        for (int navDot : navDotIds) {
            if (navDotVisible.contains(navDot)) {
                findViewById(navDot).setVisibility(View.VISIBLE);
            } else {
                findViewById(navDot).setVisibility(View.GONE);
            }
        }
        // The plain drawer icon is used only when no dot is wanted and no counter is showing;
        // otherwise the icon with a mark is used.
        if (navDotVisible.size() == 0 && !(MyApplication.isFirstRun && total > 0)) {
            toolbar.setNavigationIcon(R.drawable.icon_drawer);
        } else {
            toolbar.setNavigationIcon(R.drawable.bg_home_menu);
        }

        // update the subtile
        if (MyApplication.getCurrentUser() != null) {
            if (MyApplication.getCurrentUser().isAHost()) {
                tvNavBalance.setText(getResources().getString(R.string.Account));
                tvNavFollow.setText(getResources().getString(R.string.host_following_follower));
            } else {
                tvNavBalance.setText(getResources().getString(R.string.Balance_my));
                tvNavFollow.setText(getResources().getString(R.string.following));
            }

        } else {
            tvNavBalance.setText(getResources().getString(R.string.Balance_my));
            tvNavFollow.setText(getResources().getString(R.string.following));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // first created the activity.
        setIntent(intent);
        refreshNavDots();
        Log.e("iDevTag", "BaseDrawerActivity: -----onNewIntent()-----");
    }

    protected void closeDrawer() {
        // The null checks cover subclasses that return 0 from getLayoutResId, in which case the
        // drawer views are never bound.
        if (null != drawerLayout && null != navLayout) {
            if (drawerLayout.isDrawerOpen(navLayout)) {
                drawerLayout.closeDrawer(navLayout);
            }
        }
    }

    /**
     * Fills the drawer for the current user: the nav counters are loaded and the dots refreshed.
     */
    protected void initDrawer() {
        loadNavData();
        refreshNavDots();
    }

    protected void loadNavData() {
        if (MyApplication.isLoggedIn()) {
            // Asks for the same properties as after a login plus bl; a logged-out user triggers no
            // request.
            loadData(RequestFactory.getUserProperties(this, new String[]{"tasks", "exchange", "favs", "bl"}));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls the base class: an open drawer is closed, and otherwise the home screen
        // is started and home becomes the selected row.
        if (drawerLayout.isDrawerOpen(navLayout)) {
            drawerLayout.closeDrawers();
        } else {
            MyApplication.selectedNavId = R.id.ll_nav_home;
            navigateTo(R.id.ll_nav_home);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alreadyLoginView != null && noLoginView != null) {
            // Hosts and logged-out users do not see the task row; a logged-in non-host does.
            if (MyApplication.isLoggedIn()) {
                if (taskNavLayout != null)
                    if (MyApplication.getCurrentUser() != null) {
                        if (MyApplication.getCurrentUser().isAHost()) {
                            taskNavLayout.setVisibility(View.GONE);
                        } else {
                            taskNavLayout.setVisibility(View.VISIBLE);
                        }
                    }
                alreadyLoginView.setVisibility(View.VISIBLE);
                noLoginView.setVisibility(View.GONE);
            } else {
                if (taskNavLayout != null) {
                    taskNavLayout.setVisibility(View.GONE);
                }
                alreadyLoginView.setVisibility(View.GONE);
                noLoginView.setVisibility(View.VISIBLE);
            }
        }
        // This call is skipped when the drawer views were never bound.
        if (alreadyLoginView != null) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed before the base class tears the activity
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        super.onDestroy();
    }
}
