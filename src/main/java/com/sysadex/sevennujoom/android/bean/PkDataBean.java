/*
 * Holds one live PK data update, with five scalar values and a list of PkDataTrankBean, each read
 * and written only through plain accessors.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

/**
 * PK直播实时数据
 */
public class PkDataBean
{
    /**
     * ste is a long, while the other scalars are ints.
     */
    private long              ste;
    private int               pid;
    private int               ast;
    private int               ctd;
    private String            msg;
    /**
     * The list is stored and returned by reference; it is null when the payload has no entries.
     */
    private List<PkDataTrankBean> trank;

    public long getSte()
    {
        return ste;
    }

    public void setSte(long ste)
    {
        this.ste = ste;
    }

    public int getPid()
    {
        return pid;
    }

    public void setPid(int pid)
    {
        this.pid = pid;
    }

    public int getAst()
    {
        return ast;
    }

    public void setAst(int ast)
    {
        this.ast = ast;
    }

    public int getCtd()
    {
        return ctd;
    }

    public void setCtd(int ctd)
    {
        this.ctd = ctd;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public List<PkDataTrankBean> getTrank()
    {
        return trank;
    }

    public void setTrank(List<PkDataTrankBean> trank)
    {
        this.trank = trank;
    }

}
