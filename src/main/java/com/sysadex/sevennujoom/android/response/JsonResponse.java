/*
 * Base for replies whose body is a JSON object carrying a numeric code. parseResponse stores the
 * body, parses it and sets code, and only when code is 0 calls handleResponse. Subclasses override
 * that hook to read their fields from responseJson.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;

/**
 * 带有JSON结构的返回类
 * 
 */
public class JsonResponse extends ResponseResult {
	protected JSONObject responseJson;

	public JsonResponse(Context context) {
		super(context);
	}

	/**
	 * 具体的处理Response的方法，对JSON进行解析填充成员变量
	 */
	protected void handleResponse(HttpRequest request) {
		
	}

	@Override
	public void parseResponse(HttpRequest request, String body) {
		this.body = body;
		// A null or empty body is not parsed, so responseJson keeps its previous value, null on
		// first use.
		if (StringUtils.isNotEmpty(body)) {
			responseJson = JSONObject.parseObject(body);
		}

		// -2 marks a body that could not be parsed
		if (responseJson != null) {
			this.code = responseJson.getIntValue("code");
		} else {
			this.code = -2;
		}

		// Only a parsed body can reach code 0, so handleResponse always sees a non-null
		// responseJson; a body lacking code reads as 0 through getIntValue and is handled too.
		if (code == 0) {
			this.handleResponse(request);
		}
	}

	public JSONObject getResponseJson() {
		return responseJson;
	}

	public JSONObject getJson() {
		return responseJson;
	}

	public JSONObject getData() {
		return responseJson;
	}

}
