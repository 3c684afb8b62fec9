package com.sysadex.transcoder.utils;

import com.sysadex.transcoder.TranscoderCallbacks;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screenshot to be saved to a path; the transcoder runs it at its pzvt time. Its callback is
 * told once, unless the task was cancelled first.
 */
public final class ScreenshotTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * Ids count from 1 across all tasks of the process.
     */
    private final int id = NEXT_ID.incrementAndGet();
    private final String path;
    private final TranscoderCallbacks.ScheduledScreenshotCallback callback;
    /**
     * Guarded by this; once set, no later cancel or notify reaches the callback.
     */
    private boolean done;

    public ScreenshotTask(long pzvtTimestamp, String path, TranscoderCallbacks.ScheduledScreenshotCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public synchronized void cancel() {
        done = true;
    }

    public synchronized void notifySuccess() {
        if (!done) {
            done = true;
            // The callback runs while the lock is held, so a cancel from another thread waits
            // until it returns; a null callback is allowed.
            if (callback != null) callback.onScreenshotSaved(path);
        }
    }

    public synchronized void notifyFailure(Throwable error) {
        if (!done) {
            done = true;
            if (callback != null) callback.onScreenshotFailed(path, error);
        }
    }
}
