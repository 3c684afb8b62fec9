/*
 * Base for the app's screens. onCreate sets up window flags, layout direction, language and image
 * loading, and the shared title-bar views are bound each time a content view is set, except on
 * MainActivity2. Loads started with loadData report to onLoadSuccess or onLoadFailed, which pass
 * each reply through NetErrorHandler and forward only unhandled ones to handleSuccess or
 * handleFailed. Permission requests carry a numeric code to PermissionUtil, and mPermissionGrant
 * turns a granted code back into the matching do method. The static isActive flag, shared by all
 * screens, drives onActive and onInActive as the app enters and leaves the foreground.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.NetErrorHandler;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PermissionUtil;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.servicies.KeyboardService;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, LoadListener {
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Set in onDestroy; from then on canHandle answers false for every request.
	 */
	protected boolean isDestroyed = false;

	/** Hands the local broadcasts asked for in addBroadCastAction to reciveBroadCast. */
	private final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reciveBroadCast(intent);
		}
	};
	/**
	 * True only while broadCastReceiver is registered, so onDestroy unregisters it only if
	 * onCreate registered it.
	 */
	private boolean broadCastRegistered;

	protected FissionToolbar toolbar;

	protected View title;
	protected View titleOpen;
	protected View titleDivider;

	protected View open;
	protected View op;

	protected ImageView ivBack;

	protected TextView btnOp;
	protected ImageView ivOp;

	protected View loadingBar;

	protected TextView tvTitle;

	private KeyboardService keyboardService;
	/**
	 * Shared by every screen. It is false until the first onResume and set false again by onStop
	 * when the app's process is no longer in the foreground, so onActive and onInActive mark
	 * app-level changes, not changes between screens.
	 */
	public static boolean isActive = false;

	/**
	 * Set to this in onCreate; init reads it to skip MainActivity2.
	 */
	public Activity mActivity;

	/**
	 * Built on the thread that creates the activity, so messages run on that thread's looper and
	 * go to handlerMsg.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerMsg(msg);
		}
	};

	/** Messages sent to handler; subclasses pick the ones they know. */
	protected void handlerMsg(Message msg) {
	}

	// 输入法模式
	public InputMethodManager methodManager;

	@Override
	public boolean canHandle(HttpRequest request) {
		return !isDestroyed;
	}

	/**
	 * The do methods below are empty hooks that mPermissionGrant calls when the matching request
	 * is granted; subclasses override the ones they ask for.
	 */
	public void doCamera() {

	}

	public void doCoarseLocation() {

	}

	public void doFineLocation() {

	}

	public void doGetAccounts() {

	}

	public void doLiveShowPerssiomison() {

	}

	public void doMainActiviy2Perssiomison() {

	}

	public void doPermission() {

	}

	public void doProfilePerssiomison() {

	}

	public void doReadPhoneState() {

	}

	public void doReadStorage() {

	}

	public void doReceiveSms() {

	}

	public void doRecordAudio() {

	}

	public void doSendSms() {

	}

	public void doWriteStorage() {

	}

	@Override
	public void finish() {
		super.finish();
		// keyboardService is null after onDestroy, so a finish after that skips hiding the
		// keyboard.
		if (keyboardService != null) {
			keyboardService.hideKeyboard(this);
		}
	}

	/**
	 * Returns the theme's action bar height in pixels, or 0 when the theme does not resolve
	 * actionBarSize.
	 */
	public int getActionBarHeight() {
		TypedValue tv = new TypedValue();
		int height = 0;
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return height;
	}

	/**
	 * findViewById cast to the caller's type.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findView(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller stores the result.
		return (T) findViewById(id);
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's status_bar_height dimension; a missing resource (id 0) gives 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	protected void handleFailed(HttpRequest request, int reCode, String msg) {
	}

	protected void handleSuccess(HttpRequest request, int reCode, String data) {

	}

	public void hideSoftInput() {
		// Needs a focused view with a window token, otherwise the keyboard is left as it is.
		// methodManager is assigned in init.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			methodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void hideTitleDivider() {
		if (titleDivider != null)
			titleDivider.setVisibility(View.GONE);
	}

	/**
	 * Runs from each setContentView, so the title-bar fields exist only after a layout is set. A
	 * layout without one of these views leaves that field null, and a second setContentView looks
	 * them all up again.
	 */
	private void init() {
		//首页不需要初始化控件
		if(mActivity==null||!(mActivity instanceof MainActivity2)){
			toolbar=(FissionToolbar) findViewById(R.id.toolbar);
			if(toolbar!=null){
				toolbar.setContext(this);
			}
			this.title = findViewById(R.id.title);
			this.titleOpen = findViewById(R.id.title_open);
			this.open = findViewById(R.id.open);
			this.op = findViewById(R.id.op);
			this.btnOp = (TextView) findViewById(R.id.btn_op);
            this.ivOp=(ImageView)findViewById(R.id.iv_op);
			this.tvTitle = (TextView) findViewById(R.id.title_text);
			this.loadingBar = findViewById(R.id.loadingbar);
			this.ivBack = (ImageView) findViewById(R.id.back);
			this.titleDivider = findViewById(R.id.title_divider);
			 
			if (ivBack != null) {
				ivBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (keyboardService != null) {
							keyboardService.hideKeyboard(BaseActivity.this);
						}
						finish();
					}
				});
			}
			if(btnOp!=null){
				btnOp.setOnClickListener(this);
			}
			methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// A getTitleTextResId of 0 keeps the title the layout already has.
			if (tvTitle != null && getTitleTextResId() != 0) {
				tvTitle.setText(getTitleTextResId());
			}
		}
	}

	/**
	 * The title shown in the title bar; 0 leaves it as the layout has it.
	 */
	protected int getTitleTextResId() {
		return 0;
	}

	/**
	 * Whether the screen draws under a translucent status bar; every screen does unless it
	 * answers false.
	 */
	protected boolean needTranslucenStatus() {
		return true;
	}

	/**
	 * Whether the screen hides the status bar; none does unless it answers true.
	 */
	protected boolean needFullScreen() {
		return false;
	}

	/**
	 * Subclasses add the local broadcast actions they want; reciveBroadCast then hears them while
	 * the screen exists.
	 */
	protected void addBroadCastAction(IntentFilter filter) {
	}

	/**
	 * A local broadcast asked for in addBroadCastAction.
	 */
	protected void reciveBroadCast(Intent intent) {
	}

	/**
	 * 判断target应用是否在前台显示
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public void loadData(HttpRequest request) {
		// This activity is the listener, so results come back through onLoadSuccess or
		// onLoadFailed.
		HttpRequestUtil.load(request, this);
	}

	protected void onActive() {
		Logger.info("BaseActivity", "onActive");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
 

 
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Every tap routed here is recorded; subclasses call super first to keep that record.
		AnalyticsTracker.recordView(v, "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is set before anything else, so init, run later from setContentView, can tell
		// MainActivity2 apart.
		mActivity = this;
		ViewUtils.setRtl(getWindow().getDecorView(), MyApplication.isRtlLayout);
		// FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older systems skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needTranslucenStatus()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (needFullScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Applies the saved language, or the AppConstants default when none is stored.
		MyApplication.setLanguage(this, MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language), false);

		// Fresco is started once per process; later screens find the supplier already set.
		if (Fresco.getDraweeControllerBuilderSupplier() == null) {
			Fresco.initialize(getApplicationContext());
		}
		keyboardService = new KeyboardService();
		// Subclasses fill the filter in addBroadCastAction. With no actions, nothing is registered
		// and broadCastRegistered stays false.
		IntentFilter broadCastFilter = new IntentFilter();
		addBroadCastAction(broadCastFilter);
		if (broadCastFilter.countActions() > 0) {
			LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiver, broadCastFilter);
			broadCastRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this screen's pending requests, removes the receiver, marks the screen destroyed,
		// drops the keyboard service and closes any progress dialog.
		HttpRequestUtil.clearRequests(this);
		if (broadCastRegistered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver);
			broadCastRegistered = false;
		}
		isDestroyed = true;
		keyboardService = null;

		CustomProgress.getInstance().closeProgress();
	}

	protected void onInActive() {
		Logger.info("BaseActivity", "onInActive");
	}

	@Override
	public void onLoad(HttpRequest request) {
	}

	@Override
	public void onLoadFailed(HttpRequest request, final int reCode, String msg) {
		// A code that NetErrorHandler handles stops here; handleFailed sees only the rest.
		if (!NetErrorHandler.handleError(this, reCode)) {
			handleFailed(request, reCode, msg);
		}
	}

	@Override 
	public void onLoadSuccess(HttpRequest request, int reCode, String data) {
		// Success replies pass the same check, so a code NetErrorHandler has handled never reaches
		// handleSuccess.
		if (!NetErrorHandler.isErrorHandled(this, reCode)) {
			handleSuccess(request, reCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Voice is off while this screen is paused; the next onResume turns it back on.
		MyApplication.isVoiceEnabled = false;
		AppEventTracker.deactivateApp();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// PermissionUtil receives the result and reports grants to mPermissionGrant.
		PermissionUtil.onRequestResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("BaseActivity", getClass() + " onResume");
		MyApplication.isVoiceEnabled = true;
		AppEventTracker.activateApp();
		// onActive runs once per return to the foreground. Going from screen A to B, B resumes
		// before A stops, so the app is still in front, isActive stays true and neither hook runs.
		if (!isActive) {
			onActive();
			isActive = true;
		}
		// The resumed screen becomes the app's top activity and its recorded home activity class.
		MyApplication.homeActivityClass = getClass();
		MyApplication.topActivity = this;
		AnalyticsTracker.recordPageView(this,this.getClass().getSimpleName()+"#onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("BaseActivity", getClass() + " onStop:" + isAppOnForeground());
		if (!isAppOnForeground()) {
			isActive = false;
			onInActive();
		}
	}

	/**
	 * Each request method sends a code that mPermissionGrant maps back to its do method;
	 * requestCamera sends 5, and a grant of 5 calls doCamera. A new request needs a matching case
	 * there, or its grant does nothing.
	 */
	public void requestCamera() {
		PermissionUtil.requestPermission(this, 5, mPermissionGrant);
	}

	public void requestCoarseLocation() {
		PermissionUtil.requestPermission(this, 7, mPermissionGrant);
	}

	public void requestFineLocation() {
		PermissionUtil.requestPermission(this, 6, mPermissionGrant);
	}

	public void requestGetAccounts() {
		PermissionUtil.requestPermission(this, 0, mPermissionGrant);
	}

	public void requestLiveShowPermission() {
		PermissionUtil.requestPermissions(this, PermissionUtil.liveShowPermissions, mPermissionGrant, 11);
	}

	public void requestMainActivity2Permission() {
		PermissionUtil.requestPermissions(this, PermissionUtil.mainActivity2Permissions, mPermissionGrant, 10);
	}

	/**
	 * Every list passed here shares code 100, so each such grant calls doPermission.
	 */
	public void requestPermission(String[] permissions) {
		PermissionUtil.requestPermissions(this, permissions, mPermissionGrant, 100);
	}

	public void requestProfilePermission() {
		PermissionUtil.requestPermissions(this, PermissionUtil.profilePermissions, mPermissionGrant, 12);
	}

	public void requestReadPhoneState() {
		PermissionUtil.requestPermission(this, 4, mPermissionGrant);
	}

	public void requestReadStorage() {
		PermissionUtil.requestPermission(this, 1, mPermissionGrant);
	}

	public void requestReceiveSms() {
		PermissionUtil.requestPermission(this, 8, mPermissionGrant);
	}

	public void requestRecordAudio() {
		PermissionUtil.requestPermission(this, 3, mPermissionGrant);
	}

	public void requestSendSms() {
		PermissionUtil.requestPermission(this, 9, mPermissionGrant);
	}

	public void requestWriteStorage() {
		PermissionUtil.requestPermission(this, 2, mPermissionGrant);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Both overloads call init after the view is set, so the lookups search the new layout.
		super.setContentView(layoutResID);
		init();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		init();
	}

	/**
	 * 4.4以上的沉浸式状态栏
	 */
	public void setStatusBarColor(View titleBar, int statusColor) {
		// Below API 19 nothing changes. Otherwise the title bar grows to sit under the status bar:
		// a 168 px action bar and a 72 px status bar give a 240 px bar in statusColor.
		if (Build.VERSION.SDK_INT < 19)
			return;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int actionBarHeight = getActionBarHeight();
		int statusBarHeight = getStatusBarHeight();
		titleBar.getLayoutParams().height = actionBarHeight + statusBarHeight;
		titleBar.setBackgroundColor(statusColor);
	}

	protected void showBottomToast(String text, int y) {
		// Shows the text in layout_toast_top, stretched across the width, y pixels up from the
		// bottom edge.
		Toast toast = new Toast(getApplicationContext());
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_toast_top, null);
		textView.setText(text);
		toast.setView(textView);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, y);
		toast.show();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	private PermissionUtil.PermissionCallback mPermissionGrant = new PermissionUtil.PermissionCallback() {
		@Override
		public void onPermissionGranted(int requestCode) {
			// Only granted codes reach this switch; a code with no case does nothing.
			switch (requestCode) {
			case 1:
				doReadStorage();
				break;
			case 5:
				doCamera();
				break;
			case 11:
				doLiveShowPerssiomison();
				break;
			case 12:
				doProfilePerssiomison();
				break;
			case 10:
				doMainActiviy2Perssiomison();
				break;
			case 100:
				doPermission();
				break;
			case 2:
				doWriteStorage();
				break;
			case 3:
				doRecordAudio();
				break;
			case 4:
				doReadPhoneState();
				break;
			case 0:
				doGetAccounts();
				break;
			case 7:
				doCoarseLocation();
				break;
			case 6:
				doFineLocation();
				break;
			case 8:
				doReceiveSms();
				break;
			case 9:
				doSendSms();
				break;

			}
		}
	};
}
