package com.sysadex.sevennujoom.home;

/**
 * What the tabbed home (MainActivity2 and its pages) has to show anew, shared between the pages,
 * the home and the screens they open. The red dot states are 0 off, 3 lit by a server push, 1
 * seen (the page was opened since).
 */
public class RefreshState {

    /** The union dot of the home tabs. */
    public static int unionRedDotState;
    /** The union chat dot of the home tabs. */
    public static int chatRedDotState;
    /** The waiting union applications last pushed by the server. */
    public static int unionApplyCount;
    /** The state of the guild chat room the user was last in: 0 when none is open. */
    public static int state;

    /** A followed host went live since the live list was loaded. */
    public static boolean followLiveUpdated;
    /** The followed hosts of the related page are to be loaded again. */
    public static boolean followListStale = true;
    /** The videos of the related page are to be loaded again. */
    public static boolean videoListStale = true;

    /** The live tab is the selected home tab. */
    public static boolean liveSelected = true;
    /** The live page is showing a live (preview or link) that must keep running. */
    public static boolean liveActive;

    /**
     * Only static state, shared by every screen in the process and kept until the process ends; no
     * instance is made. LivePresenter clears followLiveUpdated after each followed-host load that
     * succeeds.
     */
    private RefreshState() {
    }
}
