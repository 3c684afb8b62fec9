package com.sysadex.sevennujoom.shortvideo.bean;

import java.io.Serializable;

/**
 * One video effect on the publish timeline: the effect id (a package id or a builtin name) from
 * in to out, in timeline microseconds.
 */
public class SvFx implements Serializable {
    /**
     * in and out are in microseconds, so 0 to 2 s prints as fxId[0,2000000].
     */
    public long in;
    public long out;
    public String fxId;

    public SvFx(long in, long out, String fxId) {
        this.in = in;
        this.out = out;
        this.fxId = fxId;
    }

    @Override
    public String toString() {
        return fxId + "[" + in + "," + out + "]";
    }
}
