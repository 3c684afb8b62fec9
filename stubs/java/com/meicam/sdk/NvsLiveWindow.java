// Stand-in for the Meicam SDK's com.meicam.sdk.NvsLiveWindow (not served here): the view a timeline
// is shown in. Nothing is decoded, so it shows black; it keeps its fill mode.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    private int fillMode = FILLMODE_PRESERVEASPECTCROP;

    public NvsLiveWindow(Context context) {
        this(context, null);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The fill mode is only kept here; the SDK fits its picture by it.
     */
    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        invalidate();
    }
}
