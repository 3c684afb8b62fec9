// Stand-in for the Meicam NvConvertor engine (shrunk to com.meicam.nvconvertorlib.f_2 in the first
// commit; not served here). It converts only with a licence, and no licence passes here (none is
// made): verifyLicense answers false and open answers ERROR_NO_LICENSE, so nothing is converted and
// no listener is called.
package com.meicam.nvconvertorlib;

import android.content.Context;

public class NvConvertor {
    public static final int ERROR_INVALID_ARGUMENT = -2;
    public static final int ERROR_NO_LICENSE = -1;

    private final Context context;
    private OnFinishListener finishListener;
    private OnProgressListener progressListener;

    public NvConvertor(Context context) {
        this.context = context;
    }

    /** Checks a licence; there is no key that any licence could be checked against, so none passes. */
    public static boolean verifyLicense(Context context, byte[] license) {
        return false;
    }

    public void setListeners(OnFinishListener finishListener, OnProgressListener progressListener) {
        this.finishListener = finishListener;
        this.progressListener = progressListener;
    }

    /** Opens srcPath for conversion to dstPath; a negative answer means it cannot be started. */
    public int open(String srcPath, String dstPath, NvConvertorConfig config) {
        if (srcPath == null || dstPath == null || config == null) return ERROR_INVALID_ARGUMENT;
        return ERROR_NO_LICENSE;
    }

    /** Starts what open made ready; open never succeeds without a licence, so this fails likewise. */
    public int start() {
        return ERROR_NO_LICENSE;
    }

    /** Told the output path when a conversion has finished. */
    public interface OnFinishListener {
        void onConvertFinished(String outputPath);
    }

    /** Told the progress (percent) of a conversion. */
    public interface OnProgressListener {
        void onConvertProgress(int progress);
    }
}
