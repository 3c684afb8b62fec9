/*
 * Loads the list of report reasons and refreshes a stored copy when the server sends new data.
 * parseResponse runs the base class, then reads dataInfo.reporthost only for a non-null request
 * and code 0. When its "c" is 0, it saves the version and data through ReportService, parses the
 * data into beans and enables reporting. Any other "c" leaves reporting disabled.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.ReportBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.servicies.ReportService;

import java.util.ArrayList;
import java.util.List;

public class ReportResponse extends ResponseResult {
	/**
	 * Stays false when the request is null, code is not 0, or reporthost or its c is missing.
	 */
	private boolean reportEnabled = false;
	private List<ReportBean> reports = new ArrayList<ReportBean>();

	public ReportResponse(Context context) {
		super(context);
	}

	@Override
	public void parseResponse(HttpRequest request, String body) {
		super.parseResponse(request, body);
		JSONObject jsonObject = JsonUtils.parseJsonObject(body);
		// The containsKey check skips any body lacking code, whereas JsonResponse treats a missing
		// code as 0.
		if (request != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			JSONObject dataInfo = jsonObject.getJSONObject("dataInfo");
			if (dataInfo.containsKey("reporthost")) {
				JSONObject reporthost = dataInfo.getJSONObject("reporthost");
				if (reporthost.containsKey("c")) {
					int c = reporthost.getIntValue("c");
					if (c == 0) {
						String v = reporthost.getString("v");
						String d = reporthost.getString("d");
						ReportService.saveReportVersion(context, v);
						ReportService.saveReportData(context, d);
						parseReports(d);
						reportEnabled = true;
					} else {
						reportEnabled = false;
					}
				}
			}
		}
	}

	public void parseReports(String d) {
		if (StringUtils.isNotBlank(d)) {
			// The language comes from app preferences, defaulting to
			// AppConstants.LanguageFlags.language.
			String language = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
			JSONArray jsarray = JSON.parseArray(d);
			// Each array element is re-parsed from its string form into a JSONObject.
			for (Object obj : jsarray) {
				JSONObject jsonObject = JSON.parseObject(obj.toString());
				ReportBean reportBean = new ReportBean();
				reportBean.setId(jsonObject.getIntValue("id"));
				reportBean.setName(jsonObject.getString("n"));
				JSONObject contents = jsonObject.getJSONObject("lg");
				// Content picks the chosen language, else en, else stays unset; e.g. lg {"en":
				// "Spam"} with language fr gives Spam.
				if (contents.containsKey(language)) {
					reportBean.setContent(contents.getString(language));
				} else if (contents.containsKey("en")) {
					reportBean.setContent(contents.getString("en"));
				}
				// Beans accumulate, so calling parseReports twice appends a second copy instead of
				// replacing the first.
				reports.add(reportBean);
			}
		}
	}

	public List<ReportBean> getReports() {
		return reports;
	}

	public boolean isReportEnabled() {
		return reportEnabled;
	}

}
