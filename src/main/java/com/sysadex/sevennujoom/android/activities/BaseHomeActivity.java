/*
 * Base home screen that runs startup work, routes push and deeplink extras to target screens,
 * checks the app version and prompts for updates, and reacts to login and logout broadcasts.
 * onCreate reads the first-install flag, starts a version check or marks it done, then handles the
 * launch intent; onNewIntent handles later intents the same way. AppState.versionCheckDone and
 * AppState.checkPopups link the version check to the popup queue: popups are checked once the
 * version result is known, on resume, and after login or logout. Delayed work goes through the
 * inherited handler, which onDestroy clears.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.utils.AppState;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.DialogUtil;
import com.sysadex.sevennujoom.android.utils.PurchaseStore;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.utils.DeviceInfoUtil;
import com.sysadex.sevennujoom.android.utils.DialogUtil2;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.servicies.PurchRetryService;
import com.sysadex.sevennujoom.android.stats.core.StatsAgent;
import com.sysadex.sevennujoom.android.track.TrackUtil;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.util.UserTypeHelper;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.optimize.request.impl.VersionRequest;
import com.sysadex.sevennujoom.optimize.request.callback.UiCallback;
import com.sysadex.sevennujoom.optimize.bean.UserTaskStatus;
import com.sysadex.sevennujoom.optimize.bean.VersionData;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.UserTaskResponse;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.init.AppInitializer;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseHomeActivity extends BaseEventActivity implements View.OnClickListener {
	public TextView textView;
	/**
	 * Set by a "D" push whose parameter differs from the default; the next onResume clears it and
	 * skips AppState.checkPopups that one time.
	 */
	private boolean skipPopupCheck = false;
	public static final int SETTINGS_REQUEST_CODE = 2000;
	public static final String RESTART_ACTION = "restart";
	protected static final String INSTALL_PREFS = "app_install_config";//是否首次安装app
	protected static final String FIRST_INSTALL_KEY = "is_first_install";

	//是否首次安装
	protected boolean isFirstInstall() {
		SharedPreferences sp = this.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE);
		// Defaults to true, so a device with no stored flag counts as a first install until
		// markFirstInstallDone writes false.
		return sp.getBoolean(FIRST_INSTALL_KEY, true);
	}

	//标明app非首次启动
	private void markFirstInstallDone() {
		SharedPreferences sp = this.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE);
		sp.edit().putBoolean(FIRST_INSTALL_KEY, false).apply();
	}

	private Locale appLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是不是首次
		boolean isFirstInstall = isFirstInstall();
		// Locale captured at creation; onConfigurationChanged puts it back so a system locale
		// change does not replace the app's language.
		appLocale = getResources().getConfiguration().locale;
		// Both dialog buttons run the same permission request, so dismissing or confirming leads
		// to the same step.
		DialogUtil.initPermissionDialog(this, getString(R.string.request_sd_permission), new DialogInterface.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				requestMainActivity2Permission();
			}

		}, new DialogInterface.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				requestMainActivity2Permission();
			}

		});
		// The flag is read before it is cleared below. On a first install no version request is
		// sent, and versionCheckDone is set to true so popup checks are not held back.
		if (!isFirstInstall) {
			checkVersion();
		} else {
			AppState.versionCheckDone = true;
		}
		// 标明该应用已经不是第一启动
		if (isFirstInstall) {
			markFirstInstallDone();
		}
		// 处理推送
		handlePushMessage(getIntent());
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		Logger.d(TAG, "-----------onNewIntent------------");
		StatsAgent.reportOpen(this, "");
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the new push rather than
		// the launch intent.
		setIntent(intent);
		handlePushMessage(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Map<String, String> rm = PurchaseStore.getPendingPurchases();
		// Pending purchases left from an earlier run start PurchRetryService each time the screen
		// becomes visible; a null or empty map starts nothing.
		if (rm != null && rm.size() > 0) {
			Intent intent = new Intent(this, PurchRetryService.class);
			startService(intent);
		}
	}

	private void handlePushMessage(Intent intent) {
		Logger.d(TAG, "-----------handlePushMessage------------");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Extras default to "", so a missing key and an empty value are handled the same way.
			// A non-empty "t" selects a push target and "parameter" carries its argument; with no
			// "t", a non-empty "deeplink" opens LiveShow with a host id.
			String t = bundle.getString("t", "");
			String deeplink = bundle.getString("deeplink", "");
			String i = bundle.getString("i", "");

			if (!"".equals(t)) {
				String type = bundle.getString("parameter", "");
				String body = bundle.getString("body", "");
				String title = bundle.getString("title", "");
				//收到推送
				StatsAgent.reportPush(this, i, 2);
				if ("R".equals(t)) {
					if (!"".equals(type)) {
						Intent newIntent = new Intent();
						newIntent.setClass(this, LiveShow.class);
						newIntent.putExtra("room_id", UserTypeHelper.toRoomId(type));
						this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						this.startActivity(newIntent);
					}
				} else if ("S".equals(t)) {

				} else if ("D".equals(t)) {
					if (!type.equals(AppConstants.DEFAULT_PUSH_PARAMETER)) {
						skipPopupCheck = true;
					}
				} else if ("A".equals(t) || "N".equals(t)) {
					// Only parameters starting with "http" or "HTTP" open the web page; any other
					// text is ignored.
					if (!"".equals(type) && (type.startsWith("http") || type.startsWith("HTTP"))) {
						Intent newIntent = new Intent();
						newIntent.setClass(this, HelpActivity.class);
						Bundle bundlel = new Bundle();
						bundlel.putString("activityTitle", this.getString(R.string.campaign));
						bundlel.putString("url", type);
						newIntent.putExtras(bundlel);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(newIntent);
					}

				} else if ("C".equals(t)) {
					RechargeNavigator.openRecharge(this);
				} else if ("V".equals(t)) {
					SvIntentVideoActivity.startWithVideoId(this, type);
				} else if ("M".equals(t)) {
					RechargeNavigator.openMessageCenter(this, true, false);
				} else if ("Z".equals(t)) {
					RechargeNavigator.openZonePage(this, type);
				} else if ("T".equals(t)) {
					RechargeNavigator.openTopicPage(this, type, null);
				} else if ("MP".equals(t)) {
					if (!TextUtils.isEmpty(type)) {
						// Integer.valueOf needs numeric text, so a non-numeric parameter throws
						// NumberFormatException here, and the same holds for the "FG" and "AP"
						// cases.
						RechargeNavigator.openPageById(this, Integer.valueOf(type));
					}
				} else if ("FG".equals(t)) {
					if (!TextUtils.isEmpty(type)) {
						RechargeNavigator.openGroupPage(this, Integer.valueOf(type));
					}
				} else if ("FZ".equals(t)) {
					if (!TextUtils.isEmpty(type)) {
						RechargeNavigator.openFamilyPage(this, type);
					}
				} else if ("AP".equals(t)) {
					if (!TextUtils.isEmpty(type)) {
						RechargeNavigator.openAppPage(this, Integer.valueOf(type));
					}
				}
			} else {
				if (!"".equals(deeplink)) {
					Intent newIntent = new Intent();
					newIntent.setClass(this, LiveShow.class);
					newIntent.putExtra("host_sid", deeplink);
					this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					this.startActivity(newIntent);
				}
			}
		}
	}

	private void checkVersion() {
		// Cleared first so popup checks wait until the request callback sets it back to true.
		AppState.versionCheckDone = false;
		//获取版本号
		new VersionRequest(new UiCallback<VersionData>() {
			@Override
			public void notifyUiSucess(List<VersionData> data) {
				// Uses only the first element of the result list.
				VersionData versionData = data.get(0);
				handleVersionData(versionData);
			}

			@Override
			public void nofityUiFailed() {
				AppState.versionCheckDone = true;
				AppState.checkPopups();
			}
		}).start();

	}

	private void handleVersionData(final VersionData versionData) {
		int updateType;
		//获取版本为空
		if (versionData == null) {
			AppState.versionCheckDone = true;
		}
		//获取版本不为空
		else {
			//获取最低强制升级版本号
			String minVersion = versionData.mv;
			// When the server sends no version, "1.0.0" stands in as the minimum and "3.0.0" as
			// the latest.
			if (TextUtils.isEmpty(minVersion)) {
				minVersion = "1.0.0";
			}
			//获取最新版本号
			String newVersion = versionData.v;
			if (TextUtils.isEmpty(newVersion)) {
				newVersion = "3.0.0";
			}

			//检查当前app版本号 是否在 最低版本 之前
			if (DensityUtil2.isVersionLower(this, minVersion)) {
				//如果match，提示有更新
				DialogUtil2.showUpdateDialog(MyApplication.currentActivity, 2, versionData.lg);
			} else {
				//检查当前app版本号 是否在 最新版本 之前
				if (DensityUtil2.isVersionLower(this, newVersion)) {
					updateType = versionData.ut;
					if (updateType == 2 || updateType == 1) {
						// The key joins today's date and the latest version with "#". With stored
						// "<day1>#3.2.0" and count 1, on another day for 3.2.0 the dialog shows
						// and the count becomes 2; on the next day count 2 blocks it. If the
						// latest is 3.3.0, the count resets to 0, the dialog shows and 1 is
						// stored. The same day and version never shows it again.
						String date = DateFormatUtil.getToday();
						date = date + "#" + newVersion;
						String shownDate = PrefsUtil.getString(this, "show_update_date");
						// 显示的次数
						int showCount = PrefsUtil.getInt(this, "show_update_num");
						boolean needShow;
						//如果上次保存的 最新版本提示 不是同一天、同一版本，才考虑重新提示
						if (!date.equals(shownDate)) {
							//如果显示的第一次
							if ("".equals(shownDate)) {
								needShow = true;
							} else {
								String[] showInfo = shownDate.split("#");
								//如果显示的版本为同一版本 且显示小于两次，需要重新提示
								if (showInfo[1].equals(newVersion)) {
									if (showCount <= 1) {
										needShow = true;
									} else {
										needShow = false;
									}
								}//如果显示的版本不是同一版本，重新计数并提示
								else if (!showInfo[1].equals(newVersion)) {
									showCount = 0;
									needShow = true;
								} else {
									needShow = false;
								}
							}
						} else {
							needShow = false;
						}

						if (needShow) {
							DialogUtil2.showUpdateDialog(MyApplication.currentActivity, updateType, versionData.lg);
							PrefsUtil.putString(this, "show_update_date", date);
							PrefsUtil.putInt(this, "show_update_num", showCount + 1);
							// Returning leaves versionCheckDone false and skips checkPopups, so
							// the update dialog is not followed by other popups.
							return;
						}

					}
				}
				AppState.versionCheckDone = true;
				AppState.checkPopups();
			}
		}
	}

	@Override
	public void doMainActiviy2Perssiomison() {
		// Device data and StatsAgent setup run after the base class step; a stats exception is
		// printed and AppInitializer.init still runs.
		super.doMainActiviy2Perssiomison();
		DeviceInfoUtil.collect(this);
		try {
			StatsAgent.init(getApplicationContext());
			StatsAgent.reportDevice(this);
			StatsAgent.reportOpen(this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppInitializer.init();
	}

	protected void loadUserTasks(String... tasks) {
		// Only runs for a logged-in user; the task names are passed to LinkApi.query as given, and
		// onResume calls this with none.
		if (MyApplication.isLogin()) {
			LinkApi.query(tasks).parseWith(new UserTaskResponse()).execute(new ResponseCallback<UserTaskResponse>() {
				@Override
				protected void onSuccess(UserTaskResponse response) {
					if (response.taskStatus != null) {
						UserTaskStatus status = response.taskStatus;
						if (status.total != status.consume) {
						}
					}
				}

				@Override
				protected void onFailed() {

				}
			});
		}
	}

	@Override
	protected void reciveBroadCast(Intent intent) {
		super.reciveBroadCast(intent);
		// 登录成功
		if ("login_success".equals(intent.getAction())) {
			loadUserTasks("tasks", "exchange", "favs");

			// After login, a queued popup is shown at once; otherwise popups are checked after
			// 3000 ms.
			if (AppState.pendingPopup != null) {
				AppState.showPopup(this, AppState.pendingPopup);
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AppState.checkPopups();
					}
				}, 3000);
			}
			onLoginSuccess();
		}
		// 退出登录
		else if ("action_user_logout_success".equals(intent.getAction())) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delayed check after logout only runs if MainActivity2 is the current
					// activity by then.
					if (MyApplication.currentActivity instanceof MainActivity2) {
						AppState.checkPopups();
					}
				}
			}, 3000);
			onLogoutSuccess();
		}
	}

	// 延迟500毫秒弹出提示
	private void showDelayedNotice() {
		// The flag is cleared before the dialog shows, so the notice appears once. It is skipped
		// when the current activity is null or finishing.
		if (PrefsUtil.hasPendingNotice(this)) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					PrefsUtil.putBoolean(MyApplication.currentActivity, PrefsUtil.KEY_PENDING_NOTICE, false);
					if (MyApplication.currentActivity != null && !MyApplication.currentActivity.isFinishing()) {
						DialogUtil2.showNoticeDialog(MyApplication.currentActivity);
					}
				}

			}, 500);
		}
	}

	@Override
	protected void addBroadCastAction(IntentFilter paramIntentFilter) {
		super.addBroadCastAction(paramIntentFilter);
		// Registers the two actions that reciveBroadCast handles; without them the login and
		// logout branches never run.
		paramIntentFilter.addAction("login_success");
		paramIntentFilter.addAction("action_user_logout_success");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(TAG, "requestCode:" + requestCode);
		Logger.d(TAG, "resultCode:" + resultCode);
		// Only a successful return from the SETTINGS_REQUEST_CODE screen schedules the notice.
		if (requestCode == SETTINGS_REQUEST_CODE && resultCode == RESULT_OK) {
			showDelayedNotice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DensityUtil.setDensity(this);
		if (!isFinishing()) {
			if (skipPopupCheck) {
				skipPopupCheck = false;
			} else {
				AppState.checkPopups();
			}
		}
		loadUserTasks();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Applies the stored locale to the new configuration before the base class sees it.
		newConfig.setLocale(appLocale);
		this.getResources().updateConfiguration(newConfig, this.getResources().getDisplayMetrics());
		super.onConfigurationChanged(newConfig);
	}

	private long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// First press records the time, shows a toast and resets the time after 2000 ms. A second
		// press before the reset exits through RechargeNavigator.exitApp; for example, presses 1.5
		// s apart exit, and presses 2.5 s apart show the toast again.
		if (lastBackPressTime <= 0) {
			lastBackPressTime = System.currentTimeMillis();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					lastBackPressTime = 0;
				}
			}, 2000);
			VdsAgent.showToast(Toast.makeText(this, getString(R.string.double_click_to_exit), Toast.LENGTH_LONG));
			Logger.info("hemeng", "call init exit time");
		} else {
			Logger.info("hemeng", "call finish");
			RechargeNavigator.exitApp(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Failures while releasing stats are ignored, so the clean-up steps below still run.
			StatsAgent.release(getApplicationContext());
		} catch (Exception e) {
		}
		PrefsUtil.flush(this);
		TrackUtil.clear();
		if (handler != null) {
			// Removes every pending runnable, such as popup checks, the back-press reset and the
			// notice, so none runs after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Hook that subclasses override; it is called after the login broadcast work.
	 */
	protected void onLoginSuccess() {

	}

	protected void onLogoutSuccess() {

	}

}
