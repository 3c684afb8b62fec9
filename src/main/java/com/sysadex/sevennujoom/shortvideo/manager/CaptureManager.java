package com.sysadex.sevennujoom.shortvideo.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.storage.SocketResDirUtil;
import com.sysadex.sevennujoom.shortvideo.activity.CaptureTask;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.manager.file.FileDirUtils;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recording of a short video with the Meicam engine: the camera preview, the clips recorded at
 * a speed (up to 15 s of finished video), the beauty and filter effects, and the compiling of the
 * clips (with the chosen music) into one video. Progress is counted in ms of finished video.
 */
public final class CaptureManager {
    /**
     * Progress counts ms of finished video, so a clip adds elapsed / speed. Example: 1000 ms
     * recorded at SPEED_SLOW adds 2000 ms; at SPEED_FAST it adds 500 ms.
     */
    public static final float SPEED_HYPER_SLOW = 1f / 3;
    public static final float SPEED_HYPERSLOW = SPEED_HYPER_SLOW;
    public static final float SPEED_SLOW = 0.5f;
    public static final float SPEED_STANDARD = 1f;
    public static final float SPEED_FAST = 2f;
    public static final float SPEED_VERY_FAST = 3f;
    public static final float SPEED_VERYFAST = SPEED_VERY_FAST;

    /** Length of a full recording and the least that can be published, in ms. */
    public static final int MAX_PROGRESS = 15000;
    public static final int MIN_PROGRESS = 3000;

    private static final String LICENSE = "assets:/198-14-96a111e98cd8ce482aaa1a4106bc7bce.lic";
    private static final int RESOLUTION_GRADE_720 = 2;
    /**
     * Progress is ticked 20 times a second.
     */
    private static final long TICK_MS = 50L;

    /** The camera in use: 0 back, 1 front. */
    public static int cameraIndex = 1;
    /** True until the camera first reports ready. */
    public static boolean firstOpen = true;

    private static final CaptureManager INSTANCE = new CaptureManager();

    public NvsStreamingContext streamingContext;
    public final List<CaptureTask> clipList = new ArrayList<>();
    public Dialog progressDialog;
    public File compiledFile;
    public String captureDir;
    public String markDir;

    /**
     * The progress tick, and so the listener calls it makes, runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> clipMarkers = new ArrayList<>();
    private Activity activity;
    private String musicPath;
    private boolean beauty;
    private String filterName;
    private CaptureTask recordingTask;
    private CaptureListener recordingListener;
    private long recordStartUptime;

    public interface CaptureListener {
        /** The recording clip's currentProgress moved. */
        void onProgressUpdate();

        /** A full recording was reached; recording stops. */
        void onCaptureFull();

        void onProgressChanged(int max, int progress);

