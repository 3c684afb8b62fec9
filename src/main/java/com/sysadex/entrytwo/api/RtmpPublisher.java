package com.sysadex.entrytwo.api;

import java.nio.ByteBuffer;

/**
 * Same native interface as the obs publisher, bound to the "entrytwo" library. That library loads
 * once, when the class is initialized.
 */
public class RtmpPublisher {
    static
    {
        System.loadLibrary("entrytwo");
    }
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

    /**
     * All native methods are private, so an instance exposes no operations.
     */
    public RtmpPublisher() {
    }
}
