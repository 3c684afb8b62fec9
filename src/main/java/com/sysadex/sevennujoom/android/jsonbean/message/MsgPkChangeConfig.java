/*
 * PK message extending BaseMessage directly; with no @JSONField, fastjson binds each key to the
 * property of the same name, so "set" reaches setSet. pid and ast are ints, rids is a list of ints
 * and the other five are longs. It carries the four properties of MsgPkStatus plus ete, set, sst
 * and cte.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import java.util.List;

public class MsgPkChangeConfig extends BaseMessage{
    private int     pid;
    private long    ete;
    private long    set;
    private int     ast;
    private long    sst;
    private long    ste;
    /**
     * Null when the key is absent; an empty array gives an empty list.
     */
    private List<Integer> rids;
    private long cte;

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

    public long getSst() {
        return sst;
    }

    public void setSst(long sst) {
        this.sst = sst;
    }

    public long getEte() {
        return ete;
    }

    public void setEte(long ete) {
        this.ete = ete;
    }

    public long getSet() {
        return set;
    }

    public void setSet(long set) {
        this.set = set;
    }

    public int getAst() {
        return ast;
    }

    public void setAst(int ast) {
        this.ast = ast;
    }

    public List<Integer> getRids() {
        return rids;
    }

    public void setRids(List<Integer> rids) {
        this.rids = rids;
    }

    public long getCte() {
        return cte;
    }

    public void setCte(long cte) {
        this.cte = cte;
    }
}
