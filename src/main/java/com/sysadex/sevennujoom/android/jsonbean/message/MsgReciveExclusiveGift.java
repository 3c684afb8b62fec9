/*
 * Room message with five private fields and no @JSONField, so each binds to the key of its own
 * name; ste is the only long, and absent keys leave 0.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

/**
 * 主播收到专属礼物所用msg
 */
public class MsgReciveExclusiveGift extends RoomMessage {
    private int     num;    //礼物剩余数
    private int     pid;
    private long    ste;
    private int     ctd;
    private int     bl;


    public int getBl() {
        return bl;
    }

    public void setBl(int bl) {
        this.bl = bl;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getSte() {
        return ste;
    }

    public void setSte(long ste) {
        this.ste = ste;
    }

    public int getCtd() {
        return ctd;
    }

    public void setCtd(int ctd) {
        this.ctd = ctd;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
