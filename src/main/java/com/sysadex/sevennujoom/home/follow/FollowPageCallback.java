package com.sysadex.sevennujoom.home.follow;

/**
 * Told by a page of the follow tab that the user wants another home tab (an empty list leads to
 * where there is something to follow).
 */
public interface FollowPageCallback {

    /**
     * Takes a home tab index; the follow pages pass 0 for live and 3 for audio.
     */
    void selectMainTab(int tab);
}
