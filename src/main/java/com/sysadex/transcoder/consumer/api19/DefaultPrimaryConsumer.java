/*
 * Extends the TextureView preview consumer with an application preprocessor. Each forwarded frame
 * is first handed to preprocessor.onPreviewFrame, then passed to the secondary consumers while the
 * texture lock is held. The surface hooks pass the preview surface's creation, resize and loss on
 * to the preprocessor. A constructor flag decides whether the preview is turned by orientation.
 */
package com.sysadex.transcoder.consumer.api19;

import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.transcoder.consumer.legacy.LegacyPrimaryConsumer;
import com.sysadex.transcoder.preprocessor.FramePreprocessor;

/**
 * The preview consumer of API 19 and later: like the legacy one, and each frame first goes through
 * the application's preprocessor, and frames reach the encoders under the shared texture lock.
 */
public class DefaultPrimaryConsumer extends LegacyPrimaryConsumer {
    private final Object textureLock;
    private final FramePreprocessor preprocessor;
    private final boolean needRotateDisplay;

    public DefaultPrimaryConsumer(Object textureLock, int orientation, ViewGroup previewContainer, FrameLayout previewWrapper,
                                  FramePreprocessor preprocessor, boolean needRotateDisplay) {
        super(orientation, previewContainer, previewWrapper);
        this.textureLock = textureLock;
        this.preprocessor = preprocessor;
        this.needRotateDisplay = needRotateDisplay;
    }

    @Override
    protected boolean rotatesDisplay() {
        return needRotateDisplay;
    }

    @Override
    protected void forwardFrame(byte[] data, Camera camera) {
        // The preprocessor runs before forwarding and outside the lock, and the same array is then
        // forwarded, so any change it makes to data in place is what the encoders receive.
        preprocessor.onPreviewFrame(data, camera);
        // Holding this lock keeps forwarding from overlapping a MediaCodec consumer that is
        // starting, encoding or releasing under the same lock object.
        synchronized (textureLock) {
            super.forwardFrame(data, camera);
        }
    }

    @Override
    protected void onSurfaceCreated(int width, int height) {
        // A new surface triggers both calls, so the preprocessor learns its size without waiting
        // for a separate size-change event.
        preprocessor.onSurfaceCreated();
        preprocessor.onSurfaceChanged(width, height);
    }

    @Override
    protected void onSurfaceSizeChanged(int width, int height) {
        preprocessor.onSurfaceChanged(width, height);
    }

    @Override
    protected void onSurfaceGone() {
        preprocessor.onSurfaceDestroyed();
    }
}
