// Stand-in for the Meicam SDK's com.meicam.sdk.NvsVideoClip (not served here): a clip of a video
// track, which may play in reverse.
package com.meicam.sdk;

public class NvsVideoClip extends NvsClip {
    boolean playInReverse;

    NvsVideoClip(NvsTrack track, String filePath, long trimIn, long trimOut) {
        super(track, filePath, trimIn, trimOut);
    }

    public void setPlayInReverse(boolean playInReverse) {
        this.playInReverse = playInReverse;
    }

    public boolean getPlayInReverse() {
        return playInReverse;
    }
}
