/*
 * Holds one page of gifts a host received; once the base class sees code 0, handleResponse copies
 * dataInfo's total and list into the fields.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.HistoryHostGiftBean;
import com.sysadex.sevennujoom.android.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取主播获得礼物列表返回类
 * 
 */
public class HostGiftHistoryResponse extends JsonResponse {

	private List<HistoryHostGiftBean> histories;
	private int total;

	/**
	 * 构造方法
	 */
	public HostGiftHistoryResponse(Context context) {
		super(context);
		histories = new ArrayList<HistoryHostGiftBean>();
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		JSONObject dataInfoJsonObject = responseJson.getJSONObject("dataInfo");
		// Without dataInfo, total stays 0 and histories stays the empty list set in the
		// constructor.
		if (dataInfoJsonObject != null) {
			total = dataInfoJsonObject.getIntValue("total");
			String jsonArray = dataInfoJsonObject.getString("list");
			// The list is taken as a raw string and bound straight to beans, replacing the initial
			// empty list.
			histories = JSON.parseArray(jsonArray, HistoryHostGiftBean.class);

		}

	}

	public List<HistoryHostGiftBean> getHistories() {
		return histories;
	}

	public int getTotal() {
		return total;
	}

}
