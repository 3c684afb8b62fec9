/*
 * Builds a one-track timeline from the picked file and keeps the chosen part of the file as its
 * only clip. init measures the file and picks the first part, up to 15 s. bindViews wires the
 * handle drags. Each change of the part or of the speed ends in prepare, which rebuilds the clip
 * and restarts playback in a loop. submit compiles the timeline into a new file, and the compile
 * callbacks then open the publish screen or report the failure. init must run before bindViews,
 * and resume must run each time the screen comes back so that the engine calls this object again.
 */
package com.sysadex.sevennujoom.shortvideo.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.storage.SocketResDirUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.activity.SvPublishActivity;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.caption.view.LiveWindow;
import com.sysadex.sevennujoom.shortvideo.manager.file.FileDirUtils;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.view.timelineeditor.NvsTimelineEditor;

import java.io.File;
import java.util.Locale;

/**
 * Cuts a video from the device for publishing: the two handles on the thumbnails choose the part
 * (at most 15 s once played at the chosen speed), which plays in a loop; submit makes a file of
 * that part and opens the publish screen with it.
 */
public class CropController implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.CompileCallback {
    private static final String LICENSE = "assets:/198-14-96a111e98cd8ce482aaa1a4106bc7bce.lic";
    /**
     * Longest output in microseconds of played time; the source part may be up to this value times
     * the speed.
     */
    private static final long MAX_OUTPUT_US = 15000000L;
    /**
     * Shortest part the drag clamps aim for, in source microseconds, which keeps the two handles
     * apart.
     */
    private static final long MIN_PART_US = 1000000L;

    private Activity activity;
    private SvPublishNeed publishNeed;
    private NvsStreamingContext streamingContext;
    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;
    private LiveWindow liveWindow;
    private NvsTimelineEditor timelineEditor;
    private ImageView startHandle;
    private ImageView endHandle;
    private TextView timeView;
    private CropProgressListener progressListener;
    /**
     * Length of the whole file in microseconds; 0 when the clip could not be added.
     */
    private long fileDuration;
    /**
     * trimIn and trimOut bound the chosen part in source microseconds; applyPart rebuilds the clip
     * from them.
     */
    private long trimIn;
    private long trimOut;
    private float speed = 1f;
    private File outputFile;
    private Dialog progressDialog;

    public interface CropProgressListener {
        /**
         * @param secondsRemain seconds of video the chosen part makes
         */
        void onProgressChanged(int secondsRemain);
    }

    public void init(Activity activity, SvPublishNeed publishNeed) {
        this.activity = activity;
        this.publishNeed = publishNeed;
        streamingContext = NvsStreamingContext.init(activity, LICENSE);
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = 540;
        videoRes.imageHeight = 960;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        // The timeline is 540x960 with square pixels, 25 frames per second and 44.1 kHz stereo
        // audio, so the compiled file takes this shape whatever the source's shape.
        timeline = streamingContext.createTimeline(videoRes, new NvsRational(25, 1), audioRes);
        if (timeline == null || publishNeed == null || publishNeed.video == null) {
            return;
        }
        videoTrack = timeline.appendVideoTrack();
        NvsVideoClip whole = videoTrack.appendClip(publishNeed.video.filePath);
        // The whole file is appended only to learn its length, and applyPart then replaces it with
        // the part. For example, a 40 s file gives fileDuration 40,000,000 and a first part from 0
        // to 15,000,000.
        fileDuration = whole == null ? 0 : whole.getTrimOut();
        trimIn = 0;
        trimOut = Math.min(fileDuration, MAX_OUTPUT_US);
        applyPart();
    }

    public void bindViews(LiveWindow liveWindow, NvsTimelineEditor timelineEditor, ImageView startHandle, ImageView endHandle,
                          TextView timeView, CropProgressListener progressListener) {
        this.liveWindow = liveWindow;
        this.timelineEditor = timelineEditor;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
        this.timeView = timeView;
        this.progressListener = progressListener;
        if (publishNeed != null && publishNeed.video != null) {
            timelineEditor.setMedia(publishNeed.video.filePath, fileDuration);
        }
        startHandle.setOnTouchListener(new HandleTouch(true));
        endHandle.setOnTouchListener(new HandleTouch(false));
        // Posted so that it runs after the editor has had a chance to lay out, because positionOf
        // and getWidth depend on its real width.
        timelineEditor.post(new Runnable() {
            @Override
            public void run() {
                placeHandles();
            }
        });
        showTime();
    }

    /**
     * Drags a handle along the thumbnails; the part plays again from its start on release.
     */
    private final class HandleTouch implements View.OnTouchListener {
        private final boolean start;

