/*
 * Draws a white stroked check mark that animates in. start() runs a ValueAnimator from 0 to 2 over
 * DURATION_MILLIS and, on each frame, stores the value in phase and invalidates the view. onDraw
 * reads phase to sweep the circle while phase runs from 0 to 1, then traces the hook along a
 * PathMeasure segment from 1 to 2. The animator is kept in a field so that a restart, or detaching
 * the view, can cancel it.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Check mark shown after a follow: start() draws a circle and then the hook inside it, stroke by
 * stroke. Before start() the view draws nothing.
 */
public class FissionHookView extends View {

    /** The circle takes the first half of this time and the hook the second. */
    private static final long DURATION_MILLIS = 700L;

    /**
     * Configured once in the constructor; onDraw reads its stroke width back to inset the circle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * oval and both paths are reused on every frame, so onDraw allocates only the PathMeasure.
     */
    private final RectF oval = new RectF();
    private final Path hookPath = new Path();
    private final Path hookPart = new Path();

    /** 0 to 1 for the circle, 1 to 2 for the hook. */
    private float phase;
    /**
     * Held so start() and onDetachedFromWindow can cancel the run in progress.
     */
    private ValueAnimator animator;

    public FissionHookView(Context context) {
        this(context, null);
    }

    public FissionHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FissionHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 2dp stroke, converted to pixels through the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Plays the drawing from the start; calling it again restarts it.
     */
    public void start() {
        // Cancelling first stops the old run's updates from writing phase while the new run starts
        // again from 0.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 2f);
        animator.setDuration(DURATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ValueAnimator.ofFloat hands the value back as a boxed Float.
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // phase is still 0 until the first animation frame, so nothing is drawn before start().
        if (phase <= 0f) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        float w = getWidth();
        float h = getHeight();
        // Insetting by one full stroke width on each side keeps the half of the stroke that lies
        // outside the oval inside the view; a 100x80 view with a 4px stroke gives size 72, left
        // 14, top 4.
        float size = Math.min(w, h) - 2 * stroke;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // The sweep starts at 12 o'clock (-90 degrees) and runs clockwise; phase 0.5 gives 180
        // degrees, and the clamp keeps a full circle once phase passes 1.
        canvas.drawArc(oval, -90f, 360f * Math.min(1f, phase), false, paint);
        if (phase > 1f) {
            // The hook is rebuilt on every frame from the current size, so the drawing follows any
            // change in the view's size.
            hookPath.reset();
            hookPath.moveTo(left + size * 0.27f, top + size * 0.52f);
            hookPath.lineTo(left + size * 0.45f, top + size * 0.70f);
            hookPath.lineTo(left + size * 0.75f, top + size * 0.36f);
            PathMeasure measure = new PathMeasure(hookPath, false);
            hookPart.reset();
            // phase 1.5 takes the first half of the hook's length; true starts the segment with a
            // moveTo, so it is drawn from the first point.
            measure.getSegment(0, measure.getLength() * (phase - 1f), hookPart, true);
            canvas.drawPath(hookPart, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updates that would otherwise keep invalidating a view that is no longer
        // attached.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
