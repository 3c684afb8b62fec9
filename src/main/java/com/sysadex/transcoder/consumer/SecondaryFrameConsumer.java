package com.sysadex.transcoder.consumer;

import android.support.annotation.Keep;

import com.sysadex.transcoder.TranscoderConfigV2;

import java.util.List;

/**
 * Encodes the frames that the primary consumer forwards for one group of sinks, and pushes the
 * encoded video and audio to those sinks.
 */
@Keep
public interface SecondaryFrameConsumer {

    /**
     * The camera frames are width x height, from the given face, with the sensor and display
     * angles in degrees.
     */
    void onFrameSizeDetermined(int width, int height, int cameraFace, int sensorDegree, int displayOrientation);

    /**
     * An NV21 frame of the size last determined.
     */
    void consumeFrame(byte[] nv21, int width, int height);

    /**
     * Only the name shows this switches video consumption off or back on; what a stopped consumer
     * does with the frames it is given is up to each implementation.
     */
    void setStopConsumeVideo(boolean stopConsumeVideo);

    /**
     * Opens every sink; false at the first that cannot be opened.
     */
    boolean startSink();

    StreamingSink getStreamingSink(int pslId);

    /**
     * True when the sink was one of this consumer's; with stop, it is also closed.
     */
    boolean removeSink(int sinkId, boolean stop);

    /**
     * False once removeSink has taken every sink of this consumer.
     */
    boolean hasRemainingSinks();

    void changeBitRate(int bitRate);

    void changeFps(int fps);

    void requestKeyFrame();

    void setScaleType(int scaleType);

    /**
     * The encoded audio is named by native encoder and frame handles, not bytes, in the shape
     * StreamingSink.sendAudio passes them to the native library.
     */
    void notifyAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp, long pzvtOffset, long extraTs);

    /**
     * Stops encoding and closes the sinks; it may be started again.
     */
    void stop();

    /**
     * Frees the encoder; the consumer is not used again.
     */
    void release(int reason);

    /**
     * What one secondary consumer encodes: its sinks, the source they are made from, and the kind
     * of frames it is given (1: camera or texture frames, 2: YUV frames from outside).
     */
    @Keep
    final class Config {
        private final List<TranscoderConfigV2.SinkFormat> sinks;
        private final TranscoderConfigV2.SourceFormat source;
        private final int dataType;

        /**
         * The list is held as given, not copied, so later changes by the caller show through
         * sinks().
         */
        public Config(List<TranscoderConfigV2.SinkFormat> sinks, TranscoderConfigV2.SourceFormat source, int dataType) {
            this.sinks = sinks;
            this.source = source;
            this.dataType = dataType;
        }

        public List<TranscoderConfigV2.SinkFormat> sinks() {
            return sinks;
        }

        public TranscoderConfigV2.SourceFormat source() {
            return source;
        }

        public int dataType() {
            return dataType;
        }
    }
}
