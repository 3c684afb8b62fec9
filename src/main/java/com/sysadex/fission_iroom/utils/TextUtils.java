/*
 * Null-tolerant CharSequence checks, used for URL comparisons by TranscoderHandler and
 * VideoPlayerHolder.
 */
package com.sysadex.fission_iroom.utils;

/**
 * Text checks of the room library, with nulls allowed.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Two nulls are equal, one null is not; lengths are compared first, then contents as strings.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
