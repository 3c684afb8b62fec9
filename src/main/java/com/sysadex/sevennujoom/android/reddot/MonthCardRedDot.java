package com.sysadex.sevennujoom.android.reddot;

/**
 * Whether the monthly card dot is to be shown: set when a monthly card message arrives and kept
 * until it is cleared.
 */
public class MonthCardRedDot {

    private static final MonthCardRedDot instance = new MonthCardRedDot();

    /**
     * volatile, so a value set on one thread is seen by reads on others; there is no other
     * locking.
     */
    private volatile boolean show;

    public static MonthCardRedDot getInstance() {
        return instance;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
