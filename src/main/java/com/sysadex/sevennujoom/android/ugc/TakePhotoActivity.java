/*
 * Runs a full-screen camera screen whose SurfaceView is resized to a 16:9 preview, centered with
 * negative margins when it is larger than the screen. CameraController does the camera work: the
 * surface callbacks start and release the preview, and the buttons take a picture, switch camera
 * or toggle beauty. A background thread fetches the latest photo's path for the thumbnail, and
 * tapping the thumbnail opens PhotoDirsActivity. Every button uses the activity as its click
 * listener, and onClick dispatches on the view id.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.PhotoSelection;
import com.sysadex.sevennujoom.android.views.guideview.Guide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String     TAG = TakePhotoActivity.class.getSimpleName();
    private CameraController       cameraController;
    private SurfaceView             surfaceView;
    private OrientationEventListener orientationListener;
    private ImageView          shutterButton;
    private LinearLayout         beautyButton;
    private SimpleDraweeView lastPhotoView;
    private LinearLayout      switchCameraButton;
    private LinearLayout        closeButton;
    private Guide         guide;
    private String       lastPhotoPath;
    /**
     * Mirrors the controller's beauty state. It flips only when CameraController.toggleBeauty
     * reports success.
     */
    private boolean                 beautyEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so the preview lays out without a status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_photo);
        PhotoSelection.getLatestPhoto();
        MyApplication.getInstance().addActivity(this);

        shutterButton = (ImageView) findViewById(R.id.iv_ugc_take_photo);
        // The activity itself is the listener for each button, and onClick below routes the clicks
        // by id.
        shutterButton.setOnClickListener(this);

        switchCameraButton = (LinearLayout) findViewById(R.id.iv_ugc_camera_switch);
        switchCameraButton.setOnClickListener(this);

        lastPhotoView = (SimpleDraweeView) findViewById(R.id.iv_ugc_pic);
        lastPhotoView.setOnClickListener(this);

        beautyButton = (LinearLayout) findViewById(R.id.iv_ugc_beauty);
        beautyButton.setOnClickListener(this);

        closeButton = (LinearLayout) findViewById(R.id.iv_ugc_close);
        closeButton.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surface_ugc_host_photo);

        //修改预览view的尺寸为16:9
        int realWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();

        // screenHeight is divided by 16 before multiplying by 9, so the remainder is dropped. For
        // example, 2340 gives 146 * 9 = 1314.
        int dstWidth = screenHeight / 16 * 9;
        int marginLeft = (realWidth - dstWidth) / 2;
        int realHeight;
        int marginTop;

        // Compares width:height against 9:16 by cross-multiplying, which avoids division. Wider
        // than 9:16, for example 1200x1920 (19200 > 17280), gives a height of 1200*16/9 = 2133,
        // marginTop (1920-2133)/2 = -106 and marginLeft 0. Narrower, for example 1080x2340, gives
        // width 1314, height 2340 and marginLeft (1080-1314)/2 = -117. Exactly 9:16 gives zero
        // margins.
        if (realWidth * 16 > screenHeight * 9) {
            realHeight = realWidth * 16 / 9;
            marginTop = (screenHeight - realHeight) / 2;
            marginLeft = 0;
        } else {
            realHeight = screenHeight;
            realWidth = dstWidth;
            marginTop = 0;
        }
        // The cast requires the SurfaceView's parent to give it MarginLayoutParams. The params
        // object is edited in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        params.width = realWidth;
        params.height = realHeight;
        params.setMargins(marginLeft, marginTop, 0, 0);
        // The start margin is set too, so the offset also holds in right-to-left layouts.
        params.setMarginStart(marginLeft);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // From here the surface lifecycle drives the camera: surfaceCreated starts the preview and
        // surfaceDestroyed releases it. The controller is assigned on the next line, before the
        // surface is created.
        holder.addCallback(this);
        cameraController = new CameraController(this);
        loadLastPhoto();
    }

    public void loadLastPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. lastPhotoPath is written here and read inside the
                // posted UI runnable. If getLatestPhoto returns null, the thumbnail is left
                // untouched.
                if (PhotoSelection.getLatestPhoto() != null) {
                    lastPhotoPath = PhotoSelection.getLatestPhoto().getPhotoPath();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or null path falls back to the default drawable as the
                            // background instead of loading an image.
                            if (!TextUtils.isEmpty(lastPhotoPath)) {
                                ImageLoader.displayImage(lastPhotoView, lastPhotoPath);
                            } else {
                                lastPhotoView.setBackgroundResource(R.drawable.default_head);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base class handles the click first, and then the id switch below runs. Ids that
        // match no case are ignored.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_ugc_beauty:
            toggleBeauty();
            break;
        case R.id.iv_ugc_camera_switch:
            switchCamera();
            break;
        case R.id.iv_ugc_close:
            closePage();
            break;
        case R.id.iv_ugc_pic:
            openPhotoDirs();
            break;
        case R.id.iv_ugc_take_photo:
            takePhoto();
            break;
        }
    }

    private void takePhoto() {
        cameraController.takePicture();
    }

    private void closePage() {
        finish();
    }

    private void openPhotoDirs() {
        startActivity(new Intent(this, PhotoDirsActivity.class));
    }

    private void switchCamera() {
        cameraController.switchCamera();
    }

    private void toggleBeauty() {
        // Passes the current state, and beautyEnabled is flipped only when the controller returns
        // true, so a failed toggle leaves the flag unchanged.
        if (cameraController.toggleBeauty(beautyEnabled)) {
            beautyEnabled = !beautyEnabled;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can only start once the surface exists, so it begins here and not in
        // onCreate.
        cameraController.startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, for example when the activity
        // leaves the screen.
        cameraController.release();
    }
}
