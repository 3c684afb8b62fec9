package com.lorvalio.sixshot.player;

/**
 * interface for data receiver of video stream
 */
public interface IFlyMediaDataReceiver {
    /**
     * Planes arrive as separate arrays, with the frame's width and height.
     */
    public void onRecvVideoData(byte[] yData, byte[] uData, byte[] vData, int width, int height);
}
