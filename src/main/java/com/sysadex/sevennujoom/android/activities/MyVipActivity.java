/*
 * Shows the current user's VIP and SVIP status, the privileges of each tier and the 30-day store
 * goods for each, but only after three separate loads have finished. loadVipData resets three
 * load-state flags to -1, registers a local broadcast receiver, starts two services and asks
 * StoreGoodsRepository for goods. Each completion sets its flag to 1 and calls refreshIfLoaded,
 * which builds and fills MyVipView only when all three flags are 1. A failed goods load still
 * counts as finished but also shows the reload view, whose click repeats the whole sequence.
 * onDestroy unregisters the receiver and unloads the repository.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.models.VipPrivilege;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.servicies.LoadAllVipPrivilegeService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.android.views.LoadingView;
import com.sysadex.sevennujoom.android.views.MyVipView;

import java.util.ArrayList;
import java.util.List;

/**
 * vip 页
 */
public class MyVipActivity extends BaseActivity {

	private MyVipView vipView;
	private LoadingView loadingView;
	/**
	 * A tier counts as held only when the user's flag is set and StringUtils.isExpired reports its
	 * expire time as not yet expired.
	 */
	private boolean hasVip;
	private boolean hasSVip;

	private long vipExpireTime;
	private long sVipExpireTime;

	/**
	 * Set in onLoadSuccess to the store goods of type 1 (VIP) or type 2 (SVIP) whose expire is 30;
	 * either stays null if none matches, and then a purchase click on that tab does nothing.
	 */
	private StoreGoods vipGoods;
	private StoreGoods sVipGoods;

	/**
	 * Replaced with empty lists at the start of every loadVipData, then filled from the isVip and
	 * isSvip queries when the privilege broadcast arrives.
	 */
	private List<VipPrivilege> vipPrivileges;
	private List<VipPrivilege> sVipPrivileges;

	// -1 while loading, 1 once loaded
	private int vipLoadState;
	private int userVipLoadState;
	private int privilegeLoadState;

