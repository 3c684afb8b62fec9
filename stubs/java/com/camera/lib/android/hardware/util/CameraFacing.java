// Stand-in for the camera helper library's com.camera.lib.android.hardware.util.CameraFacing (not
// served here): which way a camera faces, and the id of the device's camera facing that way, found
// through android.hardware.Camera.
package com.camera.lib.android.hardware.util;

import android.hardware.Camera;

public enum CameraFacing {
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int facing;

    CameraFacing(int facing) {
        this.facing = facing;
    }

    /** The id of the first camera facing this way, or -1 when the device has none. */
    public int getId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) return id;
        }
        return -1;
    }
}
