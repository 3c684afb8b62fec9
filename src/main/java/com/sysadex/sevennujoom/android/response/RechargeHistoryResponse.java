/*
 * Reads one page of recharge records and per-month totals. handleResponse runs only for code 0 and
 * takes total from dataInfo. It walks the list array, copying short keys into each record's fields
 * by hand instead of binding a bean, and appends the records in order. Month totals come only from
 * rechargeMonthTotal on the first record.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.HistoryChagerBean;
import com.sysadex.sevennujoom.android.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人充值历史记录
 * 
 */
public class RechargeHistoryResponse extends JsonResponse {

	private List<HistoryChagerBean> chargeRecords;
	private Map<String, Integer> monthTotals;
	private int total;

	/**
	 * 构造方法
	 */
	public RechargeHistoryResponse(Context context) {
		super(context);
		monthTotals = new ArrayMap<String, Integer>();
		chargeRecords = new ArrayList<HistoryChagerBean>();
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		JSONObject dataInfoJSONObj = responseJson.getJSONObject("dataInfo");
		if (dataInfoJSONObj != null) {
			total = dataInfoJSONObj.getIntValue("total");
			JSONArray listArray = dataInfoJSONObj.getJSONArray("list");
			// Requires dataInfo to hold a list array; records are appended to the list created in
			// the constructor.
			for (int i = 0; i < listArray.size(); i++) {
				HistoryChagerBean chargeRecord = new HistoryChagerBean();
				JSONObject jsonObj = listArray.getJSONObject(i);
				// Short keys map by hand: b to balance, no, type, rb to return balance, my to
				// setRmb, tm to a long start time, rs to status; a missing int key reads as 0.
				chargeRecord.setBalance(jsonObj.getIntValue("b"));
				chargeRecord.setRechargeNo(jsonObj.getString("no"));
				chargeRecord.setRechargeType(jsonObj.getString("type"));
				chargeRecord
						.setReturnBalance(jsonObj.getIntValue("rb"));
				chargeRecord.setRmb(jsonObj.getIntValue("my"));
				chargeRecord
						.setStartDate(jsonObj.getLongValue("tm"));
				chargeRecord.setRechargeStatus(jsonObj.getIntValue("rs"));
				chargeRecords.add(chargeRecord);
				// Totals are read inside the loop only at i == 0, so an empty list leaves
				// monthTotals empty and totals on later records are ignored.
				if (i == 0 && jsonObj.containsKey("rechargeMonthTotal")) {
					JSONObject rechargeMonthTotal = jsonObj
							.getJSONObject("rechargeMonthTotal");
					Set<String> flagments = rechargeMonthTotal.keySet();
					for (String f : flagments) {
						monthTotals.put(f,
								rechargeMonthTotal.getInteger(f));
					}
				}
			}
		}
	}

	public List<HistoryChagerBean> getChargeRecords() {
		return chargeRecords;
	}

	public Map<String, Integer> getMonthTotals() {
		return monthTotals;
	}

	public int getTotal() {
		return total;
	}

}
