/*
 * Shows an application-supplied view inside the preview container and reports frame geometry to
 * secondary consumers. View changes go to the main thread through runOnMain. If no wrapper is
 * passed in, one is created there and added to the container, and destroy later removes it. The
 * started flag is read by subclasses to decide whether to forward frames.
 */
package com.sysadex.transcoder.consumer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The primary consumer when frames come from outside and are only shown: the application's own
 * preview view is put into the preview container, and no video is forwarded.
 */
public class ExternalPreviewConsumer extends BasePrimaryFrameConsumer {
    private FrameLayout previewWrapper;
    private boolean ownsWrapper;
    private volatile View externalPreview;
    protected volatile boolean started;
    private volatile boolean destroyed;

    public ExternalPreviewConsumer(ViewGroup previewContainer, FrameLayout previewWrapper) {
        super(previewContainer);
        this.previewWrapper = previewWrapper;
        // Off the main thread the wrapper stays null until the posted task runs; the destroyed
        // check stops a late task from adding a wrapper after destroy.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && ExternalPreviewConsumer.this.previewWrapper == null) {
                    ExternalPreviewConsumer.this.previewWrapper = new FrameLayout(mPreviewContainer.getContext());
                    ownsWrapper = true;
                    mPreviewContainer.addView(ExternalPreviewConsumer.this.previewWrapper, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    /**
     * Runs inline on the main thread, otherwise posts to mMainHandler.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Shows view as the preview, in place of any earlier one.
     */
    public void setExternalPreview(final View view) {
        // Stored at once so getDisplayView and saveFrame see the new view before it is attached.
        externalPreview = view;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                previewWrapper.removeAllViews();
                // A view can have only one parent, so it is detached from any earlier container
                // before being added.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                previewWrapper.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void destroy(boolean force) {
        // Forwarding stops at once, while the views are removed on the main thread.
        started = false;
        destroyed = true;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (previewWrapper != null) {
                    previewWrapper.removeAllViews();
                    // A wrapper supplied by the caller is emptied but left in the container.
                    if (ownsWrapper) {
                        mPreviewContainer.removeView(previewWrapper);
                    }
                }
            }
        });
    }

    @Override
    public TextureView getDisplayView() {
        View view = externalPreview;
        return view instanceof TextureView ? (TextureView) view : null;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return previewWrapper;
    }

    /**
     * A TextureView preview gives its frame; any other laid-out view is drawn; null when there is
     * no preview to take.
     */
    @Override
    public Bitmap saveFrame() {
        View view = externalPreview;
        if (view instanceof TextureView) {
            return ((TextureView) view).getBitmap();
        }
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Other views are drawn at their laid-out size into an ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void startSecondaryConsumer(SecondaryFrameConsumer consumer) {
        // Face, sensor and display orientation are all zero, so BaseSecondaryConsumer computes
        // rotation 0 for either face ((360 - 0) % 360 = 0).
        consumer.onFrameSizeDetermined(mPreviewWidth, mPreviewHeight, 0, 0, 0);
    }
}
