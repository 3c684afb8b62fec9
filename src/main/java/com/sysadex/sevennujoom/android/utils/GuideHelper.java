package com.sysadex.sevennujoom.android.utils;

import android.view.View;

import com.sysadex.sevennujoom.android.views.guideview.Component;
import com.sysadex.sevennujoom.android.views.guideview.Guide;
import com.sysadex.sevennujoom.android.views.guideview.GuideBuilder;

/**
 * First-use guides: the screen is dimmed except a round hole over the target view, the component
 * (an arrow and a hint) sits beside it, and a tap anywhere closes it.
 */
public class GuideHelper {

    /**
     * The dim level is passed to GuideBuilder.setAlpha.
     */
    private static final int DIM_ALPHA = 150;

    public static Guide create(View target, Component component) {
        return create(target, component, null);
    }

    public static Guide create(View target, Component component, GuideBuilder.OnVisibilityChangedListener listener) {
        // Circle makes the hole round, and auto-dismiss lets a tap close the guide.
        GuideBuilder builder = new GuideBuilder()
                .setTargetView(target)
                .setAlpha(DIM_ALPHA)
                .setHighTargetGraphStyle(GuideBuilder.SHAPE_CIRCLE)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(true)
                .addComponent(component);
        // The listener is optional; without it, show and hide go unreported.
        if (listener != null) {
            builder.setOnVisibilityChangedListener(listener);
        }
        return builder.createGuide();
    }

    /**
     * Same as create(target, component).
     */
    public static Guide build(View target, Component component) {
        return create(target, component, null);
    }

    /**
     * Same as create with a listener.
     */
    public static Guide buildGuide(View target, Component component, GuideBuilder.OnVisibilityChangedListener listener) {
        return create(target, component, listener);
    }
}
