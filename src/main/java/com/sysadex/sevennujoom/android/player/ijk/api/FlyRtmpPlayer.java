/*
 * Wraps a single IjkVideoView to play a stream URL, and passes its error, completion and
 * first-frame events to a status callback and a latency reporter. The view is held in a static
 * field, so every instance shares it, and each newly built instance replaces it. The constructor
 * loads the native libraries and builds the view; if that throws, the error is only logged. Most
 * methods then do nothing or return false when the view is null. A typical order is: construct,
 * setStatusCallback, start(url), then stop or stopWithoutRelease, and finally destroyPlayer.
 */
package com.sysadex.sevennujoom.android.player.ijk.api;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * RTMP Player Implementation
 *
 */
public class FlyRtmpPlayer implements IFlyRtmpPlayer {

    private static final String TAG = "FlyRtmpPlayer";

    /**
     * Static and shared: a second FlyRtmpPlayer overwrites it, so older instances end up driving
     * the newer view.
     */
    private static IjkVideoView ijkVideoView;

    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    /**
     * time00 is stamped with the wall-clock time on each start call.
     */
    private static long time00 = 0, time01 = 0;

    /**
     * Null until setStatusCallback is called; every listener checks for null before forwarding.
     */
    private IFlyMediaCallback statusCallback = null;

