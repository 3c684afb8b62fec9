/*
 * Builds primary frame consumers for the preview, choosing LegacyPrimaryConsumer when the codec
 * API level is 16 and DefaultPrimaryConsumer otherwise. Every consumer from the public create
 * methods shares one DefaultFramePreprocessor.
 */
package com.sysadex.transcoder.consumer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.transcoder.consumer.api19.DefaultPrimaryConsumer;
import com.sysadex.transcoder.consumer.legacy.LegacyPrimaryConsumer;
import com.sysadex.transcoder.preprocessor.DefaultFramePreprocessor;
import com.sysadex.transcoder.preprocessor.FramePreprocessor;
import com.sysadex.transcoder.utils.DeviceUtil;

public class PreviewConsumerFactory implements PrimaryConsumerFactory {
    private final Context context;
    /**
     * A single instance is created with the factory. getPreprocessor exposes this same object that
     * the consumers use.
     */
    private final FramePreprocessor preprocessor = new DefaultFramePreprocessor();

    public PreviewConsumerFactory(Context context) {
        this.context = context;
    }

    public PrimaryFrameConsumer create(Object textureLock, int orientation, int fps, ViewGroup previewContainer) {
        return create(textureLock, orientation, fps, previewContainer, null);
    }

    /**
     * fps is accepted but not passed on to either consumer type.
     */
    public PrimaryFrameConsumer create(Object textureLock, int orientation, int fps, ViewGroup previewContainer, FrameLayout previewWrapper) {
        return createConsumer(textureLock, orientation, previewContainer, previewWrapper, this.preprocessor);
    }

    public FramePreprocessor getPreprocessor() {
        return this.preprocessor;
    }

    /**
     * Fed into every DefaultPrimaryConsumer this factory makes. Subclasses can override it to
     * change that.
     */
    public boolean needRotateDisplay() {
        return true;
    }

    /**
     * Lets a subclass supply its own preprocessor in place of the shared one. fps is again not
     * passed on.
     */
    protected PrimaryFrameConsumer createWithPreprocessor(Object textureLock, int orientation, int fps, ViewGroup previewContainer, FrameLayout previewWrapper, FramePreprocessor preprocessor) {
        return createConsumer(textureLock, orientation, previewContainer, previewWrapper, preprocessor);
    }

    /**
     * The legacy consumer is given no preprocessor and no rotate flag.
     */
    private PrimaryFrameConsumer createConsumer(Object textureLock, int orientation, ViewGroup previewContainer, FrameLayout previewWrapper, FramePreprocessor preprocessor) {
        if (DeviceUtil.codecApiLevel(this.context) == 16) {
            return new LegacyPrimaryConsumer(orientation, previewContainer, previewWrapper);
        }
        return new DefaultPrimaryConsumer(textureLock, orientation, previewContainer, previewWrapper, preprocessor, needRotateDisplay());
    }
}
