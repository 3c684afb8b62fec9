/*
 * Shows the preview through one android.hardware.Camera and captures the cover photo. startPreview
 * stores the surface holder and opens the camera for the current cameraId. switchCamera flips
 * cameraId, then releases and reopens the camera. takePicture saves the JPEG through save, which
 * rotates the image by displayOrientation. It then starts UploadPhotoActivity with the file path,
 * or shows a toast and resumes the preview. open does nothing until a holder has been given or
 * while a camera is held, so release must come before any reopen.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.FileUtils;

import java.io.IOException;
import java.util.List;

/**
 * The cover camera: previews on the page's surface, switches between the back and front camera,
 * turns the portrait scene mode on and off as the beauty setting, and takes a picture, which is
 * saved and handed to the upload page.
 */
@SuppressWarnings("deprecation")
public class CameraController {

    private static final String TAG = "CameraController";
    public static final String PHOTO_FILE_NAME = "camera.jpg";

    private final Activity activity;
    private Camera camera;
    /**
     * Keeps its value across release, so a reopen uses the same side the user last picked.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder holder;
    /**
     * True while a capture is in flight, so further taps are ignored; the picture callback and
     * release clear it.
     */
    private boolean takingPicture;

    public CameraController(Activity activity) {
        this.activity = activity;
    }

    /**
     * A second call while a camera is open only replaces the stored holder, because open returns
     * early when camera is set.
     */
    public void startPreview(SurfaceHolder holder) {
        this.holder = holder;
        open();
    }

    public void switchCamera() {
        // With a single camera the current one stays open and cameraId is left unchanged.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera must be released first, because open returns early while camera is non-null.
        release();
        open();
    }

    /**
     * @param enabled whether beauty is on now
     * @return whether the camera could change it
     */
    public boolean toggleBeauty(boolean enabled) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedSceneModes();
        // The requested mode is the opposite of the current state: enabled true asks for
        // SCENE_MODE_AUTO (beauty off), and false asks for SCENE_MODE_PORTRAIT.
        String mode = enabled ? Camera.Parameters.SCENE_MODE_AUTO : Camera.Parameters.SCENE_MODE_PORTRAIT;
        // When the device lists no scene modes or lacks this one, the parameters are left
        // untouched and false is returned.
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setSceneMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    public void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                // Cleared first, so a failed save still allows another shot.
                takingPicture = false;
                String path = save(data);
                // save returns "" when it fails; the preview is restarted because it stops once a
                // picture has been taken.
                if (path.length() == 0) {
                    Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                    restartPreview();
                    return;
                }
                // On success the preview stays stopped and the saved path goes to the upload page
                // as the extra "path".
                Intent intent = new Intent(activity, UploadPhotoActivity.class);
                intent.putExtra("path", path);
                activity.startActivity(intent);
            }
        });
    }

    public void release() {
        if (camera != null) {
            // Setting camera to null afterwards lets open run again. Clearing takingPicture allows
            // a capture after the camera is reopened.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        takingPicture = false;
    }

    private void open() {
        if (holder == null || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // The orientation is set before the preview starts, so the first frames already show
            // upright.
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "cannot open camera " + cameraId + ": " + e.getMessage());
            release();
        }
    }

    private void restartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * The JPEG turned upright for the screen and saved; its path, or "" when it failed.
     */
    private String save(byte[] data) {
        if (data == null) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return "";
        }
        // The back camera rotates by displayOrientation. The front camera uses the inverse angle
        // and is then mirrored, for example d=90 gives 270 and then a horizontal flip.
        int rotation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - displayOrientation()) % 360 : displayOrientation();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // The filtered copy has its width and height swapped for 90 and 270 degree rotations.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return FileUtils.saveImage(upright, PHOTO_FILE_NAME);
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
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
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Worked examples: a front sensor at 270 with rotation 0 gives (360-270)%360 = 90. A
            // back sensor at 90 gives 90 with rotation 0, and 0 with ROTATION_90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
