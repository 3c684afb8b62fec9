/*
 * Picks the secondary consumer implementation from the device's codec API level:
 * LegacySecondaryConsumer for level 16 or for a config whose dataType is 2, Api19SecondaryConsumer
 * for level 19, and DefaultSecondaryConsumer otherwise.
 */
package com.sysadex.transcoder.consumer;

import android.content.Context;

import com.sysadex.transcoder.consumer.api19.Api19SecondaryConsumer;
import com.sysadex.transcoder.consumer.legacy.LegacySecondaryConsumer;
import com.sysadex.transcoder.consumer.standard.DefaultSecondaryConsumer;
import com.sysadex.transcoder.utils.DeviceUtil;
import com.sysadex.transcoder.utils.FrameStamper;

public final class MediaCodecConsumerFactory implements SecondaryConsumerFactory {
    private final Context context;

    public MediaCodecConsumerFactory(Context context) {
        this.context = context;
    }

    public SecondaryFrameConsumer create(Object textureLock, SecondaryFrameConsumer.Config config, FrameStamper frameStamper, boolean needRotateDisplay) {
        // The data-type check wins even on newer devices. A config with dataType 2 always gets the
        // legacy consumer.
        if (DeviceUtil.codecApiLevel(this.context) == 16 || config.dataType() == 2) {
            return new LegacySecondaryConsumer(frameStamper, config);
        }
        if (DeviceUtil.codecApiLevel(this.context) == 19) {
            return new Api19SecondaryConsumer(textureLock, frameStamper, config, needRotateDisplay);
        }
        return new DefaultSecondaryConsumer(textureLock, frameStamper, config, needRotateDisplay);
    }
}
