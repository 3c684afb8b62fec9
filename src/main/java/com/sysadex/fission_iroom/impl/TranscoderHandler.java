package com.sysadex.fission_iroom.impl;

import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.utils.TextUtils;
import com.sysadex.transcoder.Transcoder;

/**
 * Pushes the user's stream where the room server says: starts streaming to a new push URL (after
 * stopping the old one) and stops when the server no longer wants a push.
 */
public class TranscoderHandler {

    private static final String TAG = "TranscoderHandler";

    private final Logger logger;
    private final TranscoderManager transcoderManager;
    private String pushUrl;

    public TranscoderHandler(Logger logger, TranscoderManager transcoderManager) {
        this.logger = logger;
        this.transcoderManager = transcoderManager;
    }

    public void startPush(String url) {
        Transcoder transcoder = transcoderManager.getTranscoder();
        // Nothing is done without a transcoder or a URL. Asking again for the URL already pushed
        // leaves the running stream alone.
        if (transcoder == null || TextUtils.isEmpty(url) || TextUtils.equals(url, pushUrl)) {
            return;
        }
        // Only one push runs at a time, so the old stream stops before the new one starts.
        if (pushUrl != null) {
            transcoder.stopStreaming(0);
        }
        logger.info(TAG, "push to " + url);
        pushUrl = url;
        transcoder.startStreaming(url);
    }

    public void stopPush() {
        Transcoder transcoder = transcoderManager.getTranscoder();
        if (pushUrl != null && transcoder != null) {
            logger.info(TAG, "stop pushing to " + pushUrl);
            transcoder.stopStreaming(0);
        }
        // Cleared even with no transcoder, so a later startPush to the same URL starts again.
        pushUrl = null;
    }

    public boolean isPushing() {
        return pushUrl != null;
    }
}
