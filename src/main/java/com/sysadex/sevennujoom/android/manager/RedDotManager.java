package com.sysadex.sevennujoom.android.manager;

import com.sysadex.sevennujoom.android.reddot.MonthCardRedDot;

/**
 * The red dots of the shop. The month card dot is the one that the home page sets from the socket
 * (MonthCardRedDot); opening the month card clears it.
 */
public class RedDotManager {

    private static final RedDotManager instance = new RedDotManager();

    public static RedDotManager getInstance() {
        return instance;
    }

    /**
     * Private, so getInstance is the only instance.
     */
    private RedDotManager() {
    }

    public boolean hasMonthCardRedDot() {
        // This class keeps no state of its own. The dot lives in MonthCardRedDot, so the home page
        // and the shop see the same value.
        return MonthCardRedDot.getInstance().isShow();
    }

    public void clearMonthCardRedDot() {
        MonthCardRedDot.getInstance().setShow(false);
    }
}
