/*
 * Response with no fixed payload shape. fastjson fills its private fields through the getters and
 * setters.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

public class SvStateBean {

    private int code;
    private String loginKey;
    /**
     * This is typed as Object, so callers must check its runtime type before casting it.
     */
    private Object dataInfo;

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

    public Object getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(Object dataInfo) {
        this.dataInfo = dataInfo;
    }


}
