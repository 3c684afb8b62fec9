// Stand-in for the camera helper library's com.camera.lib.android.hardware.util.CameraUtils (not
// served here): camera and display facts, read from android.hardware.Camera and the window manager.
package com.camera.lib.android.hardware.util;

import android.app.Activity;
import android.hardware.Camera;

public final class CameraUtils {
    private CameraUtils() {
    }

    /** True when the device has no more than one camera, so the default one is opened. */
    public static boolean useDefaultCamera() {
        return Camera.getNumberOfCameras() <= 1;
    }

    /** True when the front camera's sensor is mounted turned half round (90 degrees, not 270). */
    public static boolean isRotatedFrontCamera() {
        int id = CameraFacing.FRONT.getId();
        if (id < 0) return false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation == 90;
    }

    /** The display rotation (a Surface.ROTATION_* value) of the activity's window. */
    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /** A Surface.ROTATION_* value turned further by degrees (a multiple of 90). */
    public static int addRotation(int rotation, int degrees) {
        return ((rotation + degrees / 90) % 4 + 4) % 4;
    }
}
