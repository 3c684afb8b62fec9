/*
 * Fills the whole view with a rounded rectangle with 2 dp corners, painted by a sweep gradient
 * that cycles through its colours around the view's centre. The gradient and the paint are rebuilt
 * on every draw from the current size.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * 扫描渐变填充的圆角背景
 */

public final class UnionGoldCircle extends RelativeLayout {
    private Paint mPaint;
    private SweepGradient mSweepGradient;

    public UnionGoldCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first and last colours are equal, so there is no hard edge where angle 0 meets 360,
        // on the line from the centre toward the right edge.
        int[] mGradientColor = new int[]{0xfff5e558, 0xffffd504, 0xffae892a, 0xfff0ea95, 0xffbc9931, 0xfff5e558};
        float[] mGradientPosition = new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
        mSweepGradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, mGradientColor, mGradientPosition);
//===================================================
        //画内圈
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mSweepGradient);
        //画里圈
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), DensityUtil.dp2px(2f), DensityUtil.dp2px(2f), mPaint);
    }
}
