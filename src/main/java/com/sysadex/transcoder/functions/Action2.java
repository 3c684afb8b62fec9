package com.sysadex.transcoder.functions;

/**
 * A callback that takes two arguments.
 */
public interface Action2<T1, T2> {
    /**
     * ExternalFrameProducer.start passes the preview width, then the height.
     */
    void call(T1 t1, T2 t2);
}
