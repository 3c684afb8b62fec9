/*
 * Holds the outcome of one request: parseResponse stores the raw body and, when the body parses as
 * JSON with a code key, sets code from it. code starts at -2, so a non-JSON reply leaves -2 on a
 * fresh result; HttpRequestUtil treats -1 as a signal to open the updating screen.
 */
package com.sysadex.sevennujoom.android.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

public class ResponseResult {
	protected Context context;
	protected int code = -2;
	protected Handler handler;
	protected String body;
	
	public ResponseResult(Context context){
		this.context = context;
	}
	
	public int getCode(){
		return this.code;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	public void parseResponse(HttpRequest request,String body) {
		JSONObject json = JsonUtils.parseJsonObject(body);
		if(json != null && json.containsKey("code")){
			code = json.getInteger("code");
		}
		this.body = body;
	}
	
	public String getBody(){
		return this.body;
	}

	public String getContent(){
		return getBody();
	}

	public void reset() {

	}
}
