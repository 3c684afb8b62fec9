// Stand-in for the Meicam SDK's com.meicam.sdk.NvsCaptureVideoFx (not served here): an effect on the
// camera picture, built in by name, or the beauty effect (no name).
package com.meicam.sdk;

public class NvsCaptureVideoFx {
    final String builtinName;

    NvsCaptureVideoFx(String builtinName) {
        this.builtinName = builtinName;
    }
}
