/*
 * Generic response envelope whose dataInfo stays a raw JSON object. getData(name) pulls one named
 * entry out of it and parses it into commonData as a FissionDataV4.
 */
package com.sysadex.sevennujoom.optimize.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

/**
 * 功能  :基础数据结构
 */

public class FissionBaseBean {

    /**
     * Matches FissionDataV4.dataChanged(), which treats c == 0 as changed.
     */
    public static final int DATA_CHANGED = 0;
    public static final int DATA_NO_CHANGED = 1;

    @JSONField(name = "code")
    public  int  code ;

    @JSONField(name = "loginKey")
    public String loginKey;

    @JSONField(name = "dataInfo")
    public JSONObject dataInfo;

    public FissionDataV4 commonData;

    final String change ="c";


    /**
     * Returns true only when the entry is present, non-empty and parses. On a missing or empty
     * entry, commonData keeps its previous value, so check the return value before reading it.
     */
    public boolean  getData(String name) {
        if (dataInfo != null) {
            String  value=dataInfo.getString(name);
            if (TextUtils.isEmpty(value)) {
                return false;
            } else {
                commonData = JsonUtils.fromJson(value, FissionDataV4.class);
                return commonData != null;

            }
        }
        return false;
    }

}
