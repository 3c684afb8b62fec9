/*
 * Room message whose five fields keep their JSON key names, with each annotation binding a field
 * to the key of the same name. st is a long, ri an int, and tn, rn and rp are strings; fields
 * whose keys are absent stay 0 or null.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgCardTop extends RoomMessage {
    @JSONField(name = "st")
    private long   st;
    @JSONField(name = "ri")
    private int    ri;
    @JSONField(name = "tn")
    private String tn;
    @JSONField(name = "rn")
    private String rn;
    @JSONField(name = "rp")
    private String rp;

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getRi() {
        return ri;
    }

    public void setRi(int ri) {
        this.ri = ri;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }
}
