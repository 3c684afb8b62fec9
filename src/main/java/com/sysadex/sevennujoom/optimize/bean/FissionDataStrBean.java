/*
 * Same envelope as FissionBaseBean, except that dataInfo arrives as a JSON string. getData(name)
 * first parses that string, then decodes the named entry into the nested Common holder.
 */
package com.sysadex.sevennujoom.optimize.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;

/**
 * 功能  :基础数据结构 新结构
 */

public class FissionDataStrBean {

    public static final int DATA_CHANGED = 0;
    public static final int DATA_NO_CHANGED = 1;

    @JSONField(name = "code")
    public  int  code;

    @JSONField(name = "loginKey")
    public String loginKey;

    @JSONField(name = "dataInfo")
    public String dataInfo;

    final String change ="c";

    public Common commonData;

    /**
     * Skips parsing unless dataInfo is non-empty and passes StringUtils.isJson. As in the base
     * variant, a failed or empty lookup returns false and leaves commonData as it was.
     */
    public boolean  getData(String name) {
        if (!TextUtils.isEmpty(dataInfo)&& StringUtils.isJson(dataInfo)) {
            JSONObject jsonObject=JSON.parseObject(dataInfo);
            String  value=jsonObject.getString(name);
            if (TextUtils.isEmpty(value)) {
                return false;
            } else {
                commonData = JsonUtils.fromJson(value, Common.class);
                return commonData != null;

            }
        }

         return false;

    }

    /**
     * Unlike FissionDataV4, c defaults to 0 here, which equals DATA_CHANGED when the key is
     * missing.
     */
    public static class Common{
        @JSONField(name = "c")
        public int c;

        @JSONField(name = "d")
        public String d;

        @JSONField(name = "v")
        public String v;

    }


}
