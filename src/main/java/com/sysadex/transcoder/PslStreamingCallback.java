package com.sysadex.transcoder;

/**
 * Streaming events of one sink (a push url or a local recording), as the native streaming layer
 * reports them.
 */
public final class PslStreamingCallback {
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_ERROR = 3;

    private PslStreamingCallback() {
    }

    public interface Callback {
        /**
         * @param sinkId the id of the sink format
         * @param state  one of STATE_STARTED, STATE_STOPPED and STATE_ERROR
         */
        void onStreamingStateChanged(int sinkId, int state);
    }
}
