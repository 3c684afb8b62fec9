package com.sysadex.fission_iroom.impl;

import android.view.View;
import android.view.ViewGroup;

import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.api.UiTaskRunner;
import com.sysadex.transcoder.Transcoder;

/**
 * Makes and keeps the room's transcoder (camera, preview, encoder) from its parameters: made in
 * the preview's parent when the layout is attached, stopped on release. An external preview set
 * before the transcoder exists is given to it when it is made.
 */
public class TranscoderManager {

    private static final String TAG = "TranscoderManager";

    private final UiTaskRunner uiTaskRunner;
    private final TranscoderParams params;
    private final Logger logger;
    private Transcoder transcoder;
    private View externalPreview;
    private Runnable createdListener;

    public TranscoderManager(UiTaskRunner uiTaskRunner, TranscoderParams params, Logger logger) {
        this.uiTaskRunner = uiTaskRunner;
        this.params = params;
        this.logger = logger;
    }

    /**
     * Run (on the UI thread) once the transcoder has been made.
     */
    public void setCreatedListener(Runnable listener) {
        this.createdListener = listener;
    }

    /**
     * Makes the transcoder with its preview in the parent, unless it exists.
     */
    public void create(final ViewGroup previewParent) {
        // The transcoder's preview goes into a view, so it is made on the UI thread. Once the
        // transcoder exists, a second create, even one already queued, does nothing.
        uiTaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (transcoder != null) {
                    return;
                }
                logger.info(TAG, "create " + params);
                transcoder = Transcoder.getTranscoder(params.rotation(), previewParent, params.transcoderConfig(),
                        params.producerFactory(), params.primaryConsumerFactory(), params.mediaCodecConsumerFactory());
                // The preview callback is optional and is added before start().
                if (params.previewCallback() != null) {
                    transcoder.addPreviewCallback(params.previewCallback());
                }
                // An external preview set before this point is handed over here; later ones go
                // through setExternalPreview.
                if (externalPreview != null) {
                    transcoder.setExternalPreview(externalPreview);
                }
                transcoder.start();
                // Runs on the UI thread, after start().
                if (createdListener != null) {
                    createdListener.run();
                }
            }
        });
    }

    /**
     * Null until create's task has run, and again after release.
     */
    public Transcoder getTranscoder() {
        return transcoder;
    }

    public void setExternalPreview(View view) {
        // Kept even with no transcoder yet, so that create can apply it.
        externalPreview = view;
        if (transcoder != null) {
            transcoder.setExternalPreview(view);
        }
    }

    public void release() {
        // Does nothing without a transcoder. Afterwards create may make a new one.
        if (transcoder != null) {
            logger.info(TAG, "release");
            transcoder.stop(0, Transcoder.STOP_ACTION_STOP_STREAMING);
            transcoder = null;
        }
    }
}
