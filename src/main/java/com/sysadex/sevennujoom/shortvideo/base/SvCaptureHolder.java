package com.sysadex.sevennujoom.shortvideo.base;

import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;

/**
 * The topic and music chosen for the next recording, kept between the screens that lead to the
 * capture screen (topic page, music page, home). Null when nothing was chosen.
 */
public final class SvCaptureHolder {
    /**
     * Static: every screen sees the same value for as long as the process lives.
     */
    public static SvCaptureData captureData;

    private SvCaptureHolder() {
    }
}
