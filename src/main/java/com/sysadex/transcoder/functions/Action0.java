package com.sysadex.transcoder.functions;

/**
 * A callback that takes no argument.
 */
public interface Action0 {
    /**
     * ExternalFrameProducer.stop calls it before returning.
     */
    void call();
}
