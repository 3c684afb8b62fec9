// Stand-in for the Meicam SDK's com.meicam.sdk.NvsVideoFx (not served here): a built-in effect put
// on one video clip.
package com.meicam.sdk;

public class NvsVideoFx {
    final String builtinName;

    NvsVideoFx(String builtinName) {
        this.builtinName = builtinName;
    }
}
