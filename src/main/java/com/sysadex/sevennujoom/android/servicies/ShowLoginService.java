package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.sysadex.sevennujoom.android.activities.LoginActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * 超时显示登录界面服务
 */
public class ShowLoginService extends IntentService {

	private HandlerThread workerThread;
	private Handler handler;

	public ShowLoginService() {
		super("ShowLoginService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A new HandlerThread is started on every intent and is quit once its task has run. The
		// delayed task runs on it after onHandleIntent returns.
		workerThread = new HandlerThread("LocalServiceThread");
		workerThread.start();
		handler = new Handler(workerThread.getLooper());
		final HandlerThread thread = workerThread;

		final int time = intent.getIntExtra("dyload", -1);
		// An extra "dyload" holds the delay in seconds. A missing value of -1 posts nothing. For
		// example, 5 posts the task after 5000 ms.
		if (time != -1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The login screen opens only if the user is still logged out when the delay
					// ends. NEW_TASK is needed because it starts from a service.
					if (!MyApplication.isLoggedIn()) {
						// 进入登录页面
						Intent toLoginIntent = new Intent(ShowLoginService.this,
								LoginActivity.class);
						toLoginIntent.putExtra("fromChatRoom",false);
						toLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(toLoginIntent);
					} else {
						handler.removeCallbacks(this);
					}
					thread.quit();
				}
			}, time * 1000);
		} else {
			thread.quit();
		}

	}

}
