/*
 * Room message holding a set of values bound to short JSON keys (fb, fid, fnk, rt, nc, spt, ttc,
 * hid) through @JSONField. Apart from hostId, each Java field keeps its wire key as its name, so
 * the getters and setters carry the same short names. Fastjson fills every field through these
 * accessors.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgUnionNamed extends RoomMessage {

    /** 点播视频文件名 */
    @JSONField(name = "fb")
    private String fb;
    /** 图片id */
    @JSONField(name = "fid")
    private int fid;
    /** 图片昵称 */
    @JSONField(name = "fnk")
    private String fnk;
    /**
     * Bound to the rt key.
     */
    @JSONField(name = "rt")
    private int rt;
    /** 本场兼容参与人数 */
    @JSONField(name = "nc")
    private int nc;
    /** 本场兼容预定时间 */
    @JSONField(name = "spt")
    private long spt;
    /** 本场兼容时间 */
    @JSONField(name = "ttc")
    private int ttc;
    /** 主播id */
    @JSONField(name = "hid")
    private int hostId;

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFnk() {
        return fnk;
    }

    public void setFnk(String fnk) {
        this.fnk = fnk;
    }

    /**
     * Returns the nc count as received, with no range check.
     */
    public int getNc() {
        return nc;
    }

    public void setNc(int nc) {
        this.nc = nc;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    /**
     * spt is a long, while ttc below is an int, so the two cannot be mixed without a cast.
     */
    public long getSpt() {
        return spt;
    }

    public void setSpt(long spt) {
        this.spt = spt;
    }

    public int getTtc() {
        return ttc;
    }

    public void setTtc(int ttc) {
        this.ttc = ttc;
    }

    /**
     * Host id from the hid key; it is the only field here whose Java name differs from its wire
     * key.
     */
    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

}
