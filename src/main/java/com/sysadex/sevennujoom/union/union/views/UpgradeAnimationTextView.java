/*
 * Text view whose glyphs are painted with a vertical linear gradient and which plays a one-time
 * entrance animation after its first measure. That pass builds a two-point path from twice the
 * view height above its place down to its resting spot. It then hands the points to an
 * ObjectAnimator whose BezierEvaluator turns each fraction into a PathPoint. setFab applies each
 * point as translation and uses the fraction as scale and alpha, so the text grows and fades in
 * while falling along a curve.
 */
package com.sysadex.sevennujoom.union.union.views;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.sysadex.sevennujoom.android.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpgradeAnimationTextView extends android.support.v7.widget.AppCompatTextView {
    /**
     * Null until the first measure pass; once set, it keeps later measures from building and
     * starting the animation again.
     */
    private PathBuilder path;

    public UpgradeAnimationTextView(Context context) {
        super(context);
        initGradient(context);
    }

    public UpgradeAnimationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGradient(context);
    }

    public UpgradeAnimationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGradient(context);
    }

    private void initGradient(Context context) {
        // The gradient spans 30dp from the top with CLAMP, so text below that height keeps the
        // last stop's color; every constructor calls this so the shader is always set.
        LinearGradient gradient = new LinearGradient(0, 0, 0, DensityUtil.dpToPx(30), new int[]{0xFFF5E558, 0xFFFFD504, 0xFFAE892A, 0xFFF0EA95, 0xFFBC9931, 0xFFF5E558}, new float[]{0, 0.2f, 0.4f, 0.6f, 0.8f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // onMeasure can run many times, and this check limits path building and the animation to
        // the first pass.
        if (path == null) {
            buildPath();
            playUpgradeAnimation();
        }
    }

    private void buildPath() {
        path = new PathBuilder();

        // Before layout getWidth() and getHeight() return 0, so the size just measured by
        // super.onMeasure is used instead.
        int width = (getWidth() == 0 ? getMeasuredWidth() : getWidth());
        int height = (getHeight() == 0 ? getMeasuredHeight() : getHeight());

        path.moveTo(0, -height * 2);
        // The curve ends at translation (0,0). At t=0.5 the evaluator gives x = 0.375*(width/2) =
        // 0.1875*width and y = 0.125*(-2h) + 0.375*(-2h) + 0.375*(-h) = -1.375h.
        path.cubicTo(0, -height * 2, width / 2, -height, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void playUpgradeAnimation() {
        // The name "fab" makes the animator call setFab by reflection; the moveTo and cubic points
        // become start and end values in the order they were added.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "fab",
                new BezierEvaluator(),
                path.getPoints().toArray());
        anim.setDuration(600);
        anim.setStartDelay(1500);
        // The overshoot interpolator pushes the fraction past 1 before it settles at 1, so scale
        // briefly exceeds full size and the position passes its end point.
        anim.setInterpolator(new OvershootInterpolator());
        anim.start();
    }

    // Called by the animator through the "fab" property.
    public void setFab(PathPoint newLoc) {
        // scale carries the evaluator's fraction, so size and alpha rise from 0 together with
        // progress along the path.
        setScaleX(newLoc.scale);
        setScaleY(newLoc.scale);
        setAlpha(newLoc.scale);
        setTranslationX(newLoc.x);
        setTranslationY(newLoc.y);
    }

    /**
     * One segment end point, where type decides which control fields the evaluator reads; scale is
     * set only by the four-argument moveTo.
     */
    private static class PathPoint {
        static final int TYPE_MOVE = 0;
        static final int TYPE_LINE = 1;
        static final int TYPE_QUAD = 2;
        public static final int TYPE_CUBIC = 3;

        float x, y;
        private float scale;
        int type;
        public float controlX1;
        public float controlY1;
        public float controlX2;
        public float controlY2;

        PathPoint(int type, float x, float y) {
            this.x = x;
            this.y = y;
            this.type = type;
        }

        PathPoint(int type, float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.type = type;
        }

        PathPoint(float control1X, float control1Y, float x,
                  float y) {
            this.x = x;
            this.y = y;
            this.controlX1 = control1X;
            this.controlY1 = control1Y;
            this.type = TYPE_QUAD;
        }

        public PathPoint(float control1X, float control1Y,
                         float control2X, float control2Y, float x, float y) {
            this.x = x;
            this.y = y;
            this.controlX1 = control1X;
            this.controlY1 = control1Y;
            this.controlX2 = control2X;
            this.controlY2 = control2Y;
            this.type = TYPE_CUBIC;
        }

        static PathPoint moveTo(float x, float y) {
            return new PathPoint(TYPE_MOVE, x, y);
        }

        static PathPoint moveTo(float x, float y, float s) {
            return new PathPoint(TYPE_MOVE, x, y, s);
        }

        static PathPoint lineTo(float x, float y) {
            return new PathPoint(TYPE_LINE, x, y);
        }

        static PathPoint quadTo(float control1X, float control1Y,
                                float x, float y) {
            return new PathPoint(control1X, control1Y, x, y);
        }

        public static PathPoint cubicTo(float control1X, float control1Y, float control2X, float control2Y, float x, float y) {
            return new PathPoint(control1X, control1Y, control2X, control2Y, x, y);
        }
    }

    private class BezierEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PathPoint) startValue, (PathPoint) endValue);
        }

        /**
         * The end point's type picks the formula, with the start point as origin; a move-type end
         * jumps straight to its coordinates.
         */
        public PathPoint interpolate(float t, PathPoint p1, PathPoint p2) {
            float x, y;
            float mt = 1 - t;
            if (p2.type == PathPoint.TYPE_CUBIC) {
                x = mt * mt * mt * p1.x
                        + 3 * mt * mt * t * p2.controlX1
                        + 3 * mt * t * t * p2.controlX2
                        + t * t * t * p2.x;

                y = mt * mt * mt * p1.y
                        + 3 * mt * mt * t * p2.controlY1
                        + 3 * mt * t * t * p2.controlY2
                        + t * t * t * p2.y;

            } else if (p2.type == PathPoint.TYPE_QUAD) {
                x = mt * mt * p1.x + 2 * mt * t * p2.controlX1 + t * t * p2.x;
                y = mt * mt * p1.y + 2 * mt * t * p2.controlY1 + t * t * p2.y;
            } else if (p2.type == PathPoint.TYPE_LINE) {
                x = p1.x + (p2.x - p1.x) * t;
                y = p1.y + (p2.y - p1.y) * t;
            } else {
                x = p2.x;
                y = p2.y;
            }
            // The fraction t becomes the returned point's scale, which ties scale and alpha to
            // progress rather than to position.
            return PathPoint.moveTo(x, y, t);
        }
    }

    private class PathBuilder {
        private List<PathPoint> points = new ArrayList<PathPoint>();

        void moveTo(float x, float y) {
            points.add(PathPoint.moveTo(x, y));
        }

        void lineTo(float x, float y) {
            points.add(PathPoint.lineTo(x, y));
        }

        void quadTo(float control1X, float control1Y, float x, float y) {
            points.add(PathPoint.quadTo(control1X, control1Y, x, y));
        }

        public void cubicTo(float control1X, float control1Y, float control2X, float control2Y, float x, float y) {
            points.add(PathPoint.cubicTo(control1X, control1Y, control2X, control2Y, x, y));
        }

        Collection<PathPoint> getPoints() {
            return points;
        }
    }
}
