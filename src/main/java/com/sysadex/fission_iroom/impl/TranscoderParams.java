/*
 * Immutable set of inputs that TranscoderManager reads through the accessors when it makes the
 * transcoder. Instances come only from Builder: its setters fill fields, build() checks the four
 * required ones, and the private constructor copies them over. Rotation and the preview callback
 * are never checked, so they may stay at 0 and null.
 */
package com.sysadex.fission_iroom.impl;

import com.sysadex.transcoder.TranscoderCallbacks;
import com.sysadex.transcoder.TranscoderConfigV2;
import com.sysadex.transcoder.consumer.MediaCodecConsumerFactory;
import com.sysadex.transcoder.consumer.PrimaryConsumerFactory;
import com.sysadex.transcoder.producer.CameraProducerFactory;

/**
 * What the room's transcoder is made of: the display rotation, its configuration, the camera
 * producer, the preview and encoder consumers, and the preview callback. The configuration and
 * the factories are required.
 */
public final class TranscoderParams {

    /**
     * Stays 0 if Builder.rotation is never called; passed first to Transcoder.getTranscoder.
     */
    private final int rotation;
    /**
     * Optional: when null, TranscoderManager adds no preview callback.
     */
    private final TranscoderCallbacks.PreviewCallback previewCallback;
    private final TranscoderConfigV2 transcoderConfig;
    private final CameraProducerFactory producerFactory;
    private final PrimaryConsumerFactory primaryConsumerFactory;
    private final MediaCodecConsumerFactory mediaCodecConsumerFactory;

    /**
     * Copies each builder field once, so later setter calls on the same Builder don't change an
     * instance already built, though the config and factory objects are shared references.
     */
    private TranscoderParams(Builder builder) {
        this.rotation = builder.rotation;
        this.previewCallback = builder.previewCallback;
        this.transcoderConfig = builder.transcoderConfig;
        this.producerFactory = builder.producerFactory;
        this.primaryConsumerFactory = builder.primaryConsumerFactory;
        this.mediaCodecConsumerFactory = builder.mediaCodecConsumerFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int rotation() {
        return rotation;
    }

    public TranscoderCallbacks.PreviewCallback previewCallback() {
        return previewCallback;
    }

    public TranscoderConfigV2 transcoderConfig() {
        return transcoderConfig;
    }

    public CameraProducerFactory producerFactory() {
        return producerFactory;
    }

    public PrimaryConsumerFactory primaryConsumerFactory() {
        return primaryConsumerFactory;
    }

    public MediaCodecConsumerFactory mediaCodecConsumerFactory() {
        return mediaCodecConsumerFactory;
    }

    /**
     * Leaves out the callback and factories; this text is what TranscoderManager logs as "create
     * ...".
     */
    @Override
    public String toString() {
        return "TranscoderParams{rotation=" + rotation + ", transcoderConfig=" + transcoderConfig + "}";
    }

    /**
     * Mutable and unsynchronized; each setter returns the builder for chaining, and build() may be
     * called more than once, giving independent instances.
     */
    public static final class Builder {
        private int rotation;
        private TranscoderCallbacks.PreviewCallback previewCallback;
        private TranscoderConfigV2 transcoderConfig;
        private CameraProducerFactory producerFactory;
        private PrimaryConsumerFactory primaryConsumerFactory;
        private MediaCodecConsumerFactory mediaCodecConsumerFactory;

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder previewCallback(TranscoderCallbacks.PreviewCallback previewCallback) {
            this.previewCallback = previewCallback;
            return this;
        }

        public Builder transcoderConfig(TranscoderConfigV2 transcoderConfig) {
            this.transcoderConfig = transcoderConfig;
            return this;
        }

        public Builder producerFactory(CameraProducerFactory producerFactory) {
            this.producerFactory = producerFactory;
            return this;
        }

        public Builder primaryConsumerFactory(PrimaryConsumerFactory primaryConsumerFactory) {
            this.primaryConsumerFactory = primaryConsumerFactory;
            return this;
        }

        public Builder mediaCodecConsumerFactory(MediaCodecConsumerFactory mediaCodecConsumerFactory) {
            this.mediaCodecConsumerFactory = mediaCodecConsumerFactory;
            return this;
        }

        /**
         * Gathers every missing name before throwing, so one failure reports them all; for
         * example, with only transcoderConfig set the message reads "Missing required properties:
         * producerFactory primaryConsumerFactory mediaCodecConsumerFactory", each name bringing
         * its own leading space.
         */
        public TranscoderParams build() {
            String missing = "";
            if (transcoderConfig == null) {
                missing += " transcoderConfig";
            }
            if (producerFactory == null) {
                missing += " producerFactory";
            }
            if (primaryConsumerFactory == null) {
                missing += " primaryConsumerFactory";
            }
            if (mediaCodecConsumerFactory == null) {
                missing += " mediaCodecConsumerFactory";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new TranscoderParams(this);
        }
    }
}
