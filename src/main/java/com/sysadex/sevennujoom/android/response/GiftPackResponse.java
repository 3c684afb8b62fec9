/*
 * Parses the gift-pack section of a server reply, falling back to a locally cached copy. After the
 * base class handles the body, parseResponse reads dataInfo.box. When its "c" is 0, the fresh "d"
 * data and its "v" version are both written to PrefsCache under the box key. Any other value
 * reuses the data stored there before. Either string is then parsed into the item list.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.GiftPackItem;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class GiftPackResponse extends ResponseResult {
	private List<GiftPackItem> giftPackItems;
	/**
	 * Key for both the PrefsCache writes and reads of this section; changing it leaves data cached
	 * under the old key unreachable.
	 */
	public static String boxKey = "box";

	public GiftPackResponse(Context context) {
		super(context);
		giftPackItems = new ArrayList<GiftPackItem>();
	}

	@Override
	public void parseResponse(HttpRequest request, String body) {
		super.parseResponse(request, body);
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot.containsKey("dataInfo")) {
			JSONObject dataInforoot = jsonRoot.getJSONObject("dataInfo");
			if (dataInforoot.containsKey(boxKey)) {
				JSONObject boxObject = dataInforoot.getJSONObject(boxKey);
				String datas;
				if (boxObject.getIntValue("c") == 0) {
					datas = boxObject.getString("d");
					String version = boxObject.getString("v");
					PrefsCache.setResponseVersion(context, boxKey, version);
					PrefsCache.setResponseData(context, boxKey, datas);
				} else {
					datas = PrefsCache.getResponseData(context, boxKey);
				}
				// If dataInfo or box is absent, the list stays as the empty list made in the
				// constructor.
				giftPackItems = JsonUtils.parseList(datas, GiftPackItem.class);
			}

		}

	}

	public List<GiftPackItem> getGiftPackItems() {
		return giftPackItems;
	}

}
