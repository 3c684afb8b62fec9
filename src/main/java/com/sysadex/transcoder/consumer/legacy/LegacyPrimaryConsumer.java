/*
 * Builds a TextureView on the main thread. Once start has been called and the view's
 * SurfaceTexture exists, it hands that texture and a set of callback buffers to the transcoder as
 * the camera preview, then sets the view transform. Whichever of the two comes second triggers the
 * attach. Each frame arriving in onPreviewFrame is skipped, forwarded to every secondary consumer,
 * or ignored, depending on the skip count and the forwarding flag; its buffer is then returned to
 * the camera. The started flag and the surface texture are volatile because the camera callback
 * and the main thread both read them.
 */
package com.sysadex.transcoder.consumer.legacy;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.consumer.BasePrimaryFrameConsumer;
import com.sysadex.transcoder.consumer.SecondaryFrameConsumer;
import com.sysadex.transcoder.utils.CameraCallbackBuffers;

/**
 * Shows the camera preview in a TextureView and forwards each preview frame (NV21) to the
 * secondary consumers while forwarding is on. The camera draws straight into the view's
 * SurfaceTexture, so no GL work is needed.
 */
public class LegacyPrimaryConsumer extends BasePrimaryFrameConsumer
        implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {
    private static final String TAG = "PrimaryConsumer";
    /**
     * The number of preview buffers passed to CameraCallbackBuffers for the camera to fill.
     */
    private static final int CALLBACK_BUFFERS = 3;

    /** Degrees the source is turned in the preview. */
    protected final int orientation;
    private final CameraCallbackBuffers callbackBuffers = new CameraCallbackBuffers(CALLBACK_BUFFERS);
    private FrameLayout previewWrapper;
    /**
     * True only when createViews made the wrapper itself. destroy then removes that wrapper from
     * the container, while a wrapper passed in is left in place.
     */
    private boolean ownsWrapper;
    private TextureView textureView;
    private volatile SurfaceTexture surfaceTexture;
    private volatile boolean started;
    /**
     * Written by setScaleType on any thread and read in applyPreviewTransform on the main thread.
     */
    private volatile int previewScaleType = Transcoder.SCALE_TYPE_CENTER_CROP;

    public LegacyPrimaryConsumer(int orientation, ViewGroup previewContainer, FrameLayout previewWrapper) {
        super(previewContainer);
        this.orientation = orientation;
        this.previewWrapper = previewWrapper;
        // Views are built on the main thread. From any other thread the work is posted, so
        // textureView may still be null right after the constructor returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createViews();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    createViews();
                }
            });
        }
    }

    private void createViews() {
        if (previewWrapper == null) {
            previewWrapper = new FrameLayout(mPreviewContainer.getContext());
            ownsWrapper = true;
            mPreviewContainer.addView(previewWrapper, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        textureView = new TextureView(previewWrapper.getContext());
        textureView.setSurfaceTextureListener(this);
        previewWrapper.addView(textureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Whether the preview is turned by orientation.
     */
    protected boolean rotatesDisplay() {
        return true;
    }

    @Override
    public void start() {
        PSLog.s(TAG, "start");
        // The flag is set before posting, so a surface that becomes available in between attaches
        // in onSurfaceTextureAvailable. The posted check covers a surface that already exists.
        started = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    attachPreview();
                }
            }
        });
    }

    private void attachPreview() {
        // mTranscoder may not be set yet, and stop may have run after the post, so both are
        // checked here.
        if (mTranscoder == null || !started) {
            return;
        }
        mTranscoder.setPreviewDisplayV16(surfaceTexture, this, callbackBuffers);
        applyPreviewTransform();
        mTranscoder.notifyPreviewStarted();
    }

    @Override
    public void stop() {
        PSLog.s(TAG, "stop");
        // Only the flag is cleared. Frames stop being forwarded and a later surface will not
        // attach, but nothing already attached is detached here.
        started = false;
    }

    @Override
    public void destroy(boolean force) {
        started = false;
        // Only the view is detached from the hierarchy; the wrapper is removed only when this
        // consumer made it.
        if (textureView != null && previewWrapper != null) {
            previewWrapper.removeView(textureView);
        }
        if (ownsWrapper && previewWrapper != null) {
            mPreviewContainer.removeView(previewWrapper);
        }
        textureView = null;
    }

    @Override
    public TextureView getDisplayView() {
        return textureView;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return previewWrapper;
    }

    @Override
    protected void startSecondaryConsumer(SecondaryFrameConsumer consumer) {
        // A newly added secondary consumer gets the current preview size and camera angles at
        // once.
        consumer.onFrameSizeDetermined(mPreviewWidth, mPreviewHeight, mTranscoder.currentCameraFace(),
                mTranscoder.getCameraSensorDegree(), mTranscoder.getCameraDisplayOrientation());
    }

    @Override
    public synchronized void setScaleType(int previewScaleType, int videoScaleType) {
        super.setScaleType(previewScaleType, videoScaleType);
        this.previewScaleType = previewScaleType;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyPreviewTransform();
            }
        });
    }

    /**
     * Fits the preview frames into the view as the preview scale type says; the view is stretched
     * to its bounds by default.
     */
    private void applyPreviewTransform() {
        TextureView view = textureView;
        if (view == null || mTranscoder == null || mPreviewWidth <= 0 || mPreviewHeight <= 0) {
            return;
        }
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The total turn of the content is the camera display angle plus the consumer's
        // orientation when the display is rotated. An odd multiple of 90 swaps width and height;
        // for example, a 640x480 preview with a turn of 90 is laid out as 480x640.
        int turn = mTranscoder.getCameraDisplayOrientation() + (rotatesDisplay() ? orientation : 0);
        boolean swap = turn % 180 != 0;
        float contentWidth = swap ? mPreviewHeight : mPreviewWidth;
        float contentHeight = swap ? mPreviewWidth : mPreviewHeight;
        Matrix matrix = new Matrix();
        // The TextureView stretches the frame to the view, so the scale is relative to the view
        // size. Centre crop takes the larger ratio and other types take the smaller; FIT_XY keeps
        // the identity matrix. For example, 480x640 content in a 1080x1920 view gives ratios 2.25
        // and 3.0. Centre crop uses 3.0, so X scales by 480*3/1080 ≈ 1.33 and Y by 1.0, about the
        // centre.
        if (previewScaleType != Transcoder.SCALE_TYPE_FIT_XY) {
            float scaleX = viewWidth / contentWidth;
            float scaleY = viewHeight / contentHeight;
            float scale = previewScaleType == Transcoder.SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            matrix.setScale(contentWidth * scale / viewWidth, contentHeight * scale / viewHeight,
                    viewWidth / 2, viewHeight / 2);
        }
        // The rotation is applied after the scale, about the view centre, and only when the turn
        // is not a whole number of full circles.
        if (rotatesDisplay() && orientation % 360 != 0) {
            matrix.postRotate(orientation, viewWidth / 2, viewHeight / 2);
        }
        view.setTransform(matrix);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (started && data != null) {
            // While mSkipFrames is positive, each frame lowers it by one and is dropped; for
            // example, 2 drops the next two frames.
            if (mSkipFrames > 0) {
                mSkipFrames--;
            } else if (mForwarding) {
                forwardFrame(data, camera);
            }
        }
        // The buffer goes back to the camera even when the frame was not forwarded or the consumer
        // is stopped, so the camera can fill it again.
        if (camera != null && data != null) {
            camera.addCallbackBuffer(data);
        }
    }

    protected void forwardFrame(byte[] data, Camera camera) {
        // Holding this object's monitor keeps the walk from overlapping this consumer's other
        // synchronized methods, such as setScaleType.
        synchronized (this) {
            int len = mSecondaryConsumers.size();
            for (int i = 0; i < len; i++) {
                mSecondaryConsumers.get(i).consumeFrame(data, mPreviewWidth, mPreviewHeight);
            }
        }
    }

    /**
     * Hooks for subclasses that draw on the preview surface; the legacy consumer draws nothing.
     */
    protected void onSurfaceCreated(int width, int height) {
    }

    protected void onSurfaceSizeChanged(int width, int height) {
    }

    protected void onSurfaceGone() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture is saved first so that a posted start can find it. If start has already been
        // called, the preview is attached right here.
        surfaceTexture = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        onSurfaceCreated(width, height);
        if (started) {
            attachPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        onSurfaceSizeChanged(width, height);
        // The view size has changed, so the fit is worked out again with the new bounds.
        applyPreviewTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        onSurfaceGone();
        // Returning true lets the TextureView release the SurfaceTexture itself, so the cleared
        // reference must not be used again.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // A new camera frame was drawn; the frame data arrives through onPreviewFrame.
    }
}
