package com.sysadex.sevennujoom.android.player.ijk.api;

import android.graphics.Point;
import android.os.Message;

import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;

/**
 * RTMP Player Implementation
 *
 */
public interface IFlyRtmpPlayer {

    /**
     * Turn on display, system first, then application.
     *
     * @param on
     *         turn on if true, otherwise off
     */
    void turnOnDisplay(boolean on);

    /**
     * set volume for the player.
     *
     * @param audvol
     *         Multiplier to apply to audio, <= 0.0 mutes, 1.0 is no change.
     */
    void setVolume(float audvol);

    /**
     * Change the display size of the video.
     *
     * @param width
     * @param height
     */
    void setVideoViewSize(int width, int height);

    /**
     * The target size may be ignored by implementations.
     */
    IjkVideoView getVideoView(Point targetSize);

    /**
     * Refresh the video frame
     */
    void drawBackground();

    /**
     * Returns null when no video view exists.
     */
    Point getSourceVideoSize();

    /**
     * Returns -1 when the rate cannot be read.
     */
    double getVideoFps();

    /**
     * Init the player, view and static environment.
     *
     * @return whether the init is successful
     */
    boolean initPlayer();

    /**
     * Destroy the player, view and static environment.
     */
    void destroyPlayer();

    /**
     * Start the player with the given stream url.
     *
     * @param url
     *         stream url, video file path or rtmp.
     *
     * @return whether the player is started successfully
     */
    boolean start(final String url);

    /**
     * Reset the player and FFmpeg env.
     *
     * @return whether the stop is successful
     */
    boolean stop();

    /**
     * Whether the player is running
     *
     * @return TRUE if it's running, otherwise FALSE
     */
    boolean isRunning();

    /**
     * Process jni callback messages in UI thread
     *
     * @param msg
     *         default android message
     *
     * @return whether the handling is successful
     */
    boolean handleMessage(Message msg);

    // MediaPlayer Listener

    void setStatusCallback(IFlyMediaCallback callback);

}
