package com.sysadex.sevennujoom.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top to the given percentage (0 to 100), with the number in
 * the middle. A new value animates from the old one; the listener hears every step and hears
 * onComplete when the ring reaches 100.
 */
public class MyCircleProgress extends View {

    public interface ProgressChangeListener {
        void ProgressChange(int rate);

        void onComplete(int rate);
    }

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int progress;
    private ValueAnimator animator;
    private ProgressChangeListener listener;

    public MyCircleProgress(Context context) {
        this(context, null);
    }

    public MyCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.argb(90, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(255, 196, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int target) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0.
        final int to = Math.max(0, Math.min(MAX, target));
        if (animator != null) {
            // A running animation is dropped. The new one starts from the value the ring had
            // reached, not from the old target.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progress, to);
        // Each percent takes 10 ms: 20 to 80 takes 600 ms, and an unchanged value takes 0 ms.
        animator.setDuration(Math.abs(to - progress) * 10L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateProgress(int value) {
        // Repeated animator values are skipped, so the listener hears each value once. For the
        // same reason a second setProgress(100) does not fire onComplete again.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.ProgressChange(progress);
            if (progress >= MAX) {
                listener.onComplete(progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        // The oval is inset by the stroke width so the stroke is not clipped. For example, a 100
        // px view at density 2 gives a 6 px stroke and an 88 px circle.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, ringPaint);
        // -90 degrees is the top of the circle; 25% sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90f, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is moved by half of ascent plus descent, so the text sits centred
        // vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops redraws and listener calls after the view has left the
        // window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
