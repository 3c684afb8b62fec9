/*
 * A settings screen whose rows lead to password reset, language, feedback, about, help, update
 * check and logout. onCreate binds the views, then reads shared application state to decide what
 * to show: a pending update, the current language label, and whether the password row applies to
 * this login type. onClick routes each row to its screen or action. onResume re-checks login
 * status each time the screen comes back, so the logout row matches the current session.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;

import java.util.Arrays;
import java.util.List;

public class SettingActivity2 extends BaseActivity {

	private static final String className = SettingActivity2.class.getName();
	private TextView updateHintText;
	private ImageView updateRedDot;
	private TextView languageHintText;

	/**
	 * Defaults to 1 and is replaced by the number after the colon in redirectUrl. It is only
	 * passed to the update dialog.
	 */
	private int updateCode = 1;

	/**
	 * Stays null unless redirectUrl holds a colon. It is handed to the update-availability check.
	 */
	private String userId = null;

	private RelativeLayout updateLayout;// 检查新版本
	private LinearLayout feedbackLayout;// 意见反馈
	private LinearLayout aboutLayout;// 关于我们
	private LinearLayout passwordLayout;// 重置密码
	private LinearLayout helpLayout;// 使用帮助
	private View logoutView;// 退出登录
	private View languageLayout;
	private String fromType;

	/**
	 * Builds the help page address from the server address, the locale-specific help_language
	 * string and a fixed android type. The page title, that address and a show_contact flag go to
	 * HelpActivity as extras.
	 */
	private void openHelp() {
		Intent intent = new Intent(this, HelpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.help));
		bundle.putString("url", AppConstants.serverAddress + "/help/help_phone.shtml?language=" + getString(R.string.help_language) + "&type=android");
		bundle.putBoolean("show_contact", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * The logout row is hidden before finish(), so the view no longer offers logout once the
	 * session has ended.
	 */
	private void logout() {
		MyApplication.logout(this);
		logoutView.setVisibility(View.GONE);
		finish();
	}

	/**
	 * The update row gets no click listener here. onCreate attaches one only when an update is
	 * available, so the row does nothing otherwise. For live hosts the language row is hidden but
	 * still keeps its listener.
	 */
	void initViews() {//初始化控件
		((TextView)findViewById(R.id.title_text)).setText(R.string.settings);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_setting_parssword);
		passwordLayout.setOnClickListener(this);
		languageLayout = findViewById(R.id.ll_setting_language);
		if(MyApplication.isLiveHost) {
			languageLayout.setVisibility(View.GONE);
		}
		languageLayout.setOnClickListener(this);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_set_update);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_set_feedback);
		feedbackLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_set_about);
		aboutLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) findViewById(R.id.ll_set_help);
		helpLayout.setOnClickListener(this);
		logoutView = findViewById(R.id.ll_set_logout);
		logoutView.setOnClickListener(this);

		updateHintText = (TextView) findViewById(R.id.tv_set_update_hint);
		updateRedDot = (ImageView) findViewById(R.id.iv_set_update_red_dot);
		languageHintText = (TextView) findViewById(R.id.tv_current_language_hint);
	}

	void openLagReset() {
		startActivity(new Intent(this,ResetLagActivity.class));
	}

	/**
	 * Password reset needs a session, so a user who is not logged in is sent to the login screen
	 * instead.
	 */
	void openPasswordSettings() {
		if (!MyApplication.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			startActivity(new Intent(this, ResetPwdActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the row id picks the action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_setting_parssword:
			openPasswordSettings();
			break;
		case R.id.rl_set_update:// 检查新版本
			DialogHelper.showOkCancelDialog(SettingActivity2.this, updateCode);
			break;
		case R.id.ll_set_about:// 关于我们
			Intent aboutIntent = new Intent(SettingActivity2.this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.ll_set_feedback:// 意见反馈
			Intent adviceIntent = new Intent(SettingActivity2.this, FeedbackTypeListActivity.class);
			startActivity(adviceIntent);
			break;
		case R.id.ll_set_help:// 使用帮助
			openHelp();
			break;
		case R.id.ll_setting_language:
			openLagReset();
			break;
		case R.id.ll_set_logout: {// 退出登录
			logout();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById there depends
		// on it.
		setContentView(R.layout.activity_set_new);
		initViews();
		String payStr = MyApplication.redirectUrl;
		// Expects "userId:code". For example, "42:3" splits into userId "42" and updateCode 3.
		// Without a colon both fields keep their defaults.
		if (payStr != null && payStr.contains(":")) {
			String[] p = payStr.split(":");
			userId = p[0];
			updateCode = Integer.valueOf(p[1]);
		}

		if (StringUtils.isUpdateAvailable(this, userId)) {// 判断是否有新版本
			// This is the only place the update row becomes clickable. A tap then opens the
			// OK/Cancel dialog with updateCode.
			updateLayout.setOnClickListener(this);
			updateHintText.setVisibility(View.GONE);
			updateRedDot.setVisibility(View.VISIBLE);
		} else {
			updateHintText.setVisibility(View.VISIBLE);
			updateRedDot.setVisibility(View.INVISIBLE);
		}

		// The abbreviation list and the display-text list are parallel arrays. The position of the
		// stored language abbreviation, which falls back to the default flag, selects the label
		// shown in the row.
		String[] languageAbbrArray = getResources().getStringArray(R.array.language_list);

		String[] languageTextArray = getResources().getStringArray(R.array.language_text_list);
		String language = MyApplication.appStatusPrefs.getString("language",
				AppConstants.LanguageFlags.language);

		List<String> abbrList = Arrays.asList(languageAbbrArray);
		int index = abbrList.indexOf(language);
		languageHintText.setText(languageTextArray[index]);

		// from_type is read from the login_status preferences, with an empty default. The password
		// row is shown only when it equals the email login type.
		fromType = getSharedPreferences("login_status", 0).getString("from_type",
				"");
		Logger.debug(className, "----onCreate---fromType:" + fromType);
		if(AppConstants.LoginType.email.value.equals(fromType)) {
			passwordLayout.setVisibility(View.VISIBLE);
		} else {
			passwordLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so coming back from the login screen reveals the
		// logout row.
		if (MyApplication.isLoggedIn()) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.GONE);
		}
	}
}
