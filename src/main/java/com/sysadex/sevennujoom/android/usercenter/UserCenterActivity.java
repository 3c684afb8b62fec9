/*
 * Runs the profile screen for the user id passed in the intent, with isSelf set when that id
 * matches the logged-in user. onCreate reads the intent, then builds the toolbar, a ViewPager with
 * production and like tabs, the presenter and model, and the profile buttons. The tab order is
 * reversed for right-to-left layouts. The fragments call animateRecordButton while scrolling.
 * Starting a live show goes through a permission request, and the openCaptureOnPermission flag set
 * just before it decides whether doLiveShowPerssiomison opens live/photo screens or short-video
 * capture. Message broadcasts and app bar collapse update the presenter and toolbar title.
 */
package com.sysadex.sevennujoom.android.usercenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.report.EventReport;
import com.sysadex.sevennujoom.android.report.CameraLauncher;
import com.sysadex.sevennujoom.android.bean.UgcStartLiveRule;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.SharedPrefs;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.ugc.TakePhotoActivity;
import com.sysadex.sevennujoom.optimize.manager.UserInfoManager;
import com.sysadex.sevennujoom.shortvideo.activity.SvCaptureActivity;
import com.sysadex.sevennujoom.shortvideo.util.SvViewAnimator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @说明 UGC的个人中心页面
 */
public class UserCenterActivity extends BaseActivity {

  // Top Views
  private AppBarLayout appBar;
  private Toolbar toolbar;

  /**
   * Shown only when the app bar is collapsed; also handed to the presenter, so it must be assigned
   * before setupPresenter.
   */
  private TextView titleView;

  // Top Objects
  private String userId;
  /**
   * True only when the intent id equals the current user's id; false otherwise, including when no
   * user is logged in.
   */
  private boolean isSelf;

  // UI Controller
  private com.sysadex.sevennujoom.android.usercenter.presenter.UserCenterPresenter presenter;

  // Views
  private android.widget.ImageView takePhotoButton;
  private NestedScrollView scrollView;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private android.widget.ImageView editButton;
  private android.widget.ImageView reportButton;
  private android.widget.FrameLayout noticeButton;

  /**
   * Titles and fragments are parallel lists; index i of one matches index i of the other, and both
   * are reversed together.
   */
  private List<String> titles = new ArrayList<String>();
  private List<Fragment> fragments = new ArrayList<Fragment>();

