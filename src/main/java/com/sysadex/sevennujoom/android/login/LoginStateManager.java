package com.sysadex.sevennujoom.android.login;

/**
 * Whether the logged-in user's state changed on the server (for example a monthly card message
 * arrived) and must be loaded again.
 */
public class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();

    /**
     * volatile, so a flag set on one thread is seen on another without locking.
     */
    private volatile boolean needRefresh;

    public static LoginStateManager getInstance() {
        return instance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
