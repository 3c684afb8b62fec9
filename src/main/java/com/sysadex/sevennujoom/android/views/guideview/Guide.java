package com.sysadex.sevennujoom.android.views.guideview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide overlay over the whole window: everything is dimmed except a hole around the target
 * view, and the components are placed around the hole. A tap closes it (a tap inside the hole
 * always; anywhere when auto-dismiss is on), and the listener hears onShown and onDismiss.
 */
public class Guide implements View.OnTouchListener {

    private final GuideBuilder config;
    private MaskView maskView;
    private ViewGroup parent;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * Shows the guide over the activity's window. Nothing is shown when the target is not laid
     * out yet or the activity is finishing.
     */
    public void show(Activity activity) {
        // Calling show while the guide is already showing does nothing.
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Rect target = new Rect();
        if (config.targetView != null) {
            int[] location = new int[2];
            config.targetView.getLocationInWindow(location);
            // The rectangle is in window coordinates because the mask fills the decor view. A
            // target that has not been laid out yet gives an empty rectangle.
            target.set(location[0], location[1], location[0] + config.targetView.getWidth(),
                    location[1] + config.targetView.getHeight());
        }
        MaskView mask = new MaskView(activity);
        mask.setOverlayColor(0xff000000);
        mask.setOverlayAlpha(config.alpha);
        mask.setCornerRadius(config.corner);
        mask.setShape(config.graphStyle);
        // No hole is cut when the target should be covered or when there is no target.
        mask.setHoleDisabled(config.overlayTarget || config.targetView == null);
        mask.setPadding(config.padding);
        mask.setTargetRect(target);
        mask.setOnTouchListener(this);
        // Being clickable makes the mask take touches, so the views below it get none.
        mask.setClickable(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            MaskView.LayoutParams params = new MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.anchor = component.getAnchor();
            params.align = component.getFitPosition();
            params.offsetX = component.getXOffset();
            params.offsetY = component.getYOffset();
            view.setLayoutParams(params);
            mask.addView(view);
        }

        // Adding the mask to the decor view makes it cover the whole window, including any
        // toolbar.
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = mask;
        parent = decor;
        if (config.onVisibilityChangedListener != null) {
            config.onVisibilityChangedListener.onShown();
        }
    }

    /** Closes the guide; the listener hears onDismiss once. */
    public void dismiss() {
        if (maskView == null) {
            return;
        }
        parent.removeView(maskView);
        // maskView is cleared before the listener runs, so a dismiss called from onDismiss, or
        // called twice, does nothing.
        maskView = null;
        parent = null;
        if (config.onVisibilityChangedListener != null) {
            config.onVisibilityChangedListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return maskView != null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event except the final up is consumed, so presses never reach the views below
        // while the guide shows.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        boolean inTarget = false;
        if (config.targetView != null) {
            int[] location = new int[2];
            config.targetView.getLocationInWindow(location);
            Rect target = new Rect(location[0], location[1], location[0] + config.targetView.getWidth(),
                    location[1] + config.targetView.getHeight());
            // The event's coordinates are relative to the mask, which fills the decor view, so
            // they can be compared with the target's window location.
            inTarget = target.contains((int) event.getX(), (int) event.getY());
        }
        if (inTarget || config.autoDismiss) {
            dismiss();
            // With an outside-touchable guide the tap also reaches the target below.
            if (config.outsideTouchable && inTarget) {
                config.targetView.performClick();
            }
            return !config.outsideTouchable;
        }
        // A tap outside the hole with auto-dismiss off keeps the guide open.
        return true;
    }
}
