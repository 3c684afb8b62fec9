package com.sysadex.sevennujoom.android.jsonbean;

/**
 * Reply of an activity entrance request: the result code and the activity's data, whose type each
 * kind of activity gives (see BlastActivityEntrance and CommonActivityEntrance).
 */
public abstract class BaseActivityEntrance {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Abstract so that code reading the host count works the same for every kind of entrance.
     */
    public abstract DataInfoBean getDataInfo();
}
