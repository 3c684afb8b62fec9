/*
 * Counts events and says which ones to log. For interval 3, calls 1, 4 and 7 return true.
 */
package com.sysadex.transcoder.utils;

import android.support.annotation.Keep;

@Keep
public class ThrottleLogger {

    private final int mInterval;
    private int mOccurs;

    public ThrottleLogger(final int interval) {
        mInterval = interval;
        mOccurs = 0;
    }

    public boolean log() {
        return (++mOccurs) % mInterval == 1;
    }

    public void reset() {
        mOccurs = 0;
    }

    public int occurs() {
        return mOccurs;
    }

}
