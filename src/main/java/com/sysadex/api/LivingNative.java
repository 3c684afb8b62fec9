package com.sysadex.api;

import java.nio.ByteBuffer;

/**
 * Thin Java side of the native "obs" library. Every native method is private and none has a public
 * wrapper here, so this class only loads the library.
 */
public class LivingNative {
    private final String tag = "OBSAPI";

    /**
     * Loads the library on every construction. The JVM ignores repeat loads of the same library.
     */
    public LivingNative() {
        //dynamic library name
        System.loadLibrary("obs");
    }

    /**
     * The Create.
     *
     * @param width  the width
     * @param height the height
     * @param fps    the fps
     * @param qu	quality, crf
     * @param bitrate the bitrate
     * @param rateControl the rate control
     * @param url     the url,
     * @param options the options
     */
//API RTMP Publisher
    private native void Create(int width, int height, int fps, int qu, int bitrate,String rateControl,String url,String mic, String camera, String options);

//current fps
    private native int  GetFps();

//local video call this api for screen rendering & streamming
    private native void OnReceiveVideoData(ByteBuffer bb, int width, int height, int dstWidth, int dstHeight);

    private native void OnTest();

//capture
    private native void ReadPixelData();

//stop streamming
    private native void Release();

//stop audio streamming
    private native void ReleaseAudio();

}
