/*
 * Draws text with an optional outline by running `TextView`'s own drawing twice. When stroke is
 * on, the first pass uses the stroke color with a bold fill-and-stroke paint. The second pass
 * draws the normal color on top. Reflection reaches `TextView`'s private paint and current-color
 * fields so the color can be swapped for the first pass alone.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppResIds;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    private boolean paintStroke;

    private int strokeColor;

    private float strokeWidth;

    private Paint m_TextPaint;

    private boolean DEFAULT_PAINT_STROKE = false;

    private float DEFAULT_STROKE_WIDTH = 1.0f;

    private int DEFAULT_STROKE_COLOR = 0;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If reflection fails, the stack trace is printed and `m_TextPaint` stays null.
        loadTextPaint();

        // 获得这个控件对应的属性。
        TypedArray a = context.obtainStyledAttributes(attrs, AppResIds.Attrs.strokeTextView);
        // Indices 0 to 2 follow the attribute order in `AppResIds.Attrs.strokeTextView`; defaults
        // are no stroke, width 1.0 and color 0.
        if (a != null) {
            paintStroke = a.getBoolean(0, DEFAULT_PAINT_STROKE);
            strokeWidth = a.getDimension(1, DEFAULT_STROKE_WIDTH);
            strokeColor = a.getColor(2, DEFAULT_STROKE_COLOR);
            a.recycle();
        }
    }

    private void loadTextPaint() {
        try {
            // 获得变量mTextPaint对应的Field
            Field field = TextView.class.getDeclaredField("mTextPaint");
            field.setAccessible(true);
            // 获取mTextPaint的值
            m_TextPaint = (Paint) field.get(this);

            field.setAccessible(false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        }

    }

    /**
     * Writes the color straight into the private field, so the next draw pass uses it without
     * calling `setTextColor`.
     */
    private void setTextColorUseReflection(int color) {
        try {
            // 获得变量mCurTextColor对应的Field
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            // 设置mCurTextColor的值
            field.set(this, color);

            field.setAccessible(false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (paintStroke) {
            // 获得当前的文字颜色
            int currentColor = getCurrentTextColor();

            setTextColorUseReflection(strokeColor);

            m_TextPaint.setStrokeWidth(strokeWidth);// 描边宽度
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
            m_TextPaint.setFakeBoldText(true); // 外层text采用粗体

            super.onDraw(canvas);

            // 恢复
            setTextColorUseReflection(currentColor);

            // Resets the paint so the final `super.onDraw` draws plain fill over the outline.
            m_TextPaint.setStrokeWidth(0); // 描边宽度
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
            m_TextPaint.setFakeBoldText(false); // 内层text采用普通字体
        }

        super.onDraw(canvas);
    }

    /**
     * Turns stroke on; the change shows at the next draw.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        this.paintStroke = true;
    }
}
