/*
 * Animates a spinner by redrawing itself: each onDraw paints a faint full ring and a 90° white arc
 * whose start angle comes from the time since construction, modulo TURN_MILLIS. While the view is
 * visible and attached, every draw schedules the next frame, so the loop runs on its own. When the
 * view becomes visible again, onVisibilityChanged calls invalidate to restart it. No timer or
 * animator is used.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator over the live video: a ring whose bright arc turns round while the view is
 * shown. It redraws itself only while visible and attached.
 */
public class ProgressView extends View {

    private static final long TURN_MILLIS = 1000L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long startTime;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's diameter is a third of the shorter side, so a 300 × 150 view gets a 50 px
        // ring.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(oval, trackPaint);
        long elapsed = (System.currentTimeMillis() - startTime) % TURN_MILLIS;
        // Example: 250 ms into a turn gives 360 × 250 / 1000 - 90 = 0°, the three o'clock
        // position. At 0 ms the arc starts at twelve o'clock.
        float startAngle = 360f * elapsed / TURN_MILLIS - 90f;
        canvas.drawArc(oval, startAngle, 90f, false, arcPaint);
        // Without this check the loop would keep redrawing while the view is hidden or detached.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the loop in onDraw, so showing the view must invalidate it to start again.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
