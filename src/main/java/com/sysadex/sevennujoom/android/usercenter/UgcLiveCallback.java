package com.sysadex.sevennujoom.android.usercenter;

/**
 * Told when the user asks to start a UGC live from the user center tab.
 */
public interface UgcLiveCallback {

    /**
     * Carries no data; the implementer decides how the UGC live starts.
     */
    void onUgcLive();
}
