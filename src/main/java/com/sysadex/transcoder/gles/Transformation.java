package com.sysadex.transcoder.gles;

/**
 * How an outside frame is turned before it is encoded: a clockwise rotation (0, 90, 180 or 270
 * degrees) applied after an optional left-right mirror.
 */
public final class Transformation {
    public final int rotation;
    public final boolean mirror;

    public Transformation(int rotation, boolean mirror) {
        // Brings any angle into 0..359: -90 becomes 270 and 450 becomes 90, since Java's % keeps
        // the sign.
        this.rotation = ((rotation % 360) + 360) % 360;
        this.mirror = mirror;
    }
}
