package com.sysadex.sevennujoom;

import android.app.Activity;
import android.view.View;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;

/**
 * Small app-wide helpers of the newer screens.
 */
public class AppUtils {

    /** Stored when the user opened the VIP service. */
    public static final String KEY_VIP_SERVICE = "vip_service_opened";

    private AppUtils() {
    }

    /**
     * Lays the screen out in the app's language direction (right to left for Arabic), before its
     * content is set.
     */
    public static void initActivity(Activity activity) {
        // isRtl is read on every call, so a changed language applies from the next screen that
        // calls this.
        activity.getWindow().getDecorView().setLayoutDirection(
                MyApplication.isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Remembers that the user opened the VIP service.
     */
    public static void setVipFlag(boolean opened) {
        // The flag is stored under KEY_VIP_SERVICE. Passing false stores false and does not remove
        // the key.
        PrefsUtil.putBoolean(KEY_VIP_SERVICE, opened);
    }
}
