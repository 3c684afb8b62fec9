package com.sysadex.sevennujoom.home.follow;

/**
 * Told by the video page of the follow tab whether its videos are loaded, so the tab draws its
 * bar over them or over the empty page.
 */
public interface VideoPageCallback {

    /**
     * Gets false after logout or an empty list, and true once videos are shown.
     */
    void setTabsForLogin(boolean loaded);
}
