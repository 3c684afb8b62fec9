/*
 * Holds five package-private int fields, sc, st, tid, ty and uid, each with a getter and setter.
 * All of them read 0 until set, and code in the same package can write them directly without the
 * setters.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

public class MsgStarTask {

    int sc;
    int st;
    int tid;
    int ty;
    int uid;
    public int getSc() {
        return sc;
    }
    public int getSt() {
        return st;
    }
    public int getTid() {
        return tid;
    }
    public int getTy() {
        return ty;
    }
    public int getUid() {
        return uid;
    }
    public void setSc(int sc) {
        this.sc = sc;
    }
    public void setSt(int st) {
        this.st = st;
    }
    public void setTid(int tid) {
        this.tid = tid;
    }
    public void setTy(int ty) {
        this.ty = ty;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }

}
