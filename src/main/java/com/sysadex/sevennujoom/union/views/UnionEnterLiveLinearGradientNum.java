/*
 * Draws the same kind of diagonal gradient outline as UnionEnterLiveLinearGradientNaming, then
 * fills the inset rounded area with a black wash that fades out along the diagonal. Here the
 * outline's extra stop sits near the start under RTL and near the end otherwise, which is the
 * reverse of the outline in UnionEnterLiveLinearGradientNaming. Gradients and paints are recreated
 * on every onDraw from the current width and height.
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
 * 渐变描边加半透明黑色渐变填充的圆角背景
 */

public final class UnionEnterLiveLinearGradientNum extends LinearLayout {

    private Paint mBoardPaint;
    private Paint mPaint, mErasePaint;
    private LinearGradient boardLinearGradient, linearGradient;

    public UnionEnterLiveLinearGradientNum(Context context, AttributeSet attrs) {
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
            // At width 200 the second stop is 1 - 186/200 = 0.07. The stops stay ascending only
            // while the width is at least 56 px, so 14/w stays at or below 0.25.
            mGradientPosition = new float[]{0, 1 - (getWidth() - 14f) / getWidth(), 0.25f, 0.5f, 0.75f, 1};
            boardLinearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    mGradientColor, mGradientPosition, Shader.TileMode.CLAMP);
        } else {
            //从左到右
            mGradientColor = new int[]{0xffbc9931, 0xfff0ea95, 0xffae892a, 0xffffd504, 16115032, 16115032};
            // The fifth stop lies 14 px short of the right end, for example 0.93 at width 200, so
            // it falls between 0.75 and 1.
            mGradientPosition = new float[]{0, 0.25f, 0.5f, 0.75f, (getWidth() - 14f) / getWidth(), 1};
            boardLinearGradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                    mGradientColor, mGradientPosition, Shader.TileMode.CLAMP);
        }
        //====================================================
        //画外圈
        mBoardPaint = new Paint();
        // The stroke straddles the rectangle's edge, so only the inner half of the 1 dp line is
        // inside the view bounds.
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
            linearGradient = new LinearGradient(defaultBorderThickness, defaultBorderThickness, getWidth() * 1.0f - defaultBorderThickness,
                    getHeight() * 1.0f - defaultBorderThickness,
                    new int[]{0x00000000, 0xb2000000, 0xb2000000},
                    new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP);
        } else {
            //从左到右
            linearGradient = new LinearGradient(defaultBorderThickness, defaultBorderThickness, getWidth() * 1.0f - defaultBorderThickness,
                    getHeight() * 1.0f - defaultBorderThickness,
                    new int[]{0xb2000000, 0xb2000000, 0x00000000},
                    new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP);
        }
        // The fill gradient runs between the inset corners rather than the view corners. In
        // left-to-right layouts, 0xb2000000 holds from the top-left through 80% of that diagonal
        // and then fades to fully transparent at the bottom-right. RTL swaps the ends, so the
        // transparent end is at the top-left.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(linearGradient);
        // Left, top and bottom are inset by the border thickness but the right side is not. The 11
        // dp radius keeps the fill's corners inside the 12 dp outline.
        canvas.drawRoundRect(new RectF(defaultBorderThickness, defaultBorderThickness, getWidth(), getHeight() - defaultBorderThickness), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f), mPaint);
    }
}
