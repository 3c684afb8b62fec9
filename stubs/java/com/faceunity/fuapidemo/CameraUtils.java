// Stand-in for the FaceUnity demo's camera helper (shrunk to com.faceunity.fuapidemo.a_2 in the first
// commit; not served here): picks a camera preview size through android.hardware.Camera.Parameters.
package com.faceunity.fuapidemo;

import android.hardware.Camera;

public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * Sets the preview size to width x height when the camera supports it, otherwise to the size the
     * camera prefers for video, if it names one.
     */
    public static void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (size.width == width && size.height == height) {
                    parameters.setPreviewSize(width, height);
                    return;
                }
            }
        }
        Camera.Size preferred = parameters.getPreferredPreviewSizeForVideo();
        if (preferred != null) parameters.setPreviewSize(preferred.width, preferred.height);
    }
}
