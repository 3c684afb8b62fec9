/*
 * Declares the Java side of a native audio processing interface as static native methods, plus
 * five status constants. Nothing in this class loads a native library, so the implementing library
 * must already be loaded before any method here is called.
 */
package com.sysadex.libaec;

public class LibAecNative {

    /**
     * Status values run from 0 to 4; the play_status parameters below are plain ints, so nothing
     * here checks them against this set.
     */
    public static final int STATUS_NONE     = 0;

    public static final int STATUS_ACTIVE   = 1;

    public static final int STATUS_PAUSED   = 2;

    public static final int STATUS_STOPPED  = 3;

    public static final int STATUS_ERROR    = 4;

    public static native void APMInit(long aecContext, String config);

    public static native void APMUninit();

    public static native int APMSetEcStatus(boolean enable, int config);

    public static native boolean APMGetEcStatus();

    public static native int APMSetAecmMode(int  mode, boolean enableCng);

    /**
     * Returns a long context value, the same type as the aecChannelContext that APMDestroyChannel,
     * APMReverse and APMSetNotify take.
     */
    public static native long APMCreateChannel(long aecContext,
                                        int delay,
                                        int sampleRate);

    public static native void APMDestroyChannel(long aecChannelContext);

    /**
     * Takes in_len separately from the array, so the number of bytes to process need not equal
     * in.length.
     */
    public static native int APMProcessStream(int headframe,
                                        int streamId,
                                        int samplerate,
                                        byte[] in,
                                        int in_len,
                                        int ec_chech_count,
                                        int play_status);

    public static native void APMReverse(long aecChannelContext,
                                         int samplerate,
                                         int length,
                                         int play_status,
                                         byte[] data,
                                         int len);

    public static native void APMSetNotify(long AecChannelContext);

    public static native int GetPlayerDelay();
}
