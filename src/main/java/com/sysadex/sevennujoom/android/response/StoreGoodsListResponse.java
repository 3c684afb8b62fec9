/*
 * Builds the store goods list from dataInfo.list once the base class sees code 0, logging each raw
 * entry and converting it through StoreGoods.parseJson.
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

public class StoreGoodsListResponse extends JsonResponse {
	private final String tag = StoreGoodsListResponse.class.getName();
	private List<StoreGoods> storeGoods;

	public StoreGoodsListResponse(Context context) {
		super(context);
		storeGoods = new ArrayList<StoreGoods>();
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		Logger.log(tag, "handleResp");
		JSONObject dataInfoJSONObj = responseJson.getJSONObject("dataInfo");
		// Requires dataInfo and list to be present; list is cast directly to JSONArray.
		JSONArray ss = (JSONArray) dataInfoJSONObj.get("list");
		for (int i = 0; i < ss.size(); i++) {
			JSONObject goodJsonObj = ss.getJSONObject(i);
			Logger.log(tag, "goodJsonObj:" + goodJsonObj.toJSONString());
			StoreGoods item = StoreGoods.parseJson(goodJsonObj);
			// Items are appended, so a repeated parse adds to the earlier results.
			storeGoods.add(item);
		}
		Logger.log(tag, "handleResp end");
	}

	public List<StoreGoods> getStoreGoods() {
		return storeGoods;
	}

}
