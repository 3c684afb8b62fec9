package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.chest.im.ImManager;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ChatHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.hyphenate.EMCallBack;

import org.apache.http.Header;

/**
 * Asks the server for the current user's dedicated service info. A non-empty pass marks
 * hasVipService and logs into chat with it.
 */
public class LoadHasVipAndLoginHxService extends IntentService {
	private final String tag = "LoadHasVipAndLoginHxService";
	/**
	 * Static and private, and only incremented, so it lives for the whole process. Starting at 1
	 * and retrying only below 3 allows at most two re-queued starts per process.
	 */
	private static int retryCount = 1;

	public LoadHasVipAndLoginHxService() {
		super("LoadHasVipAndLoginHxService");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "LoadHasVipAndLoginHxServicecall  onDestory");
	}

	private void retryService() {
		if (retryCount < 3) {
			try {
				// Blocks the callback thread for five seconds before the service is queued again.
				Thread.sleep(5000);
				retryCount++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startService(new Intent(this, LoadHasVipAndLoginHxService.class));
		}

	}

	/**
	 * 查询是否有专属客服，有则登录环信
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Without a logged-in user nothing is requested and no retry is queued.
		if (MyApplication.getCurrentUser() != null) {
			String userId = MyApplication.getCurrentUser().getUserId();
			if (userId == null) {
				userId = "";
			}
			HttpRequest request = RequestFactory.getEasemobInfo(this, userId);
			request.setCallback(new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					Logger.info(tag, "getQueryVipServiceRequest onSuccess: " + retryCount);

					JSONObject json_root = JSON.parseObject(s);
					if (json_root.containsKey("dataInfo")) {
						JSONObject obj = json_root.getJSONObject("dataInfo");
						String pass = obj.getString("pass");
						// The user is looked up again because this callback runs after the
						// request. An empty pass clears hasVipService only if a user still exists.
						if ("".equals(pass) || MyApplication.getCurrentUser() == null) {
							if (MyApplication.getCurrentUser() != null) {
								MyApplication.getCurrentUser().hasVipService = false;
							}
						} else {
							String cus = obj.getString("cus");
							obj.getString("iscus");
							MyApplication.appVersionName = cus;
							MyApplication.getCurrentUser().hasVipService = true;

							ChatHelper.login2(MyApplication.getCurrentUser().getUserId(), pass, new EMCallBack() {
								@Override
								public void onSuccess() {
									Logger.info("hx login", "onSuccess");
									// 注册链接监听
									ImManager.getInstance().registerConnectionListener();
									// Unread count is taken for the cus conversation; the
									// broadcast is sent only when it is above zero.
									MyApplication.unreadNewsCount = ChatHelper.getUnreadCount(cus);
									if (MyApplication.unreadNewsCount > 0) {
										Intent intent = new Intent("user_message_im");
										LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
									}
								}

								@Override
								public void onError(int i, String s) {
									Logger.info("hx login", "onError* i:" + i + "#s:" + s);
								}

								@Override
								public void onProgress(int i, String s) {
									Logger.info("hx login", "onProgress* i:" + i + "#s:" + s);
								}
							});
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					Logger.info(tag, "getQueryVipServiceRequest onFailure: " + retryCount + " " + s);
					retryService();
				}
			});
			HttpRequestUtil.loadQuietly(request);
			Logger.info(tag, "onHandleIntent end");
		}
	}
}
