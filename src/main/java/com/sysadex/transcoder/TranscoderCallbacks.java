package com.sysadex.transcoder;

import android.graphics.SurfaceTexture;
import android.support.annotation.Keep;

/**
 * The callbacks that the transcoder reports to its users. Callbacks added through Transcoder are
 * wrapped by ThreadedCallbacks, so they run on the main thread.
 */
@Keep
public final class TranscoderCallbacks {
    /**
     * The class only holds the callback interfaces and is never instantiated.
     */
    private TranscoderCallbacks() {
    }

    /**
     * Keep marks these interfaces so that code shrinking does not strip or rename them, because
     * applications implement them.
     */
    @Keep
    public interface StatusCallback {
        /**
         * @param status 0 when the network is back, -1 when pushing is blocked
         */
        void onNetworkStatusChanged(int status);

        /**
         * @param status 0 when capture is back, -1 no video, -2 no audio, -3 no data
         */
        void onCaptureStatusChanged(int status);

        void onFatalError(int errorCode);
    }

    @Keep
    public interface PreviewCallback {
        /**
         * The preview shows frames of the given size.
         */
        void onPreviewStarted(int previewWidth, int previewHeight);
    }

    @Keep
    public interface ScheduledScreenshotCallback {
        void onScreenshotSaved(String path);

        void onScreenshotFailed(String path, Throwable error);
    }

    @Keep
    public interface VideoEncoderEvents {
        void onVideoEncoderStarted(int sinkId, int width, int height);

        void onVideoEncoderStopped(int sinkId);
    }

    @Keep
    public interface CreateSurfaceTextureCallback {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
    }
}
