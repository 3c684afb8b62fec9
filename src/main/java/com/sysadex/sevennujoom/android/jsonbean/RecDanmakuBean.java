/*
 * Room message whose public fields bind to JSON keys of identical names, since none has a
 * @JSONField mapping; bdg is a list of ints left null when absent, and stm is the only long.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

import java.util.List;

public class RecDanmakuBean extends RoomMessage {
    public String nn;
    public int uid;
    public int bi;
    public int ut;
    public int pst;
    public int vl;
    public int ul;
    public int fl;
    public String hp;
    public int mt;
    public String ms;
    public int fmid;
    public int flve;
    public int ule;
    public int hg;
    public int sfg;
    public int at;
    public int rut;
    public List<Integer> bdg;
    public long stm;
}
