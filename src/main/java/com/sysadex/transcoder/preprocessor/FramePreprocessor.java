/*
 * Declares the hooks a frame preprocessor gets: surface lifecycle events, raw camera preview
 * bytes, and a per-frame texture step that returns a texture id or one of two negative sentinel
 * values.
 */
package com.sysadex.transcoder.preprocessor;

import android.hardware.Camera;
import android.support.annotation.Keep;

import com.sysadex.transcoder.Transcoder;

@Keep
public interface FramePreprocessor {
    int TEX_ABANDON = -1;
    int TEX_ORIGIN = -2;

    void setTranscoder(Transcoder transcoder);
    int getTargetType();
    void onSurfaceCreated();
    int preprocess(int texId, int texWidth, int texHeight, long timestamp);
    void onSurfaceChanged(int width, int height);
    void onSurfaceDestroyed();
    void onPreviewFrame(byte[] yuv, Camera camera);
}
