package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Plain loading indicator: a spinning progress bar centred in the view, with no title text.
 * Callers show and hide it with setVisibility.
 */
public class LoadingViewWithoutTitle extends FrameLayout {

    private ProgressBar progressBar;

    public LoadingViewWithoutTitle(Context context) {
        this(context, null);
    }

    public LoadingViewWithoutTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingViewWithoutTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner stays centred whatever size the frame is given.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setVisibility(int visibility) {
        // Passing the same value to the spinner keeps both views in one state: a GONE or INVISIBLE
        // frame means a hidden spinner.
        super.setVisibility(visibility);
        // The spinner only runs while the view is shown.
        progressBar.setVisibility(visibility);
    }
}
