/*
 * Builds a Camera1Producer from the config; below SDK level 19 the requested size is replaced by
 * 640x480, while rotation and camera face are kept.
 */
package com.sysadex.transcoder.producer;

import android.os.Build;

public class CameraProducerFactory implements FrameProducerFactory{
    @Override
    public FrameProducer create(FrameProducer.Config config) {
        if (Build.VERSION.SDK_INT >= 19) {
            return new Camera1Producer(config.activityRotation(), config.desiredWidth(), config.desiredHeight(), config.cameraFace());
        } else {
            return new Camera1Producer(config.activityRotation(), 640, 480, config.cameraFace());
        }
    }
}
