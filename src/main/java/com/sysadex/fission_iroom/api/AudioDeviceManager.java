package com.sysadex.fission_iroom.api;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * The audio output the room plays on.
 */
public class AudioDeviceManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    /**
     * The output in use now: a Bluetooth or wired headset when one is connected, else the speaker
     * (or the earpiece when the speaker is off).
     */
    public static AudioDevice currentDevice(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            // With no audio service, the output is reported as NONE.
            return AudioDevice.NONE;
        }
        boolean wired = false;
        boolean bluetooth = false;
        // AudioManager.getDevices needs API level 23 or higher.
        for (AudioDeviceInfo info : manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (info.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    wired = true;
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    bluetooth = true;
                    break;
            }
        }
        // When both kinds are listed, Bluetooth is reported ahead of a wired headset.
        if (bluetooth) {
            return AudioDevice.BLUETOOTH;
        }
        if (wired) {
            return AudioDevice.WIRED_HEADSET;
        }
        return manager.isSpeakerphoneOn() ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
    }
}
