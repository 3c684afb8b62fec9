package com.sysadex.sevennujoom.android.helper.postprocessor;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the image (the room cover shown behind the live video). The blur radius is
 * {@link #RADIUS_DP} dp of the given context's screen, so covers look alike on every density.
 */
public class ContextPostprocessor extends BasePostprocessor {

	public static final float RADIUS_DP = 8f;

	private final int radius;

	public ContextPostprocessor(Context context) {
		// Without a context the density is taken as 1, so the radius is 8 px.
		float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
		// Example: density 3 gives 24 px, and density 0.75 gives 6 px. The radius is at least 1
		// px, so there is always some blur.
		radius = Math.max(1, Math.round(RADIUS_DP * density));
	}

	@Override
	public String getName() {
		return "ContextPostprocessor";
	}

	@Override
	public void process(Bitmap bitmap) {
		boxBlur(bitmap, radius);
	}

	/**
	 * Two passes of a box blur (rows, then columns) over the bitmap's pixels, in place.
	 */
	static void boxBlur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// setPixels would throw on an immutable bitmap, so such a bitmap is left as it is.
		if (w == 0 || h == 0 || !bitmap.isMutable()) {
			return;
		}
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Rows are blurred into tmp and then columns back into pixels. A pass cannot work in
		// place, because its running sums must read unblurred values.
		blurPass(pixels, tmp, w, h, radius, true);
		blurPass(tmp, pixels, w, h, radius, false);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * One box pass along rows or columns, keeping running sums of the window.
	 */
	private static void blurPass(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			long a = 0, r = 0, g = 0, b = 0;
			int n = 0;
			// The first window is [0, radius], cut off at the line's end. Edge pixels average only
			// the pixels that exist, so no dark border comes in.
			for (int k = 0; k <= Math.min(length - 1, radius); k++) {
				int p = src[index(line, k, w, horizontal)];
				// The unsigned shift keeps the alpha byte from being sign-extended into a negative
				// value.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
				n++;
			}
			for (int i = 0; i < length; i++) {
				// Pixel i averages [i - radius, i + radius] within the line. With radius 1, pixel
				// 0 averages 2 pixels and pixel 1 averages 3.
				dst[index(line, i, w, horizontal)] = (int) (((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n));
				int out = i - radius;
				if (out >= 0) {
					int p = src[index(line, out, w, horizontal)];
					a -= p >>> 24;
					r -= (p >> 16) & 0xff;
					g -= (p >> 8) & 0xff;
					b -= p & 0xff;
					n--;
				}
				int in = i + radius + 1;
				if (in < length) {
					int p = src[index(line, in, w, horizontal)];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Horizontal walks along a row. Vertical steps by w to walk down a column.
		return horizontal ? line * w + i : i * w + line;
	}
}
