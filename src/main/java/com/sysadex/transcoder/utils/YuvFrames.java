/*
 * Resamples NV21 images. transform maps each output pixel back through the scale, the crop or
 * letterbox offset, the rotation and the mirror to one source sample. rgbaToNv21 converts a
 * bottom-up RGBA readback to NV21 with integer BT.601 coefficients. Both write luma for every
 * pixel and one chroma pair per 2x2 block, taken from the block's top-left pixel with no
 * averaging; output buffers are sized by frameSize.
 */
package com.sysadex.transcoder.utils;

import com.sysadex.transcoder.Transcoder;

/**
 * Turns an NV21 camera frame into an output frame of another size: mirrored, turned clockwise by
 * 0, 90, 180 or 270 degrees and scaled (nearest sample) as the scale type says, written as NV12
 * (the semi-planar layout that H.264 encoders take) or NV21.
 */
public final class YuvFrames {
    private YuvFrames() {
    }

    public static int frameSize(int width, int height) {
        // Luma plus quarter-size interleaved chroma: 320x240 gives 76800 + 38400 = 115200 bytes.
        return width * height * 3 / 2;
    }

    /**
     * @param dst a buffer of frameSize(dstWidth, dstHeight) bytes
     */
    public static void transform(byte[] src, int srcWidth, int srcHeight, int rotation, boolean mirror,
                                 byte[] dst, int dstWidth, int dstHeight, int scaleType, boolean toNv12) {
        boolean swap = rotation == 90 || rotation == 270;
        // Size of the source once turned, which is what is fitted into the output.
        int turnedWidth = swap ? srcHeight : srcWidth;
        int turnedHeight = swap ? srcWidth : srcHeight;
        float scaleX = (float) turnedWidth / dstWidth;
        float scaleY = (float) turnedHeight / dstHeight;
        float offsetX = 0;
        float offsetY = 0;
        if (scaleType == Transcoder.SCALE_TYPE_CENTER_CROP) {
            // Example: a 640x480 source turned by 90 becomes 480x640. Into 320x240, scaleX is 1.5
            // and scaleY about 2.67, so crop takes 1.5, and offsetY = (640 - 360) / 2 = 140 drops
            // 140 rows at the top and bottom.
            float scale = Math.min(scaleX, scaleY);
            offsetX = (turnedWidth - dstWidth * scale) / 2;
            offsetY = (turnedHeight - dstHeight * scale) / 2;
            scaleX = scale;
            scaleY = scale;
        } else if (scaleType == Transcoder.SCALE_TYPE_CENTER_INSIDE) {
            // With the same numbers, the larger scale 2.67 fits all 640 rows, and offsetX = (480 -
            // 853.3) / 2 is about -186.7, so the first and last 70 output columns fall outside and
            // are filled black.
            float scale = Math.max(scaleX, scaleY);
            offsetX = (turnedWidth - dstWidth * scale) / 2;
            offsetY = (turnedHeight - dstHeight * scale) / 2;
            scaleX = scale;
            scaleY = scale;
        }
        int lumaSize = dstWidth * dstHeight;
        int srcLumaSize = srcWidth * srcHeight;
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                int tx = (int) (offsetX + x * scaleX);
                int ty = (int) (offsetY + y * scaleY);
                boolean inside = tx >= 0 && ty >= 0 && tx < turnedWidth && ty < turnedHeight;
                int sx = 0;
                int sy = 0;
                if (inside) {
                    int[] p = sourcePoint(tx, ty, srcWidth, srcHeight, rotation, mirror);
                    sx = p[0];
                    sy = p[1];
                }
                // 16 is black in studio-range luma, paired below with neutral chroma 128.
                dst[y * dstWidth + x] = inside ? src[sy * srcWidth + sx] : 16;
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // Only even x and y write chroma; the row is y/2 and the column x, so the two
                    // bytes land in the pair for this 2x2 block.
                    int chroma = lumaSize + (y / 2) * dstWidth + x;
                    if (inside) {
                        // sx & ~1 rounds down to the even column where the source block's V byte
                        // starts, since NV21 stores V before U.
                        int srcChroma = srcLumaSize + (sy / 2) * srcWidth + (sx & ~1);
                        byte v = src[srcChroma];
                        byte u = src[srcChroma + 1];
                        dst[chroma] = toNv12 ? u : v;
                        dst[chroma + 1] = toNv12 ? v : u;
                    } else {
                        dst[chroma] = (byte) 128;
                        dst[chroma + 1] = (byte) 128;
                    }
                }
            }
        }
    }

    /**
     * Where a point of the turned image lies in the source image.
     */
    private static int[] sourcePoint(int tx, int ty, int srcWidth, int srcHeight, int rotation, boolean mirror) {
        int sx;
        int sy;
        switch (rotation) {
            case 90:
                // For 90 the turned image's column comes from the source rows counted from the
                // bottom; with srcHeight 2, turned point (0, 0) reads source (0, 1), the
                // bottom-left pixel.
                sx = ty;
                sy = srcHeight - 1 - tx;
                break;
            case 180:
                sx = srcWidth - 1 - tx;
                sy = srcHeight - 1 - ty;
                break;
            case 270:
                sx = srcWidth - 1 - ty;
                sy = tx;
                break;
            default:
                sx = tx;
                sy = ty;
                break;
        }
        if (mirror) {
            sx = srcWidth - 1 - sx;
        }
        return new int[]{sx, sy};
    }

    /**
     * RGBA pixels, first row at the bottom as glReadPixels gives them, to NV21.
     */
    public static void rgbaToNv21(byte[] rgba, int width, int height, byte[] nv21) {
        int lumaSize = width * height;
        for (int y = 0; y < height; y++) {
            // glReadPixels rows run bottom to top, so output row y reads input row height - 1 - y.
            int srcRow = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int i = srcRow + x * 4;
                int r = rgba[i] & 0xff;
                int g = rgba[i + 1] & 0xff;
                int b = rgba[i + 2] & 0xff;
                // Pure white (255, 255, 255) gives (220 * 255 + 128) >> 8 = 219, plus 16 is 235,
                // and both chroma terms sum to 0, giving 128.
                nv21[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int chroma = lumaSize + (y / 2) * width + x;
                    nv21[chroma] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[chroma + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
