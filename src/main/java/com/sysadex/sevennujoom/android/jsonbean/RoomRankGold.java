/*
 * Holds one entry of the gw and fw rank lists in RoomRankRsp: twelve fields with getters and
 * setters, extending the empty RoomRankBaseBean. Every field is a flat value except uatr, a nested
 * UserAtrrBean that carries its own vip checks.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class RoomRankGold extends RoomRankBaseBean{

    private int bl;
    private int bt;
    /**
     * This cost belongs to the entry and is kept apart from the cost held on the GwBean or FwBean
     * that owns the list.
     */
    private int cost;
    private int fg;
    private int good;
    private String nk;
    private String pic;
    private int surf;
    private String ufl;
    /**
     * A nested object here rather than the String used in HostFansRsp.FansBean; it stays null when
     * absent, so check it before calling isVip() or isSvip() on it.
     */
    private UserAtrrBean uatr;
    private int uid;
    private int ul;

    public int getBl() {
        return bl;
    }

    public int getBt() {
        return bt;
    }

    public int getCost() {
        return cost;
    }

    public int getFg() {
        return fg;
    }

    public int getGood() {
        return good;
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

    public UserAtrrBean getUatr() {
        return uatr;
    }

    public String getUfl() {
        return ufl;
    }

    public int getUid() {
        return uid;
    }

    public int getUl() {
        return ul;
    }

    public void setBl(int bl) {
        this.bl = bl;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setFg(int fg) {
        this.fg = fg;
    }

    public void setGood(int good) {
        this.good = good;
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

    public void setUatr(UserAtrrBean uatr) {
        this.uatr = uatr;
    }

    public void setUfl(String ufl) {
        this.ufl = ufl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUl(int ul) {
        this.ul = ul;
    }
}
