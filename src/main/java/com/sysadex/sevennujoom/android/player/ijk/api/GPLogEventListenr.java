/*
 * Receives log text; FlyRtmpPlayer casts its context to this type.
 */
package com.sysadex.sevennujoom.android.player.ijk.api;

public interface GPLogEventListenr {
    void stupidLog(String msg);
}
