/*
 * Draws a rounded panel behind the layout's children. It first strokes a thin outline whose
 * colours run diagonally from the top-left corner to the bottom-right corner, then fills a rounded
 * rectangle inset by the outline width with a second diagonal gradient. Both gradients and both
 * paints are rebuilt on every onDraw call from the current size. MyApplication.isRtl picks the
 * colour order and where the extra stop sits, and the fill's stops mirror the outline's.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * 渐变描边加渐变填充的圆角背景
 */

public final class UnionEnterLiveLinearGradientNaming extends LinearLayout {

    private Paint mBoardPaint;
    private Paint mPaint, mErasePaint;
    private LinearGradient boardLinearGradient, linearGradient;

    public UnionEnterLiveLinearGradientNaming(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] mGradientColor;
        float[] mGradientPosition;
        final float defaultBorderThickness = DensityUtil.dp2px(1.0f);


        if (MyApplication.isRtl) {
            //从右到左
            mGradientColor = new int[]{16115032, 16115032, 0xffffd504, 0xffae892a, 0xfff0ea95, 0xffbc9931,};
            // The fifth stop sits 14 px before the right end: at width 200 it is 186/200 = 0.93.
            // The stops stay ascending only while the width is at least 56 px, because 14/w must
            // not exceed 0.25.
            mGradientPosition = new float[]{0, 0.25f, 0.5f, 0.75f, (getWidth() - 14f) / getWidth(), 1};
            boardLinearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    mGradientColor, mGradientPosition, Shader.TileMode.CLAMP);
        } else {
            //从左到右
            mGradientColor = new int[]{0xffbc9931, 0xfff0ea95, 0xffae892a, 0xffffd504, 16115032, 16115032};
            // Here the extra stop sits 14 px from the left instead: at width 200 it is 1 - 0.93 =
            // 0.07, which comes before 0.25.
            mGradientPosition = new float[]{0, 1 - (getWidth() - 14f) / getWidth(), 0.25f, 0.5f, 0.75f, 1};
            boardLinearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    mGradientColor, mGradientPosition, Shader.TileMode.CLAMP);
        }
        //====================================================
        //画外圈
        mBoardPaint = new Paint();
        // The stroke is centred on the rectangle's edge, so half of its 1 dp width falls outside
        // the view bounds and only the inner half shows.
        mBoardPaint.setAntiAlias(true);
        //设置画笔类型
        mBoardPaint.setStyle(Paint.Style.STROKE);
        //设置渐变色
        mBoardPaint.setShader(boardLinearGradient);
        //设置画笔宽度
        mBoardPaint.setStrokeWidth(defaultBorderThickness);
        // 设置为圆角
        mBoardPaint.setStrokeCap(Paint.Cap.ROUND);
        //画外圈
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f), mBoardPaint);

        //=======================================================
        //画里圈
        if (MyApplication.isRtl) {

            //从右到左
            linearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    new int[]{16115032, 16115032, 0xffffd504, 0xffae892a, 0xfff0ea95, 0xffbc9931},
                    new float[]{0, 1 - (getWidth() - 14f) / getWidth(), 0.25f, 0.5f, 0.75f, 1.0f}, Shader.TileMode.CLAMP);
        } else {
            //从左到右
            linearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    new int[]{0xffbc9931, 0xfff0ea95, 0xffae892a, 0xffffd504, 16115032, 16115032},
                    new float[]{0, 0.25f, 0.5f, 0.75f, (getWidth() - 14f) / getWidth(), 1}, Shader.TileMode.CLAMP);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(linearGradient);
        // The fill is inset one border width on the left, top and bottom but runs to the full
        // right edge. Its 11 dp radius is one dp under the outline's 12 dp, which keeps its
        // corners inside the curved stroke.
        canvas.drawRoundRect(new RectF(defaultBorderThickness, defaultBorderThickness, getWidth(), getHeight() - defaultBorderThickness), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), mPaint);
    }
}
