/*
 * Syncs the myotee list between the server and a local store. After the base class parses the
 * body, parseResponse reads dataInfo.myotee. When its "c" is 0, the "v" version goes to PrefsCache
 * and the "d" data becomes Myotee objects, which replace all stored rows one insert at a time. Any
 * other "c" loads the list from the store instead.
 */
package com.sysadex.sevennujoom.android.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.models.Myotee;

import java.util.List;

public class MyoteeResponse extends ResponseResult {

	private List<Myotee> myotees;
	private Myotee myotee;
	public static String myoteeKey = "myotee";

	protected MyoteeResponse() {
		super(null);
	}

	@Override
	public void parseResponse(HttpRequest request, String body) {
		super.parseResponse(request, body);
		JSONObject jsonRoot = JSON.parseObject(body);
		if (jsonRoot.containsKey("dataInfo")) {
			JSONObject dataInforoot = jsonRoot.getJSONObject("dataInfo");
			if (dataInforoot.containsKey(myoteeKey)) {
				JSONObject myoteeObject = dataInforoot.getJSONObject(myoteeKey);
				if (myoteeObject.getIntValue("c") == 0) {
					String datas = myoteeObject.getString("d");
					String version = myoteeObject.getString("v");
					PrefsCache.setResponseVersion(context, myoteeKey, version);
					myotees = JsonUtils.parseList(datas, Myotee.class);
					myotee.deleteAll(context);
					for (Myotee msg : myotees) {
						msg.insert(context);
					}
				} else {
					// myotees stays null when dataInfo or the myotee section is missing.
					myotees = new Myotee().queryAll(context);
				}
			}

		}

	}

	public List<Myotee> getMyotees() {
		return myotees;
	}

}
