package com.sysadex.sevennujoom.android.views.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a guide overlay (the target view to highlight, the dimming, the hole's
 * shape and padding, the components placed around the hole) and makes the Guide.
 */
public class GuideBuilder {

    /** Tells when the guide appears and when it goes away. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /** Hole shapes for setHighTargetGraphStyle. */
    public static final int SHAPE_ROUND_RECT = 0;
    /**
     * This value is passed as-is to MaskView.setShape.
     */
    public static final int SHAPE_CIRCLE = 1;

    /**
     * These fields are package-private because Guide reads them directly from this builder.
     */
    View targetView;
    /**
     * Out of 255, so the overlay is dimmed fairly strongly by default.
     */
    int alpha = 200;
    int corner;
    int graphStyle = SHAPE_ROUND_RECT;
    int padding;
    boolean outsideTouchable;
    /**
     * By default a tap anywhere closes the guide.
     */
    boolean autoDismiss = true;
    boolean overlayTarget;
    /**
     * Components are added to the mask in this order, so later ones sit above earlier ones.
     */
    final List<Component> components = new ArrayList<Component>();
    OnVisibilityChangedListener onVisibilityChangedListener;

    private boolean built;

    public GuideBuilder setTargetView(View view) {
        checkNotBuilt();
        this.targetView = view;
        return this;
    }

    /** Dimming of the overlay, 0 (none) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        checkNotBuilt();
        // Values outside the range are clamped, e.g. 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        checkNotBuilt();
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        checkNotBuilt();
        this.graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        checkNotBuilt();
        this.padding = padding;
        return this;
    }

    /** Whether touches outside the hole close the guide (inside the hole always does). */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        checkNotBuilt();
        this.outsideTouchable = touchable;
        return this;
    }

    /** Whether a tap anywhere closes the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        checkNotBuilt();
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Whether the target is covered as well (no hole is cut). */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        checkNotBuilt();
        this.overlayTarget = overlay;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        checkNotBuilt();
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        checkNotBuilt();
        this.onVisibilityChangedListener = listener;
        return this;
    }

    /** Makes the guide; the builder cannot be changed afterwards. */
    public Guide createGuide() {
        // Guide keeps a reference to this builder rather than a copy, so the setters are blocked
        // to stop a guide from changing after it is made.
        built = true;
        return new Guide(this);
    }

    private void checkNotBuilt() {
        if (built) {
            throw new IllegalStateException("the guide has already been created");
        }
    }
}