        HandleTouch(boolean start) {
            this.start = start;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int[] location = new int[2];
            timelineEditor.getLocationOnScreen(location);
            long time = timelineEditor.timeAt(event.getRawX() - location[0]);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Playback stops while a handle is dragged; the part is rebuilt and played
                    // only on release, so each move does not restart the engine.
                    pause();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // At speed 2 the part may span 30 s of source, which plays as 15 s. Example
                    // for the start handle with trimOut at 20 s and speed 1: a drag to 2 s gives
                    // max(5 s, 2 s) = 5 s, and a drag to 19.5 s gives min(19.5 s, 19 s) = 19 s.
                    // The end handle is clamped the same way and also stops at fileDuration.
                    long longest = (long) (MAX_OUTPUT_US * speed);
                    if (start) {
                        trimIn = Math.max(Math.max(0, trimOut - longest), Math.min(time, trimOut - MIN_PART_US));
                    } else {
                        trimOut = Math.min(Math.min(fileDuration, trimIn + longest), Math.max(time, trimIn + MIN_PART_US));
                    }
                    placeHandles();
                    showTime();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    prepare();
                    return true;
                default:
                    return true;
            }
        }
    }

    private void placeHandles() {
        if (timelineEditor == null) return;
        startHandle.setTranslationX(timelineEditor.positionOf(trimIn));
        // The end handle's translation is measured from the editor's right edge, so when
        // positionOf(trimOut) equals the editor's width the handle is not moved.
        endHandle.setTranslationX(timelineEditor.positionOf(trimOut) - timelineEditor.getWidth());
    }

    private int outputSeconds() {
        // Truncates toward zero: 14.9 s of source at speed 1 shows 14, and 20 s at speed 2 shows
        // 10.
        return (int) ((trimOut - trimIn) / speed / 1000000L);
    }

    private void showTime() {
        if (timeView != null) {
            timeView.setText(String.format(Locale.US, "%ds", outputSeconds()));
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(outputSeconds());
        }
    }

    /**
     * The chosen part, at the chosen speed, is the whole timeline.
     */
    private void applyPart() {
        if (videoTrack == null) return;
        videoTrack.removeAllClips();
        // Inserts only trimIn to trimOut of the file at timeline time 0, so after changeSpeed the
        // timeline lasts as long as the part plays.
        NvsVideoClip clip = videoTrack.insertClip(publishNeed.video.filePath, trimIn, trimOut, 0);
        if (clip != null) {
            clip.changeSpeed(speed);
        }
    }

    /**
     * Plays the part at speed; a part that would run longer than 15 s is shortened at its end.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        // Only the end of the part moves. With trimIn at 5 s, trimOut at 35 s and a new speed of
        // 1, trimOut becomes 20 s; raising the speed never lengthens the part.
        trimOut = Math.min(trimOut, trimIn + (long) (MAX_OUTPUT_US * speed));
        placeHandles();
        showTime();
        prepare();
    }

    /**
     * Plays the chosen part from its start, in a loop.
     */
    public void prepare() {
        if (timeline == null || liveWindow == null) return;
        applyPart();
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        // Plays from time 0; onPlaybackEOF starts it again from 0, which makes the loop.
        streamingContext.playbackTimeline(timeline, 0, -1L, 1, true, 0);
    }

    /**
     * Takes back the engine's callbacks, which another screen may have taken.
     */
    public void resume() {
        // Without this, after another screen has used the engine, compile progress and the loop
        // restart would not reach this object.
        streamingContext.setPlaybackCallback(this);
        streamingContext.setCompileCallback(this);
    }

    public void pause() {
        if (streamingContext != null) streamingContext.stop();
        // When the screen is closing, pause also releases the timeline so the engine does not keep
        // it after the activity is gone.
        if (activity != null && activity.isFinishing()) release();
    }

    private void release() {
        if (streamingContext == null) return;
        streamingContext.stop();
        if (timeline != null) streamingContext.removeTimeline(timeline);
        // With timeline null, prepare and submit do nothing from now on.
        timeline = null;
        videoTrack = null;
        streamingContext.setPlaybackCallback(null);
        streamingContext.setCompileCallback(null);
    }

    /**
     * Makes the file of the part and opens the publish screen with it.
     */
    public void submit() {
        if (timeline == null) return;
        // Stops playback before compiling; the compile callback is set again below in case another
        // screen has taken it.
        pause();
        String dir = SocketResDirUtil.getRootDir() + "/crop/";
        FileDirUtils.mkdirs(dir);
        // The time in the name keeps each crop from overwriting an earlier file.
        outputFile = new File(dir, "crop" + System.currentTimeMillis() + ".mp4");
        progressDialog = ConfirmDialogUtil.showLoadingDialog(activity,
                String.format(activity.getString(R.string.sv_crop_processing), "0%"));
        streamingContext.setCompileCallback(this);
        if (!streamingContext.compileTimeline(timeline, 0, timeline.getDuration(), outputFile.getAbsolutePath(),
                ApiUrls.VIDEO_RESOLUTION_GRADE, ApiUrls.VIDEO_BITRATE_GRADE, 0)) {
            // When the compile is refused at once, it goes through the same path as an engine
            // failure: the dialog closes and the output file is deleted.
            onCompileFailed(timeline);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        if (progressDialog != null) {
            ((TextView) progressDialog.findViewById(R.id.tv_load)).setText(
                    String.format(activity.getString(R.string.sv_crop_processing), progress + "%"));
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (progressDialog != null) progressDialog.dismiss();
        // The cropped file takes the place of the picked video, and the music and topic fields are
        // copied unchanged from the incoming need.
        SvFileItem video = new SvFileItem(outputFile.getAbsolutePath(), outputFile.getName());
        SvPublishActivity.startWithNeed(activity, new SvPublishNeed(video, true, publishNeed.musicIn, publishNeed.musicPath,
                publishNeed.musicId, publishNeed.musicName, publishNeed.musicSinger, publishNeed.musicImgUrl,
                publishNeed.musicUrl, publishNeed.topicId, publishNeed.topicName));
        // The timeline is released before the activity finishes, so the engine no longer refers to
        // it.
        release();
        activity.finish();
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (progressDialog != null) progressDialog.dismiss();
        if (outputFile != null) outputFile.delete();
        ToastUtil.show(R.string.refresh_load_fail);
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        // Playback starts by itself once preloaded.
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        // Stopped on purpose (pause or a new part); nothing to resume.
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        // Restarts the part from 0 each time it reaches its end, so it plays in a loop.
        streamingContext.playbackTimeline(timeline, 0, -1L, 1, true, 0);
    }
}
