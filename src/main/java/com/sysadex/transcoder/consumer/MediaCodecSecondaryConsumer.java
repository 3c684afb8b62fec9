/*
 * Runs an H.264 MediaCodec encoder for one secondary consumer. startEncoder configures and starts
 * the codec. encode queues one NV12 frame and then drains every finished output buffer to
 * deliverVideo. stopEncoder releases the codec. The codec and the saved codec-config bytes are
 * shared state, so every method that touches them holds the texture lock passed in by the caller.
 * encode, applyBitRate and requestKeyFrame do nothing while the codec is null. Subclasses supply
 * only how an input or output buffer is fetched by its index.
 */
package com.sysadex.transcoder.consumer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.utils.FrameStamper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes output frames to H.264 with the platform's MediaCodec and pushes each access unit to the
 * sinks; the codec configuration (SPS/PPS) is sent again in front of every key frame. The encoder
 * is used under the texture lock that the primary consumer shares.
 */
public abstract class MediaCodecSecondaryConsumer extends BaseSecondaryConsumer {
    private static final String TAG = "MediaCodecConsumer";
    private static final String MIME = "video/avc";

    /**
     * Held around every use of codec, so that starting, encoding, changing parameters and
     * releasing never overlap with each other or with other code that takes the same object.
     */
    private final Object textureLock;
    /**
     * Reused by every drain loop; dequeueOutputBuffer fills it with the offset, size, flags and
     * timestamp of the buffer just taken.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    /**
     * The last codec-config output, which holds the SPS/PPS. It is null until the codec emits one,
     * and key frames delivered before that go out without it.
     */
    private byte[] codecConfig;

    protected MediaCodecSecondaryConsumer(Object textureLock, FrameStamper frameStamper, Config config, boolean needRotateDisplay) {
        super(frameStamper, config, needRotateDisplay);
        this.textureLock = textureLock;
    }

    protected abstract ByteBuffer inputBuffer(MediaCodec codec, int index);

    protected abstract ByteBuffer outputBuffer(MediaCodec codec, int index);

    @Override
    protected boolean startEncoder(int width, int height, int fps, int bitRate, int iFrameInterval) {
        synchronized (textureLock) {
            try {
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME, width, height);
                // Semi-planar YUV 4:2:0 is the NV12 layout that wantsNv12 asks the base class for,
                // so the frames handed to encode match what the codec is told to expect.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                // Sink bit rates are in kbit/s.
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate * 1000);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
                // A failure from here up to start lands in the catch: an IOException from creating
                // the codec, or a RuntimeException from configure or start. The catch releases the
                // partly built codec and returns false.
                codec = MediaCodec.createEncoderByType(MIME);
                codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                // Clearing the saved config stops a restarted codec from prefixing its key frames
                // with the previous session's SPS/PPS.
                codecConfig = null;
                return true;
            } catch (IOException | RuntimeException e) {
                PSLog.e(TAG, "cannot start encoder: " + e);
                releaseCodec();
                return false;
            }
        }
    }

    @Override
    protected boolean wantsNv12() {
        return true;
    }

    @Override
    protected void encode(byte[] frame, int length, long ptsUs) {
        synchronized (textureLock) {
            if (codec == null) return;
            try {
                // Waits up to 10 ms (10000 µs) for a free input buffer. If none frees up, the
                // frame is dropped, but drain still runs so that finished output keeps flowing.
                int index = codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer input = inputBuffer(codec, index);
                    input.clear();
                    // Copies no more than the buffer has room for, so a larger frame is cut short
                    // rather than overflowing. For example, a 460800-byte frame put into a
                    // 400000-byte buffer copies 400000 bytes.
                    input.put(frame, 0, Math.min(length, input.remaining()));
                    // After clear, remaining equals capacity, so this size matches the byte count
                    // copied above. ptsUs becomes the presentation time that drain reads back from
                    // the output info.
                    codec.queueInputBuffer(index, 0, Math.min(length, input.capacity()), ptsUs, 0);
                }
                drain();
            } catch (IllegalStateException e) {
                PSLog.e(TAG, "encode failed: " + e);
            }
        }
    }

    /**
     * Takes every output buffer ready right now; the timeout of 0 means it never blocks. Any
     * negative result ends the loop. Each buffer is copied into a new array and released before
     * delivery, so the codec gets it back at once.
     */
    private void drain() {
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) >= 0) {
            ByteBuffer output = outputBuffer(codec, index);
            byte[] data = new byte[info.size];
            output.position(info.offset);
            output.get(data, 0, info.size);
            codec.releaseOutputBuffer(index, false);
            // Config buffers are only saved and never delivered on their own; they travel in front
            // of the next key frame.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                codecConfig = data;
                continue;
            }
            boolean keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            // For example, a 30-byte config and a 5000-byte key frame become one 5030-byte array
            // with the config first.
            if (keyFrame && codecConfig != null) {
                byte[] withConfig = new byte[codecConfig.length + data.length];
                System.arraycopy(codecConfig, 0, withConfig, 0, codecConfig.length);
                System.arraycopy(data, 0, withConfig, codecConfig.length, data.length);
                data = withConfig;
            }
            // Non-key frames, and key frames that come before any config, go out unchanged.
            deliverVideo(data, data.length, info.presentationTimeUs, keyFrame);
        }
    }

    @Override
    protected void applyBitRate(int bitRate) {
        synchronized (textureLock) {
            if (codec != null) {
                Bundle params = new Bundle();
                // Uses the same kbit/s to bit/s scaling as startEncoder, so 800 becomes 800000.
                // The rate is applied to the running codec without a restart.
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate * 1000);
                codec.setParameters(params);
            }
        }
    }

    @Override
    public void requestKeyFrame() {
        synchronized (textureLock) {
            if (codec != null) {
                Bundle params = new Bundle();
                // Asks the codec for a sync frame soon. When that frame comes out, drain puts the
                // saved config in front of it.
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                codec.setParameters(params);
            }
        }
    }

    @Override
    protected void stopEncoder() {
        synchronized (textureLock) {
            releaseCodec();
        }
    }

    /**
     * Called with the lock held, from stopEncoder and from a failed start. If stop throws, the
     * error is logged and release still runs. Setting codec to null turns later encode and
     * parameter calls into no-ops.
     */
    private void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                PSLog.e(TAG, "stop encoder: " + e);
            }
            codec.release();
            codec = null;
        }
    }
}
