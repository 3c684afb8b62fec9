// Stand-in for the Meicam SDK's com.meicam.sdk.NvsAudioTrack (not served here): audio clips end to
// end.
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    public NvsClip appendClip(String filePath, long trimIn, long trimOut) {
        return insert(new NvsClip(this, filePath, trimIn, trimOut), clips.size());
    }
}
