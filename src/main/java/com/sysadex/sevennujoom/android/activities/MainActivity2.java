/*
 * Runs the app's home screen: a two-tab pager with a host list and a followed list, a drawer
 * toolbar, a start-live button for hosts, and a guide overlay shown until a preference marks it
 * seen. onCreate does the boot work and builds the views, where initViews calls bindNavViews,
 * which calls initMessageManager to create the fragments list. The pager, tab clicks and guide
 * logic all index into that list. It then starts an update check, whose response is parsed into
 * MyApplication.redirectUrl and turned into an update dialog when needed. Push extras in the
 * launch intent or in onNewIntent open a live room or a web page, or leave an update dialog
 * pending for the next onResume. In right-to-left layouts the fragment order is reversed, so the
 * hosts tab is at index 1 instead of 0.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.facebook.FacebookSdk;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.ChannelPagerAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.handler.BootHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseFragment;
import com.sysadex.sevennujoom.android.fragments.FollowedListFragment;
import com.sysadex.sevennujoom.android.fragments.HostsListFragment;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LiveRequest;
import com.sysadex.sevennujoom.android.push.core.PushManager;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.GiftPackResponse;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.CrashHandler;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PermissionUtil;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.SocketHelper;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.TrackingHelper;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.servicies.ConfigUpdater;
import com.sysadex.sevennujoom.android.servicies.FansLevelLoader;
import com.sysadex.sevennujoom.android.servicies.LoadAllFaceService;
import com.sysadex.sevennujoom.android.views.HomeToolbar;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class MainActivity2 extends BaseDrawerActivity implements PagerSlidingTabStrip.OnTabOnClickListener {

    private static final String TAG = "MainActivity2";

    /**
     * Request code checked in onActivityResult; only a RESULT_OK return with this code leads to
     * the rate-dialog check.
     */
    private static final int REQUEST_GUIDE_ADD_FRIENDS = 2000;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Set by a "D" push whose parameter differs from AppConstants.versionName; the next onResume
     * shows the update dialog and clears it.
     */
    private boolean hasPendingPush = false;

    /**
     * Becomes true near the end of onCreate, after views are built and the update check is started
     * but before the launch intent's push extras are handled.
     */
    public boolean isReady = false;

    /** The hosts tab shows the refresh spinner on its first start, then refreshes silently. */
    public boolean refreshHostsOnStart = true;

    /**
     * Page that refreshHomeFragment moves the pager to: 0 in left-to-right layouts, the last index
     * in right-to-left ones.
     */
    int currentPage = 0;

    private BootHandler appManager;

    public AppBarLayout appBarLayout;

    public ViewPager viewPager;

    public List<BaseFragment> fragments;

    View startLiveButton;

    RelativeLayout guideLayout;

    PagerSlidingTabStrip tabStrip;

    ChannelPagerAdapter pagerAdapter;

    View guideTopView;

    CountDownTimer guideTimer;

    /**
     * Set only by showGuideIfNeeded while the guide-shown preference is still false; otherwise it
     * stays null.
     */
    HostsListFragment mainFragment;

    /**
     * Static, so it is shared across instances; enableDrawer sets it to true on each resume and
     * nothing in this class sets it back.
     */
    public static boolean isResumed = false;

    public TextView noNetworkView;

    @Override
    protected int getLayoutResId() {
        return (R.layout.activity_launch);
    }

    /**
     * Shows the start-live button only for a logged-in user whose account is a host, and hides it
     * otherwise.
     */
    @Override
    void refreshUserInfo() {
        super.refreshUserInfo();
        if (MyApplication.isLoggedIn() && MyApplication.getCurrentUser().isAHost()) {
            startLiveButton.setVisibility(View.VISIBLE);
        } else {
            startLiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens LiveShow in quick-start mode, passing the host id from MyApplication.getUserField(4)
     * and the current user's host room id.
     */
    @Override
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        Intent intent = new Intent(MainActivity2.this, LiveShow.class);
        intent.putExtra("quick_start_live", true);
        intent.putExtra("host_sid", MyApplication.getUserField(4));
        intent.putExtra("room_id", MyApplication.getCurrentUser().getHostRoomId());
        startActivity(intent);
    }

    /**
     * Start-up setup that runs once the permission is granted: crash handler, tracking and device
     * info first, then push init, bind and register. A failure in any push step is only printed
     * and does not leave this callback.
     */
    @Override
    public void doMainActiviy2Perssiomison() {
        super.doMainActiviy2Perssiomison();
        // initialize the crash handler
        CrashHandler.getInstance().init(getApplicationContext());
        // tracker
        TrackingHelper.init(this);
        DeviceInfo.collectPhoneInfo(this);

        try {
            PushManager.init(getApplicationContext());
            PushManager.bind(this);
            PushManager.register(this, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume shows the drawer, then either shows the update dialog (type 0) owed by a pending
     * "D" push or lets ActivityUtil resume. Finally it reloads the navigation data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        enableDrawer();

        // ignore any redirection call if the activity is finishing
        if (!isFinishing()) {
            if (hasPendingPush) {
                DialogHelper.showUpdateDialog(MyApplication.topActivity, 0);
                // Cleared right after showing, so one push yields one dialog rather than one on
                // every later resume.
                hasPendingPush = false;
            } else {
                ActivityUtil.resume();
            }
        }

        super.loadNavData();

    }

    /**
     * Makes the drawer visible, records the resumed state in the static isResumed and notifies
     * DensityUtils; it always returns true.
     */
    private boolean enableDrawer() {
        drawerLayout.setVisibility(View.VISIBLE);
        isResumed = true;
        DensityUtils.onActivityResumed(this);
        return true;
    }

    /**
     * initMessageManager must run before the adapter is touched because it creates a new fragments
     * list. On a repeat call the existing adapter receives that list through setPages instead of
     * being replaced.
     */
    void bindNavViews() {

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        tabStrip.setOnTabOnClickListener(this);
        tabStrip.needUpdateTextSize = true;
        initMessageManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewUtils.applyLayoutDirection(viewPager, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only selecting the hosts tab (index 1 in right-to-left, 0 otherwise) reloads hosts
            // through navigateTo; every selection is recorded as either a hot or a follow tab
            // click.
            @Override
            public void onPageSelected(int position) {
                if (MyApplication.isRtlLayout) {
                    if (position == 1) {
                        navigateTo(position);

                        AnalyticsTracker.recordClick("main", "tab_hot");
                }else {
                    AnalyticsTracker.recordClick("main", "tab_follow");
                    }
                } else {
                    if (position == 0) {
                        navigateTo(position);

                        AnalyticsTracker.recordClick("main", "tab_hot");
                }else {
                    AnalyticsTracker.recordClick("main", "tab_follow");
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String tabs[] = getResources().getStringArray(R.array.main_tab);
        if (pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), fragments, tabs);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setPages(fragments);
        }
        ViewUtils.applyLayoutDirection(tabStrip, false);
        tabStrip.setViewPager(viewPager);
        // Moves the pager to the hosts tab once the adapter and tab strip are attached.
        refreshHomeFragment();

    }

    /**
     * The page change is posted to handler, so it runs on a later pass of the message queue rather
     * than inside this call. With two fragments in right-to-left mode, currentPage is 2 - 1 = 1,
     * which is where initMessageManager places HostsListFragment.
     */
    public void refreshHomeFragment() {
        currentPage = MyApplication.isRtlLayout ? fragments.size() - 1 : 0;
        handler.post(new Runnable() {

            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage);
            }

        });
    }

    /**
     * Replaces fragments with a fresh two-item list whose order is reversed in right-to-left
     * layouts. navigateTo, refreshHomeFragment and onPageSelected all rely on the hosts fragment
     * sitting at index 0 or 1 accordingly.
     */
    void initMessageManager() {
        fragments = new ArrayList<BaseFragment>();
        if (MyApplication.isRtlLayout) {
            fragments.add(new FollowedListFragment());
            fragments.add(new HostsListFragment());
        } else {
            fragments.add(new HostsListFragment());
            fragments.add(new FollowedListFragment());
        }
    }

    /**
     * Casts the fragment at index to HostsListFragment, so callers must pass the hosts tab index;
     * nothing loads until that fragment is attached.
     */
    private void navigateTo(int index) {
        if (fragments != null && fragments.size() > 0) {

            HostsListFragment f = (HostsListFragment) fragments.get(index);
            if (f.isAdded()) {
                f.loadHosts();
            }
        }
    }

    /**
     * Toggles the list type on the first HostsListFragment found and stops; the followed tab is
     * left as is.
     */
    public void setupToolbar() {
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof HostsListFragment) {
                HostsListFragment hlFragment = (HostsListFragment) fragment;
                hlFragment.toggleListType();
                break;
            }
        }
    }

    /**
     * Hands the toolbar to HomeToolbar, then on KitKat and later makes it tall enough to reach
     * under the status bar. Its height is the theme's action bar size plus the status bar height,
     * and its top padding is the status bar height. For example, a 168 px action bar and a 72 px
     * status bar give a 240 px toolbar whose content starts 72 px down.
     */
    private void setupToolbar2() {

        HomeToolbar.getInstance().initToolbar(this, toolbar, drawerLayout);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int[] attribute = new int[] {
                    android.R.attr.actionBarSize
            };
            TypedArray array = obtainStyledAttributes(tv.resourceId, attribute);
            int actionBarSize = array.getDimensionPixelSize(0, -1);
            array.recycle();
            AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, actionBarSize + DensityUtils.getStatusBarHeight(this));
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            toolbar.setLayoutParams(lp);
            toolbar.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Both buttons of the storage permission dialog call requestMainActivity2Permission.
     * PrefsCache is initialised before BootHandler starts. initViews builds the fragments list
     * that showGuideIfNeeded scans later, so the guide setup must stay after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate------------");
        super.onCreate(savedInstanceState);

        PermissionUtil.showPermissionDialog(this, getString(R.string.request_sd_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity2.this.requestMainActivity2Permission();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity2.this.requestMainActivity2Permission();
                    }
                });

        FacebookSdk.sdkInitialize(getApplicationContext());
        // all boot works
        PrefsCache.initCache(this);
        appManager = BootHandler.getInstance();
        appManager.setContext(this);
        appManager.start();
        appManager.requestFirstRun();


        initViews();
        checkUpdate();

        DensityUtils.onActivityCreated(this);

        isReady = true;

        // Push extras in the launch intent are handled here; intents delivered later arrive
        // through onNewIntent.
        handlePushMessage(getIntent());
        // The socket is opened only for a logged-in user; onDestroy disconnects it.
        if (MyApplication.isLoggedIn()) {
            SocketHelper.connect(this);
        }

        initSdks();

        showGuideIfNeeded();

      }

    /**
     * Starts background loads without waiting for them: activity config, the gift pack config
     * keyed by GiftPackResponse.boxKey, fan levels, and a service that loads the chat panel faces.
     */
    private void initSdks() {
        HttpRequestUtil.load(RequestFactory.getActivityConfig(this));
        // 初始化礼物配置
        HttpRequestUtil.load(RequestFactory.createParamRequest(this, new GiftPackResponse(this), -1, false, new String[] {
            GiftPackResponse.boxKey
        }));

        // 初始化用户等级
        FansLevelLoader.loadFansLevels(this);
        // the faces of the chat panels
        startService(new Intent(this, LoadAllFaceService.class));

    }

    /**
     * While the guide-shown preference is false, registers a listener on the hosts fragment so
     * that its data load can trigger the guide.
     */
    private void showGuideIfNeeded() {


        if (PrefsCache.getPreferences(this).getBoolean(PrefsCache.guideShownKey, false) == false) {
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof HostsListFragment) {
                    mainFragment = (HostsListFragment) fragment;
                }
            }

            if(mainFragment != null) {
                mainFragment.setListener(new HostsListFragment.HostsListener() {
                    @Override
                    public void dataLoaded() {
                        notifyDataLoaded();
                    }
                });
            }
        }
    }

    /**
     * Shows the guide only if it is hidden and not yet marked shown, then hides it after 3000 ms;
     * the 1000 ms ticks do nothing. Because hideGuide stores the shown flag, the guide appears at
     * most once for as long as that preference is kept.
     */
    private void notifyDataLoaded() {
        if (guideTopView.getVisibility() == View.GONE
                && !PrefsCache.getPreferences(this).getBoolean(PrefsCache.guideShownKey, false)) {
            guideTopView.setVisibility(View.VISIBLE);
            guideTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    hideGuide();
                }
            };
            guideTimer.start();
        }
    }

    /**
     * Cancels the timer only when the guide is visible, but always stores the shown flag. A back
     * press before the first data load therefore also stops the guide from ever appearing.
     */
    private void hideGuide() {
        if (guideTopView.getVisibility() == View.VISIBLE) {
            guideTopView.setVisibility(View.GONE);
            if (guideTimer != null) {
                guideTimer.cancel();
            }
        }

        PrefsCache.getPreferences(this).edit().putBoolean(PrefsCache.guideShownKey, true).commit();
    }

    /**
     * Disables ActivityUtil while the server's "down" config is fetched, passing whether
     * redirectUrl is still unset. Every handled outcome except a shown update dialog re-enables it
     * and refreshes its dialog.
     */
    private void checkUpdate() {

        ActivityUtil.enabled = false;

        LiveRequest request = RequestFactory.createLiveRequestWithTags(this, MyApplication.redirectUrl == null, new String[] {
            "down"
        });
        request.setResponseHandler(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Logger.error(TAG, "check update err:" + error.getMessage());

                // re-enable it
                ActivityUtil.enabled = true;
                ActivityUtil.refreshDialog();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String result = ConfigUpdater.getInstance().updateConfig(MainActivity2.this, "down", responseBody, false);
                applyVersionConfig(result);
                handleUpdateInfo();
            }
        });
        HttpRequestUtil.load(request);

    }

    /**
     * Reads the entry under key "2" and stores it in MyApplication.redirectUrl as
     * version:updateType:minVersion, defaulting an empty version to 3.0.0 and an empty minimum to
     * 1.0.0. For {"2":{"version":"3.4.1","updateType":1}}, redirectUrl becomes "3.4.1:1:1.0.0".
     * "detail" goes to MyApplication.deviceId, or an empty string when absent. Other keys are
     * ignored, and an unparseable response re-enables ActivityUtil.
     */
    private void applyVersionConfig(String response) {
        JSONObject json = JSON.parseObject(response);

        if (json == null) {
            ActivityUtil.enabled = true;
            ActivityUtil.refreshDialog();
            return;
        }

        Iterator<String> iter = json.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if ("2".equals(key)) {
                JSONObject value = json.getJSONObject(key);
                String app_version = value.getString("version");
                if (StringUtil.isEmpty(app_version)) {
                    app_version = "3.0.0";
                }

                String app_min_version = value.getString("minVersion");
                if (StringUtil.isEmpty(app_min_version)) {
                    app_min_version = "1.0.0";
                }

                MyApplication.redirectUrl = app_version + ":" + value.getIntValue("updateType") + ":" + app_min_version;
                if (value.containsKey("detail")) {
                    MyApplication.deviceId = value.getString("detail");
                } else {
                    MyApplication.deviceId = "";
                }

            }
        }
    }

    /**
     * Turns redirectUrl into a dialog decision. If the minimum version is newer than the installed
     * one, the forced dialog (type 2) is shown. Otherwise, when only the server version is newer
     * and the type is 1 or 2, a stored date#version pair and a count decide whether to prompt.
     */
    private void handleUpdateInfo() {
        String redirectUrl = MyApplication.redirectUrl;

        if (redirectUrl != null && redirectUrl.contains(":")) {
            String[] redirectUrlList = redirectUrl.split(":");
            // [0]max_version ,[1]update_type,[2]min_valid_version

            // current version < forcedVersion
            if (StringUtils.isNewerThanCurrent(this, redirectUrlList[2])) {
                DialogHelper.showUpdateDialog(MyApplication.topActivity, 2);
                return;
            }

            // current version < serverVersion and current version >=
            // forcedVersion
            if (StringUtils.isNewerThanCurrent(this, redirectUrlList[0])) {
                int type = Integer.valueOf(redirectUrlList[1]);

                boolean popupFlag = false;

                // popup upgrade dialog
                if (type == 2 || type == 1) {
                    String today = DateUtils.getCurrentDate();

                    // current date#server version
                    String version = today + "#" + redirectUrlList[0];

                    // popup date#last popup version
                    String lastPopupVerison = PrefsCache.getSignInString(this,
                            "show_update_date");
                    int updateNum = PrefsCache.getSignInIntValue(this, "show_update_num");
                    String[] popList = lastPopupVerison.split("#");

                    // no popup before or old popup version
                    if (!version.equals(lastPopupVerison)) {
                        if (!"".equals(lastPopupVerison)) {
                            // the same server version with last popup
                            if (popList[1].equals(redirectUrlList[0])) {
                                if (updateNum <= 1) {
                                    popupFlag = true;
                                }

                                // new server version
                            } else if (!popList[1].equals(redirectUrlList[0])) {
                                popupFlag = true;
                                updateNum = 0;
                            }

                            // no popup before
                        } else {
                            popupFlag = true;
                        }
                    }

                    // Returning here leaves ActivityUtil disabled while the update dialog is up.
                    if (popupFlag) {
                        DialogHelper.showUpdateDialog(MyApplication.topActivity, type);
                        PrefsCache.setSignInString(this, "show_update_date", version);
                        PrefsCache.setSignInInt(this, "show_update_num", updateNum + 1);
                        return;
                    }
                }
            }
        }

        // Reached whenever no update dialog was shown.
        ActivityUtil.enabled = true;
        ActivityUtil.refreshDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d(TAG, "requestCode:" + requestCode);
        Logger.d(TAG, "resultCode:" + resultCode);

        if (requestCode == REQUEST_GUIDE_ADD_FRIENDS && resultCode == RESULT_OK) {
            checkStartupDialog();
        }
    }

    /**
     * If the rate guide is due, waits 500 ms, clears the watch-five-minutes flag, then shows the
     * rate dialog only if the top activity exists and is not finishing.
     */
    private void checkStartupDialog() {
        if (PrefsCache.shouldShowRateGuide(this)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    PrefsCache.setGuideFlag(MyApplication.topActivity, PrefsCache.watchFiveMinutesKey,
                            false);
                    if (MyApplication.topActivity != null && !MyApplication.topActivity.isFinishing()) {
                        DialogHelper.showRateDialog(MyApplication.topActivity);
                    }
                }
            }, 500);
        }
    }

    /**
     * Exit needs two presses within 2000 ms. With lastBackPressTime at 0, a press at 10000 ms
     * shows the toast and stores 10000. A press at 11500 ms, 1500 ms later, finishes the activity,
     * while one at 12500 ms would show the toast again. Each press also hides the guide and marks
     * it shown.
     */
    @Override
    public void onBackPressed() {
        hideGuide();
        if ( System.currentTimeMillis()-lastBackPressTime > 2000 ){
            Toast.makeText(MainActivity2.this, getString(R.string.double_click_to_exit), Toast.LENGTH_LONG).show();
           lastBackPressTime = System.currentTimeMillis();
        }else {
        finish();
        }
    }

    /**
     * Runs after the base class's own click handling. The drawer opens from the side matching the
     * layout direction, search and rank start their screens, start-live goes through
     * requestLiveShowPermission, and the setting icon only records a click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
         case R.id.iv_action_open_drawer:
                try {
                    if (MyApplication.isRtlLayout) {

                        drawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.recordClick("main", "drawer");
                break;
            case R.id.iv_action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_action_top:
                startActivity(new Intent(this, RankActivity.class));

                AnalyticsTracker.recordClick("main", "rank");
                 break;
            case R.id.btn_start_live:
                requestLiveShowPermission();
                break;
            // Tapping the guide refreshes the hosts list and dismisses the guide for good.
            case R.id.layout_view_guide_main:
                mainFragment.refresh();
                hideGuide();
                break;
            case R.id.iv_action_setting:

                AnalyticsTracker.recordClick("main", "short");
                break;
            default:
                break;
        }
    }

    /**
     * guideTopView is looked up here, after the pager and toolbar setup; notifyDataLoaded and
     * hideGuide both dereference it.
     */
    private void initViews() {
        noNetworkView = (TextView) findViewById(R.id.tv_no_network);
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_top);
        startLiveButton = findViewById(R.id.btn_start_live);
        startLiveButton.setOnClickListener(this);


        bindNavViews();
        setupToolbar2();
        guideTopView = findViewById(R.id.view_guide_top);
        guideLayout = (RelativeLayout) guideTopView.findViewById(R.id.layout_view_guide_main);

        guideLayout.setOnClickListener(this);

    }

    /**
     * Re-registers push and stores the new intent so getIntent returns it. If the intent carries
     * restart=true, it clears the adapter's pages and recreates the activity before handling push
     * extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Logger.d(TAG, "-----------onNewIntent------------");

        PushManager.register(this, "");

        super.onNewIntent(intent);
        setIntent(intent);

        // restart requested
        if (intent != null) {
            boolean restart = intent.getBooleanExtra("restart", false);
            if (restart) {
                pagerAdapter.setPages((List<BaseFragment>) null);
                recreate();
            }
        }


        handlePushMessage(getIntent());
    }

    /**
     * Routes a push by its "t" type. R opens LiveShow for the room id in parameter, and S does
     * nothing. D with a parameter other than AppConstants.versionName sets hasPendingPush, while A
     * or N open an http or HTTP URL in HelpActivity as a campaign page. Each typed push is
     * reported with its "i" id. The "deeplink" extra is used only when there is no type, and it
     * opens LiveShow by host id. An intent without extras is ignored.
     */
    private void handlePushMessage(Intent intent) {

        Logger.d(TAG, "-----------handlePushMessage------------");
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // 消息类型
            String pushType = bundle.getString("t", "");
            // 直播
            String deepLink = bundle.getString("deeplink", "");

            String msgId = bundle.getString("i", "");
            if (!"".equals(pushType)) {

                String parameter = bundle.getString("parameter", "");
                String msg_body =bundle.getString("body","");
                String msg_title = bundle.getString("title","");

            PushManager.reportMessage(this, msgId,2);
                /**
                 * R-> 进入直播 S-> 进入商城 D-> 进入主播详情(快捷直播)
                 *
                 */
                if ("R".equals(pushType)) {
                    // 进入直播
                    if (!"".equals(parameter)) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(this, LiveShow.class);

                        // Integer.valueOf throws NumberFormatException if parameter is not a
                        // decimal integer.
                        mIntent.putExtra("room_id", Integer.valueOf(parameter));

                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        startActivity(mIntent);
                    }
                } else if ("S".equals(pushType)) {
                    // 进入商城
                } else if ("D".equals(pushType)) {
                    // 进入主播详情
                    if (!parameter.equals(AppConstants.versionName)) {
                        hasPendingPush = true;
                    }
                } else if ("A".equals(pushType) || "N".equals(pushType)) {

                                // Only parameters starting with http or HTTP, which includes
                                // https, open the page; any other value is dropped.
                                if (!"".equals(parameter) && (parameter.startsWith("http") || parameter.startsWith("HTTP"))) {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(this, HelpActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("title", getString(R.string.campaign));
                                    b.putString("url", parameter);
                                    mIntent.putExtras(b);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                    }
                }
                }


            // 跳转快捷直播
             else if (!"".equals(deepLink)) {

                Intent mIntent = new Intent();
                mIntent.setClass(this, LiveShow.class);
                mIntent.putExtra("host_sid", deepLink);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                startActivity(mIntent);
            }
        }
    }

    /**
     * Tears down what start-up set up: push (its errors are ignored), the preference cache, the
     * login receiver if one is registered, pending analytics, the socket, and the global
     * top-activity reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            PushManager.release(getApplicationContext());
        } catch (Exception e) {

        }

        PrefsCache.release(this);
        if (loginStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        }
        AnalyticsTracker.flush();
        SocketHelper.disconnect(this);
        MyApplication.topActivity = null;
    }

    /**
     * Returning true keeps the options menu shown after the base class has handled it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * Tapping the tab that is already selected refreshes that fragment; taps on other tabs do
     * nothing here.
     */
    @Override
    public void onTabClick(int index) {
        if (index == viewPager.getCurrentItem()) {
            BaseFragment f = (BaseFragment) fragments.get(index);
            f.refresh();
        }
    }

}
