/*
 * Plays a fly-to-target animation. Tapping the diamond view or the parent layout launches a copy
 * of the diamond's background; the copy shrinks, then spins along a curve to the gift view, then
 * disappears as the gift view fades in. Listeners chain the stages: the end of the shrink starts
 * the path-and-spin set, and the end of that set starts the fade. Each stage therefore begins only
 * after the previous one finishes. Start and end points come from the window coordinates of both
 * views.
 */
package com.sysadex.sevennujoom.android.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysadex.sevennujoom.R;

/**
 * demo
 */
public class DemoActivity extends AppCompatActivity {

    View diamondView;
    View giftView;
    FrameLayout parentLayout;
    boolean animating;

    /**
     * Returns the view's top-left corner in window coordinates, so the source and the target share
     * one frame of reference.
     */
    Point getPointInWindow(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new Point(loc[0], loc[1]);

    }

    void flyToTarget(final View fromView, final View toView) {

        // The target is hidden now and made visible again when the fade starts.
        toView.setVisibility(View.GONE);
        // The fade animates the giftView field rather than the toView argument; every call made in
        // this activity passes giftView as toView.
        final ObjectAnimator show = ObjectAnimator.ofFloat(giftView, View.ALPHA, 0, 1);
        show.setDuration(300);

        show.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //start 的时候显示view
                toView.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The flying copy is a new ImageView that shares the source's background drawable and is
        // added to the parent at wrap-content size.
        final ImageView flyView = new ImageView(this);
        flyView.setBackground(fromView.getBackground());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(flyView, flp);
        ViewCompat.setX(flyView, fromView.getX());
        ViewCompat.setY(flyView, fromView.getY());

        Point startPoint = getPointInWindow(fromView);
        Point endPoint = getPointInWindow(toView);

        float startX = startPoint.x;
        // Starts one third of the source's height above its top; for a 90 px tall view that is 30
        // px higher, using integer division.
        float startY = startPoint.y - fromView.getHeight() / 3;

        ViewCompat.setX(flyView, startX);
        ViewCompat.setY(flyView, startY);

        float endX = endPoint.x;
        float endY = endPoint.y;

        // The control point equals the start, so the curve's first control point coincides with
        // its origin.
        float controlX = startX;
        float controlY = startY;

        final float[] pos = new float[2];

        Path path = new Path();
        path.moveTo(controlX, controlY);
        // Cubic curve to the target whose second control point is 200 px left of and above the
        // start. With a start of (300, 800) that point is (100, 600), so the path bows out before
        // heading to the target.
        path.cubicTo(startX, startY, controlX - 200, controlY - 200, endX, endY);
        final PathMeasure measure = new PathMeasure(path, false);

        // The animator runs over distance along the path, from 0 to its length in pixels, rather
        // than over a time fraction.
        ValueAnimator pathAnim = ValueAnimator.ofFloat(0, measure.getLength());

        pathAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float progress = (Float) valueAnimator.getAnimatedValue();
                // getPosTan fills pos with the point at that distance; passing null skips the
                // tangent.
                measure.getPosTan(progress, pos, null);
                // The coordinates go into translation, so they act as offsets from the copy's
                // layout position in the parent.
                flyView.setTranslationX(pos[0]);
                flyView.setTranslationY(pos[1]);
            }
        });

        ObjectAnimator rotate = ObjectAnimator.ofFloat(flyView, View.ROTATION, 0, 360);
        rotate.setDuration(300);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(rotate, pathAnim);
        // AnimatorSet.setDuration applies to every child, so rotate's 300 ms is replaced and both
        // run for 1000 ms: one full turn spread over the whole flight.
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The copy is removed before the fade starts, so only the real gift view remains.
                parentLayout.removeView(flyView);
                show.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet shrink = new AnimatorSet();
        shrink.playTogether(
                //缩小
                ObjectAnimator.ofFloat(flyView, View.SCALE_X, 1f, 0.8f),
                ObjectAnimator.ofFloat(flyView, View.SCALE_Y, 1f, 0.8f));
        // Shrinks to 80% over 500 ms. The source is hidden as the shrink begins, so only the copy
        // is seen leaving.
        shrink.setDuration(500);

        shrink.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //发射时隐藏按钮
                fromView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flight starts only once the shrink has finished.
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        shrink.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_anim);
        diamondView = findViewById(R.id.diamond);
        giftView = findViewById(R.id.gift);
        parentLayout = (FrameLayout) findViewById(R.id.parent);
        diamondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flyToTarget(diamondView, giftView);
            }
        });

        // Taps on the parent also start a flight, which lets the animation replay while the
        // diamond view is hidden during a flight.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flyToTarget(diamondView, giftView);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
