/*
 * Base for the consumers that turn camera frames into encoded output for one or more streaming
 * sinks. The constructor makes one StreamingSink per SinkFormat in the config, and the first
 * format fixes the output size, frame rate, bitrate and key-frame interval. startSink opens the
 * sinks and then starts the subclass encoder. consumeFrame then throttles, rotates and scales each
 * frame into a reused buffer and calls encode, whose output the subclass passes to deliverVideo to
 * fan out to every sink. Audio frames already encoded elsewhere reach the same sinks through
 * notifyAudioFrameEncoded. stop closes the encoder and the sinks, and release also forgets the
 * sinks.
 */
package com.sysadex.transcoder.consumer;

import android.os.SystemClock;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderConfigV2;
import com.sysadex.transcoder.utils.FrameStamper;
import com.sysadex.transcoder.utils.YuvFrames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every secondary consumer shares: its sinks, the frame geometry, the frame-rate limit and the
 * turning of camera frames into upright output frames. Subclasses encode the output frames.
 */
public abstract class BaseSecondaryConsumer implements SecondaryFrameConsumer {
    private static final String TAG = "SecondaryConsumer";

    protected final FrameStamper frameStamper;
    protected final Config config;
    protected final TranscoderConfigV2.SinkFormat format;
    private final boolean needRotateDisplay;
    /**
     * A copy-on-write list lets delivery iterate while other threads add or remove sinks, without
     * locking.
     */
    protected final List<StreamingSink> sinks = new CopyOnWriteArrayList<>();

    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile int cameraFace;
    private volatile int displayOrientation;
    private volatile int scaleType = Transcoder.SCALE_TYPE_CENTER_CROP;
    private volatile boolean stopConsumeVideo;
    private volatile int fps;
    private volatile boolean encoding;
    /**
     * lastFrameMs and outFrame are used only by consumeFrame.
     */
    private long lastFrameMs;
    private byte[] outFrame;

    protected BaseSecondaryConsumer(FrameStamper frameStamper, Config config, boolean needRotateDisplay) {
        this.frameStamper = frameStamper;
        this.config = config;
        this.needRotateDisplay = needRotateDisplay;
        List<TranscoderConfigV2.SinkFormat> formats = config.sinks();
        // The config must list at least one sink; an empty list makes get(0) throw.
        this.format = formats.get(0);
        this.fps = format.fps();
        for (TranscoderConfigV2.SinkFormat sinkFormat : formats) {
            sinks.add(new StreamingSink(sinkFormat));
        }
    }

    /**
     * Makes the encoder for output frames of the sink's size; false when it cannot be made.
     */
    protected abstract boolean startEncoder(int width, int height, int fps, int bitRate, int iFrameInterval);

    /**
     * Encodes one output frame (NV12 when wantsNv12, else NV21) and hands what comes out to
     * deliverVideo.
     */
    protected abstract void encode(byte[] frame, int length, long ptsUs);

    protected abstract void stopEncoder();

    protected abstract void applyBitRate(int bitRate);

    protected abstract boolean wantsNv12();

