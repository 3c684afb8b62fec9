package com.sysadex.sevennujoom.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * dp and screen sizes from the application's display metrics, for callers without a Context.
 * {@link #setDensity(Activity)} fits the layout to a design width of {@link #DESIGN_WIDTH_DP} dp.
 */
public class DensityUtil {

    public static final float DESIGN_WIDTH_DP = 360f;

    private static float systemDensity;
    private static float systemScaledDensity;

    private static DisplayMetrics metrics() {
        Context context = MyApplication.getInstance();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(MyApplication.getInstance());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id <= 0) {
            res = Resources.getSystem();
            id = res.getIdentifier("status_bar_height", "dimen", "android");
        }
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets the density of the application and of the activity so that the screen width is
     * {@link #DESIGN_WIDTH_DP} dp; text keeps the user's font scale. The platform's own values are
     * read once, on the first call.
     */
    public static synchronized void setDensity(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        if (systemDensity == 0) {
            systemDensity = appMetrics.density;
            systemScaledDensity = appMetrics.scaledDensity;
        }
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        float scaledDensity = density * (systemScaledDensity / systemDensity);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(appMetrics, density, scaledDensity, densityDpi);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    private static void apply(DisplayMetrics dm, float density, float scaledDensity, int densityDpi) {
        dm.density = density;
        dm.scaledDensity = scaledDensity;
        dm.densityDpi = densityDpi;
    }
}
