/*
 * Draws a horizontal progress bar as a gradient-filled rounded rectangle whose length is progress
 * times the view width. Under MyApplication.isRtl it is anchored at the right edge, otherwise at
 * the left. setProgress clamps the value and schedules a redraw. onDraw then paints the bar and
 * reports the drawn width and total width to an optional callback, so listeners only learn the
 * geometry after a draw with non-zero width.
 */
package com.sysadex.sevennujoom.union.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * 自定义的LinearLayout，绘制渐变色条
 */

public class UnionLinearGradient extends LinearLayout {

    /**
     * Fraction of the width to fill. It lies within 0 to 1 whenever it is set through setProgress,
     * and it starts at 0, which draws no bar.
     */
    private float progress;

    private DrawSuccessCallback drawSuccessCallback;

    public void setDrawSuccessCallback(DrawSuccessCallback callBack) {
        this.drawSuccessCallback = callBack;
    }

    public interface DrawSuccessCallback {
        /**
         * Called from onDraw with the filled width in pixels and the view width. It fires on every
         * draw with non-zero width, including when progress is 0.
         */
        void onRangeChanged(float width, float totalWidth);
    }

    private LinearGradient gradient;
    private Paint paint;

    public UnionLinearGradient(Context context) {
        super(context);
        initView(context);
    }

    public UnionLinearGradient(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UnionLinearGradient(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UnionLinearGradient(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() != 0) {
            if (progress > 0) {
                int[] mGradientColor;
                float[] mGradientPosition;

                mGradientColor = new int[]{0xff85542c, 0xffffee90, 0xffc69751, 0xff965d28, 0xfff2e48b, 0xff85542c};
                mGradientPosition = new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
                // The gradient spans the whole view rather than just the bar, so a short bar shows
                // only the part of the palette lying under it instead of squeezing all six colours
                // into its length.
                gradient = new LinearGradient(0, 0, getWidth() * 1.0f, getHeight() * 1.0f,
                        mGradientColor, mGradientPosition, Shader.TileMode.CLAMP);

                //====================================================
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(gradient);

                // For example, width 300 and progress 0.4 give a bar from x = 0 to 120 in
                // left-to-right layouts and from x = 180 to 300 under RTL.
                canvas.drawRoundRect(MyApplication.isRtl ?
                                //居右显示
                                new RectF(getWidth() - getWidth() * progress, 0, getWidth(), getHeight())
                                :
                                //居左显示
                                new RectF(0, 0, getWidth() * progress, getHeight())
                        , DensityUtil.dp2px(2f), DensityUtil.dp2px(2f), paint);
            }

            if (drawSuccessCallback != null) {
                drawSuccessCallback.onRangeChanged(getWidth() * progress, getWidth());
            }
        }
    }

    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        // postInvalidate queues the redraw through the UI thread's message loop, so this setter
        // can be called from any thread.
        postInvalidate();
    }
}
