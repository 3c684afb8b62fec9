/*
 * Response wrapper for a list of chat room countries. fastjson fills the status code, the login
 * key and the CountryInfo list through the annotated private fields and the public accessors
 * below.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChatRoomCountry {

    @JSONField(name = "code")
    private int                code;

    @JSONField(name = "loginKey")
    private String             loginKey;

    /**
     * Stays null when the response has no dataInfo key, so check it before iterating.
     */
    @JSONField(name = "dataInfo")
    private List<CountryInfo> dataInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public List<CountryInfo> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<CountryInfo> dataInfo) {
        this.dataInfo = dataInfo;
    }
}