    /**
     * The context must implement GPLogEventListenr. If it does not, the cast throws after the view
     * is created, the catch logs it, and the view is left without the listeners below.
     */
    public FlyRtmpPlayer(final Context context) {

        try {

            IjkMediaPlayer.loadLibrariesOnce(null);
            // The profiling begun here is ended by native_profileEnd in stop().
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            ijkVideoView = new IjkVideoView(context);
            ijkVideoView.setGPLogListener((GPLogEventListenr) context);
            // Forwards the error code and its extra value (as a string) to the callback; returning
            // true reports the error as handled.
            ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    if (statusCallback != null) {
                        statusCallback.engineError(iMediaPlayer, i, String.valueOf(i1));
                    }
                    return true;
                }
            });
            // Playback completion is reported to the callback as engineStop.
            ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (statusCallback != null) {
                        statusCallback.engineStop(iMediaPlayer);
                    }
                }
            });

            ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {

                    // Only the rendering-start event is acted on; every other info code is ignored
                    // but still returns true.
                    switch (i) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            PlayerConstant.time_finshed = System.currentTimeMillis();
                            Log.i(PlayerConstant.DEBUGER_FJP, "Navigate new video Cost:" + (PlayerConstant.time_navigate - PlayerConstant.time_click) + "ms");
                            Log.i(PlayerConstant.DEBUGER_FJP, "Play the Video Cost:" + (PlayerConstant.time_click - PlayerConstant.time_click) + "ms");
                            // First-frame delay is time_finshed minus time_play, for example 1350
                            // - 1000 = 350 ms.
                            Log.i(PlayerConstant.DEBUGER_FJP, "Draw First Frame:" + (PlayerConstant.time_finshed - PlayerConstant.time_play) + "ms");

                            // The reporter is optional and receives the same first-frame delay in
                            // milliseconds.
                            if (fLyRtmpPlayerRepoert != null) {
                                fLyRtmpPlayerRepoert.report(PlayerConstant.time_finshed - PlayerConstant.time_play);
                            }

                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

        } catch (Exception e) {

            // On failure, initPlayer still reports the result through whether the view exists.
            Log.e(TAG, "[Fatal] Initial FlyRtmpPlayer failed");
        }
    }

    /**
     * Turn on display, system first, then application.
     *
     * @param on
     *         turn on if true, otherwise off
     */
    @Override
    public void turnOnDisplay(boolean on) {

        // Off suspends the view and on resumes it; without a view, nothing happens.
        if (ijkVideoView != null) {
            if (!on) {
                ijkVideoView.suspend();
            } else {
                ijkVideoView.resume();
            }
        }
    }

    /**
     * set volume for the player.
     *
     * @param audvol
     *         Multiplier to apply to audio, <= 0.0 mutes, 1.0 is no change.
     */
    @Override
    public void setVolume(float audvol) {
        if (ijkVideoView != null) {
            // The same gain is applied to the left and right channels.
            ijkVideoView.getMediaPlayer().setVolume(audvol, audvol);
        }
    }

    /**
     * Change the display size of the video.
     *
     * @param width
     * @param height
     */
    @Override
    public void setVideoViewSize(int width, int height) {

        if (ijkVideoView != null) {
            // Reuses the view's existing layout params, so the view must already have some, for
            // example from being added to a parent.
            ViewGroup.LayoutParams lp = ijkVideoView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            ijkVideoView.setLayoutParams(lp);
        }
    }

    @Override
    public IjkVideoView getVideoView(Point point) {
        return ijkVideoView;
    }

    /**
     * Does nothing.
     */
    @Override
    public void drawBackground() {

    }

    @Override
    public Point getSourceVideoSize() {
        return ijkVideoView == null ? null : new Point(ijkVideoView.getMediaPlayer().getVideoWidth(),
                ijkVideoView.getMediaPlayer().getVideoHeight());
    }

    @Override
    public double getVideoFps() {
        // -1 is returned when there is no view or its player is not an IjkMediaPlayer.
        double fps = -1;
        if (ijkVideoView != null) {
            if (ijkVideoView.getMediaPlayer() instanceof IjkMediaPlayer) {

                IjkMediaPlayer mediaPlayer = (IjkMediaPlayer) ijkVideoView.getMediaPlayer();
                double targetFps = mediaPlayer
                        .getVideoOutputFramesPerSecond();
                // The decode rate, not the output rate, is what gets returned.
                fps = mediaPlayer.getVideoDecodeFramesPerSecond();
            }
        }

        return fps;
    }

    /**
     * Whether the video view was created.
     *
     * @return whether the init is successful
     */
    @Override
    public boolean initPlayer() {
        // True only if the constructor assigned the view.
        return ijkVideoView != null;
    }

    /**
     * Stop the player and detach the status callback.
     */
    @Override
    public void destroyPlayer() {

        // Stops first, then clears the view's callback; statusCallback itself is kept.
        stop();

        if (ijkVideoView != null) {
            ijkVideoView.setCallback(null);
        }
    }

    /**
     * Start the player with the given stream url.
     *
     * @param url
     *         stream url, rtmp.
     *
     * @return whether the player is started successfully
     */
    @Override
    public boolean start(final String url) {

        boolean retval = false;

        time00 = System.currentTimeMillis();

        // The do-while(false) lets each check break out to the single return.
        do {

            if (TextUtils.isEmpty(url)) {
                Log.w(TAG, "Start Failed, Empty Url");
                break;
            }

            if (ijkVideoView == null) {
                break;
            }

            // If the view is already playing, this returns false without switching to the new URL,
            // so a second start with a different URL is refused.
            if (ijkVideoView != null && ijkVideoView.isPlaying()) {
                break;
            }

            Log.w(TAG, "Start Play, " + url);
            // The URI must be set before start so the view knows what to open.
            ijkVideoView.setVideoURI(Uri.parse(url));
            ijkVideoView.start();

            retval = true;

        } while (false);

        return retval;
    }

    /**
     * Reset the player and FFmpeg env.
     *
     * @return whether the stop is successful
     */
    @Override
    public boolean stop() {

        boolean retval = false;

        do {

            if (ijkVideoView != null) {
                Log.i(TAG, "Stop Play");
                Log.i(PlayerConstant.DEBUGER_FJP, "【IJK stop】 start");
                ijkVideoView.stopPlayback(3);
                Log.i(PlayerConstant.DEBUGER_FJP, "【IJK stop】 finished");
                // Ends the profiling begun in the constructor.
                IjkMediaPlayer.native_profileEnd();
                Log.i(PlayerConstant.DEBUGER_FJP, "【IJK stop】 native_profileEnd");
                retval = true;
            }

        } while (false);

        return retval;
    }

    /**
     * Like stop, but calls the view's stopWithoutRelease and leaves native profiling running;
     * returns false only when there is no view.
     */
    public boolean stopWithoutRelease() {

        boolean retval = false;

        do {

            if (ijkVideoView != null) {
                Log.i(TAG, "Stop Play");
                Log.i(PlayerConstant.DEBUGER_FJP, "【stopWithoutRelease】 start");
                ijkVideoView.stopWithoutRelease();
                Log.i(PlayerConstant.DEBUGER_FJP, "【stopWithoutRelease】 finished");
                retval = true;
            }

        } while (false);

        return retval;
    }

    /**
     * Whether the player is running
     *
     * @return TRUE if it's running, otherwise FALSE
     */
    @Override
    public boolean isRunning() {
        // Has no null check, so it needs a view created by the constructor.
        return ijkVideoView.isPlaying();
    }

    /**
     * Messages are not handled here.
     *
     * @param msg
     *         default android message
     *
     * @return always false
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    // MediaPlayer Listener

    @Override
    public void setStatusCallback(IFlyMediaCallback callback) {
        // Kept for the listeners and also handed to the view; destroyPlayer clears only the view's
        // copy.
        this.statusCallback = callback;
        ijkVideoView.setCallback(callback);
    }


    /**
     * Optional and null until set; it is consulted only when the first video frame is rendered.
     */
    FLyRtmpPlayerRepoert fLyRtmpPlayerRepoert;

    public void setfLyRtmpPlayerRepoert(FLyRtmpPlayerRepoert fLyRtmpPlayerRepoert) {
        this.fLyRtmpPlayerRepoert = fLyRtmpPlayerRepoert;
    }

    /**
     * Receives the first-frame delay in milliseconds.
     */
    public interface FLyRtmpPlayerRepoert {
        void report(long timeCost);
    }

}
