package com.sysadex.obs.api;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Java wrapper for the native "obs" RTMP publisher. Each public method logs, then delegates to its
 * native counterpart.
 */
public class LivingNative {
    private final String TAG_API = "OBSAPI";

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
    private native void OnReceiveVideoData(ByteBuffer bb, int width, int height, int dstWidth, int dstHeight, int cameraFacing, int mirrorFlag);

    private native void OnTest();

//capture
    private native void ReadPixelData();

//stop streamming
    private native void Release();

//stop audio streamming
    private native void ReleaseAudio();

    //设置监听器, 接收 推流状态
    IRtmpStateCallback cb;

    /**
     * The callback is stored only after the native Create returns, so a state event raised during
     * Create reaches no listener.
     */
    public void create(int width, int height, int fps, int qu, int bitrate,String rateControl,String url,String mic, String camera, String options, IRtmpStateCallback cb) {
        Log.i(TAG_API, "create");
        Create(width,  height,  fps,  qu,  bitrate, rateControl, url,  mic, camera,  options);
        this.cb = cb;
    }

    public int getFps() {
        return GetFps();
    }
    /**
     * The buffer is expected to be positioned at 0. The source size and the destination size
     * passed here must match what create was given.
     */
    public void onReceiveVideoData(ByteBuffer bb, int width, int height, int dstWidth, int dstHeight, int cameraFacing, int mirrorFlag) {
        Log.d(TAG_API, "onReceiveVideoData");
        OnReceiveVideoData(bb,  width,  height,  dstWidth,  dstHeight, cameraFacing, mirrorFlag);
    }

    public void onTest() {
        Log.d(TAG_API, "onTest");
        OnTest();
    }

    public void readPixelData() {
        Log.i(TAG_API, "readPixelData");
        ReadPixelData();
    }

    public void release() {
        Log.i(TAG_API, "release");
        Release();
    }

    public void releaseAudio() {
        Log.i(TAG_API, "releaseAudio");
        ReleaseAudio();
    }
//回调函数, 上报推流状态
    private void publisherEventCallback(int stateCode,int reason) {
        RtmpStatus status = RtmpStatus.valueOf(stateCode);
        switch (status) {
            case OBS_OUTPUT_SUCCESS:
            case OBS_OUTPUT_BAD_PATH:
            case OBS_OUTPUT_CONNECT_FAILED:
            case OBS_OUTPUT_INVALID_STREAM:
            case OBS_OUTPUT_ERROR:
            case OBS_OUTPUT_DISCONNECTED:
            case OBS_OUTPUT_UNSUPPORTED:
            case OBS_OUTPUT_NO_SPACE:
            case OBS_OUTPUT_CONNECT_SUCCESS:
            case OBS_OUTPUT_SEND_BYTES:
                break;
            default:
                Log.e(TAG_API, "*Status* not found");
        }

        // Drops events while no callback is set, such as before create has finished.
        if(cb!=null)  cb.onStateChanged(status, reason);
        Log.d(TAG_API, "publisherEventCallback state:" + status.name() + "  value:" + reason);
    }

}
