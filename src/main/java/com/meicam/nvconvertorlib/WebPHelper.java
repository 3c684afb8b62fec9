/*
 * Wraps a native file-writing handle: the constructor obtains the handle, open and close bracket a
 * file, and addVideoTrack then writeSample pass frame dimensions and sample buffers to native code
 * keyed by that handle, which finalize releases.
 */
package com.meicam.nvconvertorlib;

import java.nio.ByteBuffer;

public class WebPHelper
{
    /**
     * Zero means no native handle, in which case open returns false and close does nothing.
     */
    private long nativeHandle = 0;
    static {
        // Each library loads separately, and a failure is only printed, so a missing library
        // surfaces later as an UnsatisfiedLinkError on the first native call.
        try {
            System.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            System.loadLibrary("webpmux");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            System.loadLibrary("WebpHelper");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public WebPHelper() {
        nativeHandle = CreateHandler();
    }

    @Override
    protected void finalize() throws Throwable {
        if (nativeHandle != 0) {
            RealeaseHandler(nativeHandle);
        }
        // Zeroing here keeps a repeated finalize from releasing the handle twice.
        nativeHandle = 0;
        super.finalize();
    }

    public boolean open(String filePath)
    {
        return (nativeHandle == 0) ? false : OpenFile(nativeHandle, filePath);
    }

    public void close()
    {
        if (nativeHandle != 0) {
           CloseFile(nativeHandle);
        }
    }

    public void addVideoTrack(ByteBuffer csd, int format, int width, int height, float fps,  boolean bigEmdian){
        // Only width and height reach native code; csd, format, fps and bigEmdian are ignored.
        AddTrack(nativeHandle, width,height);
    }

    public void writeSample(ByteBuffer buffer, int in_size, int att, long pts, int size, int key){
        // in_size and att are not forwarded; size and key are passed through as the sample length
        // and key-frame flag.
        WriteSampleData(nativeHandle, buffer, pts,size, key);
    }

    private native long CreateHandler();
    private native void RealeaseHandler(long handle);
    private native boolean OpenFile(long handle, String filePath);
    private native void CloseFile(long handle);
    private native void AddTrack(long handle, int width, int height);
    private native void WriteSampleData(long handle, ByteBuffer data, long pts, int size, int keyFrame);
}
