// Stand-in for the Meicam SDK's com.meicam.sdk.NvsThumbnailSequenceView (not served here): a strip of
// thumbnails of a media file. It draws the frame at its start time, read through the platform's
// MediaMetadataRetriever, side by side across its width (nothing when no frame can be read).
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;

public class NvsThumbnailSequenceView extends View {
    private String mediaFilePath;
    private long startTime;
    private long duration;
    private Bitmap frame;
    private boolean frameRead;

    public NvsThumbnailSequenceView(Context context) {
        super(context);
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
        frameRead = false;
        invalidate();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        frameRead = false;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!frameRead) {
            frameRead = true;
            frame = readFrame();
        }
        if (frame == null || getHeight() <= 0 || frame.getHeight() <= 0) return;
        int thumbWidth = Math.max(1, frame.getWidth() * getHeight() / frame.getHeight());
        for (int x = 0; x < getWidth(); x += thumbWidth) {
            canvas.drawBitmap(frame, null, new Rect(x, 0, x + thumbWidth, getHeight()), null);
        }
    }

    private Bitmap readFrame() {
        if (mediaFilePath == null) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaFilePath);
            return retriever.getFrameAtTime(startTime);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
