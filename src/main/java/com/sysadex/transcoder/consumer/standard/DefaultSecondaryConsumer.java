package com.sysadex.transcoder.consumer.standard;

import android.media.MediaCodec;

import com.sysadex.transcoder.consumer.MediaCodecSecondaryConsumer;
import com.sysadex.transcoder.utils.FrameStamper;

import java.nio.ByteBuffer;

/**
 * The H.264 consumer for API 21 and later, which takes the codec's buffers one at a time.
 */
public class DefaultSecondaryConsumer extends MediaCodecSecondaryConsumer {

    public DefaultSecondaryConsumer(Object textureLock, FrameStamper frameStamper, Config config, boolean needRotateDisplay) {
        super(textureLock, frameStamper, config, needRotateDisplay);
    }

    @Override
    protected ByteBuffer inputBuffer(MediaCodec codec, int index) {
        // The buffer belongs to this index only until it is queued back to the codec.
        return codec.getInputBuffer(index);
    }

    @Override
    protected ByteBuffer outputBuffer(MediaCodec codec, int index) {
        // The buffer belongs to this index only until it is released back to the codec.
        return codec.getOutputBuffer(index);
    }
}
