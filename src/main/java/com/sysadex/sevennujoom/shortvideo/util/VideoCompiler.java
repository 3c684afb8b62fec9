package com.sysadex.sevennujoom.shortvideo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;
import com.sysadex.sevennujoom.shortvideo.manager.CaptureManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the files of a publish or a draft from the edited video: the cover picture, the copy saved
 * to the album, and the compiled timeline.
 */
public class VideoCompiler {
    private static final String WEBP_NAME = "output.webp";

    /**
     * Carries the end of prepare back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by attach or prepare; compile needs it.
     */
    private Activity activity;

    public interface LogoCallback {
        /** Before the files are made; the caller may set publishInfo.videoLogo now. */
        void onPrepare();

        /** On the main thread, once the files are made. */
        void onComplete();
    }

    /**
     * The activity whose streaming context compiles the timeline.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Saves the frame at timeUs of the video as a JPEG at outPath; gives outPath, or "" when no
     * frame could be read.
     */
    public String extractFrame(Context context, long timeUs, String videoPath, String outPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Takes the sync frame closest to timeUs, which may lie a little before or after it.
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Null when no frame can be read there.
            if (frame == null) {
                return "";
            }
            File out = new File(outPath);
            File dir = out.getParentFile();
            // If the folder cannot be made, opening the file throws and "" is given.
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                // JPEG quality 85 of 100.
                frame.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            }
            return outPath;
        } catch (RuntimeException | IOException e) {
            Logger.log("extractFrame failed: " + e);
            return "";
        } finally {
            // release may throw too; it is caught so it cannot replace the result above.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Logger.log("release retriever: " + e);
            }
        }
    }

    /**
     * Compiles the whole timeline to outPath; the callback hears progress and the end. An empty
     * track gets the source video first.
     */
    public void compile(NvsTimeline timeline, NvsVideoTrack videoTrack, String srcPath, String outPath,
                        NvsStreamingContext.CompileCallback callback) {
        NvsStreamingContext context = NvsStreamingContext.init(activity, null);
        // A track without clips would compile nothing, so the source video is appended. This
        // changes the caller's track.
        if (videoTrack.getClipCount() == 0) {
            videoTrack.appendClip(srcPath);
        }
        // Set before compiling so no progress or end event is missed.
        context.setCompileCallback(callback);
        // Compiles from 0 to the full duration. false means compiling never started, and the
        // callback hears of the failure at once.
        if (!context.compileTimeline(timeline, 0, timeline.getDuration(), outPath,
                ApiUrls.VIDEO_RESOLUTION_GRADE, ApiUrls.VIDEO_BITRATE_GRADE, 0)) {
            callback.onCompileFailed(timeline);
        }
    }

    /**
     * Makes the upload files of publishInfo on a worker thread: the cover picture (first frame),
     * the WebP preview when the converter made one, and the album copy when videoLogo is set.
     */
    public void prepare(final Activity activity, final SvPublishInfo publishInfo, final LogoCallback callback) {
        this.activity = activity;
        // Runs on the caller's thread before the worker starts, so anything it sets, such as
        // videoLogo, is seen by the worker.
        callback.onPrepare();
        new Thread("sv-prepare") {
            @Override
            public void run() {
                // The time in the name keeps each cover file distinct.
                String coverPath = CaptureManager.getInstance().captureDir + "cover" + System.currentTimeMillis() + ".jpg";
                publishInfo.videoPic = extractFrame(activity, 0, publishInfo.videoPath, coverPath);
                File webp = new File(Environment.getExternalStorageDirectory(), WEBP_NAME);
                // The WebP path is kept only when the file exists, else "".
                publishInfo.videoGif = webp.exists() ? webp.getAbsolutePath() : "";
                if (publishInfo.videoLogo != null && publishInfo.videoLogo.length() > 0) {
                    // A failed copy clears videoLogo, so onComplete never sees a path to a file
                    // that was not written.
                    if (!copy(new File(publishInfo.videoPath), new File(publishInfo.videoLogo))) {
                        publishInfo.videoLogo = "";
                    }
                }
                // onComplete runs on the main thread, after every field above is set.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        }.start();
    }

    private static boolean copy(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger.log("copy failed: " + e);
            return false;
        }
    }
}
