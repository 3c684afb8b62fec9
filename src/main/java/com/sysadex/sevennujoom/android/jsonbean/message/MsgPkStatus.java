/*
 * PK status message extending BaseMessage directly, with four properties bound by name: the ints
 * pid and ast, the long ste and the int list rids. MsgPkChangeConfig uses the same names and types
 * for these.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import java.util.List;

public class MsgPkStatus  extends BaseMessage {
    private int     pid;
    private int     ast;
    private long    ste;
    private List<Integer> rids;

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
}
