package com.sysadex.transcoder;

import android.content.Context;

/**
 * Entry points into the native streaming library (libfissionstreaming): the global set-up, the
 * push sinks (RTMP url or local recording) with their encoded video and audio, the native audio
 * encoder and the push statistics.
 */
public final class PSJNILib {

    static {
        // The library is loaded when the class is first used. If it is missing, class
        // initialisation fails with UnsatisfiedLinkError and no native method here can be called.
        System.loadLibrary("fissionstreaming");
    }

    /**
     * The class has only static natives and is never instantiated.
     */
    private PSJNILib() {
    }

    public static native void GlobalInit(int bufferSize, String groupId, String logPath, int logLevel,
                                         String deviceId, String appId, String sdkVersion, int enableStats);

    public static native void GlobalSetAndroidFeature(Context context);

    /**
     * Encodes a raw frame (type 1: NV21) and pushes it to a sink; sink 0 is the first open sink.
     * Returns the push status, 0 when good.
     */
    public static native int encodeFrame(byte[] data, int size, int type, long timestamp, long sink, long extraTs);

    /**
     * Opens a sink; returns its handle, or 0 when it cannot be opened.
     */
    public static native long openSink(String pushUrl, String recordPath, int width, int height, int fps,
                                       int bitRate, int sampleRate, int channels);

    /**
     * Pushes an encoded H.264 access unit; returns the push status, 0 when good.
     */
    public static native int sendVideoPacket(long sink, byte[] data, int size, long ptsUs, boolean keyFrame);

    /**
     * Pushes an encoded audio frame made by encodeAudio.
     */
    public static native int sendAudioFrame(long sink, long encoder, long frame, int size, long timestamp,
                                            long extraTs);

    public static native void setSinkBitRate(long sink, int bitRate);

    public static native void closeSink(long sink);

    /**
     * Creates an AAC encoder; returns its handle, or 0.
     */
    public static native long createAudioEncoder(int sampleRate, int channels, int bitRate, int aacProfile);

    /**
     * Encodes PCM; returns the handle of the encoded frame, or 0 when no frame is ready yet.
     */
    public static native long encodeAudio(long encoder, byte[] pcm, int size, long timestamp);

    /**
     * The handle is not cleared here. Callers must stop using it after this call.
     */
    public static native void releaseAudioEncoder(long encoder);

    public static native int getdatabr();

    public static native int getnetbr();

    public static native int getdelayms();

    /**
     * 0 while data flows, -1 when no data has been pushed for a while.
     */
    public static native int getdatastatus();

    public static native void setTargetDelay(int delayMs);

    public static native void postIAEvent(int eventType, String eventContent, long eventTs);
}
