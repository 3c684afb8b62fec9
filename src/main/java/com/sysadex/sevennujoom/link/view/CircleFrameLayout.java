/*
 * A FrameLayout that draws its children into an offscreen layer and then erases the four corners
 * outside a quarter circle of the configured radius, so the content looks rounded or fully
 * circular. When the view is square and the radius is exactly half its width, it also draws a
 * ring. The radius, border width and border color come from XML attributes in the constructor, and
 * dispatchDraw then applies them on every frame.
 */
package com.sysadex.sevennujoom.link.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.AppResIds;

public class CircleFrameLayout extends FrameLayout {

    private float radius;
    private float borderWidth;
    private int borderColor;


    private Paint cornerPaint;
    private Paint layerPaint;

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // The indices 0, 1 and 2 refer to positions in the CircleFrameLayout styleable array,
            // so reordering its attributes swaps which value lands in which field. When no attrs
            // are given, every field stays 0, so nothing is cut or stroked.
            TypedArray ta = context.obtainStyledAttributes(attrs, AppResIds.Styleable.CircleFrameLayout);
            radius = ta.getDimension(2, 0);
            borderWidth = ta.getDimension(1, 0);
            borderColor = ta.getColor(0, Color.WHITE);
            ta.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT the paint color does not matter; only its alpha counts. Wherever a corner
        // path is filled, the pixels already in the layer become transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // No transfer mode is set, so on restore the finished layer, with its corners removed, is
        // composited normally over what lies behind the view.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the DST_OUT erasing confined to this view's own pixels. Drawn
        // straight onto the canvas, the corners would wipe out whatever the parent drew beneath.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The ring is drawn before the corners are cut, so the corner paths also remove the part
        // of the stroke that lies outside the arc.
        drawBorder(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawBorder(Canvas canvas) {
        // The ring appears only for a square view with radius equal to the integer half width. For
        // example, 100x100 with radius 50 gives a circle centred at (50,50) with radius 50, while
        // width 101 gives 50 and radius 50.5 does not match. The stroke is centred on the circle,
        // so only its inner half stays visible.
        if (borderWidth != 0 && getWidth() == getHeight() && radius == getWidth() / 2) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }
    }

    /**
     * The top-left path runs from (0,r) to the corner (0,0), then to (r,0), then along the arc
     * from the top point back to the left point. The filled region is the corner square minus a
     * quarter disc.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (radius > 0) {
            float x = 0;
            float y = 0;

            Path path = new Path();
            path.moveTo(x, radius);
            path.lineTo(x, y);
            path.lineTo(radius, y);
            path.arcTo(new RectF(x, y, x + radius * 2f, y + radius * 2f), -90, -90);

            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (radius > 0) {
            float x = getWidth();
            float y = 0;

            Path path = new Path();
            path.moveTo(x - radius, y);
            path.lineTo(x, y);
            path.lineTo(x, radius);
            // The arc starts at 0 degrees, the point (width, r), where the line just ended, and
            // sweeps back to the top point (width-r, 0). This closes the top-right notch.
            path.arcTo(new RectF(x - radius * 2f, y, x, y + radius * 2f), 0, -90);

            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (radius > 0) {
            float x = 0;
            float y = getHeight();

            Path path = new Path();
            path.moveTo(x, y - radius);
            path.lineTo(x, y);
            path.lineTo(x + radius, y);
            // The arc begins at 90 degrees, the bottom point (r, height), and sweeps clockwise to
            // the left point (0, height-r).
            path.arcTo(new RectF(x, y - radius * 2f, x + radius * 2f, y), 90, 90);

            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (radius > 0) {
            float x = getWidth();
            float y = getHeight();

            Path path = new Path();
            path.moveTo(x - radius, y);
            path.lineTo(x, y);
            path.lineTo(x, y - radius);
            // The arc starts at the right point (width, height-r) and sweeps 90 degrees down to
            // the bottom point (width-r, height), which matches the path's start.
            path.arcTo(new RectF(x - radius * 2f, y - radius * 2f, x, y), 0, 90);

            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
