package com.sysadex.transcoder.utils;

import android.os.SystemClock;

/**
 * Stamps frames with the milliseconds since the first stamp, rounded down to a multiple of step
 * (2 when the source stamps with pzvt, else 1), so audio and video share one clock.
 */
public final class FrameStamper {
    private final int step;
    /**
     * -1 marks that nothing has been stamped yet; elapsedRealtime is never negative.
     */
    private long startMs = -1;

    public FrameStamper(int step) {
        this.step = step < 1 ? 1 : step;
    }

    public synchronized long getStamp() {
        long now = SystemClock.elapsedRealtime();
        if (startMs < 0) {
            startMs = now;
        }
        long elapsed = now - startMs;
        // With step 2, an elapsed 1235 gives 1234; the first stamp is always 0.
        return elapsed - elapsed % step;
    }
}
