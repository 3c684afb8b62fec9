/*
 * Fans each status event out to every registered StatusCallback in the order they were added, so
 * the group can be passed wherever a single callback is taken.
 */
package com.sysadex.transcoder.utils;

import com.sysadex.transcoder.TranscoderCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every added status callback; callbacks may be added while events are being told.
 */
public final class StatusCallbackGroup implements TranscoderCallbacks.StatusCallback {
    /**
     * Copy-on-write: each loop walks a snapshot, so a callback added during a call is told only
     * from the next event on, and no lock is needed.
     */
    private final List<TranscoderCallbacks.StatusCallback> callbacks = new CopyOnWriteArrayList<>();

    public void add(TranscoderCallbacks.StatusCallback callback) {
        // Nulls are dropped; duplicates are kept, so a callback added twice is told of each event
        // twice.
        if (callback != null) callbacks.add(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    @Override
    public void onNetworkStatusChanged(int status) {
        for (TranscoderCallbacks.StatusCallback callback : callbacks) callback.onNetworkStatusChanged(status);
    }

    @Override
    public void onCaptureStatusChanged(int status) {
        for (TranscoderCallbacks.StatusCallback callback : callbacks) callback.onCaptureStatusChanged(status);
    }

    @Override
    public void onFatalError(int errorCode) {
        for (TranscoderCallbacks.StatusCallback callback : callbacks) callback.onFatalError(errorCode);
    }
}
