// Stand-in for AVLoadingIndicatorView's com.wang.avi.AVLoadingIndicatorView (not served here): a view
// that draws its Indicator in its colour and runs it while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's view, this stub reads no XML attributes and has no default indicator, so it
 * draws nothing until setIndicator is called. Its show and hide also act at once, without the
 * library's minimum delay and minimum display time.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    private int indicatorColor = 0xFFFFFFFF;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIndicator(Indicator d) {
        boolean running = indicator != null && indicator.isRunning();
        if (indicator != null) {
            indicator.stop();
            indicator.setCallback(null);
        }
        indicator = d;
        if (d != null) {
            d.setColor(indicatorColor);
            d.setCallback(this);
            if (running) d.start();
        }
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (indicator != null) indicator.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (indicator != null) indicator.start();
    }

    public void hide() {
        if (indicator != null) indicator.stop();
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (indicator != null) indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator == null) return;
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }
}
