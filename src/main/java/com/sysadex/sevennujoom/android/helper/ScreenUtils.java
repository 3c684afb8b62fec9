package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * The size of the whole screen, bars included, in pixels.
 */
public class ScreenUtils {

	public static Point getScreenSize() {
		Point size = new Point();
		WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		// getRealSize counts the system bars, which DisplayMetrics.heightPixels, used by the other
		// helpers, may leave out.
		wm.getDefaultDisplay().getRealSize(size);
		return size;
	}
}
