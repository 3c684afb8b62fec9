/*
 * Wraps one native sink handle. open creates it once from the sink format, and the send and
 * setBitRate methods reach the native side only while the handle is nonzero. close frees it and
 * sets it back to zero, so the sink can be opened again. The synchronized methods keep a send from
 * running against a handle that close is freeing. Because handle is volatile, isOpen and handle()
 * see the latest value without taking the lock.
 */
package com.sysadex.transcoder.consumer;

import com.sysadex.transcoder.PSJNILib;
import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderConfigV2;

/**
 * One output of the transcoder, a push url or a local recording, opened in the native streaming
 * library. The push status of the last packet is kept in Transcoder.sPushStatus.
 */
public final class StreamingSink {
    private static final String TAG = "StreamingSink";

    private final TranscoderConfigV2.SinkFormat format;
    /**
     * Zero means not open; any other value is the native sink returned by openSink.
     */
    private volatile long handle;

    public StreamingSink(TranscoderConfigV2.SinkFormat format) {
        this.format = format;
    }

    public int id() {
        return format.id();
    }

    public synchronized boolean open() {
        // Calling open again on an open sink returns true without making a second native sink. A
        // zero result from openSink leaves the sink closed and returns false, so open may be tried
        // again.
        if (handle == 0) {
            handle = PSJNILib.openSink(format.pushUrl(), format.localRecordPath(), format.outputWidth(),
                    format.outputHeight(), format.fps(), format.bitRate(), format.audioSampleRate(),
                    format.audioChannelNum());
            PSLog.s(TAG, "open sink " + format.id() + " -> " + handle);
        }
        return handle != 0;
    }

    public boolean isOpen() {
        return handle != 0;
    }

    public long handle() {
        return handle;
    }

    public synchronized void sendVideo(byte[] data, int size, long ptsUs, boolean keyFrame) {
        long sink = handle;
        if (sink != 0) {
            // Each packet overwrites the shared status, so with several sinks it holds the result
            // of whichever sent last.
            Transcoder.sPushStatus = PSJNILib.sendVideoPacket(sink, data, size, ptsUs, keyFrame);
        }
    }

    public synchronized void sendAudio(long encoderHandle, long frameHandle, int size, long timestamp, long extraTs) {
        long sink = handle;
        if (sink != 0) {
            PSJNILib.sendAudioFrame(sink, encoderHandle, frameHandle, size, timestamp, extraTs);
        }
    }

    public synchronized void setBitRate(int bitRate) {
        long sink = handle;
        if (sink != 0) {
            PSJNILib.setSinkBitRate(sink, bitRate);
            // Recorded only when an open native sink has taken the new rate.
            Transcoder.sExpectBr = bitRate;
        }
    }

    public synchronized void close() {
        if (handle != 0) {
            PSJNILib.closeSink(handle);
            PSLog.s(TAG, "close sink " + format.id());
            handle = 0;
        }
    }
}
