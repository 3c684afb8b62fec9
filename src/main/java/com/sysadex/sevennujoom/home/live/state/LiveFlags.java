package com.sysadex.sevennujoom.home.live.state;

/**
 * The state of the home live list: busy while a load of the list is on its way, so that the lists
 * that wait for it check again later.
 */
public class LiveFlags {

    public static volatile boolean busy;

    private LiveFlags() {
    }
}
