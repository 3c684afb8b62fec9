package com.sysadex.sevennujoom.home.audio;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseEventFragment;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.stats.live.LiveStatsLogger;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterCounts;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.room.RoomMessagePresenter;
import com.sysadex.sevennujoom.chat.room.RoomPresenter;
import com.sysadex.sevennujoom.home.audio.related.RoomListController;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomPresenter;
import com.sysadex.sevennujoom.home.HomeDots;
import com.sysadex.sevennujoom.home.TopBarListener;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAudioFrg extends BaseEventFragment implements TopBarListener {

	public static HomeAudioFrg newInstance() {
		HomeAudioFrg fragment = new HomeAudioFrg();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private Activity activity;

	private TabLayout tabLayout;

	private ViewPager viewPager;

	private int currentPage;

	private List<View> pageViews = new ArrayList<>();

	private List<String> pageTitles = new ArrayList<>();

	private View videoDot;

	//消息小红点
	private View msgDot;

	//语音房presenter
	private AudioRoomPresenter audioPresenter;

	private RoomListController roomListController;

	private View roomListView;

	private EventSender chatManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_audio, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		chatManager = new EventSender(handler);
		initViews(view);
		// The audio presenter needs roomListView, so initViews must run first.
		audioPresenter = new AudioRoomPresenter(activity, chatManager,roomListView);

		RoomPresenter roomPresenter = new RoomPresenter(chatManager);
		RoomMessagePresenter messagePresenter = new RoomMessagePresenter(chatManager);
		// All three presenters share chatManager and are registered as chat event listeners.
		addListeners(new ChatEventListener[]{audioPresenter, roomPresenter, messagePresenter});

		// setupTabs runs last because it uses roomListView and roomListController, both built in
		// initViews.
		setupTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dot is only turned on here, never off, whenever new production and like counts add
		// up to more than 0.
		if (UserCenterCounts.newProduction + UserCenterCounts.newLike > 0) {
			msgDot.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(View v) {
		View title = v.findViewById(R.id.home_audio_title);
		DensityUtils.INSTANCE.fitStatusBar(title);
		v.findViewById(R.id.rl_home_search).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				RechargeNavigator.openSearch(activity);
				LiveStatsLogger.onSearchClick();
			}
		});
		v.findViewById(R.id.rl_home_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (MyApplication.isLogin()) {
					LiveStatsLogger.onMessageClick();
					RechargeNavigator.openMessages(activity);
				} else {
					RechargeNavigator.openLogin(activity);
				}

			}
		});
		msgDot = v.findViewById(R.id.v_home_msg_dot);
		viewPager = (ViewPager) v.findViewById(R.id.vp_frg_audio);
		tabLayout = (TabLayout) v.findViewById(R.id.tabLayout_home);
		roomListController = new RoomListController(activity, new RoomListController.RoomListListener() {
			@Override
			public void onRefresh() {
				if (MyApplication.isRtl) {
					// A refresh jumps back to the rooms page, which is last in RTL and index 0 in
					// LTR.
					currentPage = pageTitles.size() - 1;
				} else {
					currentPage = 0;
				}

				if (viewPager != null) {
					viewPager.setCurrentItem(currentPage);
				}

			}
		});
		// The view is inflated without a parent because the pager adds it itself in
		// instantiateItem.
		roomListView = LayoutInflater.from(activity).inflate(R.layout.activity_audio_room_list,null);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Index 0 is the related page in RTL and the rooms page in LTR; this must follow
				// the reversal in setupTabs.
				if (MyApplication.isRtl) {
					if (position == 0) {
						LiveStatsLogger.onRelatedTabSelect();
						updateVideoDot(false);
						if (roomListController != null) {
							roomListController.refresh();
						}
					} else {
						LiveStatsLogger.onRoomTabSelect();
						if (audioPresenter != null) {
							audioPresenter.refresh();
						}
					}
				} else {
					if (position == 0) {
						LiveStatsLogger.onRoomTabSelect();
						if (audioPresenter != null) {
							audioPresenter.refresh();
						}

					} else {
						LiveStatsLogger.onRelatedTabSelect();
						updateVideoDot(false);
						if (roomListController != null) {
							roomListController.refresh();
						}
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	void setupTabs() {
		pageTitles.clear();
		pageViews.clear();
		pageTitles.add(activity.getResources().getString(R.string.chat_room_level1tag));
		//输入"相关"
		pageTitles.add(activity.getResources().getString(R.string.related));
		pageViews.add(roomListView);
		pageViews.add(roomListController.getView());
		tabLayout.removeAllTabs();

		// Reversing moves the rooms page from index 0 to the last index, and currentPage is set to
		// match. For example, with two pages RTL starts at 1.
		if (MyApplication.isRtl) {
			Collections.reverse(pageTitles);
			Collections.reverse(pageViews);
			currentPage = pageTitles.size() - 1;
		} else {
			currentPage = 0;
		}
		// The pager is attached before the adapter is set, so TabLayout builds its tabs from the
		// adapter's titles. notifyDataSetChanged then rebuilds the tabs and pages.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		pagerAdapter.notifyDataSetChanged();
		TabLayout.Tab tab;
		// The related tab is last in LTR and first in RTL; the dot's custom view goes on that tab.
		// This relies on the tabs having been built above.
		if (MyApplication.isRtl) {
			tab = tabLayout.getTabAt(0);
		} else {
			tab = tabLayout.getTabAt(pageTitles.size() - 1);
		}
		tab.setCustomView(R.layout.home_video_related_tab_item);
		videoDot = tab.getCustomView().findViewById(R.id.v_home_video_dot);
		// The dot shows only when relatedCount is above 1. updateVideoDot(false) lowers the count
		// to 1, so a cleared dot stays hidden until the count rises again.
		if (HomeDots.relatedCount > 1) {
			videoDot.setVisibility(View.VISIBLE);
		}
	}

	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			//让viewpager每次都刷新
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are looked up by position, so pageViews must not change while pages are
			// attached.
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles.get(position);
		}
	};

	@Override
	public void setMsgDotVisible(boolean visible, boolean gold, boolean send) {
		if (visible) {
			msgDot.setVisibility(View.VISIBLE);
		} else {
			// When visible is false, the dot still stays shown while the
			// "action_user_receive_customer" pref is true.
			if (PrefsUtil.getBoolean("action_user_receive_customer", false)) {
				msgDot.setVisibility(View.VISIBLE);
			} else {
				msgDot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reloads the page on show (a second tap on the tab, a login, the user's union changed).
	 */
	public void refresh() {
		refreshCurrentPage();
	}

	/**
	 * 刷新当前页
	 */
	public void refreshCurrentPage() {
		if (MyApplication.isRtl) {
			// The rooms page is the last index in RTL and 0 in LTR; any other index refreshes the
			// related list.
			if (currentPage == pageTitles.size() - 1) {
				if (audioPresenter != null) {
					audioPresenter.refresh();
				}

			} else {
				if (roomListController != null) {
					roomListController.refresh();
				}
			}
		} else {
			if (currentPage == 0) {
				if (audioPresenter != null) {
					audioPresenter.refresh();
				}

			} else {
				if (roomListController != null) {
					roomListController.refresh();
				}
			}
		}

	}

	public void updateVideoDot(boolean visible) {
		// Hiding also lowers relatedCount to 1, so a later setupTabs does not show the dot again.
		if (!visible) {
			if (HomeDots.relatedCount > 1) {
				HomeDots.relatedCount = 1;
			}
		}

		// A request to show the dot is ignored while the related tab is current; a request to hide
		// always applies.
		if (MyApplication.isRtl) {
			if (currentPage == 0 && visible) {
				return;
			}
		} else {
			if (currentPage == pageTitles.size() - 1 && visible) {
				return;
			}
		}

		if (visible) {
			if (videoDot != null) {
				videoDot.setVisibility(View.VISIBLE);
			}

		} else {
			if (videoDot != null) {
				videoDot.setVisibility(View.GONE);
			}
		}

	}

}