    @Override
    public void onFrameSizeDetermined(int width, int height, int cameraFace, int sensorDegree, int displayOrientation) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.cameraFace = cameraFace;
        this.displayOrientation = displayOrientation;
        PSLog.s(TAG, "frame " + width + "x" + height + " face " + cameraFace + " sensor " + sensorDegree
                + " display " + displayOrientation);
    }

    @Override
    public void consumeFrame(byte[] nv21, int width, int height) {
        // Frames are dropped until startSink has started the encoder, or while video is paused.
        if (stopConsumeVideo || !encoding || width <= 0 || height <= 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        int limit = fps;
        // Throttle: at fps 15 the gap is 1000/15 = 66 ms, so a frame 40 ms after the last accepted
        // one is dropped. A limit of 0 or less disables throttling, and the first frame always
        // passes because lastFrameMs starts at 0.
        if (limit > 0 && lastFrameMs != 0 && now - lastFrameMs < 1000L / limit) {
            return;
        }
        lastFrameMs = now;
        int outWidth = format.outputWidth();
        int outHeight = format.outputHeight();
        // The output buffer has the sink's size and is reallocated only when that size changes.
        int size = YuvFrames.frameSize(outWidth, outHeight);
        if (outFrame == null || outFrame.length != size) {
            outFrame = new byte[size];
        }
        int rotation = 0;
        if (needRotateDisplay) {
            // For the front camera the display orientation is inverted, so 90 becomes 270 and 0
            // stays 0 after the modulo; other cameras use it as is. Without needRotateDisplay no
            // rotation is applied.
            rotation = cameraFace == Transcoder.CAMERA_FACE_FRONT ? (360 - displayOrientation) % 360 : displayOrientation;
        }
        YuvFrames.transform(nv21, width, height, rotation, false, outFrame, outWidth, outHeight, scaleType, wantsNv12());
        // The stamper value times 1000 becomes the presentation time in microseconds.
        encode(outFrame, size, frameStamper.getStamp() * 1000L);
    }

    protected void deliverVideo(byte[] data, int size, long ptsUs, boolean keyFrame) {
        for (StreamingSink sink : sinks) {
            sink.sendVideo(data, size, ptsUs, keyFrame);
        }
    }

    @Override
    public void setStopConsumeVideo(boolean stopConsumeVideo) {
        this.stopConsumeVideo = stopConsumeVideo;
    }

    @Override
    public synchronized boolean startSink() {
        // Every sink must open before the encoder starts; the first failure ends the call with
        // false. The encoder is started only once, and later calls just return whether it is
        // running.
        for (StreamingSink sink : sinks) {
            if (!sink.open()) {
                PSLog.e(TAG, "sink " + sink.id() + " cannot be opened");
                return false;
            }
        }
        if (!encoding) {
            encoding = startEncoder(format.outputWidth(), format.outputHeight(), fps, format.bitRate(),
                    format.iFrameInterval());
        }
        return encoding;
    }

    @Override
    public StreamingSink getStreamingSink(int pslId) {
        for (StreamingSink sink : sinks) {
            if (sink.id() == pslId) return sink;
        }
        return null;
    }

    @Override
    public boolean removeSink(int sinkId, boolean stop) {
        StreamingSink sink = getStreamingSink(sinkId);
        if (sink == null) {
            return false;
        }
        sinks.remove(sink);
        // With stop false the removed sink is left open for the caller to close.
        if (stop) {
            sink.close();
        }
        return true;
    }

    @Override
    public boolean hasRemainingSinks() {
        return !sinks.isEmpty();
    }

    @Override
    public void changeBitRate(int bitRate) {
        for (StreamingSink sink : sinks) {
            sink.setBitRate(bitRate);
        }
        // Sinks always get the new rate, but the encoder only does while it runs.
        if (encoding) {
            applyBitRate(bitRate);
        }
    }

    @Override
    public void changeFps(int fps) {
        // Only the throttle in consumeFrame uses this; the running encoder keeps the rate it was
        // started with.
        this.fps = fps;
    }

    @Override
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void notifyAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp, long pzvtOffset, long extraTs) {
        for (StreamingSink sink : sinks) {
            // The pzvt offset is added to the timestamp before the frame reaches the sinks.
            sink.sendAudio(encoderHandle, frameHandle, size, timestamp + pzvtOffset, extraTs);
        }
    }

    @Override
    public synchronized void stop() {
        if (encoding) {
            encoding = false;
            stopEncoder();
        }
        // Sinks are closed but stay in the list, so a later startSink can reopen them.
        for (StreamingSink sink : new ArrayList<>(sinks)) {
            sink.close();
        }
    }

    @Override
    public void release(int reason) {
        PSLog.s(TAG, "release " + format.id() + " reason " + reason);
        stop();
        // After release, hasRemainingSinks reports false.
        sinks.clear();
    }
}
