/*
 * Base type for frame sources: it holds the activity rotation, the requested size and the preview
 * size a subclass settles on, and declares start, stop and destroy. The nested Config and Builder
 * describe how a producer is created, and builder() returns a FrameProducerConfigValue.Builder
 * preset to camera face 1.
 */
package com.sysadex.transcoder.producer;

import android.support.annotation.Keep;
import android.support.annotation.UiThread;

import com.sysadex.transcoder.functions.Action0;
import com.sysadex.transcoder.functions.Action2;

public abstract class FrameProducer {
    /**
     * Values meant for Config.type.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_SCREEN = 2;

    protected final int activityRotation;
    protected int desiredWidth;
    protected int desiredHeight;
    /**
     * Written by subclasses once a size is chosen; they stay 0 until then.
     */
    protected int previewWidth;
    protected int previewHeight;

    protected FrameProducer(int activityRotation, int desiredWidth, int desiredHeight) {
        this.activityRotation = activityRotation;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
    }

    /**
     * Only records the new size. Camera1Producer reads it on its next start, so a running camera
     * keeps its current preview size.
     */
    public void reconfigure(int width, int height) {
        this.desiredWidth = width;
        this.desiredHeight = height;
    }

    public abstract void start(Action2<Integer, Integer> onStarted);
    public abstract void stop(Action0 onStopped);



    @UiThread abstract public void destroy();

    @Keep
    public static abstract class Config {

        /**
         * Camera face 1 is what Camera1Producer maps to the front camera; other fields keep
         * whatever defaults the value builder has.
         */
        public static Config.Builder builder() {
            return new FrameProducerConfigValue.Builder().cameraFace(1);
        }

        @Keep
        public static abstract class Builder {

            public abstract Config.Builder type(int type);

            public abstract Config.Builder activityRotation(int activityRotation);

            public abstract Config.Builder cameraFace(int cameraFace);

            public abstract Config.Builder desiredWidth(int desiredWidth);

            public abstract Config.Builder desiredHeight(int desiredHeight);

            public abstract Config build();
        }

        public abstract int type();

        public abstract int activityRotation();

        public abstract int cameraFace();

        public abstract int desiredWidth();

        public abstract int desiredHeight();


    }
}
