package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.MyCar;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.List;

import org.apache.http.Header;

/**
 * Loads the user's VIP entries and cars from the server into the current user and the local car
 * table.
 */
public class LoadMyVipInfoService extends IntentService {

	private final String tag = "LoadMyVipInfoService";

	public LoadMyVipInfoService() {
		super("LoadMyVipInfoService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "LoadMyVipInfoServicecall  onDestory");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.info(tag, "onHandleIntent");
		// Extra "type" 1 loads only VIP info and 2 only cars. A null intent, a missing extra
		// (default -1) or any other value loads both.
		if (intent!=null && intent.getIntExtra("type", -1) == 1) {
			loadVipInfo(this);
		} else if (intent!=null && intent.getIntExtra("type", -1) == 2) {
			loadCarInfo(this);
		}  else {
			loadVipInfo(this);
			loadCarInfo(this);
		}
		Logger.info(tag, "onHandleIntent end");
	}

	public void loadVipInfo(Context context) {
		String url = RequestFactory.getMobileUrl("/user_getUserVipInfo.fly?loginKey=" + MyApplication.getUserField(0));
		HttpRequestUtil.getSyncClient(context).get(context, url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.debug(tag, "load checkUserVip success:" + responseString);
				if (StringUtils.isNotEmpty(responseString)) {
					JSONObject json = JSON.parseObject(responseString);
					if (json != null) {
						if (json.containsKey("dataInfo")) {
							String dataInfo = json.getString("dataInfo");
							if (StringUtils.isNotEmptyArray(dataInfo)) {
								// vipValue is reset to 0 only when the array is non-empty. After
								// the loop it holds the vipType of the last entry.
								if (MyApplication.getCurrentUser() != null) MyApplication.getCurrentUser().setVipValue(0);
								JSONArray jsonArray = json.getJSONArray("dataInfo");
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// vipType and expireTime must be present, since a missing one
									// unboxes null and throws inside the callback.
									int vipValue = jsonObject.getInteger("vipType");
									long expireTime = jsonObject.getLong("expireTime");
									if (MyApplication.getCurrentUser() != null) {
										MyApplication.getCurrentUser().setVipValue(vipValue);
										if (vipValue == 1) {
											// Only true is written to the VIP flags here, so a
											// flag set by an earlier response stays set.
											MyApplication.getCurrentUser().setHasVip(true);
											MyApplication.getCurrentUser().setVipExpireTime(expireTime);
										} else if (vipValue == 2) {
											MyApplication.getCurrentUser().setHasSVip(true);
											MyApplication.getCurrentUser().setsVipExpireTime(expireTime);
										}
									}
								}
							}
						}
					}
				}
				Log.e("Alden", "LocalBroadcastManager");
				// Sent on every successful response, even an empty one, so it signals completion
				// rather than VIP status. The face level update starts only on this path and is
				// not started on failure.
				LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("check_vip_success")));

				context.startService(new Intent(context, UpdateFaceLevelService.class));
			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				Logger.info(tag, "load userVip failure:" + s);
			}
		});
	}

	// 加载汽车信息
	public void loadCarInfo(Context context) {
		String url = RequestFactory.getMobileUrl("/user_get_car.fly?loginKey=" + MyApplication.getUserField(0));
		HttpRequestUtil.getSyncClient(context).get(context, url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.debug(tag, "load checkUserCars success:" + responseString);
				if (StringUtils.isNotEmpty(responseString)) {
					JSONObject json = JSON.parseObject(responseString);

					String carInfo = json.getString("dataInfo");
					// Stored cars are replaced only when a non-empty array arrives, so an empty
					// response keeps the old rows.
					if (StringUtils.isNotEmptyArray(carInfo)) {

						List<MyCar> carList = JSON.parseArray(carInfo, MyCar.class);
						// Deletes every stored car before inserting the new list in server order.
						new MyCar().deleteAll(LoadMyVipInfoService.this);
						for (MyCar myCar : carList) {
							myCar.insert(LoadMyVipInfoService.this);
						}
					}

				}
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("check_car_success"));
			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				Logger.info(tag, "load checkUserCars failure:" + s);
			}
		});
	}
}
