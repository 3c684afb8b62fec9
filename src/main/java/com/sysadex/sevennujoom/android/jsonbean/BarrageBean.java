/*
 * Fields bind by name to JSON keys; bv, cmd and msg are strings, the others ints.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class BarrageBean {
    public String bv;
    public String cmd;
    public String msg;
    public int    bi;
    public int    ftid;
    public int    mtype;
    public int    tt;
    public int    rte;//url x 30
}