	/**
	 * Whatever the action, onReceive ends in refreshIfLoaded, so the view is drawn by whichever of
	 * the three loads finishes last.
	 */
	BroadcastReceiver vipReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log("MyVipActivity", "on receive:" + intent.getAction());
			if ("check_vip_success".equals(intent.getAction())) {
				loadUserVipInfo();
			} else if ("com.sysadex.sevennujoom.android.action.castLoadVipPrivilegeSuccess".equals(intent.getAction())) {
				VipPrivilege privilegeQueryBuilder = new VipPrivilege();
				// Both lists come from local storage, filtered with the value "1" in the isVip and
				// isSvip columns.
				vipPrivileges = privilegeQueryBuilder.query(MyVipActivity.this, "isVip=?", new String[] { "1" }, null);
				sVipPrivileges = privilegeQueryBuilder.query(MyVipActivity.this, "isSvip=?", new String[] { "1" }, null);
				privilegeLoadState = 1;
			}
			refreshIfLoaded();
		}
	};
	private View reloadView;
	private View loadingLayout;

	private void showReloadView() {
		reloadView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A logged-out user leaves before any receiver is registered or service started.
		if (!MyApplication.isLoggedIn()) {
			finish();
			return;
		}
		loadVipData();
	}

	/**
	 * A null current user yields no tier rather than failing, and the flag is set to 1 in either
	 * case. This method does not redraw; its callers call refreshIfLoaded or refresh the view
	 * themselves.
	 */
	private void loadUserVipInfo() {
		if (MyApplication.getCurrentUser() != null) {
			vipExpireTime = MyApplication.getCurrentUser().getVipExpireTime();
			sVipExpireTime = MyApplication.getCurrentUser().getsVipExpireTime();
			hasVip = MyApplication.getCurrentUser().getHasVip() && !StringUtils.isExpired(vipExpireTime);
			hasSVip = MyApplication.getCurrentUser().getHasSVip() && !StringUtils.isExpired(sVipExpireTime);
		} else {
			hasVip = false;
			hasSVip = false;
		}
		userVipLoadState = 1;
	}

	/**
	 * Called on each full refresh. It stops the loading spinner every time but builds MyVipView
	 * only once, so later refreshes reuse the same view.
	 */
	private void initVipView() {
		if (loadingView != null) {
			loadingView.stopProgress();
		}
		if (vipView == null) {
			vipView = new MyVipView();
			vipView.init(this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onPurchaseClick();
				}
			});
			tvTitle.setText(getString(R.string.drawer_vip));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(vipReceiver);
		StoreGoodsRepository.getInstance().unload();
	}
	
	/**
	 * Runs at the end of every loadVipData, so each reload creates a new LoadingView and starts
	 * from the loading layout with the reload view hidden.
	 */
	private void initViews() {
		loadingView = new LoadingView();
		loadingView.init(this);
		tvTitle.setText(getString(R.string.drawer_vip));
		reloadView = findViewById(R.id.view_reload);
		loadingLayout = findViewById(R.id.ll_loading_view);
		reloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				loadVipData();
			}
		});
		reloadView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Flags and lists are reset before any work starts, so results from this round are never
	 * judged against old flags. The receiver is registered before the services start, so their
	 * broadcasts cannot arrive unheard.
	 */
	public void loadVipData() {
		vipLoadState = -1;
		userVipLoadState = -1;
		privilegeLoadState = -1;

		vipPrivileges = new ArrayList<VipPrivilege>();
		sVipPrivileges = new ArrayList<VipPrivilege>();

		IntentFilter vipFilter = new IntentFilter();
		vipFilter.addAction("check_vip_success");
		vipFilter.addAction("com.sysadex.sevennujoom.android.action.castLoadVipPrivilegeSuccess");
		LocalBroadcastManager.getInstance(this).registerReceiver(vipReceiver, vipFilter);

		Intent intent = new Intent(this, LoadMyVipInfoService.class);
		intent.putExtra("type", 1);
		startService(intent);

		Intent vipService = new Intent(this, LoadAllVipPrivilegeService.class);
		startService(vipService);

		StoreGoodsRepository.getInstance().load(this, new StoreGoodsRepository.GoodsLoadListener() {

			@Override
			public void onLoadSuccess() {

				// When several goods of a type have expire 30, the last one in the list wins.
				for (StoreGoods goods : StoreGoodsRepository.getInstance().getGoodsByType(1)) {
					if (goods.getExpire() == 30) {
						vipGoods = goods;
					}
				}

				for (StoreGoods goods : StoreGoodsRepository.getInstance().getGoodsByType(2)) {
					if (goods.getExpire() == 30) {
						sVipGoods = goods;
					}
				}

				vipLoadState = 1;

				refreshIfLoaded();
			}

			@Override
			public void onLoadFail() {
				// Marks the goods load finished so the view can still be drawn, with null goods,
				// and then shows the reload view.
				vipLoadState = 1;
				refreshIfLoaded();
				showReloadView();
			}
		});

		initViews();
	}

	/**
	 * vipView must already exist, so refreshIfLoaded has to have run at least once before this is
	 * called. A failed login leaves the view unchanged.
	 */
	public void refreshOnResult(boolean isLogin) {

		if (isLogin) {
			loadUserVipInfo();
			vipView.refresh(hasVip, hasSVip, vipExpireTime, sVipExpireTime, vipGoods, sVipGoods, vipPrivileges, sVipPrivileges);
		}

	}

	public void onPurchaseClick() {

		// The VIP tab buys vipGoods, and any other tab buys sVipGoods.
		if (vipView.getCurrentTab() == MyVipView.TAB_VIP) {
			if (vipGoods != null) {
				ActivityNavigator.openStoreUserBuy(this, vipGoods.getId(), vipGoods.getType());
			}
		} else if (sVipGoods != null) {
			ActivityNavigator.openStoreUserBuy(this, sVipGoods.getId(), sVipGoods.getType());
		}

	}

	public void refreshIfLoaded() {
		Logger.log("MyVipActivity", "onRequestFinish hasLoadedVipInfo:" + vipLoadState + " hasLoadedUserVipInfo:" + userVipLoadState + " hasLoadedVipPrivileges:"
				+ privilegeLoadState);
		// Example: goods loaded (1) and user info loaded (1) but privileges still -1 means nothing
		// is drawn until the privilege broadcast arrives.
		if (vipLoadState == 1 && userVipLoadState == 1 && privilegeLoadState == 1) {
			initVipView();
			vipView.refresh(hasVip, hasSVip, vipExpireTime, sVipExpireTime, vipGoods, sVipGoods, vipPrivileges, sVipPrivileges);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and RESULT_OK is taken as a successful login.
		if (requestCode == 1) {
			boolean isLogin = resultCode == Activity.RESULT_OK;
			refreshOnResult(isLogin);
		}
	}
}
