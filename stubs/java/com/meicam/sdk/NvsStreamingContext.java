// Stand-in for the Meicam SDK's com.meicam.sdk.NvsStreamingContext (not served here): makes
// timelines, plays and seeks them on a clock with no decoding, and reports its callbacks on the main
// looper; a capture preview opens no camera and shows black. Nothing is encoded, so compiling a
// timeline ends as failed, a recording cannot start, and no file is written. With no
// licence the SDK still starts (it marks what it makes); no licence is read or passed here.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;

    private static NvsStreamingContext instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private StreamingEngineCallback streamingEngineCallback;
    private CaptureDeviceCallback captureDeviceCallback;
    private NvsLiveWindow captureLiveWindow;
    private int captureDevice = -1;
    private final List<NvsCaptureVideoFx> captureVideoFxs = new ArrayList<>();
    private NvsTimeline playingTimeline;
    private long playStart, playEnd, playStartUptime;

    private final Runnable playbackEnd = new Runnable() {
        @Override
        public void run() {
            NvsTimeline timeline = playingTimeline;
            timeline.position = playEnd;
            playingTimeline = null;
            setState(STREAMING_ENGINE_STATE_STOPPED);
            if (playbackCallback != null) playbackCallback.onPlaybackEOF(timeline);
        }
    };

    private NvsStreamingContext(Context context) {
        assetPackageManager = new NvsAssetPackageManager(context);
    }

    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        if (instance == null) instance = new NvsStreamingContext(context.getApplicationContext());
        return instance;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoFps == null || audioEditRes == null) return null;
        if (videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0 || videoFps.num <= 0 || videoFps.den <= 0) return null;
        return new NvsTimeline(this, videoEditRes, videoFps, audioEditRes);
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) return false;
        timeline.liveWindow = liveWindow;
        return true;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public int getStreamingEngineState() {
        return state;
    }

    /** Plays timeline from startTime to endTime (-1: its end), in microseconds, then reports EOF. */
    public boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null) return false;
        long duration = timeline.getDuration();
        long end = endTime < 0 ? duration : Math.min(endTime, duration);
        if (startTime < 0 || startTime >= end) return false;
        stop();
        playingTimeline = timeline;
        playStart = startTime;
        playEnd = end;
        playStartUptime = SystemClock.uptimeMillis();
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        if (preload) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackCallback != null) playbackCallback.onPlaybackPreloadingCompletion(timeline);
                }
            });
        }
        handler.postDelayed(playbackEnd, (end - startTime) / 1000);
        return true;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) return false;
        stop();
        timeline.position = timestamp;
        setState(STREAMING_ENGINE_STATE_SEEKING);
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) return 0;
        if (timeline != playingTimeline) return timeline.position;
        return Math.min(playEnd, playStart + (SystemClock.uptimeMillis() - playStartUptime) * 1000);
    }

    /** Stops playback (reporting it stopped) or any other engine work. */
    public void stop() {
        final NvsTimeline timeline = playingTimeline;
        if (timeline != null) {
            timeline.position = getTimelineCurrentPosition(timeline);
            playingTimeline = null;
            handler.removeCallbacks(playbackEnd);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackCallback != null) playbackCallback.onPlaybackStopped(timeline);
                }
            });
        }
        final int device = captureDevice;
        if (state == STREAMING_ENGINE_STATE_CAPTUREPREVIEW && device >= 0) {
            captureDevice = -1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (captureDeviceCallback != null) captureDeviceCallback.onCaptureDeviceStopped(device);
                }
            });
        }
        if (state != STREAMING_ENGINE_STATE_STOPPED) setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    /** Lets go of a timeline: its playback stops and its live window is left. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) return false;
        if (timeline == playingTimeline) stop();
        timeline.liveWindow = null;
        return true;
    }

    /** Nothing is encoded here: the compile is reported failed and no file is written. */
    public boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || startTime < 0 || endTime <= startTime) return false;
        stop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (compileCallback != null) compileCallback.onCompileFailed(timeline);
            }
        });
        return true;
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        captureDeviceCallback = callback;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        if (liveWindow == null) return false;
        captureLiveWindow = liveWindow;
        return true;
    }

    /** The cameras that the platform reports. */
    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Starts the preview of a camera into the connected live window and reports it ready and
     * started; no camera is opened, so the window stays black. False for a camera that is not there
     * or with no live window.
     */
    public boolean startCapturePreview(final int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (captureLiveWindow == null || captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) return false;
        stop();
        captureDevice = captureDeviceIndex;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (captureDeviceCallback != null) {
                    captureDeviceCallback.onCaptureDeviceCapsReady(captureDeviceIndex);
                    captureDeviceCallback.onCaptureDevicePreviewStarted(captureDeviceIndex);
                }
            }
        });
        return true;
    }

    /** Nothing is encoded here, so a recording cannot start and no file is written. */
    public boolean startRecording(String outputFilePath) {
        return false;
    }

    /** No recording is ever running (see startRecording). */
    public void stopRecording() {
    }

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(null);
        captureVideoFxs.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String videoFxName) {
        if (videoFxName == null || videoFxName.isEmpty()) return null;
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(videoFxName);
        captureVideoFxs.add(fx);
        return fx;
    }

    public boolean removeAllCaptureVideoFx() {
        captureVideoFxs.clear();
        return true;
    }

    /** No capture device is ever started by this stand-in, so there is nothing to focus. */
    public void startAutoFocus(RectF focusRect) {
    }

    /** No capture device is ever started by this stand-in, so there is no flash to switch. */
    public void toggleFlash(boolean on) {
    }

    private void setState(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (streamingEngineCallback != null) streamingEngineCallback.onStreamingEngineStateChanged(newState);
            }
        });
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }
}
