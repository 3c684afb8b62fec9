/*
 * A loading animation view that fixes the indicator to LineScalePulseOutRapidIndicator in every
 * constructor; startAnim optionally sets a colour and indicator before showing it, and stopAnim
 * hides it.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;
import com.wang.avi.indicators.LineScalePulseOutRapidIndicator;

/**
 * 封装了动画
 */
public class OnlineAnimView extends AVLoadingIndicatorView {

    public OnlineAnimView(Context context) {
        super(context);
        initIndicator();
    }

    public OnlineAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public OnlineAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator();
    }

    public OnlineAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initIndicator();
    }

    /**
     * Runs after the superclass constructor, so it replaces whatever indicator that constructor
     * set.
     */
    private void initIndicator() {
        setIndicator(new LineScalePulseOutRapidIndicator());
    }

    /**
     * Start Animation.
     */
    public void startAnim() {
        show();
    }
    /**
     * The colour stays set for later calls, including the no-argument startAnim.
     */
    public void startAnim(int color) {
        setIndicatorColor(color);
        show();
    }
    /**
     * The given indicator replaces the default for the rest of this view's life, since only
     * constructors set it back.
     */
    public void startAnim(int color, Indicator indicator) {
        setIndicatorColor(color);
        setIndicator(indicator);
        show();
    }

    /**
     * Stop Animation.
     */
    public void stopAnim() {
        hide();
    }

}
