// Stand-in for AVLoadingIndicatorView's com.wang.avi.indicators.LineScalePulseOutRapidIndicator (not
// served here): five bars whose heights pulse from the middle one outwards.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wang.avi.Indicator;

public class LineScalePulseOutRapidIndicator extends Indicator {
    private static final float[] DELAYS = {0.4f, 0.2f, 0f, 0.2f, 0.4f};

    public LineScalePulseOutRapidIndicator() {
        super(900);
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        float step = bounds.width() / 11f;
        for (int i = 0; i < DELAYS.length; i++) {
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * (fraction + DELAYS[i])));
            float half = bounds.height() * scale / 2f;
            float left = bounds.left + step * (1 + 2 * i);
            canvas.drawRoundRect(new RectF(left, bounds.exactCenterY() - half, left + step, bounds.exactCenterY() + half),
                    step / 2f, step / 2f, paint);
        }
    }
}
