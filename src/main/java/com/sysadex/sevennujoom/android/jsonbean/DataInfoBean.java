package com.sysadex.sevennujoom.android.jsonbean;

/**
 * The data that every activity entrance carries: the current count of the host, from which the
 * entrance's progress is drawn.
 */
public class DataInfoBean {

    /**
     * Stays 0 when the reply carries no count.
     */
    private int curHostNum;

    public int getCurHostNum() {
        return curHostNum;
    }

    public void setCurHostNum(int curHostNum) {
        this.curHostNum = curHostNum;
    }
}
