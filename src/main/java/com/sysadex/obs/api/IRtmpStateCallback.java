/*
 * Receives each publisher status change as an RtmpStatus plus a reason value.
 */
package com.sysadex.obs.api;

public interface IRtmpStateCallback {
    void onStateChanged(RtmpStatus status, int value);
}
