package com.sysadex.transcoder.preprocessor;

import android.hardware.Camera;

import com.sysadex.transcoder.Transcoder;

/**
 * The preprocessor used when the application adds no effect: every texture is encoded as it is
 * (TEX_ORIGIN) and camera frames pass through unchanged, so it keeps no state of its own.
 */
public class DefaultFramePreprocessor implements FramePreprocessor {

    @Override
    public void setTranscoder(Transcoder transcoder) {
        // Nothing is asked of the transcoder.
    }

    @Override
    public int getTargetType() {
        // Returns TEX_ORIGIN, so the texture is encoded as it came.
        return TEX_ORIGIN;
    }

    @Override
    public void onSurfaceCreated() {
        // No GL objects are made.
    }

    @Override
    public int preprocess(int texId, int texWidth, int texHeight, long timestamp) {
        // The arguments are not used. TEX_ORIGIN comes back instead of a new texture id, so the
        // input texture is encoded.
        return TEX_ORIGIN;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // No GL objects depend on the size.
    }

    @Override
    public void onSurfaceDestroyed() {
        // No GL objects to free.
    }

    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {
        // Frames pass through unchanged.
    }
}
