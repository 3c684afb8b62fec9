/*
 * Holds one entry of the fans rank list in RoomRankRsp as a plain set of eight fields, each with a
 * getter and a setter, and extends the empty RoomRankBaseBean.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class RoomRankFans extends RoomRankBaseBean{
    /**
     * These names repeat fields of HostFansRsp.FansBean, but the two types are unrelated, so a
     * value of one cannot stand in for the other.
     */
    private int fgc;
    private int gc;
    private String nk;
    private String pic;
    private int surf;
    private int uid;
    private int ul;
    private int uls;

    public int getFgc() {
        return fgc;
    }

    public int getGc() {
        return gc;
    }

    public String getNk() {
        return nk;
    }

    public String getPic() {
        return pic;
    }

    public int getSurf() {
        return surf;
    }

    public int getUid() {
        return uid;
    }

    public int getUl() {
        return ul;
    }

    public int getUls() {
        return uls;
    }

    public void setFgc(int fgc) {
        this.fgc = fgc;
    }

    public void setGc(int gc) {
        this.gc = gc;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSurf(int surf) {
        this.surf = surf;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUl(int ul) {
        this.ul = ul;
    }

    public void setUls(int uls) {
        this.uls = uls;
    }
}
