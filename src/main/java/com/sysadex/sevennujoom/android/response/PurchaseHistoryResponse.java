/*
 * Reads one page of purchase history plus per-month totals. handleResponse runs only for code 0
 * and takes total and the list string from dataInfo, binding the list to beans. When the list is
 * non-empty, it parses the same string again as raw JSON to read monthTotal from the first entry
 * only.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.HistoryPurchaseBean;
import com.sysadex.sevennujoom.android.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchaseHistoryResponse extends JsonResponse {

	private List<HistoryPurchaseBean> purchases;
	private Map<String, Integer> monthTotals;
	private int total;

	/**
	 * 构造方法
	 */
	public PurchaseHistoryResponse(Context context) {
		super(context);
		monthTotals = new ArrayMap<String, Integer>();
		purchases = new ArrayList<HistoryPurchaseBean>();
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		JSONObject dataInfoJSONObj = responseJson.getJSONObject("dataInfo");
		if (dataInfoJSONObj != null) {
			total = dataInfoJSONObj.getIntValue("total");
			String list = dataInfoJSONObj.getString("list");
			purchases = JSON.parseArray(list, HistoryPurchaseBean.class);

			// The size check keeps getJSONObject(0) off an empty list; monthTotals then stays
			// empty.
			if (purchases.size() > 0) {
				JSONArray purJson = JSON.parseArray(list);
				JSONObject json = purJson.getJSONObject(0);
				if (json.containsKey("monthTotal")) {
					JSONObject monthTotal = json.getJSONObject("monthTotal");
					Set<String> flagments = monthTotal.keySet();
					for (String f : flagments) {
						// Each key becomes a map entry, e.g. monthTotal {"m1": 300, "m2": 120}
						// gives m1 to 300 and m2 to 120; getInteger keeps a JSON null as a null
						// value.
						monthTotals.put(f, monthTotal.getInteger(f));
					}

				}
			}
		}
	}

	public List<HistoryPurchaseBean> getPurchases() {
		return purchases;
	}

	public Map<String, Integer> getMonthTotals() {
		return monthTotals;
	}

	public int getTotal() {
		return total;
	}

}
