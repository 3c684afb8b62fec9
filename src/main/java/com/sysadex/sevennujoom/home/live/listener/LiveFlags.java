package com.sysadex.sevennujoom.home.live.listener;

/**
 * Told which item of a home live list was chosen.
 */
public interface LiveFlags {

    /**
     * Gets the index in the list that was chosen.
     */
    void onPositionSelected(int position);
}
