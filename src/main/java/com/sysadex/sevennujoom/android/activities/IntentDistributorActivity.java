/*
 * Receives deep-link intents and forwards each one to MainActivity2, either plain or with a
 * "deeplink" extra holding a live channel id. onCreate keeps the launching intent, and onResume
 * calls distribute once, marking the intent "handled" so a later resume just finishes. URLs with
 * the sevennujoom or haahi prefix, fission JSON links and other links with a surfing query
 * parameter are each parsed in their own way.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class IntentDistributorActivity extends Activity {
	private Intent intent;

	private Map<String, String> params = new HashMap<String, String>();

	private void distribute() {
		// Set before parsing, so the same intent is not distributed again on a later resume even
		// if parsing fails.
		intent.putExtra("handled", true);
		try {
			String url = intent.getDataString();
			url = URLDecoder.decode(url, "UTF-8");

			if (!url.startsWith("sevennujoom") && !url.startsWith("haahi")) {
				if (url.startsWith("fission")) {
					parseParams(url);
					int channel = 0;
					String s = params.get("params");
					if (StringUtils.isNotEmpty(s)) {
						channel = JsonUtils.getIntOrZero(JSON.parseObject(s), "surfing");
					}
					// A missing or zero surfing channel falls back to the plain main screen.
					if (channel == 0) {
						startActivity(new Intent(this, MainActivity2.class));
						finish();
					} else {
						startLive("" + channel);
					}
				} else if (url.contains("home")) {
					Logger.info("deeplink_distributor", "distributeIntent to home");
					startActivity(new Intent(this, MainActivity2.class));
					finish();
				} else if (url.contains("surfing")) {
					Logger.info("deeplink_distributor", "distributeIntent to live");
					// Scans the key=value pairs after the last '?', and the first surfing key
					// wins. For example, x?a=1&surfing=42 opens channel "42".
					String params = url.substring(url.lastIndexOf('?') + 1);
					String[] paramArray = params.split("[&]");
					for (String s : paramArray) {
						String[] kv = s.split("[=]");
						if (kv.length > 1) {
							String key = kv[0];
							String value = kv[1];
							if ("surfing".equals(key)) {
								startLive(value);
								break;
							}
						} else if (kv[0] != "") {
						}
					}
					finish();
				} else {
					startActivity(new Intent(this, MainActivity2.class));
					finish();
				}
			} else {
				if (url.contains("surfing")) {
					Logger.info("deeplink_distributor", "distributeIntent to live" + url);
					int start = url.indexOf('=', url.indexOf("surfing")) + 1;
					int end = url.indexOf('&', start);
					url = end < 0 ? url.substring(start) : url.substring(start, end);
					startLive(url);
					finish();
				} else {
					startActivity(new Intent(this, MainActivity2.class));
					finish();
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing data string, only logs and closes.
			Logger.info("deeplink_distributor", "distributeIntent failed " + e);
			finish();
		}
	}

	/**
	 * Does not finish this activity; callers do that themselves.
	 */
	private void startLive(String channel) {
		Intent intent = new Intent(this, MainActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putString("deeplink", channel);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Parses the query the same way as HelpActivity.parseJsParams: a JSON object after the first
	 * '?', keeping only handler, callback and params.
	 */
	private void parseParams(String url) {
		String[] split = url.split("\\?", 2);
		if (split.length > 1) {
			String joinParams = split[1];
			if (!StringUtils.isNotEmpty(joinParams)) {
				return;// 参数为空
			}
			params.clear();
			// 将String解析成JSONObject
			JSONObject jsonObject = JSONObject.parseObject(joinParams);
			if (jsonObject.containsKey("handler")) {
				params.put("handler", jsonObject.getString("handler"));
			}
			if (jsonObject.containsKey("callback")) {
				params.put("callback", jsonObject.getString("callback"));
			}
			if (jsonObject.containsKey("params")) {
				params.put("params", jsonObject.getString("params"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
			if(intent.getBooleanExtra("handled",false)){
				finish();
			}else{
				distribute();
			}
	};
}
