package com.sysadex.transcoder.consumer.legacy;

import com.sysadex.transcoder.PSJNILib;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.consumer.BaseSecondaryConsumer;
import com.sysadex.transcoder.consumer.StreamingSink;
import com.sysadex.transcoder.utils.FrameStamper;

/**
 * The consumer for old devices and for YUV frames from outside: the NV21 output frames go to the
 * native encoder of each sink, which also keeps the sink's bit rate.
 */
public class LegacySecondaryConsumer extends BaseSecondaryConsumer {
    private static final int TYPE_FRAME = 1;
    private static final int TYPE_KEY_FRAME = 2;

    private volatile boolean keyFrameRequested;

    public LegacySecondaryConsumer(FrameStamper frameStamper, Config config) {
        super(frameStamper, config, true);
    }

    /**
     * The native side makes its encoder when the sink opens.
     */
    @Override
    protected boolean startEncoder(int width, int height, int fps, int bitRate, int iFrameInterval) {
        // Always true: there is nothing to fail here.
        return true;
    }

    @Override
    protected void encode(byte[] frame, int length, long ptsUs) {
        // A request marks just the next frame, and that frame goes to every open sink as a key
        // frame.
        int type = keyFrameRequested ? TYPE_KEY_FRAME : TYPE_FRAME;
        keyFrameRequested = false;
        for (StreamingSink sink : sinks) {
            if (sink.isOpen()) {
                // With several sinks, the status kept is that of the last one encoded.
                Transcoder.sPushStatus = PSJNILib.encodeFrame(frame, length, type, ptsUs, sink.handle(), 0L);
            }
        }
    }

    @Override
    protected boolean wantsNv12() {
        // The native encoder takes NV21, as the camera gives it.
        return false;
    }

    /**
     * The native encoder goes with the sink, which closes it.
     */
    @Override
    protected void stopEncoder() {
        // A pending key frame request is dropped, so a restart does not begin with it.
        keyFrameRequested = false;
    }

    /**
     * The sinks' native encoders already took the new rate (StreamingSink.setBitRate).
     */
    @Override
    protected void applyBitRate(int bitRate) {
    }

    @Override
    public void requestKeyFrame() {
        keyFrameRequested = true;
    }
}