  /**
   * Set just before each requestLiveShowPermission call: true leads to live or photo screens,
   * false to short-video capture.
   */
  private boolean openCaptureOnPermission = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so userId and isSelf exist before any setup. finish() on an empty
    // id does not stop the rest of onCreate.
    parseIntent();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_usercenter);

    // setupToolbar must precede setupPresenter, because it assigns titleView, which the presenter
    // receives.
    setupToolbar();
    setupTabs();
    setupPresenter();

    // init is called before update on the shared UserInfoManager.
    UserInfoManager.getInstance().init();
    UserInfoManager.getInstance().update();

    setupProfileButtons();

    new com.sysadex.sevennujoom.optimize.net.request.UserCenterRequest().send();
  }

  private void setupTabs() {
    takePhotoButton = (android.widget.ImageView) findViewById(R.id.iv_user_take_record);
    scrollView = (NestedScrollView) findViewById(R.id.usercenter_ns);

    // 初始化 tab and view pager
    tabLayout = (TabLayout) findViewById(R.id.usercenter_tab);
    viewPager = (ViewPager) findViewById(R.id.usercenter_vp);

    // 设定 tab 标题
    titles.add(getResources().getString(R.string.usercenter_production));
    titles.add(getResources().getString(R.string.usercenter_like));

    // 设定 tab 内容
    ProductionFragment productionFragment = new ProductionFragment(isSelf, userId);
    LikeFragment likeFragment = new LikeFragment(isSelf, userId);
    productionFragment.setUserId(userId);
    likeFragment.setUserId(userId);

    fragments.add(productionFragment);
    fragments.add(likeFragment);

    // Example: titles [production, like] become [like, production], and the fragments are swapped
    // the same way.
    if (MyApplication.isRtl) {
      // 反转列表
      Collections.reverse(titles);
      Collections.reverse(fragments);
    }

    scrollView.setFillViewport(true);

    // Returns the prebuilt instances from the list rather than creating pages on demand.
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    });

    tabLayout.setupWithViewPager(viewPager);
    if (MyApplication.isRtl) {
      // After reversal the last index is 1, which holds the production tab, so it is still the
      // first page shown.
      viewPager.setCurrentItem(fragments.size() - 1);
    }

    // The record button is hidden on one's own page and shown on other users' pages.
    if (isSelf) {
      takePhotoButton.setVisibility(View.GONE);
    } else {
      takePhotoButton.setVisibility(View.VISIBLE);
      takePhotoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // False selects short-video capture once permission is granted.
          openCaptureOnPermission = false;
          requestLiveShowPermission();
        }
      });
    }
  }

  /**
   * 将intent中的参数取出，分别为userID（主人属性）
   */
  private void parseIntent() {
    userId = getIntent().getStringExtra("userId");

    if (!TextUtils.isEmpty(userId)) {
      User user = MyApplication.getCurrentUser();
      // Requires a logged-in user with the same id; otherwise isSelf keeps its default false.
      if (user != null && user.getUserId().equals(userId)) {
        isSelf = true;
      }
    } else {
      finish();
    }
  }

  /**
   * dismiss = true slides the button down by twice its height, and false slides it back. Example:
   * height 120 moves it from 0 to 240, or from 240 back to 0. A height of 0 before layout produces
   * no movement.
   */
  public void animateRecordButton(boolean dismiss) {
    if (takePhotoButton != null) {
      int translationY = takePhotoButton.getHeight();
      if (dismiss) {
        SvViewAnimator.INSTANCE.translateY(takePhotoButton, 0f, translationY * 2);
      } else {
        SvViewAnimator.INSTANCE.translateY(takePhotoButton, translationY * 2, 0f);
      }
    }
  }

  @Override
  public void doLiveShowPerssiomison() {
    super.doLiveShowPerssiomison();
    // The value of openCaptureOnPermission set by the last caller picks the branch.
    if(openCaptureOnPermission) {
      // The preference key is getUserInfo(1) with "Path" appended. The live show opens only when
      // the key exists and its file is on disk; both other cases open TakePhotoActivity.
      String path = MyApplication.getUserInfo(1) + "Path";
      if (SharedPrefs.contains(MyApplication.getInstance(), path)) {
        String backroundPhotoPath = (String) SharedPrefs.get(MyApplication.getInstance(), path, "");
        File backRoundPhotoFile = new File(backroundPhotoPath);
        if (backRoundPhotoFile.exists()) {
          Intent intent = new Intent(UserCenterActivity.this, LiveShow.class);
          intent.putExtra("quick_start_live", true);
          intent.putExtra("source_tag", "UserCenter");
          intent.putExtra("host_sid", MyApplication.getUserInfo(4));
          // Sends room id 0 when no user is logged in.
          intent.putExtra("room_id", MyApplication.isLoggedIn() ? MyApplication.getCurrentUser().getHostRoomId() : 0);
          startActivity(intent);
        } else {
          startActivity(new Intent(this, TakePhotoActivity.class));
        }
      } else {
        startActivity(new Intent(this, TakePhotoActivity.class));
      }
    }else {
      // Short-video path: opens capture and notifies CameraLauncher.
      SvCaptureActivity.start(this, null);
      CameraLauncher.onLaunched();
    }
  }

  private void setupPresenter() {
    // P层
    presenter = new com.sysadex.sevennujoom.android.usercenter.presenter.UserCenterPresenter(this, titleView, isSelf);
    // M层
    new UserCenterModel(presenter, isSelf, userId);
    // 开直播回调
    presenter.setStartLiveCallback(new StartLiveCallback() {
      /**
       * 开直播事件
       */
      @Override
      public void onStartLive() {
        // Only a code of 0 allows going live. With no current user the code is 1000, so that case
        // shows the rule message instead.
        int liveCode = MyApplication.getCurrentUser() == null ? 1000 : MyApplication.getCurrentUser().getUgcLiveCode();
        if (liveCode == 0) {
          openCaptureOnPermission = true;
          requestLiveShowPermission();
        } else {
          String json = MyApplication.getCurrentUser() == null ? "" : MyApplication.getCurrentUser().getUgcLiveMessage();
          UgcStartLiveRule ugcStartLiveRule = JsonUtils.fromJson(json, UgcStartLiveRule.class);
          if (ugcStartLiveRule != null) {
            String msg;
            // Arabic and Turkish get their own text; any other language falls back to English.
            if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "en")) {
              msg = ugcStartLiveRule.getEn();
            } else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "ar")) {
              msg = ugcStartLiveRule.getAr();
            } else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "tr")) {
              msg = ugcStartLiveRule.getTr();
            } else {
              msg = ugcStartLiveRule.getEn();
            }
            Toast mToast = Toast.makeText(UserCenterActivity.this,
                    msg, Toast.LENGTH_LONG);
            if (mToast instanceof Toast) {
              VdsAgent.showToast(mToast);
            } else {
              mToast.show();
            }
          }
        }
      }
    });
  }

  private void setupToolbar() {
    appBar = (AppBarLayout) findViewById(R.id.usercenter_appbar);
    toolbar = (Toolbar) findViewById(R.id.usercenter_toolbar);
    // The toolbar's own title stays empty; the name is shown through titleView.
    toolbar.setTitle("");
    toolbar.setNavigationIcon(R.drawable.icon_back_in_toolbar);

    // 标题
    titleView = (TextView) findViewById(R.id.usercenter_toolbar_name);
    titleView.setMaxEms(10);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    // 退出此页面事件
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Finishes the screen, then reports the back click.
        UserCenterActivity.this.finish();
        EventReport.onBackClick();
      }
    });

    // App bar 事件
    appBar.addOnOffsetChangedListener(offsetListener);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    EventReport.onMenuOpened();
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without adding any items.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  @Instrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    VdsAgent.onOptionsItemSelected(this, item);
    boolean result = super.onOptionsItemSelected(item);
    VdsAgent.handleClickResult(new Boolean(result));
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The presenter may be null, so it is checked; appBar is assumed set by setupToolbar.
    if (presenter != null) {
      presenter.release();
    }
    appBar.removeOnOffsetChangedListener(offsetListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (presenter != null) {
      // Called on every resume, including the first one after onCreate.
      presenter.resume();
    }
  }

  @Override
  protected boolean needTranslucenStatus() {
    return false;
  }

  @Override
  protected void addBroadCastAction(IntentFilter filter) {
    // Keeps the base actions and adds the two message actions handled in reciveBroadCast.
    super.addBroadCastAction(filter);
    // 用户消息(分别有未读(@)的消息(回复)、点赞，新增消息、未读的系统信息
    filter.addAction("rec_new_you_msg");
    filter.addAction("system_news_message");
  }

  /**
   * get broadCast，action: rec_new_you_msg, system_news_message
   */
  @Override
  protected void reciveBroadCast(Intent intent) {
    super.reciveBroadCast(intent);
    String action = intent.getAction();

    // Both actions lead to the same updateMessageCount(1) call.
    if ("rec_new_you_msg".equals(action)
        || "system_news_message".equals(action)) {
      // 用户中心界面未读消息个数变更
      presenter.updateMessageCount(1);
    }
  }

  /**
   * EXPANDED hides the title and makes the tabs white; COLLAPSED shows the title and uses the app
   * bar color. Other states change nothing, so the last look stays.
   */
  private AppBarStateChangeListener offsetListener = new AppBarStateChangeListener() {

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int offset) {

      if (state == AppBarStateChangeListener.State.EXPANDED) {

        titleView.setVisibility(View.GONE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

      } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
        // 折叠后
        titleView.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg)); // Collapsing toolbar
      }

    }
  };

  /**
   * Looks up views, so it must run after setContentView.
   */
  private void setupProfileButtons() {
    editButton = (android.widget.ImageView) findViewById(R.id.iv_profile_edit);
    reportButton = (android.widget.ImageView) findViewById(R.id.iv_nav_report);
    noticeButton = (android.widget.FrameLayout) findViewById(R.id.fl_nav_notice);

    // Shows edit and notice for the owner and report for others; the block below keeps the same
    // state for the owner.
    editButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    noticeButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    reportButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);

    if (isSelf) {
      editButton.setVisibility(View.VISIBLE);
      noticeButton.setVisibility(View.VISIBLE);
      reportButton.setVisibility(View.GONE);
    }
  }
}
