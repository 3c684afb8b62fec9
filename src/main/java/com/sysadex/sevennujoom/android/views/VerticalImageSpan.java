package com.sysadex.sevennujoom.android.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span centred on the text line instead of sitting on the baseline, so small icons in chat
 * lines line up with the letters beside them. The drawable must have its bounds set.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        // fm is null when only the width is asked for.
        if (fm != null) {
            // Grows the line only when the image is taller than the font, keeping it centred.
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            // Values are relative to the baseline. With ascent -40 and descent 10, fontHeight is
            // 50 and centerY is -15. An 80 px image then gives ascent -55 and descent 25.
            int centerY = fontMetrics.ascent + fontHeight / 2;
            int half = Math.max(rect.height(), fontHeight) / 2;
            fm.ascent = centerY - half;
            fm.top = fm.ascent;
            fm.descent = centerY + half;
            fm.bottom = fm.descent;
        }
        // The advance is bounds.right, which equals the image width only when the bounds start at
        // left 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save/restore keeps the translation from shifting the text drawn after the span.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; the text's centre is halfway between ascent and descent below it.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
