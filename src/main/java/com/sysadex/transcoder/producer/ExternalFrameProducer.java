package com.sysadex.transcoder.producer;

import com.sysadex.transcoder.functions.Action0;
import com.sysadex.transcoder.functions.Action2;

/**
 * A producer for frames that the application supplies itself (Transcoder.encodeVideoFrame): it
 * opens no device and only reports the frame size it was given.
 */
public class ExternalFrameProducer extends FrameProducer {

    public ExternalFrameProducer(int activityRotation, int width, int height) {
        super(activityRotation, width, height);
    }

    @Override
    public void start(Action2<Integer, Integer> onStarted) {
        // The preview size is simply the size given, and onStarted is called at once on the
        // caller's thread.
        previewWidth = desiredWidth;
        previewHeight = desiredHeight;
        onStarted.call(previewWidth, previewHeight);
    }

    @Override
    public void stop(Action0 onStopped) {
        onStopped.call();
    }

    /**
     * No device and no thread are held, so there is nothing to free.
     */
    @Override
    public void destroy() {
    }
}
