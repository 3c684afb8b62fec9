/*
 * Shows an Android camera preview on a SurfaceView and, while streaming is on, passes each NV21
 * preview frame to the native RTMP publisher. openCamera releases any open camera, then sets
 * focus, display rotation, fps range, flash, format and preview size, registers this object for
 * preview frames and sizes frameBuffer. startPreview, resume, switchCamera and surfaceCreated
 * reopen the camera through openCamera, and pause and surfaceDestroyed release it. startStreaming
 * and stopStreaming create and release the native publisher under a static flag that
 * onPreviewFrame checks before forwarding a frame.
 */
package com.sysadex;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.camera.lib.android.hardware.util.CameraFacing;
import com.camera.lib.android.hardware.util.CameraUtils;
import com.sysadex.obs.api.IRtmpStateCallback;
import com.sysadex.obs.api.LivingNative;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class CameraPublisher implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public ByteBuffer frameBuffer = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private Camera camera = null;
    private int previewFormat = ImageFormat.NV21;
    private int displayRotation;
    /**
     * Static, so it is shared by every instance: once any instance starts streaming, a second
     * startStreaming does nothing until stopStreaming runs.
     */
    private static boolean streaming = false;
    /**
     * Requested size; openCamera overwrites both with the size the camera accepted, and
     * onPreviewFrame sizes each copy from them.
     */
    public static int previewWidth = 1280, previewHeight = 720;
    private CameraFacing cameraFacing;
    protected static int cameraId = 1;
    /**
     * Set to 1 only when CameraUtils.isRotatedFrontCamera() is true and cameraId equals
     * CAMERA_FACING_FRONT (1).
     */
    private static int mirrorFlag = 0;
    LivingNative livingNative = new LivingNative();
    IRtmpStateCallback stateCallback;
    Activity activity;

    /**
     * Registers for surface callbacks but opens no camera; resume or switchCamera must start the
     * first preview.
     */
    public CameraPublisher(Activity activity, SurfaceView surfaceView, IRtmpStateCallback stateCb) {
        super();
        this.activity = activity;
        stateCallback = stateCb;
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        cameraFacing = CameraFacing.FRONT;
        cameraId = 1;
    }

    /**
     * If binding the holder fails, the error is printed and preview is not started, but the camera
     * stays open.
     */
    private void startPreview() {
        openCamera();
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.invalidate();
        camera.startPreview();
    }

    private void openCamera() {
        releaseCamera();
        if (CameraUtils.useDefaultCamera()) {
            camera = Camera.open();
        } else {
            camera = Camera.open(cameraFacing.getId());
        }
        if (camera == null) {
            throw new RuntimeException("unable to open camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        if (CameraUtils.isRotatedFrontCamera() && cameraFacing == CameraFacing.FRONT) {
            displayRotation = setDisplayRotation(CameraUtils.addRotation(CameraUtils.getDisplayRotation(this.activity), 180));
        } else {
            displayRotation = setDisplayRotation(CameraUtils.getDisplayRotation(this.activity));
        }

        // pick the narrowest fps range around the target frame rate
        int max = 0, min = 0;
        // Target fps. Ranges [15,25],[24,30],[30,30]: only [15,25] contains 25, so mm=25 and
        // mi=15; the fallback follows the highest upper bound and ends at 24-30; since a match
        // exists, 15-25 is applied. With no match, the fallback is used.
        int tf = 25;
        int mm = Integer.MAX_VALUE, mi = 0;
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();

        for (int[] fpsRange : fpsRanges) {
            if (fpsRange.length > 1) {
                if (fpsRange[1] <= mm && fpsRange[1] >= tf && fpsRange[0] >= mi && fpsRange[0] <= tf) {
                    mm = fpsRange[1];
                    mi = fpsRange[0];
                }
                if (fpsRange[1] > max) {
                    max = fpsRange[1];
                    min = fpsRange[0];
                }
            }
            Log.i("Supported FPS range: ", Arrays.toString(fpsRange));
        }
        if (mm != Integer.MAX_VALUE)
            max = mm;
        if (mi != 0)
            min = mi;
        Log.i("Selected FPS range: ", min + "-" + max);

        // set flash
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            // Turn off the flash
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        parameters.setPreviewFormat(previewFormat);

        com.faceunity.fuapidemo.CameraUtils.choosePreviewSize(parameters, previewWidth, previewHeight);
        parameters.setPreviewFpsRange(min, max);

        parameters.setRotation(90);

        camera.setPreviewCallback(this);

        camera.setParameters(parameters);

        // Read back after setParameters so the static size matches the frames the camera really
        // delivers.
        previewWidth = parameters.getPreviewSize().width;
        previewHeight = parameters.getPreviewSize().height;
        if (CameraUtils.isRotatedFrontCamera() && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mirrorFlag = 1;
        } else
            mirrorFlag = 0;

        Log.i("NewFaceUController",
                "Real size is Width:" + parameters.getPreviewSize().width + " ,Height:" + parameters.getPreviewSize().height);

        // NV21 stores 12 bits per pixel: 1280x720 needs 921,600 luma plus 460,800 chroma bytes,
        // 1,382,400 in all.
        frameBuffer = ByteBuffer.allocateDirect((int) (previewHeight * previewWidth * 1.5));
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            try {
                camera.setPreviewTexture(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs an open camera. Front camera with orientation 270 and ROTATION_90: (270+90)%360=0,
     * then (360-0)%360=0. Back camera with orientation 90 and ROTATION_0: (90-0+360)%360=90. An
     * unknown rotation counts as 0 degrees.
     */
    public int setDisplayRotation(final int rotation) {
        int degrss = 0;
        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        switch (rotation) {
            case Surface.ROTATION_0:
                degrss = 0;
                break;
            case Surface.ROTATION_90:
                degrss = 90;
                break;
            case Surface.ROTATION_180:
                degrss = 180;
                break;
            case Surface.ROTATION_270:
                degrss = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrss) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrss + 360) % 360;
        }
        Log.e("cam_rotation", "degrss + " + result);
        displayRotation = result;
        camera.setDisplayOrientation(result);
        return result;
    }

    public void resume() {
        startPreview();
    }

    /**
     * The encoder is set to 360x640 at 25 fps, quality 28, bitrate 500 and CRF rate control, with
     * empty mic and camera arguments.
     */
    public void startStreaming(String publishURL, String streamID) {
        if (!streaming) {
            livingNative.create(360, 640, 25, 28, 500, "CRF", publishURL, streamID, "", "", stateCallback);
            streaming = true;
        }
    }

    public void pause() {
        releaseCamera();
    }

    public void stopStreaming() {
        if (streaming) {
            livingNative.release();
            streaming = false;
        }
    }

    public void switchCamera() {
        if (cameraFacing == CameraFacing.FRONT) {
            cameraFacing = CameraFacing.BACK;
            cameraId = 0;
        } else {
            cameraFacing = CameraFacing.FRONT;
            cameraId = 1;
        }
        startPreview();
    }

    public double getFrameRate() {
        return 25.0;
    }

    public double getLatency() {
        return 0.0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Restarts preview only when a camera is already open.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The 360x640 target passed here matches the size given to create.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (streaming) {
            System.arraycopy(data, 0, frameBuffer.array(), 0, (int) (previewWidth * previewHeight * 1.5));
            frameBuffer.position(0);
            livingNative.onReceiveVideoData(frameBuffer, previewWidth, previewHeight, 360, 640, cameraFacing.getId(), mirrorFlag);
        }
    }
}
