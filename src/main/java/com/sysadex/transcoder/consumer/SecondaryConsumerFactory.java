/*
 * Creates a secondary frame consumer for one config, sharing the primary's texture lock and frame
 * stamper.
 */
package com.sysadex.transcoder.consumer;

import android.support.annotation.Keep;

import com.sysadex.transcoder.utils.FrameStamper;

@Keep
public interface SecondaryConsumerFactory {
    SecondaryFrameConsumer create(Object textureLock, SecondaryFrameConsumer.Config config, FrameStamper frameStamper, boolean needRotateDisplay);
}
