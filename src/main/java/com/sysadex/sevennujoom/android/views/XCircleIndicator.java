/*
 * Draws a page indicator: a row of dots, one per page, or a centered "current/total" text once the
 * page count exceeds upLimit. initData sets the count and loop mode, setCurrentPage moves the
 * highlight, and each redraws the view. In loop mode the first and last entries are treated as
 * extra pages, so dots cover indices 1 to count-2 and the text total is count-2. Measuring follows
 * the same dot-or-text split, using the dot spacing and the text metrics cached by initColors.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.sysadex.sevennujoom.AppResIds;

public class XCircleIndicator extends View {


    //用于计算圆点间距的半径
    private float radius = 4;
    //绘制圆点的半径
    private float radiusPress = 8;

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextPaint mPaintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int currentScroll = 0;

    private int flowWidth = 0;

    private int count = 1;

    //当前页索引
    private int currentPage = 0;

    private boolean needLoop;

    private float mDensity;

    //两个指示点间隔
    private float circleInterval = radius;

    //上限个数，超过后改为文字显示
    private int upLimit = 12;

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    /**
     * In loop mode size includes the two extra entries, so size 7 shows five dots.
     */
    public void initData(int size, int imgWidth, boolean loop) {
        count = size;
        flowWidth = imgWidth;
        needLoop = loop;
        invalidate();
    }

    /**
     * In loop mode index 1 is the first real page, because the dot loop and text both skip index
     * 0.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    private int mTextHeight;
    private int mTextY;

    public XCircleIndicator(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        initColors(Color.WHITE, Color.WHITE);
    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResIds.XCircleIndicator);
        try {
            int fillColor = typedArray.getColor(1, Color.WHITE);
            int strokeColor = typedArray.getColor(4, Color.WHITE);

            radius = typedArray.getDimension(2, radius);
            radiusPress = (int) typedArray.getDimension(3, radiusPress);
            //两个指示点间隔
            circleInterval = typedArray.getDimension(0, radius);
            // Density must be set before initColors, since the text size is scaled by it.
            mDensity = getContext().getResources().getDisplayMetrics().density;
            initColors(fillColor, strokeColor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    private void initColors(final int fillColor, final int strokeColor) {
        mPaintStroke.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(strokeColor);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(fillColor);

        mPaintText.setColor(Color.parseColor("#F96A0E"));
        mPaintText.setTextSize(16 * mDensity);
        Paint.FontMetrics t = mPaintText.getFontMetrics();
        // Line height plus 2 px of slack; measureHeight uses it in text mode, while mTextY is the
        // baseline offset from the top padding.
        mTextHeight = (int) Math.ceil(t.bottom - t.top) + 2;
        mTextY = (int) Math.ceil(t.descent - t.ascent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float iCircleX = 0;// 圆心相对起点的 x 偏移

        // Example: count 15, upLimit 12, no loop, currentPage 0 gives "1/15"; with loop and
        // currentPage 1 it gives "1/13".
        if (count > upLimit) {
            String text;
            if (needLoop) {
                text = currentPage + "/" + (count - 2);
            } else {
                text = currentPage + 1 + "/" + count;
            }
            float textWidth = Layout.getDesiredWidth(text, mPaintText);

            // Centers the text horizontally within the measured width.
            canvas.drawText(text, ((float) getMeasuredWidth() - textWidth) / 2, getPaddingTop() + mTextY, mPaintText);

        } else {
            if (needLoop) {
                for (int i = 1; i < count - 1; i++) {
                    // Example: radius 4 and interval 4 give a step of 12, so dot i=2 sits 24 px
                    // right of the first position, after left padding plus radiusPress.
                    iCircleX = (radius * 2 + circleInterval) * i;

                    if (i == currentPage) {
                        canvas.drawCircle(getPaddingLeft() + radiusPress + iCircleX, getPaddingTop() + radiusPress, radiusPress, mPaintStroke);
                    } else {
                        canvas.drawCircle(getPaddingLeft() + radiusPress + iCircleX, getPaddingTop() + radiusPress, radiusPress, mPaintStroke);
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    iCircleX = (radius * 2 + circleInterval) * i;

                    if (i == currentPage) {
                        canvas.drawCircle(getPaddingLeft() + radiusPress + iCircleX, getPaddingTop() + radiusPress, radiusPress, mPaintStroke);
                    } else {
                        canvas.drawCircle(getPaddingLeft() + radiusPress + iCircleX, getPaddingTop() + radiusPress, radiusPress, mPaintStroke);
                    }
                }
            }

            // The filled dot is drawn last so it covers the outline dot at currentPage; the offset
            // is truncated to whole pixels.
            iCircleX = (int) ((radius * 2 + circleInterval) * currentPage);
            canvas.drawCircle(getPaddingLeft() + radiusPress + iCircleX, getPaddingTop() + radiusPress, radiusPress, mPaintFill);

        }

    }

    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {

            result = specSize;

        } else {

            // Example: count 5, radius 4, radiusPress 8, interval 4 gives 32 + 16 + 16 = 64 px
            // plus horizontal padding.
            result = (int) (getPaddingLeft() + getPaddingRight() + ((count - 1) * 2 * radius + radiusPress * 2) + (count - 1) * circleInterval);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Text mode ignores the height spec and always returns the text line height plus vertical
        // padding.
        if (count > upLimit) {
            result = (int) (mTextHeight + getPaddingTop() + getPaddingBottom());
        } else {

            if (specMode == MeasureSpec.EXACTLY) {

                result = specSize;

            } else {

                result = (int) (radiusPress * 2 + getPaddingTop() + getPaddingBottom());

                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    /**
     * Only the horizontal offset h is stored; the other arguments are ignored.
     */
    public void onScrolled(int h, int v, int oh, int ov) {
        this.currentScroll = h;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }
}
