/*
 * Reads values from fastjson JSONObjects and parses JSON text into objects, lists and beans. Parse
 * errors become null results instead of exceptions. The int readers fall back to a default.
 * getObject turns a nested value that is either an object or a JSON string into a JSONObject and
 * never returns null.
 */
package com.sysadex.sevennujoom.android.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtils {

	/**
	 * When "roomAttr" is present, json is replaced by that object, so "ratr" is then looked up
	 * inside roomAttr rather than at the top level. For {"roomAttr":{"7":1}} the result is 1; for
	 * {"ratr":{"7":2}} it is 2; with neither key it is 0.
	 */
	public static int getRoomAttributeValue(JSONObject json) {
		int sex = 0;
		if (json.containsKey("roomAttr")) {
			json = json.getJSONObject("roomAttr");
			sex = getIntOrZero(json, "7");
		}
		if (json.containsKey("ratr")) {
			sex = getIntOrZero(json.getJSONObject("ratr"), "7");
		}
		return sex;
	}

	public static int getIntWithDefault(JSONObject json, String key, int def) {
		// def comes back only for a null json or a value fastjson cannot convert. A missing key
		// gives 0 from getIntValue.
		int ret = def;
		if (json != null) {
			try {
				ret = json.getIntValue(key);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static int getIntOrZero(JSONObject json, String key) {
		return getIntWithDefault(json, key, 0);
	}

	public static JSONObject parseJsonObject(String content) {
		JSONObject json = null;
		try {
			json = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike parseObject, parse errors here are dropped without printing.
	 */
	public static <T> List<T> parseList(String content, Class<T> clazz) {
		List<T> list = null;
		try {
			list = JSON.parseArray(content, clazz);
		} catch (Exception e) {
		}

		return list;
	}

	public static <T> T parseObject(String content, Class<T> clazz) {
		T t = null;
		try {
			t = JSON.parseObject(content, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	public static int getIntWithDefault(JSONObject json, String key) {
		return getIntWithDefault(json, key, 0);
	}

	/**
	 * Parse errors give null.
	 */
	public static JSONObject parse(String content) {
		return parseJsonObject(content);
	}

	public static JSONObject parseObject(String content) {
		return parseJsonObject(content);
	}

	public static <T> List<T> parseArray(String content, Class<T> clazz) {
		return parseList(content, clazz);
	}

	public static <T> T fromJson(String content, Class<T> clazz) {
		return parseObject(content, clazz);
	}

	/**
	 * The "param" object of a socket message (it may also come as a JSON string); never null.
	 */
	public static JSONObject parseParams(JSONObject json) {
		return getObject(json, "param");
	}

	/**
	 * The "roomConfig" object of a room's dataInfo (it may also come as a JSON string); never null.
	 */
	public static JSONObject parseRoomConfig(JSONObject json) {
		return getObject(json, "roomConfig");
	}

	private static JSONObject getObject(JSONObject json, String key) {
		JSONObject ret = null;
		if (json != null && json.containsKey(key)) {
			Object value = json.get(key);
			if (value instanceof JSONObject) {
				ret = (JSONObject) value;
			} else if (value != null) {
				ret = parseJsonObject(value.toString());
			}
		}
		return ret != null ? ret : new JSONObject();
	}
}
