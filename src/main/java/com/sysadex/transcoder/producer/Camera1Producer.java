/*
 * Drives an android.hardware.Camera as a frame source: it opens the camera with a chosen preview
 * size, starts preview into a SurfaceTexture with callback buffers, and adjusts exposure, focus,
 * zoom and torch. Most operations are posted to the inherited handler as CameraTask runnables,
 * which run while holding this producer's monitor and send any exception to Transcoder.onError
 * with code 1001. The camera field is the shared state: start sets it, stop releases it and sets
 * it to null, and the tasks other than start check isCameraOpen first, so requests made while no
 * camera is open do nothing. start must run before createPreviewTexture or startPreview, because
 * both return early without a camera.
 */
package com.sysadex.transcoder.producer;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.Keep;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderCallbacks;
import com.sysadex.transcoder.functions.Action0;
import com.sysadex.transcoder.functions.Action2;
import com.sysadex.transcoder.utils.CameraCallbackBuffers;
import com.sysadex.transcoder.utils.CameraFacings;
import com.sysadex.transcoder.utils.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Camera1Producer extends CameraProducerBase {
    private static final String TAG = "Camera1Producer";

    /**
     * Set by start's task and cleared by stop's task; volatile so that isCameraOpen sees the
     * latest value from any thread, while the changes themselves happen under this producer's
     * lock.
     */
    volatile Camera camera;
    /**
     * Receives the opened camera with its id and chosen preview size, right after onStarted has
     * been called.
     */
    @Keep
    public static interface CameraOpenListener {
        void onCameraOpened(Camera camera, int cameraId, int previewWidth, int previewHeight);
    }
    /**
     * Optional; null means no notification. Only start's task reads it, so setting it after that
     * task has run has no effect on that opening.
     */
    CameraOpenListener cameraOpenListener;

    /**
     * Runs camera work under the Camera1Producer monitor, which the synchronized getters and
     * startPreview also take, so they never see a camera halfway through setup; exceptions end at
     * Transcoder.onError instead of escaping run.
     */
    abstract class CameraTask implements Runnable {
        public abstract void execute() throws Exception;

        @Override
        public void run() {
            try {
                synchronized (Camera1Producer.this) {
                    execute();
                }
            } catch (Exception e) {
                Transcoder.onError(e, 1001);
            }
        }
    }

    public Camera1Producer(int activityRotation, int desiredWidth, int desiredHeight, int cameraFace) {
        super(activityRotation, desiredWidth, desiredHeight, cameraFace);
        PSLog.s(TAG, "new Camera1Producer");
    }

    /**
     * Runs asynchronously. The request is clamped to the device's compensation range, so 5 with a
     * range of -3..3 becomes 3; a range of 0..0 is treated as no support and is only logged.
     */
    @Override public void setExposure(final int exposure) {
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                if (!isCameraOpen()) return;
                Camera.Parameters parameters = camera.getParameters();
                int minExposure = parameters.getMinExposureCompensation();
                int maxExposure = parameters.getMaxExposureCompensation();
                if (minExposure == 0 && maxExposure == 0) {
                    PSLog.s(TAG, "setExposure is not supported on this device.");
                } else {
                    parameters.setExposureCompensation(clamp(exposure, minExposure, maxExposure));
                    camera.setParameters(parameters);
                }
            }
        });
    }

    /**
     * Each of these getters fetches fresh Parameters under the lock and returns 0 while no camera
     * is open.
     */
    @Override public synchronized int getMaxExposure() {
        return isCameraOpen() ? camera.getParameters().getMaxExposureCompensation() : 0;
    }

    @Override public synchronized int getMinExposure() {
        return isCameraOpen() ? camera.getParameters().getMinExposureCompensation() : 0;
    }

    @Override public synchronized float getExposureStep() {
        return isCameraOpen() ? camera.getParameters().getExposureCompensationStep() : 0f;
    }

    /**
     * x and y are in preview pixels, since they are divided by the preview size. They become a
     * 300-unit square with weight 800, and one autofocus pass runs in auto mode before the earlier
     * mode is restored.
     */
    @Override public void focusAt(final float x, final float y) {
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                if (!isCameraOpen()) return;
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size previewSize = parameters.getPreviewSize();
                Rect focusRect = toFocusRect(x, y, 1.0f, previewSize);
                // A device reporting zero focus areas gets only a log line, and its focus mode
                // stays untouched.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    focusAreas.add(new Camera.Area(focusRect, 800));
                    parameters.setFocusAreas(focusAreas);

                    // The current mode is saved before the switch to auto, so the callback can
                    // restore it once the focus pass ends.
                    final String focusMode = parameters.getFocusMode();

                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    // autoFocus returns at once, and this callback fires later; it restores the
                    // saved mode whether or not focusing succeeded, using the camera passed in
                    // rather than the field.
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFocusMode(focusMode);
                            camera.setParameters(parameters);
                        }
                    });
                } else {
                    PSLog.s(TAG, "focus areas not supported");
                }
            }
        });
    }

    /**
     * Moves the zoom index by one step per call within 0..getMaxZoom; at either limit the same
     * value is written back unchanged.
     */
    @Override public void zoom(final boolean zoomIn) {
        handler.post(new CameraTask() {
            @Override
            public void execute() throws Exception {
                if (!isCameraOpen()) return;
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    int zoom = parameters.getZoom();
                    if (zoomIn && zoom < parameters.getMaxZoom()) {
                        zoom++;
                        PSLog.s(TAG, "Camera zoom in.");
                    }
                    else if (!zoomIn && zoom > 0) {
                        zoom--;
                        PSLog.s(TAG, "Camera zoom out.");
                    }

                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                } else {
                    PSLog.s(TAG, "zoom not supported");
                }
            }
        });
    }

    /**
     * Only a null check on the field; it says nothing about whether preview is running.
     */
    @Override protected boolean isCameraOpen() {
        return camera != null;
    }

    /**
     * Asynchronous, so failures from setParameters reach Transcoder.onError through the task, not
     * the caller.
     */
    @Override protected void setTorch(final boolean on) throws RuntimeException {
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                if (!isCameraOpen()) return;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        });
    }

    /**
     * Copies each Camera.Size into a PreviewSize in the camera's order. It reads camera directly,
     * so it needs an open camera.
     */
    @Override protected synchronized List<PreviewSize> getSupportedPreviewSizes2() throws RuntimeException {
        List<Camera.Size> cameraPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        List<PreviewSize> previewSizes = new ArrayList<PreviewSize>();
        int size = cameraPreviewSizes.size();
        for (int i = 0; i < size; ++i) {
            Camera.Size camera1Size = cameraPreviewSizes.get(i);
            previewSizes.add(new PreviewSize(camera1Size.width, camera1Size.height));
        }
        return previewSizes;
    }

    /**
     * Reads CameraInfo for the id derived from cameraFace, so it works whether or not the camera
     * is open.
     */
    @Override
    public int getCameraOrientation() {
        return getCameraInfo(getCameraId()).orientation;
    }

    /**
     * Camera.Area coordinates span -1000..1000. With focusAreaSize 1.0 the square is 300 units
     * wide. The square is kept inside -1000..1000.
     */
    private Rect toFocusRect(float x, float y, float focusAreaSize, Camera.Size previewSize) {
        Float focusAreaSize_f = focusAreaSize * 300f;
        int areaSize =  Float.valueOf(focusAreaSize_f).intValue();
        // Example: with a 1280x720 preview, a tap at (640, 360) gives centre (0, 0) and the rect
        // (-150, -150, 150, 150).
        int centerX = (int) (x / previewSize.width * 2000.0f - 1000.0f);
        int centerY = (int) (y / previewSize.height * 2000.0f - 1000.0f);
        // The upper bound 1000 - areaSize keeps right at most 1000. A tap at x=1280 gives centre
        // 1000, so left 850 is clamped to 700; a tap at x=0 gives left -1150, which is clamped to
        // -1000.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Tests max first, so when min exceeds max the result is max.
     */
    final int clamp(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Opens the camera for cameraFace and prefers continuous-video focus when offered. It sets the
     * preview size from findOptimalSize, applies the display rotation, then reports the size to
     * onStarted. Preview itself starts later, in createPreviewTexture or startPreview.
     */
    @Override public void start(final Action2<Integer, Integer> onStarted) {
        PSLog.s(TAG, "start");
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                PSLog.s(TAG, "open camera " + CameraFacings.toName(cameraFace));
                // If Camera.open throws, the assignment never happens and the task reports the
                // error through Transcoder.onError.
                camera = Camera.open(getCameraId());
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                PreviewSize previewSize = findOptimalSize(desiredWidth, desiredHeight);
                PSLog.s(TAG, "findOptSize result " + previewSize.getWidth() + "*" + previewSize.getHeight());
                parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                // Stored before onStarted so callers, listeners and later buffer sizing all see
                // the same size.
                previewWidth = previewSize.getWidth();
                previewHeight = previewSize.getHeight();

                // Applied before setParameters so the fps range goes out in the same write as the
                // size and focus mode.
                applyFpsRange(parameters);
                camera.setParameters(parameters);

                int displayOrientation = getRotationDegree(); /* degree which the view try to rotate clockwise */
                PSLog.s(TAG, "getRotationDegree " + displayOrientation);
                camera.setDisplayOrientation(displayOrientation);
                onStarted.call(previewWidth, previewHeight);

                if (cameraOpenListener != null) {
                    cameraOpenListener.onCameraOpened(camera, Camera1Producer.this.getCameraId(), previewWidth, previewHeight);
                }
            }
        });
    }

    /**
     * onStopped runs whether or not a camera was open, unless stopPreview or release throws.
     * Nulling the field makes later tasks treat the camera as closed.
     */
    @Override public void stop(final Action0 onStopped) {
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                if (!isCameraOpen()) {
                    onStopped.call();
                } else {
                    PSLog.s(TAG, "close camera");
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    onStopped.call();
                }
            }
        });
    }

    // On MIUI devices, pins the preview to a fixed 30 fps range when the camera offers one.
    private void applyFpsRange(Camera.Parameters parameters) {
        // Devices that are not MIUI keep the camera's default fps range.
        if(DeviceUtil.isMiUI()) {
            List<int[]> tempFpsRanges = parameters.getSupportedPreviewFpsRange();
            int[] expectRange = null;
            // Ranges are in thousandths of a frame per second, so 30000 means 30 fps; if several
            // entries match, the loop keeps the last one.
            for (int[] fpsRange : tempFpsRanges) {
                if (fpsRange != null && fpsRange.length == 2 && fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == 30000 && fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == 30000) {
                    expectRange = fpsRange;
                }
            }
            if (expectRange != null) {
                parameters.setPreviewFpsRange(expectRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        expectRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
        }
    }

    /**
     * Wraps the GL texture name in a new SurfaceTexture, starts preview into it with buffered
     * preview callbacks, then hands it to surfaceTextureCallback. With no camera it only logs an
     * error, and the callback is never called.
     */
    public void createPreviewTexture(final int textureId,
                                     final Camera.PreviewCallback previewCallback,
                                     final CameraCallbackBuffers cameraCallbackBuffers,
                                     final TranscoderCallbacks.CreateSurfaceTextureCallback surfaceTextureCallback) {
        handler.post(new CameraTask() {
            @Override public void execute() throws Exception {
                if (!isCameraOpen()) {
                    PSLog.e(TAG, "setPreviewDisplay camera not open");
                    return;
                }
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                PSLog.s(TAG, "start preview " + surfaceTexture);
                // Buffers are sized from the preview size set in start and are added before
                // preview starts, so the first frames have somewhere to land.
                cameraCallbackBuffers.addCallbackBuffers(camera, new CameraCallbackBuffers.Size(previewWidth, previewHeight));
                camera.setPreviewCallbackWithBuffer(previewCallback);
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
                surfaceTextureCallback.onSurfaceTextureCreated(surfaceTexture);
            }
        });
    }

    /**
     * Does the same work as createPreviewTexture's task, but for a SurfaceTexture the caller
     * supplies. It runs on the calling thread under the same lock, sends IOException or
     * RuntimeException to Transcoder.onError with code 1001, and does nothing when no camera is
     * open.
     */
    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback previewCallback, CameraCallbackBuffers cameraCallbackBuffers) {
        synchronized (this) {
            if (!isCameraOpen()) {
                return;
            }
            try {
                PSLog.s(TAG, "start preview " + surfaceTexture);
                cameraCallbackBuffers.addCallbackBuffers(camera, new CameraCallbackBuffers.Size(previewWidth, previewHeight));
                camera.setPreviewCallbackWithBuffer(previewCallback);
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                Transcoder.onError(e, 1001);
            }
        }
    }

    /**
     * Maps cameraFace 1 to CAMERA_FACING_FRONT and any other value to CAMERA_FACING_BACK, then
     * uses that constant directly as the id for Camera.open and getCameraInfo.
     */
    final int getCameraId() {
        int id = cameraFace == 1 ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        return id;
    }

    private Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        return info;
    }

    public void setCameraOpenListener(CameraOpenListener listener) {
        cameraOpenListener = listener;
    }
}
