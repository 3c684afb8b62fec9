package com.lorvalio.sixshot.recorder;

/**
 * interface for data receiver of audio and video stream
 */
public interface IFlyMediaDataReceiver {
    /**
     * len is the number of valid bytes in audioData; FlyAudioRecorder always passes a full frame.
     */
    public void onRecvAudioData(byte[] audioData, int len);
    public void onRecvVideoData(byte[] yData, byte[] uData, byte[] vData, int dataLen, int rotation);
    public void onRecvVideoData(byte[] yData, byte[] uData, byte[] vData, int dataLen, int rotation, int width, int height);
}
