package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

/**
 * Fetches the unread system message count into MyApplication.unreadMessageCount and broadcasts it.
 */
public class LoadNewsNumService extends IntentService {
	private final String tag = "LoadNewsNumService";
	/**
	 * Shared by all runs in the process. Retries happen only while it is below 3, so at most two
	 * re-queued starts.
	 */
	private static int retryCount = 1;

	public LoadNewsNumService() {
		super("LoadNewsNumService");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "LoadNewsNumServicecall  onDestory");
	}

	private void retryService() {
		if (retryCount < 3) {
			try {
				Thread.sleep(5000);
				retryCount++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startService(new Intent(this, LoadNewsNumService.class));
		}

	}

	/**
	 * 查询未读消息数量
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// No request and no retry without a logged-in user.
		if (MyApplication.getCurrentUser() != null) {
			String userId = MyApplication.getCurrentUser().getUserId();
			if (userId == null) {
				userId = "";
			}
			HttpRequest request = RequestFactory.getRoomRequest(this, userId);
			request.setCallback(new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					Logger.info(tag, "getQueryNewsNumRequest onSuccess: " + retryCount + " " + s);

					JSONObject json_root = JSON.parseObject(s);
					if (json_root.containsKey("dataInfo")) {
						JSONObject obj = json_root.getJSONObject("dataInfo");
						// getIntValue yields 0 when "sn" is missing.
						MyApplication.unreadMessageCount = obj.getIntValue("sn");
						LocalBroadcastManager.getInstance(LoadNewsNumService.this).sendBroadcast(new Intent("system_news_message"));
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					Logger.info(tag, "getQueryNewsNumRequest onFailure: " + retryCount + " " + s);
					retryService();
				}
			});

			HttpRequestUtil.loadQuietly(request);
			Logger.info(tag, "onHandleIntent end");
		}
	}
}
