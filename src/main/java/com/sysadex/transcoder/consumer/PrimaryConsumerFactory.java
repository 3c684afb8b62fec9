/*
 * Creates the primary frame consumer that drives the preview, and exposes the frame preprocessor
 * and rotate-display setting the resulting consumers use.
 */
package com.sysadex.transcoder.consumer;

import android.support.annotation.Keep;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.transcoder.preprocessor.FramePreprocessor;

@Keep
public interface PrimaryConsumerFactory {
    PrimaryFrameConsumer create(Object textureLock, int orientation, int fps, ViewGroup previewContainer);

    PrimaryFrameConsumer create(Object textureLock, int orientation, int fps, ViewGroup previewContainer, FrameLayout previewWrapper);

    FramePreprocessor getPreprocessor();

    boolean needRotateDisplay();
}
