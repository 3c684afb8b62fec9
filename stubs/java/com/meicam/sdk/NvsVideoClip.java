// Stand-in for the Meicam SDK's com.meicam.sdk.NvsVideoClip (not served here): a clip of a video
// track, which may play in reverse and carry built-in effects.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    boolean playInReverse;
    final List<NvsVideoFx> fxs = new ArrayList<>();

    NvsVideoClip(NvsTrack track, String filePath, long trimIn, long trimOut) {
        super(track, filePath, trimIn, trimOut);
    }

    public void setPlayInReverse(boolean playInReverse) {
        this.playInReverse = playInReverse;
    }

    public boolean getPlayInReverse() {
        return playInReverse;
    }

    /** Puts a built-in effect (by name) on the clip; null for an empty name. */
    public NvsVideoFx appendBuiltinFx(String fxName) {
        if (fxName == null || fxName.isEmpty()) return null;
        NvsVideoFx fx = new NvsVideoFx(fxName);
        fxs.add(fx);
        return fx;
    }

    public boolean removeAllFx() {
        fxs.clear();
        return true;
    }
}
