package com.sysadex.sevennujoom.shortvideo.view.timelineeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsThumbnailSequenceView;

/**
 * The thumbnails of a video across the crop screen, with the conversion between a position on the
 * strip (px) and a time of the video (microseconds).
 */
public class NvsTimelineEditor extends FrameLayout {
    private final NvsThumbnailSequenceView thumbnails;
    private long duration;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnails = new NvsThumbnailSequenceView(context);
        addView(thumbnails, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the video at path, which lasts duration microseconds.
     */
    public void setMedia(String path, long duration) {
        this.duration = duration;
        thumbnails.setMediaFilePath(path);
        thumbnails.setStartTime(0);
        thumbnails.setDuration(duration);
    }

    public long timeAt(float x) {
        int width = getWidth();
        // Before layout the width is 0, so time 0 is given instead of dividing by zero.
        if (width <= 0) return 0;
        // x is clamped to the strip. With width 1000 px and duration 10,000,000 µs, x 250 gives
        // 2,500,000 µs.
        return (long) (Math.max(0, Math.min(width, x)) / width * duration);
    }

    public float positionOf(long time) {
        // Without media this gives 0. Times outside 0..duration are not clamped.
        return duration <= 0 ? 0 : (float) time / duration * getWidth();
    }
}
