package com.sysadex.transcoder.utils;

import android.support.annotation.Keep;

@Keep
public final class CheckUtil {

    private CheckUtil() {
    }

    /**
     * Ensures that an array of object are not null.  If any one of them is, this returns
     * `false`, otherwise `true` is returned.
     */
    public static boolean requireNonNull(final Object... objects) {
        // An empty argument list has nothing to reject, so it yields true.
        for (final Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for a null array, true for an empty one, and otherwise true only if every
     * element is true.
     */
    public static boolean allTrue(final boolean[] results) {
        boolean all = false;
        if (results != null) {
            for (final boolean result : results) {
                if (!result) {
                    return false;
                }
            }
            all = true;
        }
        return all;
    }

}
