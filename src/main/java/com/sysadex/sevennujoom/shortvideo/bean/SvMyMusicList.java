/*
 * Response for the user's music list. Its private fields are filled through the getters and
 * setters.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.util.List;

public class SvMyMusicList {

    /**
     * There are no JSONField names here, so the JSON keys must be exactly code, loginKey and
     * dataInfo.
     */
    private int code;
    private String loginKey;
    private List<SvMusicBean> dataInfo;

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

    public List<SvMusicBean> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<SvMusicBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

}
