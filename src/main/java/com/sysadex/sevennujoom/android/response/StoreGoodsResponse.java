/*
 * Collects store goods and their ids from three sections of dataInfo: gift, car and vip. Each
 * section that is present has its dt array walked. Only gift entries become StoreGoods, through
 * parseJsonByType. Entries from all three sections add their id to one comma-separated string, and
 * absent sections are skipped.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.models.StoreGoods;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsResponse extends JsonResponse {
	private final String tag = StoreGoodsResponse.class.getName();
	private List<StoreGoods> storeGoods;

	/**
	 * Ids build up as id plus comma, e.g. gift ids 3 and 7 then car id 12 give "3,7,12," with a
	 * trailing comma.
	 */
	private StringBuilder goodIds;

	public StoreGoodsResponse(Context context) {
		super(context);
		storeGoods = new ArrayList<StoreGoods>();
		goodIds = new StringBuilder();
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		Logger.log(tag, "handleResp");
		JSONObject dataInfoJSONObj = responseJson.getJSONObject("dataInfo");
		JSONObject giftMap = dataInfoJSONObj.getJSONObject("gift");
		if (giftMap != null) {
			JSONArray ss = (JSONArray) giftMap.get("dt");
			for (int i = 0; i < ss.size(); i++) {
				JSONObject goodJsonObj = ss.getJSONObject(i);
				Logger.log(tag, "goodJsonObj:" + goodJsonObj.toJSONString());
				StoreGoods goods = StoreGoods.parseJsonByType(goodJsonObj);
				storeGoods.add(goods);
				if (goodJsonObj != null) {
					int id = goodJsonObj.getInteger("id");
					goodIds.append(id + ",");
				}
			}
		}
		// Car and vip entries are only logged and added to goodIds; they never enter storeGoods.
		JSONObject carMap = dataInfoJSONObj.getJSONObject("car");
		if (carMap != null) {
			JSONArray ss = (JSONArray) carMap.get("dt");
			for (int i = 0; i < ss.size(); i++) {
				JSONObject goodJsonObj = ss.getJSONObject(i);
				Logger.log(tag, "goodJsonObj:" + goodJsonObj.toJSONString());
				if (goodJsonObj != null) {
					int id = goodJsonObj.getInteger("id");
					goodIds.append(id + ",");
				}
			}
		}

		JSONObject vipMap = dataInfoJSONObj.getJSONObject("vip");
		if (vipMap != null) {
			JSONArray ss = (JSONArray) vipMap.get("dt");
			for (int i = 0; i < ss.size(); i++) {
				JSONObject goodJsonObj = ss.getJSONObject(i);
				Logger.log(tag, "goodJsonObj:" + goodJsonObj.toJSONString());
				if (goodJsonObj != null) {
					int id = goodJsonObj.getInteger("id");
					goodIds.append(id + ",");
				}
			}
		}

		Logger.log(tag, "handleResp end");
	}

	public List<StoreGoods> getStoreGoods() {
		return storeGoods;
	}

	/**
	 * Returns the joined ids, which are empty when no section had entries.
	 */
	public String getGoodIds() {
		return goodIds.toString();
	}

}
