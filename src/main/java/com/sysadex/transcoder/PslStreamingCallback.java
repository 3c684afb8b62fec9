package com.sysadex.transcoder;

/**
 * Streaming events of one sink (a push url or a local recording), as the native streaming layer
 * reports them.
 */
public final class PslStreamingCallback {

    /**
     * The class only holds the Callback interface and is never instantiated.
     */
    private PslStreamingCallback() {
    }

    public interface Callback {
        /**
         * @param sinkId the id of the sink format
         * @param state  1 started, 2 stopped, 3 failed
         */
        void onStreamingStateChanged(int sinkId, int state);
    }
}
