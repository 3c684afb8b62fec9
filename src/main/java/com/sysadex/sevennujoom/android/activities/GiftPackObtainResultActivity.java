/*
 * Shows the result of claiming a gift pack on a dialog-styled screen. onCreate reads the status,
 * pack type, level, remaining time and a JSON awards string from the launching Intent's extras,
 * then builds the views and wires the clicks. A status of 0 selects the success layout, which
 * lists one image-and-count tile per award. Any other status selects the failure layout, whose
 * texts depend on the pack type. Clicks open a web detail page, open the store for one of two VIP
 * types, or close the screen, and the extras must be read before initViews because it branches on
 * them.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.models.VIP;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.response.GiftPackActivityHandler;

public class GiftPackObtainResultActivity extends Activity implements View.OnClickListener {

	//公共字段
	private static String logTag = "GiftPackObtainResultActivity";
	/**
	 * Result code from the caller: 0 means claimed, 1108 swaps in a specific failure reason, and
	 * any other value just shows the failure layout.
	 */
	private int status;
	private boolean isSuccess;
	private boolean isFromH5;
	private int giftPackType;
	private int level;
	/**
	 * JSON array text of the awards; only a non-empty value is parsed into tiles.
	 */
	private String awards = "";
	/**
	 * Remaining time handed to DateUtils.getRestOfTimeText, used only by the type 2 failure tip.
	 */
	private long lessTime = 0;

	//内容部分
	private TextView successTitle;
	private TextView successTip;
	private TextView buyVipButton;
	private TextView buySvipButton;
	private LinearLayout giftPackContent;
	private TextView successMsg;
	private TextView failReason;
	private TextView failTipPs;
	private Button confirmButton;
	private LinearLayout successLayout;
	private LinearLayout failLayout;

	//生命周期函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced for each key, so the launching Intent must carry a Bundle of
		// extras.
		status = getIntent().getExtras().getInt("key_status");
		giftPackType = getIntent().getExtras().getInt("key_gift_pack_type");
		isFromH5 = getIntent().getExtras().getBoolean("key_is_from_h5");
		lessTime = getIntent().getExtras().getLong("key_gift_pack_less_time");
		awards = getIntent().getExtras().getString("key_awards");
		// Defaults to -1 when the caller sends no level; it is only passed on to
		// GiftPackActivityHandler.getActivityName.
		level = getIntent().getExtras().getInt("key_level",-1);
		setContentView(R.layout.gift_pack_obtain_result_dialog);
		overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
		initViews();
		bindClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides any open soft keyboard whenever the screen leaves the foreground.
		hideKeyboard();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps status to isSuccess, where only 0 counts as success, so 1108 gives false; initViews
	 * calls it first because its branch reads isSuccess.
	 */
	private void resolveSuccess() {
		if (status == 0) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
	}

	//初始化

	/**
	 * 初始化View控件.
	 * 根据是否领取成功显示成功或失败的布局，失败时按礼包类型显示原因和提示
	 */
	private void initViews() {
		resolveSuccess();

		successTitle = (TextView)findViewById(R.id.dialog_main_content_success_title);
		successTip = (TextView)findViewById(R.id.dialog_main_content_success_tip);
		// setFlags replaces all paint flags with the underline flag alone, which is why
		// anti-aliasing is switched back on right after; the same pair is repeated for each
		// underlined link.
		successTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		successTip.getPaint().setAntiAlias(true);//抗锯齿
		buyVipButton = (TextView)findViewById(R.id.dialog_main_to_buy_vip);
		buyVipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		buyVipButton.getPaint().setAntiAlias(true);//抗锯齿
		buySvipButton = (TextView)findViewById(R.id.dialog_main_to_buy_svip);
		buySvipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		buySvipButton.getPaint().setAntiAlias(true);//抗锯齿
		giftPackContent = (LinearLayout)findViewById(R.id.ll_gift_pack_content);
		successMsg = (TextView)findViewById(R.id.dialog_main_content_success_msg);
		failReason = (TextView)findViewById(R.id.dialog_main_content_fail_reason);
		failTipPs = (TextView)findViewById(R.id.dialog_main_content_fail_tip_ps);
		successLayout = (LinearLayout)findViewById(R.id.layout_dialog_content_success);
		failLayout = (LinearLayout)findViewById(R.id.layout_dialog_content_fail);
		confirmButton = (Button)findViewById(R.id.txt_standard_dialog_single_confirm);

		// The confirm button is shown in both the success and the failure branch.
		confirmButton.setVisibility(View.VISIBLE);
		if (isSuccess) {
			addAwardViews();
			successLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
			// The name comes from the pack type and level and fills the placeholder of the
			// congratulation format string.
			String activityName = GiftPackActivityHandler.getActivityName(this, giftPackType, level);
			String congratulation = String.format(getResources().getString(R.string.gift_pack_dialog_congratulation), activityName);
			successTitle.setText(congratulation);
		} else {
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			// Types other than 1 to 4 leave the failure texts as the layout defines them.
			switch (giftPackType) {
				case 1:
					failReason.setText(getResources().getText(R.string.gift_pack_dialog_fail_reason));
					failTipPs.setText(getResources().getText(R.string.gift_pack_dialog_fail_new_ps));
					break;
				case 2:
					// Only type 2 builds a dynamic tip, formatting the remaining time into it; the
					// other types use fixed strings.
					String haveLessTimeTip = DateUtils.getRestOfTimeText(this, lessTime);
					String activePs = String.format(getResources().getString(R.string.gift_pack_dialog_fail_active_ps), haveLessTimeTip);
					failReason.setText(getResources().getText(R.string.gift_pack_dialog_fail_reason));
					failTipPs.setText(activePs);
					break;
				case 3:
					failReason.setText(getResources().getText(R.string.gift_pack_dialog_fail_reason));
					failTipPs.setText(getResources().getText(R.string.gift_pack_dialog_fail_level_ps));
					break;
				case 4:
					// Only type 4 makes the two buy links visible here.
					buyVipButton.setVisibility(View.VISIBLE);
					buySvipButton.setVisibility(View.VISIBLE);
					failReason.setText(getResources().getText(R.string.gift_pack_dialog_fail_vip_reason));
					failTipPs.setText(getResources().getText(R.string.gift_pack_dialog_fail_vip_ps));
					break;
			}

			//补充修改最终文案
			if (status == 1108) {
				failReason.setText(getResources().getText(R.string.gift_pack_dialog_one_device_get_one));
			}
		}
	}

	/**
	 * 动态添加各个奖励的布局
	 */
	private void addAwardViews() {
		if (!"".equals(awards)) {
			JSONArray array = JSON.parseArray(awards);
			// The 12dp gap is converted to pixels once, before the loop.
			int margin = DensityUtils.dpToPx(this, 12);
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				int packageId = object.getIntValue("packageId");
				int type = object.getIntValue("type");
				String numText = "";
				// Type 1 shows a count, e.g. number 3 gives X3; types 2 to 4 put expire into the
				// days format string; any other type leaves the text empty.
				switch (type) {
					case 1:
						numText = "X" + object.getIntValue("number");
						break;
					case 2:
					case 3:
					case 4:
						int expire = object.getIntValue("expire");
						numText = String.format(getResources().getString(R.string.store_expire_button_days_text), expire);
						break;
				}
				String picUrl;
				// Picture path looked up by packageId and prefixed with
				// AppConstants.resourceAddress when the image is loaded.
				picUrl = GiftPackActivityHandler.getPackPicture(this, packageId);

				// Inflated with no parent, so the layout params are set explicitly before the tile
				// is added.
				View itemView = LayoutInflater.from(this).inflate(R.layout.item_gift_pack_content, null);
				SimpleDraweeView ivPic = (SimpleDraweeView)itemView.findViewById(R.id.sdv_gift_pack_content_img);
				TextView tvNum = (TextView)itemView.findViewById(R.id.tv_gift_pack_content_num);
				tvNum.setText(numText);
				StringUtils.loadImage(ivPic, AppConstants.resourceAddress + picUrl);
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Only tiles after the first get a left margin, so three awards get 0, 12dp and
				// 12dp with no leading gap.
				if (i > 0) {
					parms.setMargins(margin, 0, 0, 0);
				} else {
					parms.setMargins(0, 0, 0, 0);
				}
				itemView.setLayoutParams(parms);
				giftPackContent.addView(itemView);
			}
		}
	}

	/**
	 * Uses the fields filled by initViews, so it must run after it; all four views are routed to
	 * onClick.
	 */
	private void bindClickListeners () {
		successTip.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		buySvipButton.setOnClickListener(this);
		buyVipButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_main_content_success_tip: {
				// The full URL carries the login key from MyApplication.getUserField(0) and the
				// device id as query parameters, while the log line records only the base path.
				String rsp_params = AppConstants.serverAddress + "/mobile/2016giftPack.shtml?login_key=" + MyApplication.getUserField(0) + "&device=" + DeviceInfo.deviceId;
				Logger.d(logTag, "GiftPack detail url:" + AppConstants.serverAddress + "/mobile/2016giftPack.shtml");
				// HelpActivity receives the page title and URL through the title and url extras.
				Intent i = new Intent(this, HelpActivity.class);
				Bundle b = new Bundle();
				b.putString("title", getString(R.string.gift_pack_h5_title));
				b.putString("url", rsp_params);
				i.putExtras(b);
				startActivity(i);
				break;
			}
			case R.id.dialog_main_to_buy_vip: {
				VIP vip = new VIP();
				// Loads the stored VIP record matching type=1 and opens the store on its id with
				// purchase type 1; the SVIP case does the same with 2.
				vip = (VIP) vip.querySingle(this,"type=1",null);
				ActivityNavigator.openStoreUserBuy(this, vip.getId(), 1);
				break;
			}
			case R.id.dialog_main_to_buy_svip: {
				VIP vip = new VIP();
				vip = (VIP) vip.querySingle(this,"type=2",null);
				ActivityNavigator.openStoreUserBuy(this, vip.getId(), 2);
				break;
			}
			case R.id.txt_standard_dialog_single_confirm:
				finish();
				break;
		}
	}
	/**
	 * Does nothing when no view has focus or the focused view has no window token.
	 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
