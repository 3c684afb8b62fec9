package com.sysadex.sevennujoom.android.views.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One piece of a guide overlay: the view to show and where it goes relative to the highlighted
 * target. Anchor and fit values match MaskView's placement rules; offsets are in dp.
 */
public interface Component {

    /**
     * These are MaskView's own constants, so Guide copies a component's values straight into the
     * layout params.
     */
    int FIT_START = MaskView.LayoutParams.ALIGN_START;
    int FIT_END = MaskView.LayoutParams.ALIGN_END;
    int FIT_CENTER = MaskView.LayoutParams.ALIGN_CENTER;

    int ANCHOR_LEFT = MaskView.LayoutParams.ANCHOR_LEFT;
    int ANCHOR_RIGHT = MaskView.LayoutParams.ANCHOR_RIGHT;
    int ANCHOR_BOTTOM = MaskView.LayoutParams.ANCHOR_BOTTOM;
    int ANCHOR_TOP = MaskView.LayoutParams.ANCHOR_TOP;
    /**
     * Places the view over the target itself, using MaskView's centre anchor.
     */
    int ANCHOR_OVER = MaskView.LayoutParams.ANCHOR_CENTER;

    /**
     * Guide calls this once for each component every time it is shown.
     */
    View getView(LayoutInflater inflater);

    /** Side of the target the view is placed on (ANCHOR_*). */
    int getAnchor();

    /** How the view lines up along that side (FIT_*). */
    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
