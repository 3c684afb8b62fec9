/*
 * Holds a response with a status code, a loginKey string and a list of RoomUser entries in
 * dataInfo, read and written through plain getters and setters.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.sysadex.sevennujoom.android.bean.RoomUser;

import java.util.List;

public class AdminlistBean {

    private int code;
    private String loginKey;
    /**
     * Null until setDataInfo is called.
     */
    private List<RoomUser> dataInfo;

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

    public List<RoomUser> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<RoomUser> dataInfo) {
        this.dataInfo = dataInfo;
    }


}
