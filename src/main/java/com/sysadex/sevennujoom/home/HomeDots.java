package com.sysadex.sevennujoom.home;

/**
 * Counts behind the red dots of the home pages. relatedCount: the related rooms with users in them
 * when the related list was last loaded; the audio page lowers it to 1 once the related tab was
 * seen, and shows its dot while it is above 1.
 */
public class HomeDots {

    /**
     * One value for the whole app, shared by every screen.
     */
    public static int relatedCount;

    private HomeDots() {
    }
}
