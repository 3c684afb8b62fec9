/*
 * Turns touches on the thumbnail strip into cursor drags for the DragListener. On the down event
 * it checks whether the finger is on the time-effect cursor child. It keeps that choice in
 * draggingTimeEffect until the up or cancel, so every move and the single release go to the same
 * cursor's listener methods. Reported positions are clamped to the strip's width.
 */
package com.sysadex.sevennujoom.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

/**
 * The thumbnail strip of the publish editor: a drag that starts on the time-effect cursor (when it
 * shows) moves that cursor; any other drag moves the playback cursor. The listener gets the finger's
 * position on the strip, in px, and the release.
 */
public class SvDragFrameLayout extends FrameLayout {
    private DragListener dragListener;
    /**
     * Chosen once per gesture on the down event; report and the release branch both read it.
     */
    private boolean draggingTimeEffect;
    /**
     * Set on down and cleared on the first up or cancel, so a gesture reports at most one release.
     */
    private boolean dragging;

    public interface DragListener {
        void onSequenceCursorDragged(int position);

        void onSequenceCursorReleased();

        void onTimeEffectCursorDragged(int position);

        void onTimeEffectCursorReleased();
    }

    public SvDragFrameLayout(Context context) {
        super(context);
    }

    public SvDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private boolean onTimeEffectCursor(float x) {
        View cursor = findViewById(R.id.time_effect_cursor);
        if (cursor == null || cursor.getVisibility() != VISIBLE) {
            return false;
        }
        // The hit test uses the cursor's laid-out bounds shifted by its translationX, widened by
        // 12 dp on each side so a thin cursor is easy to grab.
        int slop = DensityUtils.Companion.dp2px(12f);
        return x >= cursor.getLeft() + cursor.getTranslationX() - slop && x <= cursor.getRight() + cursor.getTranslationX() + slop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a listener is set, every gesture is taken from the children and handled in
        // onTouchEvent here; without one, children get touches as usual.
        return dragListener != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null) {
            return super.onTouchEvent(event);
        }
        // Clamped to 0..width: on a 1000 px strip, x = -30 reports 0 and x = 1040 reports 1000.
        int position = (int) Math.max(0, Math.min(getWidth(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // The hit test uses the raw, unclamped x.
                draggingTimeEffect = onTimeEffectCursor(event.getX());
                report(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) report(position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (draggingTimeEffect) {
                        dragListener.onTimeEffectCursorReleased();
                    } else {
                        dragListener.onSequenceCursorReleased();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void report(int position) {
        if (draggingTimeEffect) {
            dragListener.onTimeEffectCursorDragged(position);
        } else {
            dragListener.onSequenceCursorDragged(position);
        }
    }
}
