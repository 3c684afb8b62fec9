/*
 * Comment list response with private fields; fastjson fills them through the getters and setters,
 * which use the names code, loginKey and dataInfo.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.util.List;

public class SvCommentListBean {

    /**
     * These fields have no JSONField names, so the JSON keys must match the bean property names
     * exactly.
     */
    private int code;
    private String loginKey;
    private List<SvCommentInfo> dataInfo;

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

    public List<SvCommentInfo> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<SvCommentInfo> dataInfo) {
        this.dataInfo = dataInfo;
    }
}
