package com.sysadex.fission_iroom.api;

/**
 * Runs the library's work on the UI thread.
 */
public interface UiTaskRunner {

    void runOnUiThread(Runnable task);

    /**
     * RoomController's refresh and report-alive loops repost themselves through this.
     * removeCallbacks is what ends them.
     */
    void postDelayed(Runnable task, long delayMillis);

    void removeCallbacks(Runnable task);
}
