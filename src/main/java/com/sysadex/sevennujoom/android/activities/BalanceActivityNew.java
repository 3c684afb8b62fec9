/*
 * Shows the signed-in user's balance and account totals, and sends taps on its rows to the detail,
 * recharge, income and withdraw screens. onCreate picks the title and button text by host status,
 * binds the rows and registers for the local "user_recharge_success" broadcast. onResume and that
 * broadcast each show a progress dialog and send a user-properties request for cost and fansgift.
 * handleSuccess closes the dialog, fills the text views from the reply and keeps the totals in
 * fields that onClick later passes to the detail screens, so those screens get 0 until a reply has
 * arrived.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

public class BalanceActivityNew extends BaseDrawerActivity {

	private View flowerRootView;
	private View rechargeRootView;
	private View purchaseRootView;

	private TextView flowerNum;
	private TextView historyRechargeCoin; // 当前用户的总充值
	private TextView hostReceiveCoin; // 主播收到礼物的金币基数
	private TextView hostReceiveStar; // 主播收到礼物的星星基数
	private TextView historyPurchaseCoin; // 当前用户的总花费
	private TextView historyPurchaseDiamond;
	private TextView moneyHint;
	private TextView coinSum; // 拥有的金币总数
	private TextView diamondSum; // 拥有的钻石总数
	private TextView moneyRecharge;
	private View goldRootView;
	private FissionToolbar fissionToolbar;
	/**
	 * Totals from the last successful reply. Each starts at 0 and keeps its old value when a later
	 * reply lacks its key.
	 */
	private int giftBalance = 0;
	private int goodCount = 0;
	private int totalExchange = 0;
	private int spareCount = 0;
	private int starNum = 0;
	private int totalSpent=0;
	private int fansTotal=0;
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_balance_pro;
	}

	@Override
	protected void handleFailed(HttpRequest request, int reCode, String msg) {
		super.handleFailed(request, reCode, msg);

		CustomProgress.getInstance().closeProgress();
		Logger.debug("BalanceActivityNew", "handleFailed msg:" + msg);

	}

	@Override
	protected void handleSuccess(HttpRequest request, int reCode, String data) {
		super.handleSuccess(request, reCode, data);
		CustomProgress.getInstance().closeProgress();

		// Only a parsed body whose code is 0 updates the screen; any other body leaves every view
		// and field as it was.
		JSONObject jsonObject = JsonUtils.parseJsonObject(data);
		if (jsonObject != null) {
			int code = JsonUtils.getIntOrZero(jsonObject, "code");
			if (code == 0) {
				
				// dataInfo, fansGift and cost are read without null checks, so a code-0 reply is
				// expected to carry all three objects.
				JSONObject dataInfo = jsonObject.getJSONObject("dataInfo");
				JSONObject fansGift = dataInfo.getJSONObject("fansGift");
				if(fansGift.containsKey("num")){
					String fansNum = fansGift.getString("num");
					diamondSum.setText(fansNum);
				}
				JSONObject cost = dataInfo.getJSONObject("cost");
				
				// Each key is applied only when present. For example, a cost of {"totalExch":120}
				// sets totalExchange to 120 and shows "120", while the gift, star, flower, fans
				// and spent values stay unchanged.
				if (cost.containsKey("totalExch")) {
					totalExchange = cost.getIntValue("totalExch");
					historyRechargeCoin.setText(totalExchange + "");

				}

				if (cost.containsKey("mgiftBalance")) {
					giftBalance = cost.getIntValue("mgiftBalance");
					hostReceiveCoin.setText(String.valueOf(giftBalance));
				}

				if (cost.containsKey("mstarNum")) {
					starNum = cost.getIntValue("mstarNum");
					hostReceiveStar.setText(String.valueOf(starNum));
				}

				// The flower count is the r field nested inside cost.good.
				if (cost.containsKey("good")) {
					JSONObject good = cost.getJSONObject("good");
					goodCount = good.getIntValue("r");
					flowerNum.setText(goodCount + "");
				}
				
				if(cost.containsKey("userFansTotal")){
					fansTotal = cost.getIntValue("userFansTotal");
					historyPurchaseDiamond.setText(String.valueOf(fansTotal));
				}
				
				if(cost.containsKey("totalSpende")){
					totalSpent = cost.getIntValue("totalSpende");
					historyPurchaseCoin.setText(String.valueOf(totalSpent));
				}
				
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_income_money_recharge:
			Intent intent = new Intent(BalanceActivityNew.this, RechargeChannelActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_recharge_root_view://充值记录
		// Passes the total from the last reply, or 0 if none has arrived yet.
		ActivityNavigator.openRechargeDetail(this,totalExchange);
			break;
		case R.id.ll_purchase_root_view://消费记录或者购买记录
		ActivityNavigator.openPurchaseDetail(this, totalSpent, fansTotal);
			break;
		case R.id.ll_gold_root_view://礼物收入
			Intent intent1 = new Intent(BalanceActivityNew.this, BroadcasterIncomeActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_op:
			// A live host withdraws through a help page built from the withdraw-address string and
			// user field 0; anyone else goes to the recharge channels.
			if (MyApplication.isLiveHost()) {
				ActivityNavigator.openHelp(this, "", String.format(getString(R.string.turkey_withdraw_addr), MyApplication.getUserField(0)));
			} else {
				ActivityNavigator.openRechargeChannel(this);
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hosts see the Account title and other users see Balance. tvTitle, ivBack, op and btnOp
		// are filled by BaseActivity.init when the content view is set, so they must exist before
		// these lines run.
		fissionToolbar = (FissionToolbar) findViewById(R.id.toolbar);
		if(MyApplication.isLoggedIn() && MyApplication.getCurrentUser().isAHost()){
			fissionToolbar.setTitle(R.string.Account);
			tvTitle.setText(getString(R.string.Account));
		}else{
			fissionToolbar.setTitle(R.string.Balance);
			tvTitle.setText(getString(R.string.Balance));
		}
		ivBack.setVisibility(View.VISIBLE);
		CustomProgress.getInstance().closeProgress();
		op.setVisibility(View.VISIBLE);

		if (MyApplication.isLiveHost()) {
			btnOp.setText(getString(R.string.Withdraw));
		} else {
			btnOp.setText(getString(R.string.store_recharge_btn));
		}
		btnOp.setVisibility(View.VISIBLE);
		// This replaces the listener init set with this activity, whose onClick handles
		// R.id.btn_op.
		btnOp.setOnClickListener(this);

		goldRootView = findViewById(R.id.ll_gold_root_view);
		flowerRootView = findViewById(R.id.ll_flower_root_view);
		rechargeRootView = findViewById(R.id.ll_recharge_root_view);
		purchaseRootView = findViewById(R.id.ll_purchase_root_view);

		goldRootView.setOnClickListener(this);
		flowerRootView.setOnClickListener(this);
		rechargeRootView.setOnClickListener(this);
		purchaseRootView.setOnClickListener(this);

		flowerNum = (TextView) findViewById(R.id.tv_host_receive_flower_num);
		historyRechargeCoin = (TextView) findViewById(R.id.tv_history_recharge_num_coin);
		hostReceiveCoin = (TextView) findViewById(R.id.tv_host_receive_icon_num_coin);
		hostReceiveStar = (TextView) findViewById(R.id.tv_host_receive_icon_num_star);
		historyPurchaseCoin = (TextView) findViewById(R.id.tv_history_purchase_num_coin);
		historyPurchaseDiamond = (TextView) findViewById(R.id.tv_history_purchase_num_diamond);
		moneyHint = (TextView) findViewById(R.id.tv_income_money_hint);
		coinSum = (TextView) findViewById(R.id.tv_income_coin_sum);
		diamondSum = (TextView) findViewById(R.id.tv_income_diamond_sum);
		moneyRecharge = (TextView) findViewById(R.id.tv_income_money_recharge);
		
		moneyRecharge.setOnClickListener(this);
		
		
		if(MyApplication.isLoggedIn()){
			User current = MyApplication.getCurrentUser();
			if (current != null) {
				// The coin total comes from the cached user, not from the request; onResume reads
				// it again on every resume.
				coinSum.setText(current.getAmount());
			}
			
			if (current.isAHost()&&!MyApplication.hideFlowerView) {
				flowerRootView.setVisibility(View.VISIBLE);
			} else {
				flowerRootView.setVisibility(View.GONE);
			}
			
		}
		moneyHint.setText(getString(R.string.Balance));
		
		flowerRootView.setVisibility(View.GONE);
		
		// Reloads the totals when a recharge finishes elsewhere; onDestroy removes this receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_recharge_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(rechargeReceiver, intentFilter);
	}

	BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("user_recharge_success".equals(action)) {
				// "fansgift" is asked for too: handleSuccess reads both parts.
				HttpRequest httpRequest = RequestFactory.getUserProperties(BalanceActivityNew.this, new String[]{"cost", "fansgift"});
				CustomProgress.getInstance().createProgress(BalanceActivityNew.this);
				loadData(httpRequest);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rechargeReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(rechargeReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.isLoggedIn()) {
			User current = MyApplication.getCurrentUser();

			if (current != null && coinSum != null) {
				coinSum.setText(current.getAmount());
			}

			HttpRequest request = RequestFactory.getUserProperties(this, new String[] { "cost", "fansgift" });
			CustomProgress.getInstance().createProgress(this);
			loadData(request);
		} else {
			// Found logged out, the screen goes home with home selected, as FollowingFansActivity does.
			MyApplication.selectedNavId = R.id.ll_nav_home;
			startActivity(new Intent(this, MainActivity2.class));
		}

	}
}
