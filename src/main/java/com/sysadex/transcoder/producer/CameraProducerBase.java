package com.sysadex.transcoder.producer;

import android.view.Surface;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.utils.ThreadedHandler;

import java.util.List;

/**
 * Base for camera producers: the camera work runs on its own handler thread, and the sizes and
 * orientations are worked out here from what the device reports.
 */
public abstract class CameraProducerBase extends FrameProducer {
    private static final String TAG = "CameraProducerBase";

    /**
     * One thread per producer; destroy ends it.
     */
    protected final ThreadedHandler handler = ThreadedHandler.create("camera-producer");
    /**
     * Volatile because it is read on the camera thread and set from the caller's.
     */
    protected volatile int cameraFace;
    private boolean torchOn;

    protected CameraProducerBase(int activityRotation, int desiredWidth, int desiredHeight, int cameraFace) {
        super(activityRotation, desiredWidth, desiredHeight);
        this.cameraFace = cameraFace;
    }

    public abstract void setExposure(int exposure);

    public abstract int getMaxExposure();

    public abstract int getMinExposure();

    public abstract float getExposureStep();

    /**
     * Focuses at a point of the preview, in preview pixels.
     */
    public abstract void focusAt(float x, float y);

    public abstract void zoom(boolean zoomIn);

    protected abstract boolean isCameraOpen();

    protected abstract void setTorch(boolean on) throws RuntimeException;

    protected abstract List<PreviewSize> getSupportedPreviewSizes2() throws RuntimeException;

    /**
     * The sensor's orientation, in degrees clockwise.
     */
    public abstract int getCameraOrientation();

    public int currentCameraFace() {
        return cameraFace;
    }

    /**
     * The face to open on the next start; an open camera keeps its face until it is started again.
     */
    public void setCameraFace(int cameraFace) {
        this.cameraFace = cameraFace;
    }

    /**
     * Switches the torch; false when the camera is not open. The torch is off after a switch of
     * camera.
     */
    public boolean toggleTorch(boolean on) {
        if (!isCameraOpen()) {
            return false;
        }
        try {
            setTorch(on);
            // Recorded only when the switch worked, so destroy only turns off a torch that was
            // lit.
            torchOn = on;
            return true;
        } catch (RuntimeException e) {
            PSLog.e(TAG, "toggleTorch failed: " + e.getMessage());
            return false;
        }
    }

    public int getSensorDegree() {
        // Zero while the camera is closed.
        return isCameraOpen() ? getCameraOrientation() : 0;
    }

    public int getDisplayOrientation() {
        // Zero while the camera is closed.
        return isCameraOpen() ? getRotationDegree() : 0;
    }

    public void setFocus(float focusX, float focusY) {
        focusAt(focusX, focusY);
    }

    public void setZoomIn(boolean zoomIn) {
        zoom(zoomIn);
    }

    /**
     * Degrees that the preview must turn clockwise to show upright for the activity's rotation;
     * the front camera is mirrored, so its angle is counted the other way.
     */
    protected int getRotationDegree() {
        int degrees;
        switch (activityRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        int orientation = getCameraOrientation();
        // For face 1 the angles add and are taken the other way. Example: sensor 270 with the
        // activity at 0 gives (360 - 270) % 360 = 90.
        if (cameraFace == 1) {
            return (360 - (orientation + degrees) % 360) % 360;
        }
        // The added 360 keeps the result non-negative. Example: sensor 90 at ROTATION_270 gives
        // (90 - 270 + 360) % 360 = 180.
        return (orientation - degrees + 360) % 360;
    }

    /**
     * The offered size closest to the wanted one: the nearest aspect ratio first, then the
     * nearest area. The wanted size itself is used when the camera offers no list.
     */
    protected PreviewSize findOptimalSize(int width, int height) {
        List<PreviewSize> sizes = getSupportedPreviewSizes2();
        if (sizes == null || sizes.isEmpty()) {
            return new PreviewSize(width, height);
        }
        // Long side over short side, so 720x1280 and 1280x720 both give 1.778. The max with 1
        // keeps a zero side from dividing by zero.
        float wantedRatio = (float) Math.max(width, height) / Math.max(1, Math.min(width, height));
        PreviewSize best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (PreviewSize size : sizes) {
            float ratio = (float) Math.max(size.getWidth(), size.getHeight())
                    / Math.max(1, Math.min(size.getWidth(), size.getHeight()));
            float ratioDiff = Math.abs(ratio - wantedRatio);
            // Products are made in long so large sizes cannot overflow int.
            long areaDiff = Math.abs((long) size.getWidth() * size.getHeight() - (long) width * height);
            // Ratios within 0.01 count as equal, and then the nearer area wins. For 1280x720
            // wanted, 1280x720 (diff 0) beats 1920x1080 (diff 1,152,000).
            if (ratioDiff < bestRatioDiff - 0.01f || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    /**
     * Turns off a lit torch, then ends the camera thread after the work already queued on it (the
     * stop posted before destroy).
     */
    @Override
    public void destroy() {
        // The torch is switched off on the calling thread, before the camera thread is ended.
        if (torchOn && isCameraOpen()) {
            toggleTorch(false);
        }
        // The quit is queued rather than done at once, so the work already posted runs first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.quit();
            }
        });
    }
}
