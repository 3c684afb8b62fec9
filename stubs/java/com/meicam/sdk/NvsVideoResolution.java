// Stand-in for the Meicam SDK's com.meicam.sdk.NvsVideoResolution (not served here): a timeline's
// image size and pixel aspect ratio.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
