/*
 * Draws a white filled shape whose lower edge is a chain of three quadratic Bezier segments
 * hanging from the top edge of the drawable's bounds. draw() asks generateControl for control and
 * anchor points and passes them to drawBezierPath. Without animation, the sag depth follows the
 * height of the bounds. After start(), an overshoot animation run through the parent view shrinks
 * the stored depth to zero, with a short rebound. The flag set by start() holds until reset()
 * clears it.
 */
package com.sysadex.sevennujoom.android.views.swiperefresh;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

public class BezierDrawable extends Drawable implements Animatable
{

    private static final long   DURATION        = 800;

    private static final int    DIRECTION_UP    = 0;
    private static final int    DIRECTION_DOWN  = 1;

    private static final String TAG             = "BezierDrawable";

    /**
     * Chooses between animateHeight and the bounds-based depth in draw(). It is set only by
     * start() and cleared only by reset().
     */
    private boolean             isAnimated      = false;
    /**
     * Sag depth in pixels, written by the animation on every frame.
     */
    private int       animateHeight;

    /**
     * View that runs mAnimation, so the animation advances only as that view is drawn.
     */
    private View                mParent;

    private Animation           mAnimation;

    public BezierDrawable( View parent )
    {
        this.mParent = parent;
        setupAnimation();
    }

    /**
     * 画贝塞尔曲线
     * 
     * @param canvas
     * @param paint
     * @param start
     * @param end
     * @param control
     */
    private void drawBezierPath(Canvas canvas, Paint paint, Point start, Point end, Point control[], Point anchor[])
    {
        Path path = new Path();
        path.moveTo(start.x, start.y);
        int i = 0;
        // Every control except the last pairs with the anchor of the same index, so anchor needs
        // at least control.length - 1 entries. With 3 controls and 2 anchors this gives start to
        // anchor0, then anchor0 to anchor1, then the final segment.
        for ( i = 0; i < ( control.length - 1 ); i++ )
        {
            path.quadTo(control[i].x, control[i].y, anchor[i].x, anchor[i].y);
        }
        // Here i equals control.length - 1, so the last control bends the closing segment into
        // end.
        path.quadTo(control[i].x, control[i].y, end.x, end.y);
        // Filling treats the open contour as closed by a straight line back to start, so the
        // painted area lies between the top edge and the curve.
        canvas.drawPath(path, paint);
    }

    /**
     * 产生贝塞尔曲线控制点和锚点
     * 
     * @param start
     * @param end
     * @param height
     * @param control
     * @param anchor
     */
    private void generateControl(Point start, Point end, int height, Point control[], Point anchor[])
    {
        int width = Math.abs(end.x - start.x);
        // In integer steps, right = ((width/10)² + (height/10)²) / (width/5). For example, width
        // 300 and height 400 give 2500 / 60 = 41, so the outer controls sit 41 px inward from each
        // end on the top edge.
        int right = (int) Math.pow(Math.sqrt(Math.pow(width / 10, 2) + Math.pow(height / 10, 2)), 2) / (width * 2 / 10);
        Point point1 = new Point();
        point1.x = start.x + right;
        point1.y = start.y;
        control[0] = point1;
        Point point2 = new Point();
        // The middle control sits at the horizontal centre, a full height below the top, but the
        // curve reaches only part of that depth. For example, height 400 puts the lowest point of
        // the middle segment at (40 + 800 + 40) / 4 = 220.
        point2.x = start.x + width / 2;
        point2.y = start.y + height;
        control[1] = point2;
        Point point3 = new Point();
        point3.x = end.x - right;
        point3.y = end.y;
        control[2] = point3;

        // Anchors join the segments one tenth of the width in from each end and one tenth of the
        // height down.
        Point point4 = new Point();
        point4.x = start.x + width / 10;
        point4.y = start.y + height / 10;
        anchor[0] = point4;
        Point point5 = new Point();
        point5.x = end.x - width / 10;
        point5.y = end.y + height / 10;
        anchor[1] = point5;
    }

    private int getControlPoint()
    {
        // The full sag depth is a quarter more than the bottom of the bounds; bottom 80 gives 100.
        // The middle segment reaches 0.55 of that depth, so the curve bottoms out at 55 px.
        return getBounds().bottom * 5 / 4;
    }

    private void setupAnimation()
    {
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
        mAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // Overshoot interpolation climbs past 1 before settling, so val runs from 1
                // through a negative dip back to 0. Math.abs turns the dip into a brief rebound of
                // the curve before it flattens.
                float val = 1 - getInterpolator().getInterpolation(interpolatedTime);
                animateHeight = Math.abs((int) (val * (getControlPoint())));
                invalidateSelf();
            }
        };
        mAnimation.setDuration(DURATION);
        mAnimation.setInterpolator(overshootInterpolator);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }
        });
    }

    @Override
    public void draw(Canvas canvas)
    {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        Rect rect = getBounds();

        Point start = new Point();
        Point end = new Point();
        start.x = rect.left;
        start.y = rect.top;
        end.x = rect.right;
        end.y = rect.top;

        Point[] control = new Point[3];
        Point[] anchor = new Point[2];

        if ( isAnimated )
        {
            generateControl(start, end, animateHeight, control, anchor);
        }
        else
        {
            generateControl(start, end, getControlPoint(), control, anchor);
        }

        drawBezierPath(canvas, paint, start, end, control, anchor);

    }

    @Override
    public int getOpacity()
    {
        return 0;
    }

    @Override
    public void setAlpha(int arg0)
    {
    }

    @Override
    public void setColorFilter(ColorFilter arg0)
    {
    }

    @Override
    public boolean isRunning()
    {
        return isAnimated;
    }

    @Override
    public void start()
    {
        // Repeated calls while the flag is set do nothing, so the collapse plays once per reset().
        if ( !isAnimated )
        {
            isAnimated = true;
            mParent.startAnimation(mAnimation);
        }
    }

    @Override
    public void stop()
    {
    }

    /**
     * 重置
     */
    public void reset()
    {
        // The next draw uses the bounds-based depth again, and start() can run the animation anew.
        isAnimated = false;

    }
}
