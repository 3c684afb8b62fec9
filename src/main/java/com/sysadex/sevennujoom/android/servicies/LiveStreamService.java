/*
 * Wraps a CameraPublisher to preview, publish and stop an RTMP stream, tracking started and paused
 * flags and the last published stream id. init creates and resumes the publisher, so it must run
 * before startPublish, pause, resume or any other engine call. The engine reports state through
 * onStateChanged, which posts to the main thread and sorts statuses into error and success calls
 * on the StateListener.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.sysadex.CameraPublisher;
import com.sysadex.obs.api.IRtmpStateCallback;
import com.sysadex.obs.api.RtmpStatus;
import com.sysadex.sevennujoom.android.helper.Logger;

public class LiveStreamService extends NoopListener implements IRtmpStateCallback {
    final String tag = "FissionLiveService";

    /**
     * Receives state callbacks on the main thread; while it is null, engine states are dropped.
     */
    StateListener listener;

    /**
     * True from a startPublish that passes its checks until stopPublish. Engine errors do not
     * clear it.
     */
    boolean started;

    boolean paused;

    private CameraPublisher fissionEngine;

    /** The live's id: the stream id that startPublish last published under. */
    private String liveId;

    public LiveStreamService() {
    }

    public void init(Activity activity, SurfaceView videoView) {
        fissionEngine = new CameraPublisher(activity, videoView, this);
        fissionEngine.resume();
    }

    /**
     * Returns false and starts nothing when either value is empty. Otherwise it hands both values
     * to the engine, records code as liveId and returns true. That true reflects only that
     * streaming was requested; results arrive through onStateChanged.
     */
    public boolean startPublish(String server, String code) {
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(code)) {
            Logger.log(tag, "url or key is empty !");
            return false;
        }
        fissionEngine.startStreaming(server, code);
        liveId = code;
        started = true;
        return started;
    }

    /**
     * Clears started before stopping; liveId is kept.
     */
    public void stopPublish() {
        started = false;
        fissionEngine.stopStreaming();
    }

    public void pause() {
        fissionEngine.pause();
        paused = true;
    }

    /**
     * Always returns true.
     */
    public boolean resume() {
        paused = false;
        fissionEngine.resume();
        return true;
    }

    public void switchCamera() {
        fissionEngine.switchCamera();
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean isStarted() {
        return started;
    }

    public double getFrameRate() {
        return fissionEngine.getFrameRate();
    }

    public double getLatency() {
       return fissionEngine.getLatency();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Posts to the main looper so listener methods run on the UI thread. Statuses not listed in
     * either group are dropped.
     */
    @Override
    public void onStateChanged(final RtmpStatus status, final int value) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    switch (status) {
                        case OBS_OUTPUT_BAD_PATH:
                        case OBS_OUTPUT_CONNECT_FAILED:
                        case OBS_OUTPUT_INVALID_STREAM:
                        case OBS_OUTPUT_ERROR:
                        case OBS_OUTPUT_DISCONNECTED:
                        case OBS_OUTPUT_UNSUPPORTED:
                        case OBS_OUTPUT_NO_SPACE:
                            listener.onStateError(status, value);
                            break;
                        case OBS_OUTPUT_CONNECT_SUCCESS:
                        case OBS_OUTPUT_SUCCESS:
                        case OBS_OUTPUT_SEND_BYTES:
                            listener.onStateSuccess(status, value);
                            break;
                    }
                }

            });
        }
    }
    public interface StateListener {

        void onStateSuccess(RtmpStatus rtmpStatus, int value);

        void onStateError(RtmpStatus rtmpStatus, int value);
    }

}
