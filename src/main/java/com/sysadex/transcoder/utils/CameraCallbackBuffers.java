package com.sysadex.transcoder.utils;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.support.annotation.Keep;

/**
 * The buffers that a Camera1 device fills with preview frames (setPreviewCallbackWithBuffer). The
 * consumer gives each buffer back with addCallbackBuffer once it has used the frame.
 */
@Keep
public final class CameraCallbackBuffers {
    /**
     * The number of buffers each addCallbackBuffers call queues.
     */
    private final int count;

    public CameraCallbackBuffers(int count) {
        this.count = count;
    }

    /**
     * Queues count buffers big enough for one NV21 frame of the given size.
     */
    public void addCallbackBuffers(Camera camera, Size size) {
        // NV21 is 12 bits per pixel, so 640x480 needs 640 * 480 * 12 / 8 = 460,800 bytes.
        int frameSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        for (int i = 0; i < count; i++) {
            // Each call adds count new arrays to those already queued.
            camera.addCallbackBuffer(new byte[frameSize]);
        }
    }

    @Keep
    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
