/*
 * Holds one width and height pair as immutable ints, with getters and a toString that prints them
 * as width x height, for example 1280x720.
 */
package com.sysadex.transcoder.producer;

/**
 * A preview size that a camera offers.
 */
public final class PreviewSize {
    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
