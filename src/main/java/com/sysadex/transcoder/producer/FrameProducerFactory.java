/*
 * Creates a frame producer from a FrameProducer.Config; CameraProducerFactory is one
 * implementation.
 */
package com.sysadex.transcoder.producer;

import android.support.annotation.Keep;

@Keep
public interface FrameProducerFactory {
    FrameProducer create(FrameProducer.Config config);
}
