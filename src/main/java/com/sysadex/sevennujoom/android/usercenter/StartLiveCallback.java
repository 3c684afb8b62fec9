package com.sysadex.sevennujoom.android.usercenter;

/**
 * Told when the user asks to start a live from the user center.
 */
public interface StartLiveCallback {

    /**
     * Carries no data; the implementer starts the live from its own state.
     */
    void onStartLive();
}