        /** Whether the clips are long enough to be published. */
        void onPutEnabled(boolean canPut);
    }

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // recordingTask is null once stopCapture or release ran; a tick that still runs then
            // ends without posting itself again.
            CaptureTask task = recordingTask;
            if (task == null) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - recordStartUptime;
            // durationMs is the real recording time, not divided by speed; deleteLastClip rewinds
            // the music by it.
            task.durationMs = elapsed;
            // Example: startProgress 4000, speed 2, 3000 ms elapsed gives 4000 + 1500 = 5500,
            // capped at maxProgress.
            task.currentProgress = Math.min(task.maxProgress, task.startProgress + (int) (elapsed / task.speed));
            recordingListener.onProgressUpdate();
            // When full, the tick is not posted again, but the engine keeps recording until
            // stopCapture or release calls stopRecording.
            if (task.currentProgress >= task.maxProgress) {
                recordingListener.onCaptureFull();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private CaptureManager() {
    }

    public static CaptureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the manager to the capture screen and makes the engine and the folders ready.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        streamingContext = NvsStreamingContext.init(activity, LICENSE);
        String root = SocketResDirUtil.getRootDir();
        // Each folder path ends in a slash; clip and compiled files go in captureDir.
        captureDir = root + "/capture/";
        markDir = root + "/mark/";
        FileDirUtils.mkdirs(captureDir);
        FileDirUtils.mkdirs(markDir);
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /**
     * Puts the current beauty and filter effects on the camera picture.
     */
    public void initEffects() {
        // Every effect is removed first, so toggling never stacks duplicates; beauty always comes
        // before the filter.
        streamingContext.removeAllCaptureVideoFx();
        if (beauty) {
            streamingContext.appendBeautyCaptureVideoFx();
        }
        if (!TextUtils.isEmpty(filterName)) {
            streamingContext.appendBuiltinCaptureVideoFx(filterName);
        }
    }

    public void setBeauty(boolean on) {
        beauty = on;
        initEffects();
    }

    /**
     * The filter (a builtin effect name, or null for none) of the camera picture.
     */
    public void setFilter(String filterName) {
        this.filterName = filterName;
        initEffects();
    }

    public void bindLiveWindow(NvsLiveWindow liveWindow, NvsStreamingContext.CaptureDeviceCallback callback) {
        streamingContext.setCaptureDeviceCallback(callback);
        streamingContext.connectCapturePreviewWithLiveWindow(liveWindow);
    }

    private boolean hasPermissions() {
        return activity != null
                && activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the preview of camera cameraIndex once the screen holds the camera and microphone
     * permissions (it asks for them itself; the answer comes to onRequestPermissionsResult).
     * restart: start it again even when it runs.
     */
    public void startPreview(boolean restart) {
        if (activity == null || !hasPermissions()) {
            return;
        }
        // Without restart, a preview that is already running is left as it is.
        if (!restart && streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            return;
        }
        // cameraIndex is static and outlives the screen, so it may name a camera this device
        // lacks.
        if (cameraIndex >= streamingContext.getCaptureDeviceCount()) {
            Logger.log("no camera " + cameraIndex);
            return;
        }
        // The preview uses a 9:16 aspect ratio; a false result is only logged.
        if (!streamingContext.startCapturePreview(cameraIndex, RESOLUTION_GRADE_720, 0, new NvsRational(9, 16))) {
            Logger.log("capture preview did not start");
        }
    }

    /**
     * The screen's permission answer: the preview starts once both permissions are held.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and the arrays are not read; only the permissions held now count.
        if (hasPermissions()) {
            startPreview(true);
        }
    }

    private int recordedProgress() {
        // Each clip starts where the one before it ended, so the last clip's currentProgress is
        // the whole recorded total; it is 0 with no clips.
        return clipList.isEmpty() ? 0 : clipList.get(clipList.size() - 1).currentProgress;
    }

    /**
     * Starts recording a clip at speed (with the music playing); the progress bar's parent gets a
     * mark where the clip begins.
     */
    public CaptureTask startCapture(float speed, FrameLayout progressParent, CaptureListener listener) {
        File output = new File(captureDir, "clip" + System.currentTimeMillis() + ".mp4");
        // The new clip starts at the recorded total and may run up to a full recording.
        CaptureTask task = new CaptureTask(output, speed, recordedProgress(), MAX_PROGRESS);
        // The task is returned even if recording does not start; it is then not recordingTask, so
        // stopCapture ignores it.
        recordingListener = listener;
        if (streamingContext.startRecording(output.getAbsolutePath())) {
            addMarker(progressParent, task.startProgress);
            recordingTask = task;
            recordStartUptime = SystemClock.uptimeMillis();
            // The music goes on from playPosition, where the last clip paused it.
            MusicPlayer.getInstance().resume();
            handler.postDelayed(progressTick, TICK_MS);
        } else {
            Logger.log("recording did not start");
        }
        return task;
    }

    /**
     * Ends the clip being recorded; it is kept when its file was written.
     */
    public void stopCapture(CaptureTask task) {
        // Only the clip being recorded can be stopped; repeated or stale calls do nothing.
        if (task == null || recordingTask != task) {
            return;
        }
        // The tick is removed before the engine stops, so progress cannot move after the stop.
        handler.removeCallbacks(progressTick);
        streamingContext.stopRecording();
        MusicPlayer.getInstance().pause();
        recordingTask = null;
        // A clip is kept only if its file exists and its progress moved past its start.
        if (task.outputFile.exists() && task.currentProgress > task.startProgress) {
            clipList.add(task);
        } else {
            removeLastMarker();
        }
        // This listener is the one given to startCapture.
        recordingListener.onProgressChanged(MAX_PROGRESS, recordedProgress());
        recordingListener.onPutEnabled(recordedProgress() >= MIN_PROGRESS);
    }

    /**
     * Deletes the last clip; gives the clip before it, or null when none is left.
     */
    public CaptureTask deleteLastClip(FrameLayout progressParent, CaptureListener listener) {
        if (!clipList.isEmpty()) {
            CaptureTask last = clipList.remove(clipList.size() - 1);
            last.outputFile.delete();
            removeLastMarker();
            // The music is rewound by the deleted clip's real recording time, never below 0.
            // Example: playPosition 9000, durationMs 4000 gives 5000.
            MusicPlayer.getInstance().playPosition = Math.max(0, MusicPlayer.getInstance().playPosition - last.durationMs);
        }
        listener.onProgressChanged(MAX_PROGRESS, recordedProgress());
        listener.onPutEnabled(recordedProgress() >= MIN_PROGRESS);
        return clipList.isEmpty() ? null : clipList.get(clipList.size() - 1);
    }

    /**
     * Takes back the clips of a draft whose files are still there; gives the last, or null.
     */
    public CaptureTask restoreClips(FrameLayout progressParent, List<CaptureTask> clips, CaptureListener listener) {
        // The clip list is replaced; clips whose files are gone are skipped, and only kept clips
        // get markers.
        clearMarkers();
        clipList.clear();
        for (CaptureTask clip : clips) {
            if (clip.outputFile != null && clip.outputFile.exists()) {
                addMarker(progressParent, clip.startProgress);
                clipList.add(clip);
            }
        }
        listener.onProgressChanged(MAX_PROGRESS, recordedProgress());
        listener.onPutEnabled(recordedProgress() >= MIN_PROGRESS);
        return clipList.isEmpty() ? null : clipList.get(clipList.size() - 1);
    }

    /**
     * Deletes every clip.
     */
    public void clearCapture() {
        for (CaptureTask clip : clipList) {
            clip.outputFile.delete();
        }
        clipList.clear();
        clearMarkers();
        // The next recording starts the music from its beginning.
        MusicPlayer.getInstance().playPosition = 0;
    }

    private void addMarker(FrameLayout progressParent, int progress) {
        // No marker is added at progress 0 (the first clip) or without a parent.
        if (progressParent == null || progress <= 0) {
            return;
        }
        View marker = new View(progressParent.getContext());
        marker.setBackgroundColor(0xffffffff);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.Companion.dp2px(2f),
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The marker sits in proportion to progress. Example: width 1080 px, progress 4500 gives
        // 1080 * 4500 / 15000 = 324 px.
        params.setMarginStart(progressParent.getWidth() * progress / MAX_PROGRESS);
        progressParent.addView(marker, params);
        clipMarkers.add(marker);
    }

    private void removeLastMarker() {
        if (!clipMarkers.isEmpty()) {
            View marker = clipMarkers.remove(clipMarkers.size() - 1);
            // The marker may already be detached; only a FrameLayout parent is asked to remove it.
            if (marker.getParent() instanceof FrameLayout) {
                ((FrameLayout) marker.getParent()).removeView(marker);
            }
        }
    }

    private void clearMarkers() {
        while (!clipMarkers.isEmpty()) {
            removeLastMarker();
        }
    }

    /**
     * Joins the clips, each played at its speed, with the music under them, into compiledFile; a
     * progress dialog shows until the callback (the screen) is told the end. A failed compile
     * closes the dialog here.
     */
    public void compileVideo(Activity activity) {
        // The screen gets the compile callbacks only if the activity implements CompileCallback.
        final NvsStreamingContext.CompileCallback screen =
                activity instanceof NvsStreamingContext.CompileCallback ? (NvsStreamingContext.CompileCallback) activity : null;
        NvsVideoResolution videoRes = new NvsVideoResolution();
        // The output is 540 x 960 with square pixels, at 25 frames/s and 44.1 kHz stereo.
        videoRes.imageWidth = 540;
        videoRes.imageHeight = 960;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(videoRes, new NvsRational(25, 1), audioRes);
        // With no timeline there is no dialog and no callback.
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        for (CaptureTask clip : clipList) {
            // A clip that cannot be appended is skipped. changeSpeed makes each clip last as long
            // as its counted progress: 1000 ms recorded at 0.5 becomes 2000 ms.
            NvsVideoClip videoClip = videoTrack.appendClip(clip.outputFile.getAbsolutePath());
            if (videoClip != null) {
                videoClip.changeSpeed(clip.speed);
            }
        }
        if (!TextUtils.isEmpty(musicPath)) {
            NvsAudioTrack audioTrack = timeline.appendAudioTrack();
            // The music is cut to the video's length, so the video clips must already be appended
            // when the duration is read here.
            audioTrack.appendClip(musicPath, 0, timeline.getDuration());
            // When there is music, the clips' own sound is muted.
            videoTrack.setVolumeGain(0, 0);
        }
        compiledFile = new File(captureDir, "compile" + System.currentTimeMillis() + ".mp4");
        progressDialog = ConfirmDialogUtil.showLoadingDialog(activity,
                String.format(activity.getString(R.string.sv_crop_processing), "0%"));
        // Each compile replaces the engine's compile callback.
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                if (screen != null) screen.onCompileProgress(timeline, progress);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // The dialog stays open after a finish; only the failure paths close it here.
                if (screen != null) screen.onCompileFinished(timeline);
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                dismissProgress();
                compiledFile.delete();
                if (screen != null) screen.onCompileFailed(timeline);
            }
        });
        // If the compile does not start, no callback comes; the dialog is closed and the screen is
        // not told.
        if (!streamingContext.compileTimeline(timeline, 0, timeline.getDuration(), compiledFile.getAbsolutePath(),
                ApiUrls.VIDEO_RESOLUTION_GRADE, ApiUrls.VIDEO_BITRATE_GRADE, 0)) {
            dismissProgress();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stops the engine and forgets the screen; the clip files stay (drafts may use them).
     */
    public void release() {
        // The tick is removed first, so it cannot run against a stopped engine.
        handler.removeCallbacks(progressTick);
        if (recordingTask != null) {
            streamingContext.stopRecording();
            recordingTask = null;
        }
        // streamingContext is null if attach never ran.
        if (streamingContext != null) {
            streamingContext.stop();
            streamingContext.setCaptureDeviceCallback(null);
        }
        dismissProgress();
        // Markers are only dropped from the list; their views stay in their parent.
        clipMarkers.clear();
        // The list is cleared but the clip files are not deleted.
        clipList.clear();
        activity = null;
    }
}
