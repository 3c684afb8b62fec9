package com.sysadex.sevennujoom.android.helper.postprocessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns the image grey (the avatar of a user who is offline). It keeps no state, so one instance
 * serves every request.
 */
public class SharedPostprocessor extends BasePostprocessor {

	@Override
	public String getName() {
		return "SharedPostprocessor";
	}

	@Override
	public void process(Bitmap dest, Bitmap source) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 leaves only luminance. Alpha is unchanged, so transparent corners stay
		// transparent.
		matrix.setSaturation(0f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Draws at (0, 0) with no scaling, so dest is expected to be at least the size of source.
		new Canvas(dest).drawBitmap(source, 0, 0, paint);
	}
}
