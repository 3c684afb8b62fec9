package com.sysadex.sevennujoom.shortvideo.caption.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindow;

/**
 * The window that an edited timeline plays in on the crop screen: the whole frame is shown, with
 * bars where its shape differs from the window's.
 */
public class LiveWindow extends NvsLiveWindow {

    public LiveWindow(Context context) {
        this(context, null);
    }

    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fit rather than fill, so no part of the frame being cut is hidden from the user.
        setFillMode(FILLMODE_PRESERVEASPECTFIT);
    }
}
