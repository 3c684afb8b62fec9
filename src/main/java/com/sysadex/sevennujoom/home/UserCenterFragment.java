package com.sysadex.sevennujoom.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.SettingActivity2;
import com.sysadex.sevennujoom.android.stats.StatsTracker;
import com.sysadex.sevennujoom.android.bean.UgcStartLiveRule;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseEventFragment;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.ToolbarUtils;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.usercenter.LikeFragment;
import com.sysadex.sevennujoom.android.usercenter.ProductionFragment;
import com.sysadex.sevennujoom.android.usercenter.UgcLiveCallback;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterCounts;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterPresenter;
import com.sysadex.sevennujoom.android.usercenter.UserInfoPresenter;
import com.sysadex.sevennujoom.android.usercenter.AppBarOffsetListener;
import com.sysadex.sevennujoom.optimize.data.loader.UserDataLoader;
import com.sysadex.sevennujoom.optimize.manager.UserInfoManager;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCenterFragment extends BaseEventFragment implements TopBarListener {

	private Toolbar toolbar;

	private AppBarLayout appBarLayout;

	private NestedScrollView nestedScrollView;

	private TabLayout tabLayout;

	private ViewPager viewPager;

	private List<String> titles = new ArrayList<>();

	private List<Fragment> fragments = new ArrayList<>();

	private MainActivity2 activity;

	private View redDot;

	private boolean isReady;

	private ProductionFragment productionFragment;

	private LikeFragment likeFragment;

	private UserCenterPresenter presenter;

	private UserInfoPresenter listPresenter;

	private TextView toolbarName;

	private String userId;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host activity to be MainActivity2; any other host throws
		// ClassCastException here.
		activity = (MainActivity2) getActivity();
		View view = inflater.inflate(R.layout.activity_usercenter, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != null) {
			userId = MyApplication.getUserId(1);
			isReady = true;
			// initToolbar must run before initPresenter because the presenter is given
			// toolbarName, which is looked up there.
			initToolbar(view);

			initTabs(view);

			initPresenter();

			UserInfoManager.getInstance().requestVideos();
			UserInfoManager.getInstance().requestLikes();

			new UserDataLoader().load();

			// The receiver is registered last, after the presenters exist, because broadcasts call
			// into presenter and listPresenter. It is unregistered in onDestroy.
			registerReceiver2();
		}

	}

	/**
	 * 设置appbar滑动监听
	 */
	private AppBarOffsetListener appBarListener = new AppBarOffsetListener() {

		@Override
		public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset) {

			// Only the fully expanded and fully collapsed states change the toolbar name and tab
			// colour; intermediate states leave them as they are.
			if (state == AppBarState.EXPANDED) {
				toolbarName.setVisibility(View.GONE);
				tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}
			else if (state == AppBarState.COLLAPSED) {
				toolbarName.setVisibility(View.VISIBLE);
				tabLayout.setBackgroundColor(getResources().getColor(R.color.appbar_bg));
			}
		}
	};

	/**
	 * 初始化toolbar
	 * 
	 * @param view
	 */
	private void initToolbar(View view) {

		if (activity != null) {
			appBarLayout = (AppBarLayout) view.findViewById(R.id.usercenter_appbar);
			toolbar = (Toolbar) view.findViewById(R.id.usercenter_toolbar);
			toolbar.setTitle("");

			ToolbarUtils.setShadow(toolbar, false);

			DensityUtils.INSTANCE.fitStatusBar(toolbar);

			toolbar.setNavigationIcon(R.drawable.ic_profile_nav_setting);

			activity.setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatsTracker.onSettingsClick();
					UserCenterFragment.this.activity.startActivity(new Intent(UserCenterFragment.this.activity, SettingActivity2.class));
				}
			});

			redDot = view.findViewById(R.id.v_red_note);

			toolbarName = (TextView) view.findViewById(R.id.usercenter_toolbar_name);
			toolbarName.setMaxEms(10);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			activity.getSupportActionBar().setHomeButtonEnabled(true);
			appBarLayout.addOnOffsetChangedListener(appBarListener);
		}

	}

	/**
	 * 初始化tabs
	 * 
	 * @param view
	 */
	private void initTabs(View view) {

		if (activity != null) {
			// Clearing first keeps both lists at exactly two entries if the view is created again
			// on the same fragment instance.
			fragments.clear();
			titles.clear();

			nestedScrollView = (NestedScrollView) view.findViewById(R.id.usercenter_ns);
			tabLayout = (TabLayout) view.findViewById(R.id.usercenter_tab);
			viewPager = (ViewPager) view.findViewById(R.id.usercenter_vp);
			titles.add(getResources().getString(R.string.usercenter_production));
			titles.add(getResources().getString(R.string.usercenter_like));

			productionFragment = new ProductionFragment(isReady, userId);
			likeFragment = new LikeFragment(isReady, userId);

			fragments.add(productionFragment);
			fragments.add(likeFragment);

			// Both lists are reversed together so each title stays over its own page; titles and
			// fragments must keep the same length and order. LTR order is production, like; RTL
			// order is like, production.
			if (MyApplication.isRtl) {
				Collections.reverse(titles);
				Collections.reverse(fragments);
			}

			nestedScrollView.setFillViewport(true);

			viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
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

			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {

					// The tab is identified by its text, not its position, so the check works in
					// both LTR and RTL order. Any tab whose text is not the production title
					// counts as the like tab.
					if (getResources().getString(R.string.usercenter_production).equals(tab.getText())) {
						Logger.debug("mUsercenterTab", "=====mUsercenterTab   video");
						StatsTracker.onVideoTabClick();
					}
					else {
						Logger.debug("mUsercenterTab", "=====mUsercenterTab   like");
						StatsTracker.onLikeTabClick();
					}

				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});

			tabLayout.setupWithViewPager(viewPager);

			if (MyApplication.isRtl) {
				// After the RTL reversal the production page is last, so index size - 1 (1 with
				// two pages) opens on production, just as index 0 does in LTR.
				viewPager.setCurrentItem(fragments.size() - 1);
			}
		}

	}

	/**
	 * 初始化presenter与cell的回调
	 */
	private void initPresenter() {
		if (activity != null) {
			// listPresenter wraps presenter, so presenter must be built first.
			presenter = new UserCenterPresenter(activity, toolbarName, isReady);
			listPresenter = new UserInfoPresenter(presenter, isReady, userId);
			listPresenter.loadData();
			presenter.addCallback(new UgcLiveCallback() {
				@Override
				public void onUgcLive() {
					// The default 1000 is non-zero, so without app config live start is refused
					// and the message path runs. Only code 0 starts live.
					int ugcLiveCode = 1000;

					if (MyApplication.getAppConfig() != null) {
						ugcLiveCode = MyApplication.getAppConfig().getUgcLiveCode();
					}

					if (ugcLiveCode == 0) {
						activity.startLive(false);
					}
					else {
						String ugcLiveMessage = "";

						if (MyApplication.getAppConfig() != null) {
							ugcLiveMessage = MyApplication.getAppConfig().getUgcLiveMessage();
						}

						UgcStartLiveRule rule = JsonUtils.fromJson(ugcLiveMessage,
								UgcStartLiveRule.class);
						// A toast appears only when the message parses to a non-null rule.
						if (rule != null) {
							String message;
							// en, ar and tr each use their own field of the rule; any other
							// language falls back to the English text.
							if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "en")) {
								message = rule.getEn();
							}
							else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "ar")) {
								message = rule.getAr();
							}
							else if (TextUtils.equals(MyApplication.getInstance().getLanguage(), "tr")) {
								message = rule.getTr();
							}
							else {
								message = rule.getEn();
							}
							Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
							if (!(toast instanceof Toast)) {
								toast.show();
							}
							else {
								VdsAgent.showToast(toast);
							}
						}
					}
				}
			});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.onResume();
		}

		if (productionFragment != null) {
			// The user id is read again on every resume, so the pages pick up an id that changed
			// after they were created.
			productionFragment.setUserId(MyApplication.getUserId(1));
		}

		if (likeFragment != null) {
			likeFragment.setUserId(MyApplication.getUserId(1));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This uses the same guard as registerReceiver2, so unregistering happens only when
		// registration could have happened.
		if (messageReceiver != null && activity != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
		}
	}

	protected void registerReceiver2() {
		if (messageReceiver != null && activity != null) {
			IntentFilter intentFilter = new IntentFilter("system_news_message");
			intentFilter.addAction("rec_new_you_msg");
			intentFilter.addAction("login_success");
			// 注册接收新消息广播
			LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver, intentFilter);
		}
	}

	protected void onBroadcast(Intent intent) {
		String action = intent.getAction();
		if ("rec_new_you_msg".equals(action) || "system_news_message".equals(action)) {
			//刷新消息未读数
			presenter.loadUnread(1);

		} else if ("login_success".equals(action)) {
			if (listPresenter != null) {
				// On login the page size is the sum of the new counts. For example, 3 new
				// productions and 2 new likes load a page of 5.
				int pageSize = UserCenterCounts.newProduction + UserCenterCounts.newLike;

				listPresenter.loadPage(pageSize);
			}
		}
	}

	BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBroadcast(intent);
		}
	};

	@Override
	public void setMsgDotVisible(boolean visible, boolean gold, boolean send) {

		if (redDot != null) {
			// The gold and send flags are ignored. A true visible always shows the dot. Otherwise
			// the dot stays shown while the "action_user_receive_customer" pref is true.
			if (!visible) {
				if (PrefsUtil.getBoolean("action_user_receive_customer", false)) {
					redDot.setVisibility(View.VISIBLE);
				}
				else {
					redDot.setVisibility(View.GONE);
				}
			} else {
				redDot.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only hiding pauses the presenter; showing the fragment again does not resume it here.
		if (isHidden()) {
			if (presenter != null) {
				presenter.onPause();
			}
		}

	}

	public void refresh() {
		if (presenter != null) {
			presenter.refresh();
		}

	}

}
