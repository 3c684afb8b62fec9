package com.sysadex.sevennujoom.optimize.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * The parsed reply of an optimize.http.HttpRequest. The server answers
 * {"code":..,"loginKey":..,"dataInfo":..}; parse keeps code, loginKey and dataInfo and then calls
 * parseData. By default parseData fills the public field "data" of the subclass from dataInfo, as
 * the field's type says (a bean, a List of beans, a JSONObject, a String ...); a subclass with other
 * fields overrides parseData.
 */
public class BaseResponse {

    /**
     * -1 until a reply with a code is parsed.
     */
    public int code = -1;
    public String loginKey;
    /**
     * The dataInfo value of the reply as fastjson gives it (a JSONObject, JSONArray, String,
     * number ...), null when there is none.
     */
    public Object dataInfo;
    /**
     * The raw reply as handed to parse. It is kept even when the reply turns out not to be JSON.
     */
    public String body;

    /**
     * Parses the reply; returns false when it is not a JSON object.
     */
    public boolean parse(String body) {
        this.body = body;
        JSONObject root;
        try {
            root = JSON.parseObject(body);
        } catch (Exception e) {
            return false;
        }
        if (root == null) {
            return false;
        }
        // A reply without "code" leaves code at -1, so isSuccess stays false for it.
        if (root.containsKey("code")) {
            code = root.getIntValue("code");
        }
        loginKey = root.getString("loginKey");
        dataInfo = root.get("dataInfo");
        // parseData runs last because both the default and the overrides read dataInfo, which is
        // set just above.
        parseData(root);
        return true;
    }

    /**
     * Fills the public field "data" from dataInfo; a reply without dataInfo leaves it as it is.
     */
    protected void parseData(JSONObject root) {
        if (dataInfo == null) {
            return;
        }
        Field field;
        try {
            // getField sees only public fields, inherited ones included. A subclass without a
            // public "data" field keeps nothing here.
            field = getClass().getField("data");
        } catch (NoSuchFieldException e) {
            return;
        }
        Type type = field.getGenericType();
        Object value;
        // A String field takes string dataInfo as it is. Parsing it as JSON would fail for plain
        // words.
        if (dataInfo instanceof String && field.getType() == String.class) {
            value = dataInfo;
        } else {
            // dataInfo sent as a JSON text is parsed like dataInfo sent as JSON
            String text = dataInfo instanceof String ? (String) dataInfo : JSON.toJSONString(dataInfo);
            try {
                value = JSON.parseObject(text, type);
            } catch (Exception e) {
                // dataInfo that does not fit the field's type leaves data unchanged, and parse
                // still returns true.
                return;
            }
        }
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * dataInfo as a JSON object, null when it is something else.
     */
    public JSONObject getDataJson() {
        if (dataInfo instanceof JSONObject) {
            return (JSONObject) dataInfo;
        }
        if (dataInfo instanceof String) {
            try {
                return JSON.parseObject((String) dataInfo);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
