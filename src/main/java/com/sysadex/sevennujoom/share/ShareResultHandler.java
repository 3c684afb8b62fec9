package com.sysadex.sevennujoom.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Where the screens hand their activity results for sharing: the Facebook SDK's callbacks (when a
 * Facebook share was made through {@link #getCallbackManager()}) and the system share of
 * {@link #REQUEST_SHARE}, whose outcome is recorded ("share#done" or "share#cancel").
 */
public class ShareResultHandler {

    public static final int REQUEST_SHARE = 4301;

    /**
     * Created only by getCallbackManager. Until then, Facebook results are not checked.
     */
    private static CallbackManager callbackManager;

    public static synchronized CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    /**
     * True when the result belonged to a share.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's callbacks are asked first. A result they claim is not recorded as share#done
        // or share#cancel.
        if (callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        if (requestCode == REQUEST_SHARE) {
            // Every result code other than RESULT_OK is recorded as "cancel".
            AnalyticsTracker.recordClick("share", resultCode == Activity.RESULT_OK ? "done" : "cancel");
            return true;
        }
        return false;
    }

    /**
     * Same as onActivityResult.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }
}
