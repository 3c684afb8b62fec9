// Stand-in for the Meicam SDK's com.meicam.sdk.NvsAudioResolution (not served here): a timeline's
// sample rate and channel count.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
