/*
 * Shared debug log tag and mutable timestamps for measuring playback startup latency.
 */
package com.sysadex.sevennujoom.android.player.ijk.api;

public class PlayerConstant {

    public static final String DEBUGER_FJP = "FJP";
    public static long time_click = 0, time_play = 0, time_navigate = 0, time_finshed = 0;
}
