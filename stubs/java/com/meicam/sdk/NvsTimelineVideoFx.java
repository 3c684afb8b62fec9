// Stand-in for the Meicam SDK's com.meicam.sdk.NvsTimelineVideoFx (not served here): a video effect
// (built-in by name, or from an installed package) over a span of a timeline.
package com.meicam.sdk;

public class NvsTimelineVideoFx {
    final String builtinName;
    final String packageId;
    long inPoint;
    long outPoint;

    NvsTimelineVideoFx(String builtinName, String packageId, long inPoint, long outPoint) {
        this.builtinName = builtinName;
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /** Moves the out point (kept after the in point) and gives the out point now in force. */
    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) outPoint = newOutPoint;
        return outPoint;
    }

    /** The package id of a packaged effect; empty for a built-in one. */
    public String getTimelineVideoFxPackageId() {
        return packageId == null ? "" : packageId;
    }
}
