/*
 * Supplies the buffer lookup for the MediaCodec consumer by indexing the codec's whole input or
 * output buffer array. The base class calls these once for each index it dequeues.
 */
package com.sysadex.transcoder.consumer.api19;

import android.media.MediaCodec;

import com.sysadex.transcoder.consumer.MediaCodecSecondaryConsumer;
import com.sysadex.transcoder.utils.FrameStamper;

import java.nio.ByteBuffer;

/**
 * The H.264 consumer for API 19 and 20, where the codec's buffers come as arrays.
 */
public class Api19SecondaryConsumer extends MediaCodecSecondaryConsumer {

    public Api19SecondaryConsumer(Object textureLock, FrameStamper frameStamper, Config config, boolean needRotateDisplay) {
        super(textureLock, frameStamper, config, needRotateDisplay);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected ByteBuffer inputBuffer(MediaCodec codec, int index) {
        return codec.getInputBuffers()[index];
    }

    @Override
    @SuppressWarnings("deprecation")
    protected ByteBuffer outputBuffer(MediaCodec codec, int index) {
        // The array is fetched on every call rather than kept, so each lookup sees the array the
        // codec holds at that moment.
        return codec.getOutputBuffers()[index];
    }
}
