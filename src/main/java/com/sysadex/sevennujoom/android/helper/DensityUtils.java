package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.content.Context;

import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * dp and screen sizes of a given Context. init is called by the splash, onActivityCreated and
 * onActivityResumed by the home screen: they fit its density to the design width (see
 * {@link DensityUtil#setDensity(Activity)}).
 */
public class DensityUtils {

	private static boolean initialized;

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds a positive result to the nearest pixel: 10 dp at
		// density 2.75 is 27.5, giving 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		return DensityUtil.getStatusBarHeight(context);
	}

	/**
	 * Side of a square host tile: half the screen width (two tiles a row).
	 */
	public static int getHostItemSize(Context context) {
		// Integer division: a screen 1081 px wide gives tiles of 540.
		return getScreenWidth(context) / 2;
	}

	public static void init(Activity activity) {
		DensityUtil.setDensity(activity);
		initialized = true;
	}

	public static void onActivityCreated(Activity activity) {
		// The first call goes through init so that initialized is set; later calls only reapply
		// the density to the new activity.
		if (!initialized) {
			init(activity);
		} else {
			DensityUtil.setDensity(activity);
		}
	}

	public static void onActivityResumed(Activity activity) {
		onActivityCreated(activity);
	}
}
