/*
 * Maps the transcoder's camera-face and scale-type constants to short names for log lines; any
 * value not matched gets a fallback name instead of an exception.
 */
package com.sysadex.transcoder.utils;

import com.sysadex.transcoder.Transcoder;

/**
 * Names of the camera faces and scale types, for the logs.
 */
public final class CameraFacings {
    private CameraFacings() {
    }

    public static String toName(int cameraFace) {
        switch (cameraFace) {
            case Transcoder.CAMERA_FACE_FRONT:
                return "front";
            case Transcoder.CAMERA_FACE_BACK:
                return "back";
            default:
                return "none";
        }
    }

    public static String scaleTypeName(int scaleType) {
        switch (scaleType) {
            case Transcoder.SCALE_TYPE_FIT_XY:
                return "fit_xy";
            case Transcoder.SCALE_TYPE_CENTER_CROP:
                return "center_crop";
            case Transcoder.SCALE_TYPE_CENTER_INSIDE:
                return "center_inside";
            default:
                // Keeps the raw number in the name, so an unexpected value such as 7 is logged as
                // unknown(7) and can still be traced.
                return "unknown(" + scaleType + ")";
        }
    }
}
